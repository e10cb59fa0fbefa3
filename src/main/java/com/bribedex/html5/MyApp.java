package com.bribedex.html5;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.bribedex.utils.constants;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvavel.ObvaVel;
import com.syvelor.icouchapp.bean.iCouchApp;

import java.util.HashMap;

/**
 * The app's Application: sets up the bookmark database, the image loader, the chat SDK (with the
 * general chat room of constants), the push SDK with the handler of opened pushes, and hands out
 * the analytics trackers.
 */
public class MyApp extends Application implements constants {

	/** The analytics property of the app's tracker. */
	private static final String PROPERTY_ID = "UA-00000000-1";

	public enum TrackerName {
		APP_TRACKER
	}

	private static MyApp instance;
	/** The push SDK, which hands tapped pushes to GTNotificationOpenedHandler. */
	ObvaVel obvaVel;
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ActiveAndroid.initialize(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		iCouchApp.getInstance().initialize(this, getString(R.string.app_name), "YOUR_APP_KEY", "1",
				FLURRY_KEY, chatRoom_MISC[0], chatRoom_MISC[1]);
		obvaVel = new ObvaVel(this, new GTNotificationOpenedHandler());
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
