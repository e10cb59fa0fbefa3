/*
 * Shows a horoscope page bundled in the app's assets inside a WebView, under the shared navigation
 * bar with its share button hidden. The activity registers itself with the page's JavaScript as
 * NativeInterface, so scripts can call showToast. The back key walks back through the WebView
 * history before it leaves the screen.
 */
package com.bribedex.html5;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.bribedex.utils.NavigationBar;
import com.bribedex.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HoroscopeActivity extends BaseScreen {
	TextView header;
	Button shareButton;
	Button chatButton;
	NavigationBar navbar;
	WebView wv;
	protected String launchUrl;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.horoscope_page);

		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		
		header = (TextView)navbar.findViewById(R.id.headerText);
		shareButton = (Button)navbar.findViewById(R.id.shareLogo);
		chatButton = (Button)navbar.findViewById(R.id.chatLogo);
		shareButton.setVisibility(View.GONE);
		header.setText("Horoscope");
		
		wv 		  = (WebView)this.findViewById(R.id.horoscopeWebView);
		launchUrl = "file:///android_asset/www/horoscope.html";
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // On API 17 and later, only methods marked @JavascriptInterface, here showToast, can be
        // called from the page's scripts.
        wv.addJavascriptInterface(this, "NativeInterface");
        // These two settings exist from API 16 on. They let scripts in the file page load other
        // file URLs and content from any origin.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        wv.loadUrl(launchUrl);

    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }
	
	@Override
    protected void onStart() {
	  super.onStart();
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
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
		chatButton.setVisibility(View.VISIBLE);
			chatButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Expects at least four entries, which are passed in order as the room arguments.
				String[] chatIDs = Utils.getChatIDs("0");
				iCouchApp.getInstance().startProgramChatRoom(HoroscopeActivity.this,chatIDs[0],chatIDs[1],chatIDs[2],chatIDs[3]);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("Portal Select","onKeyDown");
		// Back goes to the previous page in the WebView while it has history. Otherwise, and for
		// every other key, the activity handles the key as usual.
		if (wv != null && (keyCode == KeyEvent.KEYCODE_BACK)
				&& wv.canGoBack()) {
			Log.i("Portal Select","Can Go back");
			wv.goBack();
				return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

}
