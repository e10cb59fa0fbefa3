/*
 * Handles a tapped push notification by opening the splash screen with the notification's extra
 * data, and also routes a section name to its screen. notificationOpened copies each key of
 * additionalData into the launch Intent as a string extra, so the splash screen receives them as
 * ordinary extras. Both methods start activities from the application instance, which is why they
 * add FLAG_ACTIVITY_NEW_TASK.
 */
package com.bribedex.html5;

import android.content.Intent;
import android.util.Log;

import com.obvavel.NotificationOpenedHandler;
import com.bribedex.utils.constants;

import java.util.Iterator;

import org.json.JSONObject;

public class GTNotificationOpenedHandler implements NotificationOpenedHandler,constants {
	
	@Override
	public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
		try {
			
			Intent launch = new Intent(Intent.ACTION_MAIN);
			// Each value is read with getString, so numbers and booleans arrive in their string
			// form. A null additionalData or any other error ends in the empty catch, and nothing
			// is started.
			for (Iterator<String> i = additionalData.keys(); i.hasNext();) {
				String key = i.next();
				launch.putExtra(key, additionalData.getString(key));
			}
			launch.setClass(MyApp.getInstance(),  SplashScreen.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApp.getInstance().startActivity(launch);		
			Log.i("Portal", "Notification Received :(y) " + additionalData.toString());
		} catch (Exception e) {
		} 
	}
	
	/**
	 * Maps a section name, ignoring case, to its screen. The "_detail" sections also pass
	 * contentID as the "ID" extra, and unknown names fall back to the blog home. Started from the
	 * application context with FLAG_ACTIVITY_NEW_TASK.
	 */
	public void gotoActivity(String sectionName,String contentID){
		Intent myIntent ;
		// sectionName must not be null, because equalsIgnoreCase is called on it.
		if(sectionName.equalsIgnoreCase("blogs_detail")){
			myIntent = new Intent(MyApp.getInstance(), BlogDetail.class);
			myIntent.putExtra("ID",contentID);
		}else if(sectionName.equalsIgnoreCase("thebuzz_detail")){
			myIntent = new Intent(MyApp.getInstance(), BuzzDetail.class);
			myIntent.putExtra("ID",contentID);				
		}else if(sectionName.equalsIgnoreCase("videos_detail")){
			myIntent = new Intent(MyApp.getInstance(), ShowsDetail.class);
			myIntent.putExtra("ID",contentID);				
		}else if(sectionName.equalsIgnoreCase("photos_detail")){
			myIntent = new Intent(MyApp.getInstance(), PhotoDetail.class);
			myIntent.putExtra("ID",contentID);				
		}else if(sectionName.equalsIgnoreCase("blogs")){
			myIntent = new Intent(MyApp.getInstance(), BlogHomePage.class);
		}else if(sectionName.equalsIgnoreCase("thebuzz")){
			myIntent = new Intent(MyApp.getInstance(), BuzzHomePage.class);
		}else if(sectionName.equalsIgnoreCase("videos")){
			myIntent = new Intent(MyApp.getInstance(), ShowsHomePage.class);
		}else if(sectionName.equalsIgnoreCase("photos")){
			myIntent = new Intent(MyApp.getInstance(), PhotosHomePage.class);
		}else if(sectionName.equalsIgnoreCase("songs")){
			myIntent = new Intent(MyApp.getInstance(), MusicHomePage.class);
		}else{
			myIntent = new Intent(MyApp.getInstance(), BlogHomePage.class);
		}
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApp.getInstance().startActivity(myIntent);		
	}
}
