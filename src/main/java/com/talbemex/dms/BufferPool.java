package com.talbemex.dms;

/**
 * Hands each recorded chunk (16-bit samples as bytes) to the reader group the manager started;
 * without a group the chunk is dropped.
 */
public class BufferPool {
	private static final BufferPool instance = new BufferPool();
	private volatile AudioSessionGroup group;

	public static BufferPool getInstance() {
		return instance;
	}

	void setGroup(AudioSessionGroup group) {
		this.group = group;
	}

	public void processAudio(byte[] data, int length) {
		AudioSessionGroup target = group;
		if (target != null) {
			// Two bytes per sample.
			target.processAudio(data, length / 2);
		}
	}
}
