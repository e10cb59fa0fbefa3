/*
 * WebViewClient for RegisterWebView that keeps every navigation inside the WebView and closes the
 * loading progress dialog once a page finishes. Load errors are reported with both a toast and an
 * alert dialog.
 */
package com.syvelor.icouchapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class RegisterWebViewClient extends WebViewClient {
    
    /**
     * This field shadows the WebView parameter named view in the callbacks, so this.view is needed
     * to reach the activity.
     */
    final RegisterWebView view;
    private final ProgressDialog progressDialog;
    
    RegisterWebViewClient(RegisterWebView view, ProgressDialog progressDialog){
        this.view = view;
        this.progressDialog = progressDialog;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.error("RegisterWebView::", "Finished loading URL: " + url);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try{
            // No UI is shown once the activity is finishing, because showing a dialog on a closing
            // activity can throw a window token error.
            if(this.view!=null && !this.view.isFinishing()){
                Logger.debug("RegisterWebView::", "Error: " + description);
                Util.showToast(this.view, "Oops! " + description);
                
                AlertDialog alertDialog = new AlertDialog.Builder(this.view).create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new RegisterWebViewErrorClickListener(this));
                alertDialog.show();
            }   
        } catch(Exception e){
            Logger.error("RegisterWebView::", e);
        }catch(Error e){
            Logger.error("RegisterWebView::", e);
        }       
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.error("RegisterWebView::", "Processing webview url click: " + url);
        // Loading the URL here and returning true stops the system from handing the link to an
        // outside browser.
        view.loadUrl(url);
        return true;
    }
    
}
