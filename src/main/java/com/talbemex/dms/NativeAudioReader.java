/*
 * Reader backed by one DMSIAudioNative instance held in a static field and shared by all readers.
 * Each start overwrites that instance's name with the starting reader's name, and feedAudio sends
 * audio under whatever name was set last. updateReadyState sets a flag from the session counter
 * and audio profile; dispatchPendingRead consumes it.
 */
package com.talbemex.dms;

import com.talbemex.dms.audioreader.DMSIAudioNative;

import org.json.JSONObject;

public class NativeAudioReader extends DMSIAudioNative {

    private static DMSIAudioNative sharedNative;
    private boolean readyToRun = false;

    /**
     * Needs some reader to have started first, since sharedNative is assigned only in start.
     */
    static void feedAudio(byte[] audio, int length) {
        incomingAudioBuffer(audio, length, sharedNative.name);
    }

    protected String getReaderName() {
        return this.name;
    }

    synchronized public void updateReadyState() {
        readyToRun = readyToRunAtSessionCounter(getAudioProfile());
    }

    synchronized public void dispatchPendingRead() {
        if (readyToRun) {

            sharedNative.dispatchRead(getReaderName());
            // Clearing the flag means each ready state dispatches exactly one read.
            readyToRun = false;
        }
    }

    @Override
    public void initWithJSONDictionary(JSONObject json) {
        super.initWithJSONDictionary(json);
    }

    @Override
    public void start() {
        sharedNative = DMSIAudioNative.getInstance();
        sharedNative.name = getReaderName();
        sharedNative.start();
        this.isOpen = true;
    }

    @Override
    public void stop() {
        sharedNative.stop();
        this.isOpen = false;
    }
}
