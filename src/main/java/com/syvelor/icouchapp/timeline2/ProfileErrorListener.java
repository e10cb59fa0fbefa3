/*
 * Handles a failed profile request by logging the error message and then calling displayProfile,
 * which shows any profile the fragment already holds or logs that there is none.
 */
package com.syvelor.icouchapp.timeline2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.syvelor.icouchapp.util.Logger;

/** Callback listener for profile  */
class ProfileErrorListener implements Response.ErrorListener
{
	final ProfileFragment fragment;
	
	ProfileErrorListener(ProfileFragment targetFragment)
	{
		fragment = targetFragment;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) 
	{
		Logger.debug(fragment.LOG_TAG, "Get User Profile Data Response Error: " + error.getMessage());
		fragment.displayProfile();
	}
}
