/*
 * Lists StatusTB columns; ordinal order gives StatusTable's array slots, with _id second.
 */
package Eywa;

public enum StatusColumn implements Column {

    FIRSTTIME, _id, ISLISTENING, SDKCONNECTED;


}
