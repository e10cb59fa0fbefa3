package com.zalvino.eywasdk;

import Eywa.AppConfig;
import Eywa.Logger;

import android.content.Intent;
import android.os.Bundle;

import com.zalvino.services.CloudOptimizerService;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class AnonymousLoginCallback implements LogInCallback {
	final AnalyticsManager owner;
	private final Object watchlist;

	AnonymousLoginCallback(AnalyticsManager analyticsManager, Object object) {
		super();
		owner = analyticsManager;
		watchlist = object;
	}

	@Override
	public void done(ParseUser user, ParseException e) {
		Logger.logDebug("Anonymous login done");
		if(e!=null)
		{
			Logger.logDebug("Arg1 is "+e.getMessage());
		}
		else {
			if(AppConfig.appContext!=null)
			{
				Intent intent = new Intent(AppConfig.appContext,CloudOptimizerService.class);
				Bundle b = new Bundle();
				b.putString("ServiceId", "SAVEUSER");
				b.putString("Watchlist", watchlist.toString());
				intent.putExtras(b);
				AppConfig.appContext.startService(intent);
				
			}
		}
	}
}
