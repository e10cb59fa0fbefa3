/*
 * Lists InteractiveTB columns; ordinal order is InteractiveTable's array slot order.
 */
package Eywa;

public enum InteractiveColumn implements Column {

    APPNAME, COUNTER, DELAYEND, DELAYSTART, ENDDATE, ENDTIME, LOGO, OBJECTID, RESPONSE, RULES, STARTDATE, STARTTIME, STATUS, SUBTITLE, TITLE, TYPE, WATERMARKID, _id;


}
