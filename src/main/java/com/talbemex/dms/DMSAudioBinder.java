/*
 * Binder that lets bound clients drive the service's recording thread: add listeners, start with a
 * configuration, or release the recorder. startRecording starts anything only when
 * findSupportedConfig succeeds, and it stores the configuration on the service first because
 * startRecorder reads it.
 */
package com.talbemex.dms;

import android.os.Binder;

public class DMSAudioBinder extends Binder {
    final DMSAudioService service;
    public DMSAudioBinder(DMSAudioService svc) {
        service = svc;
    }

    public RecorderState getState() {
        return service.recorder != null ? service.recorder.getRecorderState() : RecorderState.UNINITIALIZED;
    }

    public void addListener(AudioDataListener l) {
        service.listeners.add(l);
    }

    public boolean startRecording(AudioConfiguration configuration) {
        boolean success = false;
        if (configuration.findSupportedConfig()) {
            success = true;
            service.configuration = configuration;
            service.startRecorder();
        }
        return success;
    }

    public void start() {
        if (service.recorder == null) service.startRecorder();
        // Builds a recorder from the service's current configuration if none exists, then starts
        // recording on it.
        service.recorder.startRecording();
    }

    public void stop() {
        if (service.recorder != null) {
            service.recorder.release();
            // Clearing the field makes getState report UNINITIALIZED and lets start build a new
            // recorder.
            service.recorder = null;
        }
    }
}
