/*
 * Background task that posts a reply for the chat page and, on success, updates this page and the
 * chat room screen. onPreExecute shows loaderSend; doInBackground calls postReply, which sends the
 * first message and parses the JSON response into a starred Message; onPostExecute passes it to
 * handleReply. handleReply acts only when the raw response is non-blank and a Message was parsed:
 * it appends and scrolls to the reply, raises the reply count, hides the input panels and
 * keyboard, sends mention notifications and pushes the change to ChatRoomFragment.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.timeline2.ChatRoomFragment;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import org.json.JSONObject;

class SendReplyTask extends AsyncTask {
    final ChatPage page;
    /**
     * Raw server reply, written in the background step and checked on the UI thread by
     * handleReply.
     */
    String response = null;

    SendReplyTask(ChatPage page) {
        this.page = page;
    }

    protected Message postReply(Message ... messages) {
        Message reply = null;

        try {
            if (messages != null && messages[0] != null) {
                this.response = ChatRoomApi.postMessageJson(this.page, ChatPage.scheduleId, messages[0], 1, 2);

                // A parse failure is logged on its own, leaving the raw response stored while
                // reply stays null.
                try {
                    reply = ChatRoomApi.parseMessage(new JSONObject(this.response));
                    reply.setStarred(true);
                } catch (Exception e) {
                    Logger.error("ChatPage::", e);
                }
            }
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }

        return reply;
    }

    protected void handleReply(Message reply) {
        try {
            if (!Util.isBlank(this.response) && reply != null) {
                FlurryAgent.logEvent("Chat Reply");
                ChatPage.arrMessages.add(reply);
                // scroll smoothly only when the list is already shown near its end
                if (ChatPage.lvMessages.getLastVisiblePosition() >= ChatPage.lvMessages.getAdapter().getCount() - 4) {
                    // For example, with an adapter count of 30, a last visible position of 26 or
                    // more scrolls smoothly; anything lower jumps straight to the new last item.
                    ChatPage.lvMessages.smoothScrollToPosition(ChatPage.arrMessages.size() - 1);
                } else {
                    ChatPage.lvMessages.setSelection(ChatPage.arrMessages.size() - 1);
                }

                ChatPage.adapterMessages.notifyDataSetChanged();
                ChatPage.lvMessages.setVisibility(0);
                ChatPage.txtNoMentions.setVisibility(8);
                // The page message's getUpdatedTime value is used as its reply count; it rises by
                // one per posted reply, so 0 becomes 1 and reads "1 reply".
                this.page.message.setUpdatedTime(this.page.message.getUpdatedTime() + 1L);
                this.page.txtReplyCount.setVisibility(0);
                if (this.page.message.getUpdatedTime() == 1L) {
                    this.page.txtReplyCount.setText("1 reply");
                } else {
                    this.page.txtReplyCount.setText(this.page.message.getUpdatedTime() + " replies");
                }

                this.page.flKeyboard.setVisibility(8);
                this.page.smileyLayout.setVisibility(8);
                this.page.flSmiley.setVisibility(0);
                // getCurrentFocus can be null; the keyboard is then not hidden and the steps after it
                // still run.
                InputMethodManager imm = (InputMethodManager) this.page.getSystemService("input_method");
                if (this.page.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(this.page.getCurrentFocus().getWindowToken(), 0);
                }
                if (this.page.isShowNotificationBar) {
                    Util.showToast(ChatPage.activity, this.page.strNotificationBar);
                    this.page.isShowNotificationBar = false;
                    this.page.strNotificationBar = "";
                }

                // Stored mentions are sent only if any exist: the keys matching the reply's
                // caption go to ChatSendTask with the user name, schedule id and reply subject,
                // and the map is then emptied so they are not sent again with the next reply.
                if (this.page.mapMentionsTokens.size() > 0) {
                    ChatSendTask task = new ChatSendTask(this.page);
                    String[] params = new String[]{this.page.sharedPref.getString("user_name", ""), Util.getMatchingKeys(this.page.mapMentionsTokens, reply.getCaption()), ChatPage.scheduleId, reply.getSubject()};
                    task.execute(params);
                    this.page.mapMentionsTokens.clear();
                }

                ChatRoomFragment.updateChatFromOutside(reply, this.page.progId);
                ChatRoomFragment.updateChatLikeCount(this.page.message.getSubject(), this.page.message.getUpdatedTime());
            }

            // Returning inside try still runs the finally block, so the send loader is hidden on
            // success, on a skipped reply and on error.
            return;
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        } finally {
            if (this.page.loaderSend != null) {
                this.page.loaderSend.setVisibility(8);
            }

        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return postReply((Message[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleReply((Message) result);
    }

    @Override
    protected void onPreExecute() {
        if (this.page.loaderSend != null) {
            this.page.loaderSend.setVisibility(0);
        }

    }
}
