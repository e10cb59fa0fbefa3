package com.garvevo.mobilesdk.publisher.bridge.js;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's JavaScript snippets for rich media ads, written from ResizeStrategy.
 */
public class JavaScriptLibrary {

    /**
     * A script that fires the ad's error event with the message and the failed action.
     */
    public static String getFireErrorEventJS(String message, String action) {
        return "mraid.fireErrorEvent(" + JSONObject.quote(message) + ", " + JSONObject.quote(action) + ");";
    }
}
