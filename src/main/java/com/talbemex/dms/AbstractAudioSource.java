package com.talbemex.dms;

/**
 * Base class for audio sources.
 */
public abstract class AbstractAudioSource extends ActivatableSource{

	/**
	 * Defaults for audio sources: 16 kHz, mono, 16-bit samples.
	 */
	private int sampleRate = 16000;
	private int channels = 1;
	private int bitsPerSample = 16;
}
