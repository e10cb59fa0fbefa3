// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm), which no
// registry here serves: registration always succeeds with a registration id made here, one per
// sender id and process; no message ever arrives.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private final Map<String, String> registrationIds = new HashMap<String, String>();

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public synchronized String register(String senderId) throws IOException {
        String id = registrationIds.get(senderId);
        if (id == null) {
            id = senderId + ":" + UUID.randomUUID();
            registrationIds.put(senderId, id);
        }
        return id;
    }
}
