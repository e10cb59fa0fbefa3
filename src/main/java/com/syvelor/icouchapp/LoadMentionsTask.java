/*
 * Background task that fetches the first page of replies to the chat page's current message and
 * appends them to the shared message list. onPreExecute sets the page's loading flag and shows the
 * loader; doInBackground calls loadMentions, which queries only when the first argument matches
 * ASYNC_LOAD_MENTIONS and records that mode in params; onPostExecute hands the result to
 * onMentionsLoaded, which checks the same mode, adds the items and updates isLoadMore.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.util.Logger;

import java.util.List;

class LoadMentionsTask extends AsyncTask {
    final ChatPage page;
    /**
     * Carries the mode from the background call to onMentionsLoaded; only slot 0 is written or
     * read here.
     */
    String[] params = new String[2];

    LoadMentionsTask(ChatPage page) {
        this.page = page;
    }

    protected List loadMentions(String ... args) {
        List list = null;

        try {
            if (args != null && args[0] != null && args[0].equalsIgnoreCase(this.page.ASYNC_LOAD_MENTIONS)) {
                this.params[0] = this.page.ASYNC_LOAD_MENTIONS;
                // The offset is fixed at 0, so each run requests the first pageSize replies.
                long offset = 0L;
                list = ChatRoomApi.getMessageReplies(this.page, ChatPage.scheduleId, this.page.message.getSubject(), offset, this.page.pageSize);
                if (list != null) {
                    Logger.error("ChatPage::", new StringBuilder("List Size: ").append(list.size()).toString());
                }
            }
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }

        return list;
    }

    protected void onMentionsLoaded(List list) {
        try {
            if (this.params == null || this.params[0] == null || !this.params[0].equalsIgnoreCase(this.page.ASYNC_LOAD_MENTIONS)) {
                return;
            }

            if (list != null && list.size() > 0) {
                ChatPage.arrMessages.addAll(list);
                ChatPage.adapterMessages.notifyDataSetChanged();
                // A short page means no more replies remain: with pageSize 20, a result of 12
                // items turns isLoadMore off, while 20 items leaves it on.
                if (list.size() < this.page.pageSize) {
                    this.page.isLoadMore = false;
                }
            } else {
                // A null or empty result also ends paging.
                this.page.isLoadMore = false;
            }
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        } finally {
            // Runs even on the early mode-mismatch return, so the loading flag is cleared and the
            // loader hidden (visibility GONE) in every case.
            this.page.loading = false;
            if (this.page.loader != null) {
                this.page.loader.setVisibility(8);
            }

        }

    }

    @Override
    protected Object doInBackground(Object[] args) {
        return loadMentions((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        onMentionsLoaded((List) result);
    }

    @Override
    protected void onPreExecute() {
        this.page.loading = true;
        if (this.page.loader != null) {
            this.page.loader.setVisibility(0);
        }

    }
}
