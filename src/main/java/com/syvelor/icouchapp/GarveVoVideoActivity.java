/*
 * Plays a full-screen pre-roll video ad before the requested content when the stored preference
 * enables it, and otherwise moves straight on. onCreate reads the content path and videoType from
 * the intent extras, sets up the ad view and hands listener objects a reference to this activity.
 * startNextActivity then picks the next screen from videoType. For type 4 it first asks the
 * app-wide request queue for the stream address, and parseVideoUrlData extracts that address from
 * an XML reply. onRestart restarts ad playback and onDestroy stops it.
 */
package com.syvelor.icouchapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.mobilesdk.publisher.vast.AdType;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoConfiguration;
import com.garvevo.mobilesdk.publisher.vast.GarvevoVideoView;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.util.Logger;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GarveVoVideoActivity extends TrackedActivity {
	protected final String TAG = "GarveVoVideoActivity::";
	private SharedPreferences sharedPref;

	private String URL_VIDEO_PATH = "";
	/**
	 * The ad view is always given this fixed address, never URL_VIDEO_PATH.
	 */
	private String URL_VIDEO_PATH_PLAYER = "https://www.youtube.com/watch?v=KYO61v-tkiI";
	/**
	 * Defaults to 0 when there are no extras. Values 1, 2 and 4 open other paths in
	 * startNextActivity, and any other value just finishes.
	 */
	private int videoType = 0;
	private int duration = 0;
	
	private GarvevoVideoView videoView;

	TextView countDownView;

	/**
	 * Returns as soon as the request is queued. The reply or error later reaches the listener
	 * objects, each of which holds this activity.
	 */
	private void getVideoUrl() {
		try {
			String videoUrl = "http://"
					+ this.URL_VIDEO_PATH;
			Logger.debug(TAG, "Get video Url: " + videoUrl);

			StringRequest strReq = new StringRequest(Method.GET, videoUrl,
					new VideoUrlResponseListener(this),
					new VideoUrlErrorListener(this));

			// Adding request to request queue
			iCouchApp.getInstance().addToRequestQueue(strReq);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Gives false both when the key was never stored and when reading it throws.
	 */
	private boolean isShowVideoAd() {
		boolean isShow = false;
		try{
			isShow = sharedPref.getBoolean("isVideoAdEnabled",
					false);
		}catch(Exception e){
			Logger.error(TAG, e);
		}
		return isShow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {

			// Below API 16 full screen comes from the window flag; from API 16 the system UI flag
			// is used and the action bar is hidden instead.
			if (Build.VERSION.SDK_INT < 16) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

			}

			setContentView(R.layout.ad_tech_video_layout_icouchapp);
			Logger.debug(TAG, "onCreate");
			
			// Mode 0 is private mode. The same file supplies isVideoAdEnabled and the ad alias.
			sharedPref = getApplicationContext().getSharedPreferences(
					"iCouchAppSDKSharedPref", 0);

			RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.ad_tech_video_parent_layout));
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.back_garvevo_video_player));

			videoView = (GarvevoVideoView) findViewById(R.id.videoAd);
			videoView.setBackgroundColor(getResources().getColor(
					R.color.back_garvevo_video_player));

			Bundle extras = getIntent().getExtras();
			// With no extras the path stays empty and the type stays 0, so a skipped ad leads only
			// to finish().
			if (extras != null) {
				URL_VIDEO_PATH = extras.getString("videoPath");
				videoType = extras.getInt("videoType", 0);

			}
			 if(videoType == 1)
			 {
				 // For example, "host/stream/manifest" becomes
				 // "host/stream/manifest(format=m3u8-aapl-v3)", and that full string is what
				 // VideoPlayerCustom receives.
				 URL_VIDEO_PATH = URL_VIDEO_PATH + "(format=m3u8-aapl-v3)";
			 }
			 Logger.debug(TAG, "Path: " + URL_VIDEO_PATH);

			if (Build.VERSION.SDK_INT >= 16) {
				getWindow()
						.getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				getSupportActionBar().hide();
			}

			if (isShowVideoAd()) {
				ProgressBar pgBar = new ProgressBar(getApplicationContext());

				videoView.setLoadingView(pgBar);

				// The view starts hidden and is placed over the content root with wrap-content
				// size.
				countDownView = new TextView(this);
				countDownView.setBackgroundColor(0x88000000);
				countDownView.setTextColor(Color.WHITE);
				countDownView.setTextSize(15);
				countDownView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams textviewParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				((FrameLayout) findViewById(android.R.id.content)).addView(countDownView,
						textviewParam);

				GarvevoVideoConfiguration configuration = new GarvevoVideoConfiguration(
						getResources().getString(R.string.app_name_icouchapp));
				configuration.setLinearAdTypes(AdType.PRE_ROLL);
		        configuration.setNetworkId(1575);
		        configuration.setSubnetworkId(1);
		        // An empty alias is used when the preference was never stored.
		        configuration.setAlias(sharedPref.getString("garveVoAliasVideoPrograms", ""));
		        configuration.setDomain("a.garvevo.de");

		        videoView.setVideoConfiguration(configuration);
 
				videoView
						.setOnPreparedListener(new VideoPreparedListener(this));
				videoView
						.setOnCompletionListener(new GarveVoVideoCompletionListener(
								this));
				videoView
						.setOnErrorListener(new GarveVoVideoErrorListener(this));
				videoView.setVideoViewListener(new GarveVoVideoListener(this));
				videoView.setVideoURI(URL_VIDEO_PATH_PLAYER);
				videoView.play();
				// Playback has already begun, so setFullscreen pauses it, moves the view into the
				// content root and plays it again.
				setFullscreen(true);

			} else {
				startNextActivity();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// If onCreate failed before the view was found, videoView is null and the resulting
			// exception is only logged.
			videoView.stop();
		} catch (Exception e) {
			Logger.error(TAG, e);
		} catch (Error e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			Logger.debug(TAG, "onPause");
			Logger.debug(TAG, "onPause video paused");
		} catch (Exception e) {
			Logger.error(TAG, e);
		} catch (Error e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Resumes the ad when the activity returns from the stopped state. onPause does not
			// pause it.
			videoView.play();
		} catch (Exception e) {
			Logger.error(TAG, e);
		} catch (Error e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Logger.debug(TAG, "onResume");
		} catch (Exception e) {
			Logger.error(TAG, e);
		} catch (Error e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			Logger.debug(TAG, "onStart");
			FlurryAgent.logEvent("Garvevo Video Page");
		} catch (Exception e) {
			Logger.error(TAG, e);
		} catch (Error e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			Logger.debug(TAG, "onStop");
		} catch (Exception e) {
			Logger.error(TAG, e);
		} catch (Error e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * finish() runs before startActivity, so the player replaces this screen in the back stack.
	 * For example, type 2 opens VideoPlayerActivity with the path under "videoID".
	 */
	final void startNextActivity() {
		try {
			if (videoType == 0)
			{
				finish();
			} else if (videoType == 2) {
				finish();
				Intent newLoc = new Intent(this, VideoPlayerActivity.class);
				newLoc.putExtra("videoID", this.URL_VIDEO_PATH);
				startActivity(newLoc);
			} else if (videoType == 1) {
				finish();
				Intent newLoc = new Intent(this, VideoPlayerCustom.class);
				newLoc.putExtra("videoUrl", this.URL_VIDEO_PATH);
				startActivity(newLoc);
			} else if (videoType == 4) {
				// The actual stream URL has to be fetched first
				getVideoUrl();
			} else {
				finish();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Returns the text of the last hlsvideoplayurl element, or null if there is none or parsing
	 * fails. For example, "<r><hlsvideoplayurl>x</hlsvideoplayurl></r>" gives "x". nextText leaves
	 * the parser on the end tag, and the loop's next() call carries on from there.
	 */
	final String parseVideoUrlData(String xml) {
		String videoUrl = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader(xml));

			int event = parser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				// The name is null for text events, but it is only dereferenced under START_TAG.
				String name = parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					if (name.equals("hlsvideoplayurl")) {
						videoUrl = parser.nextText();
						Logger.debug(TAG, "VideoUrl :" + videoUrl);
					}
					break;

				case XmlPullParser.TEXT:
					break;

				default:
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			Logger.error(TAG, e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return videoUrl;
	}

	@SuppressWarnings("deprecation")
	private void setFullscreen(boolean toFullscreen)
	{
		try{
		videoView.pause();
		// A view may have only one parent, so it must be detached before addView. When
		// toFullscreen is false the view stays detached.
		ViewGroup currentParent = (ViewGroup)videoView.getParent();
		if(currentParent != null) {
			currentParent.removeView(videoView);
		}
		
		if(toFullscreen) {
			// When android.R.id.content is used in a call to findViewById, the root view of the content in your application
			// is returned (for example, the FrameLayout that setContentView(...) used). This is a convenient way to get the
			// root view of your content from anywhere within your application.
			FrameLayout content = (FrameLayout)findViewById(android.R.id.content);
			content.addView(videoView);
		}

		videoView.play();
		} catch (Exception exception) {
			Logger.error(TAG, exception);
		} catch (Error error) {
			Logger.error(TAG, error);
		}
	}
}
