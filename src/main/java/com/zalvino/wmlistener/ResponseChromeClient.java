/*
 * Chrome client for ResponseActivity's WebView that turns JavaScript alerts into toasts and drives
 * the activity's progress bar, swapping the loading views for the WebView once a page reports full
 * progress.
 */
package com.zalvino.wmlistener;

import Eywa.AppConfig;
import Eywa.Logger;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class ResponseChromeClient extends WebChromeClient
{
	final ResponseActivity	activity;

	ResponseChromeClient(ResponseActivity responseActivity)
	{
		activity = responseActivity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{

		Toast.makeText(AppConfig.appContext, message, Toast.LENGTH_LONG).show();
		// Confirming at once and returning true tells the WebView the alert was handled, so no
		// dialog blocks the page.
		result.confirm();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);

		Logger.debug("progress " + newProgress);
		activity.progressBar.setProgress(newProgress);

		if (newProgress == 100)
		{
			Logger.debug("if(newProgress == 100)");
			// Setting pageLoaded stops ResponseWebViewClient from showing the loading views again
			// for later navigations.
			activity.pageLoaded = true;
			activity.progressBar.setProgress(0);
			activity.logoView.setAnimation(null);
			activity.progressBar.setVisibility(View.GONE);
			activity.loadingText.setVisibility(View.GONE);
			activity.logoView.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
		}
	}
}
