/*
 * Receives the answer to the InteractiveSession query started by InteractiveSessionService and
 * hands any returned sessions to SessionManager.saveSessions.
 */
package com.zalvino.services;

import Eywa.AppConfig;
import Eywa.Logger;

import com.zalvino.eywasdk.SessionManager;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class SessionFindCallback implements FindCallback<ParseObject>
{
	final InteractiveSessionService	service;

	SessionFindCallback(InteractiveSessionService interactivesessionservice)
	{
		service = interactivesessionservice;
	}

	@Override
	public void done(List list, ParseException parseexception)
	{
		// This is set before anything else, so the service's polling loop stops whether the query
		// succeeded, failed or came back empty.
		service.finished = true;
		if (parseexception == null)
		{
			Logger.debug("ZalviNo " + (list == null ? 0 : list.size()));
			if (list != null && list.size() > 0)
				try
				{
					SessionManager.saveSessions(list, AppConfig.appContext);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		}
		else
		{
			Logger.info("Exception in getting isessions not null " + parseexception);
		}
	}
}
