/*
 * Posts one chat message in the background, parses the server's JSON reply into a Message, and
 * finishes the send on the UI thread. handleSent relays the raw reply through the fragment's
 * warpClient when connected and the chat settings type is 2. It also marks the message as liked
 * for the current program, resets the keyboard and emoji controls, posts any mentions with
 * SendMessageTask, shows a pending alert and logs an analytics event. The sendLoader shown in
 * onPreExecute is hidden in handleSent's finally block.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Raw AsyncTask so doInBackground takes Object varargs; callers pass Message instances, which
 * doInBackground copies into a Message array.
 */
class SendChatTask extends AsyncTask{
	/**
	 * Raw reply text from postMessageJson, kept so handleSent can relay it unchanged; blank when
	 * nothing came back.
	 */
	String sentText = null;
	
	final ChatRoomFragment chatRoom;
	
	SendChatTask(ChatRoomFragment that) {
		this.chatRoom = that;
	}

	protected Message sendChat(Message... param) {
		Message chatMessage = null;
		if(param != null) {
			try {
				if(param[0] != null) {
					// Only the first Message argument is posted.
					sentText = ChatRoomApi.postMessageJson(ChatRoomFragment.activity, ChatRoomFragment.scheduleId, param[0], 1, 2);
					try {
						// A reply that is not valid JSON leaves chatMessage null while sentText
						// keeps the text, so handleSent only hides the loader.
						JSONObject json = new JSONObject(sentText);
						chatMessage = Util.parseMessage(json);
					}catch(Exception e) {
						Logger.error("FragmentChatRoom::", e);
					}
				}
			} catch (Exception e) {
				Logger.error("FragmentChatRoom::", e);
			}
		}
		return chatMessage;
	}
	
	protected void onPreExecute() {
		if(ChatRoomFragment.sendLoader != null) {
			ChatRoomFragment.sendLoader.setVisibility(View.VISIBLE);
		}
	}
	
	protected void handleSent(Message result) {
		try {
			if(!Util.isBlank(sentText) && result != null) {
				try {
					if(ChatRoomFragment.isConnectedToAppWarp()) {
						// The setting defaults to 2 when absent, so the relay happens unless
						// another type was saved.
						if(ChatRoomFragment.prefs.getInt("chatSettignsType", 2) == 2) {
							ChatRoomFragment.warpClient.sendChat(sentText);
						}
					}else {
						if(!ChatRoomFragment.isConnectingToAppWarp()) {
							Logger.debug("FragmentChatRoom::", "onSend Chat: not connected to AppWarp Server.");
						}
					}
				}catch(Exception ex) {
					Logger.error("FragmentChatRoom::", ex);
				}
				
				
				result.setStarred(true);
				result.setContent(ChatRoomFragment.progId);
				ChatRoomFragment.updateLikeState(result, true);
				
				chatRoom.keyboardButton.setVisibility(View.GONE);
				chatRoom.setEmojiPanelVisible(false);
				chatRoom.smileyButton.setVisibility(View.VISIBLE);
				
				InputMethodManager inputManager = 
					(InputMethodManager) ChatRoomFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE); 

				// getCurrentFocus can return null here; the keyboard is then not hidden and the
				// mention post, alert toast and analytics event still run.
				if(ChatRoomFragment.activity.getCurrentFocus() != null)
					inputManager.hideSoftInputFromWindow(ChatRoomFragment.activity
						.getCurrentFocus().getWindowToken(), 0);
				
				// Mentions are posted only when messageIndex has entries; Util.getMatchingKeys
				// gets the index and the sent caption, and the index is then cleared so the next
				// message starts empty.
				if(chatRoom.messageIndex.size() > 0) {
					new SendMessageTask(chatRoom).execute(new String[]{ChatRoomFragment.prefs.getString("user_name", ""), Util.getMatchingKeys(chatRoom.messageIndex, result.getCaption()) , ChatRoomFragment.scheduleId, result.getSubject()});					
					chatRoom.messageIndex.clear();
				}
				if(chatRoom.showingAlert) {
					Util.showToast(ChatRoomFragment.activity, chatRoom.alertText);
					chatRoom.showingAlert = false;
					chatRoom.alertText = "";
				}
				
				FlurryAgent.logEvent("Text Chat");
			}
		}catch(Exception e) {
			Logger.error("FragmentChatRoom::", e);
		}finally {
			if(ChatRoomFragment.sendLoader != null) {
				ChatRoomFragment.sendLoader.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	protected Object doInBackground(Object... params0Object) {
		return sendChat(Arrays.copyOf(params0Object, params0Object.length, Message[].class));
	}
	@Override
	protected void onPostExecute(Object resultObject) {
		handleSent((Message)resultObject);
		
	}
}
