package com.syvelor.icouchapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

/**
 * Shows the page of "url" under the title "Header"; links open inside the page and back asks before
 * the page closes.
 */
public class WebViewActivity extends TrackedActivity {

    WebView webView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_icouchapp);
        try {
            String header = getIntent().getStringExtra("Header");
            String url = Util.nullToEmpty(getIntent().getStringExtra("url"));
            if (!Util.isBlank(header)) {
                TextView txtHeader = (TextView) findViewById(R.id.txt_web_view_header);
                txtHeader.setVisibility(View.VISIBLE);
                txtHeader.setText(header);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(header);
                }
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.txt_please_wait));
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new WebViewCancelListener(this, progressDialog));
            webView = (WebView) findViewById(R.id.web_view_icouchapp);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClientImpl(this, progressDialog));
            progressDialog.show();
            webView.loadUrl(url);
        } catch (Exception e) {
            Logger.error("WebViewActivity::", e);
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
                .setPositiveButton(getResources().getString(R.string.btn_yes), new WebViewExitListener(this))
                .setNegativeButton(getResources().getString(R.string.btn_no), null)
                .show();
    }
}
