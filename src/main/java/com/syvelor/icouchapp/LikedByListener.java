/*
 * Volley success callback for one page of the liked-by list. The JSON is parsed as contacts when
 * listType is 2 and as chat users otherwise. The rows are appended to arrFollowers, and isLoadMore
 * is cleared once a page comes back short or empty. Page 0 also chooses between showing the list
 * and the no-data label. The finally block always calls onPostExecuteGetLikedByList, even after a
 * parse exception.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.android.volley.Response;
import com.syvelor.icouchapp.api.ChatRoomApi;
import com.syvelor.icouchapp.api.TimelineApi;
import com.syvelor.icouchapp.util.Logger;

import java.util.List;

import org.json.JSONObject;

class LikedByListener implements Response.Listener {

	private final int pageNumber;
	final LikesPage likesPage;
	
	LikedByListener(LikesPage likesPage, int pageNumber) {
		this.likesPage = likesPage;
		this.pageNumber = pageNumber;
	}
	
	@Override
	public void onResponse(Object arg0) {
		handleLikedBy((JSONObject) arg0);
	}
	
    public void handleLikedBy(JSONObject object) {
        try {
			Logger.debug("LikesPage::", "Get LikedBy List Response: "
					+ object.toString());
			List resultValues = null;
			if (likesPage.listType == 2) {
				resultValues = TimelineApi.parseContacts(object);
			} else {
				resultValues = ChatRoomApi.parseChatUsers(object);
			}
			// Later pages only append rows. For example, with pageSize 20 a page of 7 rows is
			// added and stops paging. An empty page stops paging without hiding the rows already
			// shown.
			if (pageNumber > 0) {
				if (resultValues != null && resultValues.size() > 0) {
					likesPage.arrFollowers.addAll(resultValues);
					likesPage.adapterFollowers.notifyDataSetChanged();
					if (resultValues.size() < likesPage.pageSize)
						likesPage.isLoadMore = false;
				} else {
					likesPage.isLoadMore = false;
				}
			} else {
				// For page 0, a null or empty result hides the list, since no earlier rows exist.
				if (resultValues != null && resultValues.size() > 0) {
					likesPage.arrFollowers.addAll(resultValues);
					likesPage.adapterFollowers.notifyDataSetChanged();
					likesPage.lvFollowers.setVisibility(View.VISIBLE);
					LikesPage.txtNoData.setVisibility(View.GONE);
					if (resultValues.size() < likesPage.pageSize)
						likesPage.isLoadMore = false;
				} else {
					likesPage.lvFollowers.setVisibility(View.GONE);
					LikesPage.txtNoData.setVisibility(View.VISIBLE);
					likesPage.isLoadMore = false;
				}
			}
		} catch (Exception e) {
			Logger.error("LikesPage::", e);
		} finally {
			likesPage.onPostExecuteGetLikedByList(pageNumber);
		}	
    }
	
}
