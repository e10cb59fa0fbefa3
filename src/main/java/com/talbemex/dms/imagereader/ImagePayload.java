package com.talbemex.dms.imagereader;

/**
 * What an image reader read: its cpm path and its classic payload.
 */
public interface ImagePayload {
	String getCpmPath();

	Payload getClassicPayload();
}
