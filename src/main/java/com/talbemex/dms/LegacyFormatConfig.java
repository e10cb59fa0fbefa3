/*
 * legacyFormat becomes true only when the JSON integer is exactly 1; any other number gives false,
 * and a missing key leaves it unchanged.
 */
package com.talbemex.dms;

import org.json.JSONException;
import org.json.JSONObject;

public class LegacyFormatConfig {
    private boolean legacyFormat;

    public void readJson(JSONObject json) {
        try {
            legacyFormat = (json.getInt("legacyFormat") == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
