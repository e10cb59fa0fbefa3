/*
 * Links an AudioSource to the bound audio service. On connect it stores the binder in the owner
 * and acts on the service's state; on disconnect it clears the binder.
 */
package com.talbemex.dms;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class BinderConnection implements ServiceConnection{
    final AudioSource owner;
    BinderConnection(AudioSource owner){
        this.owner=owner;
    }
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the service to return a DMSAudioBinder; any other IBinder throws
        // ClassCastException.
        owner.binder = (DMSAudioBinder) iBinder;

        Log.i("DMSAudioSource","Service has been connected in state: " + owner.binder.getState().name());
        switch (owner.binder.getState()) {
            // A fresh service gets a config at sampleRate2 (16000 unless changed). An AudioChunker
            // with the owner's listener is built and registered before start() only if
            // startRecording succeeds.
            case UNINITIALIZED:
                final AudioConfiguration config = new AudioConfiguration(1, 1);
                config.setCandidateRates(new int[]{owner.sampleRate2});
                config.setSampleRate(owner.sampleRate2);
                if (owner.binder.startRecording(config)) {
                    owner.pipeline=new AudioChunker(config);
                    owner.pipeline.setListener(owner.listener);
                    owner.binder.addListener(owner.pipeline);
                    owner.binder.start();
                }
                break;
            // Configured or stopped services are just restarted, and no new pipeline is built.
            case INITIALIZED:
                owner.binder.start();
                break;
            case STOPPED:
                owner.binder.start();
                break;
            // Destroyed or recording services are left as they are.
            case DESTROYED:
            case RECORD:
            case RECORDING:
            default:
                break;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.i("DMSAudioSource","Service is disconnected");
        owner.binder = null;
    }
}
