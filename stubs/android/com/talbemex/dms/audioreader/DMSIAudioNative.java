package com.talbemex.dms.audioreader;

import com.talbemex.dms.Level;

import org.json.JSONObject;

/**
 * Stand-in for the DMS native audio watermark decoder (a JNI library no package serves). It keeps
 * the reader's name, switches and sample count, takes the audio it is fed and decodes nothing: it is
 * never ready to read and reports no detection.
 */
public class DMSIAudioNative {
    private static final DMSIAudioNative instance = new DMSIAudioNative();

    public String name;
    public boolean isOpen;
    public boolean masterEnable;
    private Level audioProfile = Level.IDLE;
    private long sessionCount;

    public static DMSIAudioNative getInstance() {
        return instance;
    }

    /** Takes a buffer of audio for the named reader; there is no decoder to pass it to. */
    public static void incomingAudioBuffer(byte[] audio, int length, String readerName) {
    }

    public void initWithJSONDictionary(JSONObject json) {
        name = json.optString("name");
        masterEnable = json.optInt("masterEnable") == 1;
    }

    public void start() {
        isOpen = true;
    }

    public void stop() {
        isOpen = false;
    }

    public Level getAudioProfile() {
        return audioProfile;
    }

    public void setAudioProfile(Level profile) {
        audioProfile = profile;
    }

    public int calcIncrement(int samples) {
        return samples;
    }

    public void incrementSessionCount(int amount) {
        sessionCount += amount;
    }

    /** Without a decoder there is never a read to run. */
    public boolean readyToRunAtSessionCounter(Level profile) {
        return false;
    }

    /** Reads nothing: no detection is reported. */
    public void dispatchRead(String readerName) {
    }
}
