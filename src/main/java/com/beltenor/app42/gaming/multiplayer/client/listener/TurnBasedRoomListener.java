/*
 * Reports byte result codes for send-move, start, stop and move-history requests; only history
 * also delivers data, as a MoveEvent array.
 */
package com.beltenor.app42.gaming.multiplayer.client.listener;

import com.beltenor.app42.gaming.multiplayer.client.events.MoveEvent;

public interface TurnBasedRoomListener {

	
	public void onSendMoveDone(byte result);


	public void onStartGameDone(byte result);



	public void onStopGameDone(byte result);


	void onGetMoveHistoryDone(byte result, MoveEvent[] moveHistroy);
}
