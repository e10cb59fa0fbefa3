/*
 * Parse login callback that ignores its arguments and sets CloudOptimizerService.loginDone when a
 * current user with a non-null username exists; it never sets the flag back to false.
 */
package com.zalvino.services;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class LoginDoneCallback implements LogInCallback
{
	LoginDoneCallback(CloudOptimizerService cloudOptimizerService)
	{
		service = cloudOptimizerService;
	}

	final CloudOptimizerService	service;

	@Override
	public void done(ParseUser puser, ParseException e)
	{
		if (ParseUser.getCurrentUser() != null)
		{
			String name = ParseUser.getCurrentUser().getUsername();
			if (name != null)
			{
				CloudOptimizerService.loginDone = true;
			}
		}
	}

}
