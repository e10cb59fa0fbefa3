/*
 * Single-method callback receiving a numeric status code with its message.
 */
package com.syvelor.icouchapp.callback;

public interface StatusCallback {
    public void onStatusChanged(int statusCode, String statusMessage);
}
