/*
 * Probes AudioRecord for the first candidate sample rate that accepts 16-bit PCM with the
 * requested channel count. It records the rate, channel mask, buffer size and notification size,
 * which are read back through getters. Candidates default to sampleRates unless setCandidateRates
 * replaces them. Buffer size, notification size and channel mask stay 0 until findSupportedConfig
 * succeeds.
 */
package com.talbemex.dms;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

public class AudioConfiguration {
    private int channels;
    private int[] candidateRates;
    private int bufferMultiplier;
    /**
     * getNotificationFraction returns this same literal value.
     */
    final float notificationFraction = 0.125f;
    int[] sampleRates = {16000, 8000, 11025, 22050, 44100, 48000}; //default candidate rates, tried in order
    int sampleRate = 0;
    int minBufferSize = 0;
    int channelConfig = 0;
    int notificationSize;
    int bufferSize;

    public AudioConfiguration(int channels, int bufferMultiplier) {
        this.channels = channels;
        this.candidateRates = sampleRates;
        this.bufferMultiplier = bufferMultiplier;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setCandidateRates(int[] candidateRates) {
        this.candidateRates = candidateRates;
    }

    public boolean findSupportedConfig() {
        boolean retval = false;
        int desiredConfig;
        // Any channel count other than 1 is treated as stereo.
        if (this.channels == 1) { //assume if 1 channels, the other possibility would be 2
            desiredConfig = AudioFormat.CHANNEL_IN_MONO;
        } else {
            desiredConfig = AudioFormat.CHANNEL_IN_STEREO;
        }

        for (int i = 0; i < candidateRates.length; i++) {
            int minBuff = AudioRecord.getMinBufferSize(candidateRates[i],
                    desiredConfig,
                    AudioFormat.ENCODING_PCM_16BIT);
            // ERROR ends the whole search and returns false, whereas ERROR_BAD_VALUE only skips to
            // the next rate.
            if (minBuff == AudioRecord.ERROR) {
                // Audio hardware had trouble, nothing we can do
                Log.e("AudioConfiguration", "Call to getMinBufferSize failed");
                break;
            }

            // if AudioRecord.ERROR_BAD_VALUE then sample rate, channels, or encoding is not valid and will raise an error
            // so just try another.
            if (minBuff != AudioRecord.ERROR_BAD_VALUE) {
                minBufferSize = minBuff;
                sampleRate = candidateRates[i];
                channelConfig = desiredConfig; //populate global config value
                // The buffer is at least sampleRate × 2 × bufferMultiplier bytes: 16000 Hz with
                // multiplier 2 gives 64000 unless the reported minimum is larger.
                if (minBufferSize < sampleRate * 2 * bufferMultiplier) {
                    bufferSize = sampleRate * 2 * bufferMultiplier;
                } else {
                    bufferSize = minBufferSize;
                }
                // For an int multiplier this branch applies only when it is 0 or less, and then
                // the multiplier itself is used. Otherwise the size is an eighth of bufferSize, so
                // 64000 gives 8000.
                if (notificationFraction > bufferMultiplier) {
                    notificationSize = bufferMultiplier;
                } else {
                    notificationSize = (int) (notificationFraction * bufferSize);
                }
                Log.i("AudioConfiguration", "notification size is: " + notificationSize);
                retval = true;
                break;
            }
        }

        // False for an empty candidate list, when every rate is rejected, or after a hardware
        // error.
        return retval;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getNotificationSize() {
        return notificationSize;
    }

    public float getNotificationFraction() {
        return 0.125f;
    }
}
