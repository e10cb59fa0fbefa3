/*
 * Single callback reporting the byte result of a send-update request.
 */
package com.beltenor.app42.gaming.multiplayer.client.listener;

public interface UpdateRequestListener {
	
	void onSendUpdateDone(byte result);

}
