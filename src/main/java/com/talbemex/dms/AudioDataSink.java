/*
 * Single-method callback that receives audio data as a byte array.
 */
package com.talbemex.dms;

public interface AudioDataSink{
    void onAudio(byte[] data);
}
