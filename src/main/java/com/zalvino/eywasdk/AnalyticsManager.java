package com.zalvino.eywasdk;

import Eywa.AbstractEntry;
import Eywa.AppConfig;
import Eywa.DeviceResolver;
import Eywa.Logger;

import android.content.Intent;
import android.os.Bundle;

import com.zalvino.services.CloudOptimizerService;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

public class AnalyticsManager extends AbstractEntry {
	
	static boolean initialized = false;
	
	public ParseUser getCurrentUser()
	{
		return ParseUser.getCurrentUser();
	}
	
	public void setAnalytics(Object watchlist)
	{	
		Logger.logError("SDKInitializer","before setAnalytics "+DeviceResolver.getDeviceInfo());
		DeviceResolver.logDeviceInfo("before setAnalytics "+DeviceResolver.getDeviceInfo());
		
		ParseUser user = getCurrentUser();
		boolean initialized = (user!=null&&user.getUsername()!=null); 
		if(initialized==false)
		{
			Logger.logDebug("Parse user is null");
			ParseAnonymousUtils.logIn(new AnonymousLoginCallback(this, watchlist));
		}
		else {
			Logger.logDebug("Else adding to watchlist of "+ParseUser.getCurrentUser().getUsername());
			Intent intent = new Intent(AppConfig.appContext,CloudOptimizerService.class);
			Bundle b = new Bundle();
			b.putString("ServiceId", "SAVEUSER");
			b.putString("Watchlist", watchlist.toString());
			intent.putExtras(b);
			AppConfig.appContext.startService(intent);
		}
		
		Logger.logError("SDKInitializer","after setAnalytics "+DeviceResolver.getDeviceInfo());
		DeviceResolver.logDeviceInfo("after setAnalytics "+DeviceResolver.getDeviceInfo());
		
	}
}
