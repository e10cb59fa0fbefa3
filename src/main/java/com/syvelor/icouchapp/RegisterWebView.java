package com.syvelor.icouchapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

/**
 * Shows the page the server names after registration ("url"); links stay inside the page and back
 * asks before the page closes.
 */
public class RegisterWebView extends TrackedActivity {

    WebView webView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_icouchapp);
        try {
            String url = Util.nullToEmpty(getIntent().getStringExtra("url"));
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.txt_please_wait));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new RegisterWebViewCancelListener(this, progressDialog));
            webView = (WebView) findViewById(R.id.web_view_icouchapp);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new RegisterWebViewClient(this, progressDialog));
            webView.setOnTouchListener(new RegisterWebViewTouchListener(this));
            progressDialog.show();
            webView.loadUrl(url);
        } catch (Exception e) {
            Logger.error("RegisterWebView::", e);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.txt_exit_page))
                .setPositiveButton(getResources().getString(R.string.btn_yes), new RegisterWebViewCloseListener(this))
                .setNegativeButton(getResources().getString(R.string.btn_no), null)
                .show();
    }
}
