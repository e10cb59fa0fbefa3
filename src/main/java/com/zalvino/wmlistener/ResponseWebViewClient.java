/*
 * WebView client for ResponseActivity that keeps every link inside the same WebView. Until the
 * first page reaches full progress, it shows the loading views when a page starts and reveals the
 * WebView when it finishes.
 */
package com.zalvino.wmlistener;

import Eywa.Logger;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ResponseWebViewClient extends WebViewClient
{
	final ResponseActivity	activity;

	ResponseWebViewClient(ResponseActivity responseActivity)
	{
		activity = responseActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Logger.debug("shouldOverrideUrlLoading");
		view.loadUrl(url);
		// Returning true after loading the link here means the system never hands it to another
		// app.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// This covers pages that finish without a 100% progress callback; it leaves pageLoaded
		// unset.
		if (!activity.pageLoaded)
		{
			Logger.debug("onPageFinished");
			activity.progressBar.setProgress(0);
			activity.logoView.setAnimation(null);
			activity.progressBar.setVisibility(View.GONE);
			activity.loadingText.setVisibility(View.GONE);
			activity.logoView.setVisibility(View.GONE);
			activity.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		if (!activity.pageLoaded)
		{
			Logger.debug("onPageStarted");
			activity.webView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.loadingText.setVisibility(View.VISIBLE);
			activity.logoView.setVisibility(View.VISIBLE);
			// Starts the pulse that ResponseActivity built in onResume on the logo.
			activity.logoView.startAnimation(activity.spinAnimation);
		}
		super.onPageStarted(view, url, favicon);
	}
}
