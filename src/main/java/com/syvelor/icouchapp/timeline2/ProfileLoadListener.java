/*
 * Receives the profile response, takes the first object of its "data" array and parses it into the
 * fragment's profile. If any step fails, it stores an empty FeedItem instead. It always calls
 * displayProfile afterwards, so the loading state is always cleared.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;

import com.syvelor.icouchapp.bean.FeedItem;
import com.syvelor.icouchapp.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/** Callback listener for profile  */
@SuppressWarnings("rawtypes")
class ProfileLoadListener implements Response.Listener
{
	final ProfileFragment fragment;
	
	ProfileLoadListener(ProfileFragment targetFragment)
	{
		fragment = targetFragment;
	}
	
	@Override
	public void onResponse(Object response) 
	{
		// The listener is registered without a type argument, so the response arrives as Object
		// and is cast here.
		onProfileLoaded((JSONObject) response);
	}
	
	public void onProfileLoaded(JSONObject response) 
	{
		try
		{
			JSONArray jsonArray = response.getJSONArray("data");
			JSONObject jsonObj = jsonArray.getJSONObject(0);
			Logger.debug(fragment.LOG_TAG, "Get User Profile Data Response: " + response.toString());	
			fragment.profile = fragment.parseProfile(jsonObj);
		}
		catch (Exception ex) 
		{
			Logger.error(fragment.LOG_TAG, ex);
			// The empty item makes displayProfile show the layout with zero counts, not leave it
			// hidden.
			fragment.profile = new FeedItem();
		}
		finally
		{
			fragment.displayProfile();	
		}
	}
}
