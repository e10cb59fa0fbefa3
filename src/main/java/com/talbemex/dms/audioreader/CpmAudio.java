package com.talbemex.dms.audioreader;

import com.talbemex.dms.imagereader.Payload;

/**
 * What an audio reader read: its cpm path and its classic payload.
 */
public interface CpmAudio {
	String getCpmPath();

	Payload getClassicPayload();
}
