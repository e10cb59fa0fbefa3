/*
 * Bound service that holds the listener list, the current configuration and the recording thread,
 * all exposed to clients through its binder. Each startRecorder call builds a new thread from the
 * stored configuration and the shared list.
 */
package com.talbemex.dms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DMSAudioService extends Service {
    /**
     * Synchronized because each recording thread receives this list while clients keep adding to
     * it.
     */
    List listeners = Collections.synchronizedList(new ArrayList());
    RecordingThread recorder;
    AudioConfiguration configuration;
    private final IBinder binder = new DMSAudioBinder(this);

    final void startRecorder() {
        recorder = new RecordingThread(configuration, listeners);
        recorder.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
