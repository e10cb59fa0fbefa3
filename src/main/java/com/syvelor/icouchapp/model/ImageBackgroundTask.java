/*
 * Downloads an image over HTTP on a background thread, stores the body in a private app file,
 * decodes it from that file, and sets it as a view's background on the UI thread. doInBackground
 * hands off to downloadImage, whose drawable or null result goes to onPostExecute and then to
 * applyDrawable. A null result, from a status other than 200 or from any exception, makes the view
 * show the fallback resource instead.
 */
package com.syvelor.icouchapp.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.syvelor.icouchapp.util.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageBackgroundTask extends AsyncTask<Void, Void, Drawable> {

  private final String url;
  private final android.content.Context context;
  private final String fileName;
  private final View targetView;
  private final int fallbackResId;

  ImageBackgroundTask(String url, android.content.Context context, String fileName, View targetView, int fallbackResId)
  {
    super();
    this.url = url;
    this.context = context;
    this.fileName = fileName;
    this.targetView = targetView;
    this.fallbackResId = fallbackResId;
  }

  /**
   * The argument is ignored; only the fields drive the request. The body is written to fileName
   * first and then read back for decoding, so the file keeps the latest downloaded copy, and the
   * method returns null unless the status is exactly 200.
   */
  protected Drawable downloadImage(Void... stringID) {
    BitmapDrawable bitmap = null;

    try {

      DefaultHttpClient httpClient = new DefaultHttpClient();
      HttpGet httpGet = new HttpGet(url);

      HttpResponse httpResponse = httpClient.execute(httpGet);

      if (httpResponse.getStatusLine().getStatusCode() == 200) {
        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream is = httpEntity.getContent();
        // MODE_PRIVATE replaces any existing file of that name, so a repeat download overwrites
        // the earlier copy.
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        UrlImageViewHelper.copyStream(is, fos);
        // The output is closed before openFileInput so the read sees the fully written file.
        fos.close();
        is.close();
        FileInputStream fis = context.openFileInput(fileName);
        bitmap = UrlImageViewHelper.loadDrawableFromStream(context, fis);
      }
    }
    catch (Exception ex) {
      // Every failure, network or file or decoding, is only logged, and the method falls through
      // to return null.
      Logger.debug("URLImageViewHelper::", "Exception during Image download of " + url + ": " + ex.getMessage());
    }
    return bitmap;
  }

  /**
   * Runs on the UI thread through onPostExecute, so touching the view here is allowed.
   */
  protected void applyDrawable(Drawable bitmap) {
    if (bitmap == null)
      targetView.setBackgroundResource(fallbackResId);
    else
      targetView.setBackgroundDrawable(bitmap);
  }

  @Override
  protected Drawable doInBackground(Void... stringID) {
    return downloadImage(stringID);
  }

  @Override
  protected void onPostExecute(Drawable ret) {
    applyDrawable(ret);
  }
}
