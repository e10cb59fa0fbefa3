/*
 * Reads sensorName, then darknessThreshold, from JSON. A missing key prints the exception, and if
 * only the threshold fails the name is already set.
 */
package com.talbemex.dms;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorConfig {
    private String sensorName;
    private double darknessThreshold;

    public void readJson(JSONObject json) {
        try {
            sensorName = json.getString("sensorName");
            darknessThreshold = json.getDouble("darknessThreshold");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
