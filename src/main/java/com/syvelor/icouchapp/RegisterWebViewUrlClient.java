/*
 * WebViewClient that loads every clicked link in the same WebView; returning true stops Android
 * from opening the link in another app.
 */
package com.syvelor.icouchapp;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegisterWebViewUrlClient extends WebViewClient {
    
    final RegisterWebView view;
    
    RegisterWebViewUrlClient(RegisterWebView view){
        this.view = view;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
