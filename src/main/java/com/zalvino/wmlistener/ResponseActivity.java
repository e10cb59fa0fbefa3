/*
 * Shows the page linked by a watermark action. onCreate builds, in code, a vertical layout holding
 * a logo, a progress bar, a "Loading..." label and a hidden WebView, then starts loading the URL
 * from the "eywajarlink" extra. ResponseWebViewClient and ResponseChromeClient hold this activity
 * and switch visibility between the loading views and the WebView. They use pageLoaded to stop
 * switching once the page first reaches full progress. onPause pauses the WebView and finishes the
 * activity, so leaving the screen closes it.
 */
package com.zalvino.wmlistener;

import Eywa.AppConfig;
import Eywa.DeviceResolver;
import Eywa.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;

/**
 * An activity displaying the contents of a Watermark action.
 */
public class ResponseActivity extends Activity
{

    /**
     * This is static, so it outlives each instance: every intent with extras overwrites it
     * (Bundle.getLong gives 0 when "isessionid" is absent), while an intent without extras keeps
     * the previous value.
     */
    private static long sessionId = -1;
    WebView webView;
    private String url;
    /**
     * ResponseChromeClient sets this at 100% progress; after that, ResponseWebViewClient no longer
     * toggles the loading views.
     */
    boolean  pageLoaded = false;
    ImageView logoView;
    ProgressBar progressBar;
    TextView loadingText;
    /**
     * Built by createAnimation in onResume and started on logoView by
     * ResponseWebViewClient.onPageStarted.
     */
    ScaleAnimation spinAnimation;
    /**
     * Scales the view from full size down to half and back about its centre, 1000 ms each way,
     * repeating forever; any failure leaves spinAnimation unchanged.
     */
    public void createAnimation()
    {
        try
        {
            spinAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setRepeatMode(Animation.REVERSE);
            spinAnimation.setDuration(1000);
        }catch(Exception e)
        {

        }
    }
	@Override
	    public void onBackPressed() {

	        // Back steps through the WebView's own history first, and closes the activity only
	        // when no history is left.
	        if (webView.canGoBack()) {
	            webView.goBack();
	        } else {

	            super.onBackPressed();
	            finish();
	        }
	    }
	
    @Override
    @SuppressLint("SetJavaScriptEnabled") 
    public void onCreate(Bundle savedInstanceState) {


        Logger.debug("SDKInitializer","ResponseActivity"+DeviceResolver.snapshot());
        DeviceResolver.record("ResponseActivity"+DeviceResolver.snapshot());
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getIntent().getExtras();
        String wid = null;
		if (bundle != null) {
			// url stays null when the intent carries no extras.
			url = bundle.getString("eywajarlink");
			wid = bundle.getString("wid");
			sessionId = bundle.getLong("isessionid");
		}

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        LinearLayout layout = new LinearLayout(this); //main parent container

        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setBackgroundColor(AppConfig.defaultColor);

        layout.setGravity(Gravity.CENTER);

        layout.setLayoutParams(params);

        
        logoView = new ImageView(AppConfig.appContext);
        // The cached logo is tried only when a current user id is set. It is used only if wid is
        // present and a bitmap is cached under the session id as text (sessionId 42 looks up "42",
        // the _id key ImageDownloader writes); every other case shows the alert icon.
        if(AppConfig.currentUserId != null && AppConfig.currentUserId.length() >0){
	        try
			{
	        	long sid = sessionId;
	        	// A null sessionMap throws here and lands in the catch, which also shows the alert
	        	// icon.
	        	Bitmap bitmap = (Bitmap) AppConfig.sessionMap.get(String.valueOf(sid));
				if (wid != null && bitmap != null)
				{
					logoView.setImageBitmap(bitmap);
				}
				else
				{
					logoView.setImageResource(AppConfig.alertIconRes);
				}
	        	
			} catch (Exception e) 
			{
				logoView.setImageResource(AppConfig.alertIconRes);
				Logger.debug("ResponseActivity Bitmap Exception "+e);
			}
        } else {
        	logoView.setImageResource(AppConfig.alertIconRes);
        }
        
        webView = new  WebView(AppConfig.appContext);
        
        final WebSettings webSettings = webView.getSettings();

	    webView.setLayoutParams(params); 
        
        webSettings.setJavaScriptEnabled(true);
        
        // The WebView stays hidden until a client callback reveals it, so the loading views show
        // first.
        webView.setVisibility(View.GONE);
        
        webView.setWebViewClient(new ResponseWebViewClient(this));
        
        webView.setWebChromeClient(new ResponseChromeClient(this));
        
        
        
        webView.loadUrl(url);
        
        progressBar =  new ProgressBar(AppConfig.appContext);
      	// A maximum of 100 matches the 0 to 100 progress values that ResponseChromeClient passes
      	// in.
      	progressBar.setMax(100);
      	// The bar is 500 by 20 pixels, with 40 pixel margins above and below.
      	LinearLayout.LayoutParams progressBarparams = 
      			new LinearLayout.LayoutParams(500,20);
      	progressBarparams.topMargin = 40;
      	progressBarparams.bottomMargin = 40;
      	progressBar.setLayoutParams(progressBarparams);
      	
      	LinearLayout.LayoutParams textParams = 
      			new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
      	textParams.gravity = Gravity.CENTER;
      	loadingText =  new TextView(AppConfig.appContext);
      	loadingText.setText("Loading...");
      	loadingText.setTextSize(18);
      	loadingText.setLayoutParams(textParams);
      	
        // The order of adding fixes the top-to-bottom order: logo, bar, label, then the WebView.
        layout.addView(logoView);
        layout.addView(progressBar);
        layout.addView(loadingText);
        layout.addView(webView);
        
        setContentView(layout);
    }
    @Override
    protected void onPause() {
       super.onPause();
       // Every reflective failure is swallowed, so pausing the WebView is best effort and finish
       // still runs.
       try {
    	   // Pause the WebView through reflection
    	   Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
       } catch (ClassNotFoundException cnfe) {
       } catch (NoSuchMethodException nsme) {
       } catch (InvocationTargetException ite) {
       } catch (IllegalAccessException iae) {
       }
       // Finishing on every pause means the activity never returns from the background; showing
       // the page again needs a new intent.
       finish();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// The animation is rebuilt on each resume, replacing the previous instance.
    	createAnimation();
    }
}
