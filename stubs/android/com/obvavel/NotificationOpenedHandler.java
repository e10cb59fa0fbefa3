// Stand-in for the push SDK's (com.obvavel) missing NotificationOpenedHandler: what the app
// implements to hear of a tapped push (GTNotificationOpenedHandler) and hands to ObvaVel.
package com.obvavel;

import org.json.JSONObject;

public interface NotificationOpenedHandler {
    void notificationOpened(String message, JSONObject additionalData, boolean isActive);
}
