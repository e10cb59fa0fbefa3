/*
 * Volley error callback for one page of the liked-by list. On the first page (0) it swaps the list
 * for the no-data label and stops further paging. For every page it still calls
 * onPostExecuteGetLikedByList, the same completion step the success path runs.
 */
package com.syvelor.icouchapp;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvelor.icouchapp.util.Logger;

class LikedByErrorListener implements Response.ErrorListener  {
	
	private final int pageNumber;
	final LikesPage likesPage;
	
	LikedByErrorListener(LikesPage likesPage, int pageNumber) {
		this.likesPage = likesPage;
		this.pageNumber = pageNumber;
	}
	
	@Override
	public void onErrorResponse(VolleyError arg0) {
		Logger.debug("LikesPage::", "Get LikedBy List Response Error: " + arg0.getMessage());
		if (pageNumber == 0) {
			likesPage.lvFollowers.setVisibility(View.GONE);
			LikesPage.txtNoData.setVisibility(View.VISIBLE);
			likesPage.isLoadMore = false;
		}
		likesPage.onPostExecuteGetLikedByList(pageNumber);
	}

}
