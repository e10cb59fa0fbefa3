/*
 * Immutable carrier for one byte result code from a connect attempt.
 */
package com.beltenor.app42.gaming.multiplayer.client.events;

public class ConnectEvent {


	
	public byte getResult() {
		return result;
	}
	private byte result;
	
	public ConnectEvent(byte result) {
		super();
		this.result = result;
	}
}
