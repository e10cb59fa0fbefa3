/*
 * Shows a local HTML page in a WebView that stays hidden behind a Facebook login handled through
 * SimpleFacebook. If a session already exists, onCreate hides the login view and loads the page at
 * once. Otherwise the login button runs doFBLogin, whose onLogin callback loads the page the same
 * way and then sends the user's profile on through setWizUser. The page calls back into the
 * activity through the "NativeInterface" bridge, and onActivityResult must pass results to
 * SimpleFacebook so that the login can finish.
 */
package com.bribedex.html5;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.SessionDefaultAudience;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.bribedex.utils.NavigationBar;
import com.bribedex.utils.Utils;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.norvonia.android.sdk.NorvoNiaAPI;
import com.norvonia.android.sdk.exceptions.NorvoNiaMetaDataNotFoundException;
import com.norvonia.android.sdk.exceptions.NorvoNiaPermissionsNotSatisfied;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectActivity extends BaseScreen{
	NavigationBar navbar;
	
	TextView header;
	Button chatButton; 
	Button shareButton;
	
	WebView wv;
	ImageButton loginButton;	
	RelativeLayout FBLoginView;
	protected String launchUrl;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();
	private SimpleFacebook mSimpleFacebook; // FB
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_page);
		
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		header = (TextView) navbar.findViewById(R.id.headerText);
		shareButton=(Button)navbar.findViewById(R.id.shareLogo);
		chatButton=(Button)navbar.findViewById(R.id.chatLogo);
		shareButton.setVisibility(android.view.View.GONE);
		
		loginButton = (ImageButton)findViewById(R.id.fb_login_btn);
		FBLoginView = (RelativeLayout)findViewById(R.id.FBLoginView);
		header.setText("SELECT");
		
		loginButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	doFBLogin();
		    }
		});
		
		// Facebook Logins
		mSimpleFacebook = SimpleFacebook.getInstance(SelectActivity.this);
		
		
		// WebView Implementation
		wv = (WebView) findViewById(R.id.selectWebView);
	
		// Page bundled in the app's assets and loaded only after a successful login check.
		launchUrl = "file:///android_asset/www/index.html";

		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// On API 17 and later, only methods marked @JavascriptInterface, such as
		// getFacebookCredentials and showToast, can be called from the page.
		wv.addJavascriptInterface(this, "NativeInterface");
		// These settings are available from API 16; they let the page, which is loaded from a file
		// URL, read other file URLs and make requests to any origin.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
		    webSettings.setAllowFileAccessFromFileURLs(true);
		    webSettings.setAllowUniversalAccessFromFileURLs(true);
		}
		
		// With no session the WebView stays empty and FBLoginView stays visible until onLogin
		// runs.
		if (SimpleFacebook.getInstance(SelectActivity.this).isLogin()) {
		// Set Following View parameters for Display
			FBLoginView.setVisibility(View.GONE);
			wv.loadUrl(launchUrl);
		}
		
		
	}
	
	// Returns the Facebook access token to the web page
	@JavascriptInterface
	public String getFacebookCredentials()
	{
	    // Returns "{}" when there is no session and {"access_token": ...} when there is one; after
	    // a JSONException the object is returned with whatever it held so far.
	    JSONObject fb_tokens = new JSONObject();
	    try {
	    	if(SimpleFacebook.getInstance(SelectActivity.this).isLogin()) {
	    		fb_tokens.put("access_token",
	    				mSimpleFacebook.getSession().getAccessToken());
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    return fb_tokens.toString();
	}

	@JavascriptInterface
	public void showToast(String toast) {
	    Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Start the Flurry session.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");

	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void showChatIcon() {
		chatButton.setVisibility(android.view.View.VISIBLE);
		
		chatButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The returned array must have at least four entries; indices 0 to 3 are passed to
				// the chat room call in that order.
				String[] ids = Utils.getChatIDs("0");
				iCouchApp.getInstance().startProgramChatRoom(SelectActivity.this, ids[0], ids[1], ids[2], ids[3]);
			}
		});
		
	}
	
	public void setWizUser()
	{
        // Asynchronous: the profile reaches onComplete later, where its graph object is cast to
        // GraphUser and pushed; the two SDK exceptions are only logged.
        mSimpleFacebook.getProfile(new OnProfileListener() {
        	@Override 
        	public void onComplete(Profile response)
        	{
        		super.onComplete(response); 
        		try {       			

        			NorvoNiaAPI wr = NorvoNiaAPI.getInstance(SelectActivity.this);
        			GraphUser user = (GraphUser)response.getGraphObject();
        			wr.profile.pushGraphUser(user);
        		}
        		catch (NorvoNiaMetaDataNotFoundException e) {
        			e.printStackTrace();
        		} catch (NorvoNiaPermissionsNotSatisfied norvoNiaPermissionsNotSatisfied) {
        			norvoNiaPermissionsNotSatisfied.printStackTrace();
        		}
        	}

        	@Override
        	public void onException(Throwable throwable)
        	{
        		super.onException(throwable);
        	}

        	@Override
        	public void onFail(String reason)
        	{
        		super.onFail(reason);
        	}

        	@Override
        	public void onThinking()
        	{
        		super.onThinking();
        	}
        });
	}
	
	public void doFBLogin()
	{
		try {
			Permission[] permissions = new Permission[] {
					Permission.PUBLIC_PROFILE,
					Permission.USER_FRIENDS,
					Permission.EMAIL };
			
			// The configuration is set before getInstance is called again so the instance uses
			// these permissions, the FRIENDS audience and permissions asked for one at a time.
			SimpleFacebook.setConfiguration(new SimpleFacebookConfiguration.Builder()
			.setAppId(getResources().getString(R.string.fb_app_id))
			.setNamespace("")
			.setPermissions(permissions)
			.setDefaultAudience(SessionDefaultAudience.FRIENDS)
			.setAskForAllPermissionsAtOnce(false)
			.build());
			
			mSimpleFacebook = SimpleFacebook.getInstance(SelectActivity.this);
			mSimpleFacebook.login(new OnLoginListener() {
				@Override
				public void onThinking() {}
				@Override
				public void onNotAcceptingPermissions(Permission.Type type) {}
				@Override
				public void onLogin() {
					// Does the same as the logged-in branch of onCreate, then pushes the profile.
					FBLoginView.setVisibility(View.GONE);
					wv.loadUrl(launchUrl);
					setWizUser();
					Log.i("MediaApp Select", "Logged in Now");
				}
				@Override
				public void onFail(String reason) {}
				@Override
				public void onException(Throwable throwable) {}	});} catch (Exception | Error e1) { }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SimpleFacebook needs the result of the login activity to complete the session, so this
		// forwarding must stay.
		mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back first steps through the WebView's history; only when there is none does the
		// activity handle the key.
		boolean ret = true;
		Log.i("MediaApp Select", "onKeyDown");
	    if ((wv != null) && (keyCode == KeyEvent.KEYCODE_BACK) && 
	    		wv.canGoBack()) { 
	    	Log.i("MediaApp Select", "Can Go back");
	    	wv.goBack(); 
	    } else {
	    	ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	}
}
