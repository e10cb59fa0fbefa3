/*
 * Body of RecordingThread: a state machine polled until the thread is interrupted, then the state
 * is set to DESTROYED. It builds and starts an AudioRecord, reads fixed-size blocks into a ring
 * buffer and hands each block to the thread's listeners. Outside calls such as startRecording and
 * release steer it through the state.
 */
package com.talbemex.dms;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

class RecordingLoop implements Runnable{
    final RecordingThread thread;

    RecordingLoop(RecordingThread thread){
        this.thread=thread;
    }

    @Override
    public void run(){
        int bufferPos = 0;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        RecordingThread.currentThread().setName("DMSAudioServiceThread");
        byte data[] = new byte[thread.config.getBufferSize()];
        int step = thread.config.getNotificationSize();
        while(!RecordingThread.interrupted()) {
            switch (thread.getRecorderState()) {
                case INITIALIZED:
                case STOPPED:
                    // Idle states sleep 200 ms per pass instead of spinning.
                    RecordingThread.pauseThread(thread, 200);
                    break;
                case RECORD:
                    // The first RECORD pass only creates the recorder; the next pass, still in
                    // RECORD, starts it and moves to RECORDING.
                    if (thread.recorder == null) {
                        thread.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, thread.config.getSampleRate(), thread.config.getChannelConfig(), AudioFormat.ENCODING_PCM_16BIT, thread.config.getBufferSize());
                    } else {
                        try {
                            thread.recorder.startRecording();
                        } catch (IllegalStateException e) {
                            Log.e("DMSAudioServiceThread", "Couldn't get AudioRecord instance");
                            // After a failed start the state stays RECORD, so the start is retried
                            // on the next pass.
                            continue;
                        }
                        RecordingThread.changeState(thread, RecorderState.RECORDING);
                        break;
                    }
                    break;
                case STOP:
                    try {
                        thread.recorder.stop();
                    } catch (IllegalStateException e) {
                        RecordingThread.changeState(thread, RecorderState.UNINITIALIZED);
                        break;
                    }
                    RecordingThread.changeState(thread, RecorderState.STOPPED);
                    break;
                case RECORDING:
                    // The read holds the thread's lock, which release() also takes, so the
                    // recorder is not released mid-read.
                    synchronized (thread) {
                        thread.recorder.read(data, bufferPos, step);
                    }
                    // Listeners get the shared buffer with an offset and length, so they must copy
                    // the data before that slot is reused.
                    synchronized (thread.listeners) {
                        for (int j = 0; j < thread.listeners.size(); j++){
                            final AudioDataListener l = (AudioDataListener) thread.listeners.get(j);
                            if(l!=null)
                                l.onAudioData(data, bufferPos, step);
                        }
                    }
                    // With a 3200-byte buffer and a step of 640, reads go to 0, 640 and so on up
                    // to 2560, then 3200 wraps back to 0.
                    bufferPos += step;
                    if (bufferPos >= data.length) {
                        bufferPos = 0;
                    }
                    break;
            }
        }
        RecordingThread.changeState(thread, RecorderState.DESTROYED);
    }

}
