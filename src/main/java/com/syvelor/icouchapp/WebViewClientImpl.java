/*
 * Web view client that keeps link navigation inside the view, hides the loading dialog once a page
 * finishes, and reports load errors with a toast and an alert dialog.
 */
package com.syvelor.icouchapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class WebViewClientImpl extends WebViewClient {

    final WebViewActivity webViewActivity;
    private final ProgressDialog progressDialog;

    WebViewClientImpl(WebViewActivity webViewActivity, ProgressDialog progressDialog){
        super();
        this.webViewActivity = webViewActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.error("WebViewActivity::", "Finished loading URL: " + url);
        // The isShowing check lets repeated page-finished calls, such as after redirects, pass
        // without dismissing twice.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            // Showing a dialog for a finishing activity would fail with a bad window token, so the
            // error UI is skipped then.
            if(webViewActivity != null && !webViewActivity.isFinishing()){
                Logger.debug("WebViewActivity::", "Error: " + description);
                Util.showToast(webViewActivity, "Oops! " + description);
                AlertDialog.Builder builder = new AlertDialog.Builder(webViewActivity);
                // The OK button's listener takes no action of its own, so pressing it only closes
                // the dialog.
                builder.setTitle("Error").setMessage(description).setPositiveButton("OK", new WebViewErrorDialogListener(this));
                builder.show();
            }
        } catch(Exception ex){
            Logger.error("WebViewActivity::", ex);
        } catch(Error err){
            Logger.error("WebViewActivity::", err);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.error("WebViewActivity::", "Processing webview url click: " + url);
        // Loading the URL here and returning true keeps every clicked link inside this web view
        // instead of passing it to another app.
        view.loadUrl(url);
        return true;
    }
}
