package com.talbemex.dms;

import android.media.AudioRecord;

import java.util.List;

public class RecordingThread extends Thread{
    private volatile RecorderState state= RecorderState.UNINITIALIZED;
    private Runnable runnable = new RecordingLoop(this);
    AudioConfiguration config;
    List listeners;
    AudioRecord recorder;

    public RecordingThread(AudioConfiguration config, List listeners){
        this.config=config;
        setState(RecorderState.INITIALIZED);
        this.listeners=listeners;
    }

    private void pause(long millis){
        try{
            Thread.sleep(millis);
        }catch(InterruptedException e){
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * This locks on the current enum constant, not on a fixed object, so two callers holding
     * different old states do not exclude each other; the volatile field is what makes the new
     * state visible.
     */
    private void setState(RecorderState newState){
        synchronized (state){
            this.state = newState;
        }
    }

    //lets the recording loop sleep on this thread
    static void pauseThread(RecordingThread thread, long millis){
        thread.pause(millis);
    }

    //lets the recording loop change the recorder state
    static void changeState(RecordingThread thread, RecorderState newState){
        thread.setState(newState);
    }

    public RecorderState getRecorderState(){
        synchronized (this.state){
            return this.state;
        }
    }

    public void startRecording(){
        RecorderState state = getRecorderState();
        // Only a stopped or freshly built recorder can be asked to record; calls in any other
        // state are ignored.
        if(state == RecorderState.STOPPED || state == RecorderState.INITIALIZED) {
            setState(RecorderState.RECORD);
        }
    }

    /**
     * The state is cleared before the interrupt so the loop does not act on an old state while it
     * winds down. A stop on a recorder that never started is swallowed. It holds this thread's
     * lock, which the loop holds for each read, so the recorder is never released under a read.
     */
    public synchronized void release(){
        this.setState(RecorderState.UNINITIALIZED);
        try {
            this.interrupt();
            if (recorder != null) {
                recorder.stop();
                recorder.release();
            }
        }catch (IllegalStateException e) {
        }
    }

    /**
     * Delegates to the loop, which runs until this thread is interrupted.
     */
    public void run(){
        super.run();
        runnable.run();
    }
}
