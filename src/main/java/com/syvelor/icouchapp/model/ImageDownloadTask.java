/*
 * Background task that downloads an image over HTTP, writes it to a private app file, decodes it
 * from that file and sets it as a RelativeLayout background. doInBackground runs the download off
 * the UI thread, and onPostExecute hands the Drawable, or null, to showImage on the UI thread. Any
 * exception or non-200 response yields null, which shows the placeholder resource instead. The
 * progress view is hidden only when activityContext is non-null and its Activity is not finishing.
 */
package com.syvelor.icouchapp.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvelor.icouchapp.util.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageDownloadTask extends AsyncTask<Void, Void, Drawable> {
    private final String url;
    private final Context context;
    private final String fileName;
    private final RelativeLayout layout;
    private final int placeholderResId;
    private final View progressView;

    /**
     * Used only to check that the Activity is not finishing before hiding progressView.
     */
    private final Context activityContext;

    ImageDownloadTask(String url, Context context, String fileName,
                      RelativeLayout layout, int placeholderResId,
                      View progressView, Context activityContext) {
        this.url = url;
        this.context = context;
        this.fileName = fileName;
        this.layout = layout;
        this.placeholderResId = placeholderResId;
        this.progressView = progressView;
        this.activityContext = activityContext;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(Drawable result) {
        showImage(result);
    }

    protected Drawable downloadImage(Void... params) {
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse in = client.execute(get);
            // Only HTTP 200 is cached and decoded; any other status falls through to return null.
            if (in.getStatusLine().getStatusCode() == 200) {
                InputStream content = in.getEntity().getContent();

                // MODE_PRIVATE overwrites an existing file of the same name, so each download
                // replaces the cached copy.
                FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                UrlImageViewHelper.copyStream(content, out);
                out.close();
                content.close();

                // Decodes from the saved file rather than the network stream, which the copy has
                // already consumed.
                FileInputStream cache2 = context.openFileInput(fileName);
                return UrlImageViewHelper.loadDrawableFromStream(context, cache2);
            }
        } catch (Exception e) {
            Logger.debug("URLImageViewHelper::", "Exception during Image download of " + url + ": " + e.getMessage());
        }
        return null;
    }

    protected void showImage(Drawable result) {
        if (result == null) {
            layout.setBackgroundResource(placeholderResId);
        } else {
            layout.setBackgroundDrawable(result);
        }

        if (progressView != null) {
            try {
                if (activityContext != null) {
                    // The cast assumes activityContext is an Activity; a ClassCastException is
                    // caught and logged below.
                    Activity activity = (Activity) activityContext;
                    if (activity != null && !activity.isFinishing()) {
                        progressView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Logger.error("URLImageViewHelper::", e);
            } catch (Error e) {
                Logger.error("URLImageViewHelper::", e);
            }
        }
    }
}
