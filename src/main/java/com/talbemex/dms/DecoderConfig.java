/*
 * Reads decoderFactoryName, then bufferSeconds, from JSON. If the second key fails, the first is
 * already assigned; any failure prints its stack trace.
 */
package com.talbemex.dms;

import org.json.JSONException;
import org.json.JSONObject;

public class DecoderConfig {
    private String decoderFactoryName;
    private int bufferSeconds;

    public void readJson(JSONObject json) {
        try {
            decoderFactoryName = json.getString("decoderFactoryName");
            bufferSeconds = json.getInt("bufferSeconds");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
