/*
 * Re-slices audio callbacks of any length into fixed chunks of sampleRate × notificationFraction ×
 * 2 bytes. Each chunk is posted under key "audio" in a message with what 3 to an AudioDataHandler
 * built around this object. Incoming bytes gather in rawBuffer, which holds two chunks, and
 * rawFill counts the valid bytes in it.
 */
package com.talbemex.dms;

import android.os.Bundle;
import android.os.Message;

public class AudioChunker implements AudioDataListener {

	private AudioDataHandler handler;
	AudioDataSink listener;
	private AudioConfiguration configuration;
    private byte[] rawBuffer;
    private byte[] notifyBuffer;
    private int rawFill;
    private int rawSize;
	private int notifySize;
    BufferPool bufferPool = null;

	public AudioChunker(AudioConfiguration configuration) {
		this.handler = new AudioDataHandler(this);
        this.configuration = configuration;
        // For example, 16000 Hz × 0.125 × 2 gives 4000 bytes, which is 2000 16-bit samples per
        // chunk.
        notifySize = (int) (this.configuration.getSampleRate() *
                this.configuration.getNotificationFraction() * 2.0f); //two bytes per sample
        notifyBuffer = new byte[notifySize];
        // The raw buffer holds two chunks; incoming data is copied in pieces that fit.
        rawSize = notifySize * 2;
        rawBuffer = new byte[rawSize];
        rawFill = 0;
        bufferPool = BufferPool.getInstance();
    }

	public void setListener(AudioDataSink audioDataSink) {
		listener = audioDataSink;
	}

    @Override
    public void onAudioData(byte[] buffer, final int offset, final int length) {
        int pos = offset;
        int remaining = length;
        while (remaining > 0) {
        // Copies at most the free space. The inner loop leaves rawFill below notifySize, so the
        // next pass always has room.
        int n = Math.min(remaining, rawSize - rawFill);
        System.arraycopy(buffer, pos, rawBuffer, rawFill, n);
        rawFill += n;
        pos += n;
        remaining -= n;
        while (rawFill >= notifySize) {
            // A new array per chunk matters because the handler reads it later, after more data
            // may have arrived.
            notifyBuffer = new byte[notifySize];
            System.arraycopy(rawBuffer,0,notifyBuffer,0,notifySize);
            if (rawFill > notifySize) {
                // Leftover bytes shift to the front: with 4000-byte chunks and rawFill 5000, 1000
                // bytes move to index 0 and rawFill becomes 1000.
                System.arraycopy(rawBuffer,notifySize,rawBuffer,0,rawFill-notifySize);
            }
            rawFill -= notifySize;
            final Message msg = handler.obtainMessage(3);
            final Bundle bundle = new Bundle();
            // Each chunk is sent in its own array.
            bundle.putByteArray("audio", notifyBuffer);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        }
    }

}
