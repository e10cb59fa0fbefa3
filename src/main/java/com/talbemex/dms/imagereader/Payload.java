package com.talbemex.dms.imagereader;

/**
 * A decoded payload: the value a reader read, which names the watermark it found.
 */
public class Payload {
	private final String value;

	public Payload(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
