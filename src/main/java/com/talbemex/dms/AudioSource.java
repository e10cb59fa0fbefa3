/*
 * Starts audio capture by binding to DMSAudioService. BinderConnection fills in binder and
 * pipeline once the service connects, so both stay null until then. stop() unbinds first, then
 * stops and drops the binder.
 */
package com.talbemex.dms;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public class AudioSource extends AbstractAudioSource {

    DMSAudioBinder binder;
    int sampleRate2=16000;
    AudioChunker pipeline;
    private boolean failed=false;
    private boolean bound=false;
    private ServiceConnection connection = new BinderConnection(this);
    /**
     * The listener is handed to the pipeline only when the service connects, so setListener must
     * be called before that to take effect.
     */
    AudioDataSink listener;

    @Override
    public void start(){
        try {
            Intent intent = new Intent(mAppContext, DMSAudioService.class);
            mAppContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // bound is set only if bindService does not throw; a throw sets failed and is logged
            // instead.
            bound=true;
        }catch(Throwable th){
            failed=true;
            Log.e("DMSAudioSource","Error opening audio capture", th);
        }
    }

    public void setListener(AudioDataSink listener){
        this.listener=listener;
    }

    @Override
    public void stop(){
        if(connection!=null && bound){
            mAppContext.unbindService(connection);
            bound=false;
        }
        if(binder!=null){
            binder.stop();
            binder=null;
        }
        Log.v("DMSAudioSource","stop--");
    }

    @Override
    public boolean isEnabled(){
        return super.isEnabled();
    }



}
