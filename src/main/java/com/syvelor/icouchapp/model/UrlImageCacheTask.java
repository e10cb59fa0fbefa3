/*
 * Downloads an image into a private file and decodes it the same way as the background task, then
 * settles shared state kept in UrlImageViewHelper. On the UI thread it drops the url from
 * pendingDownloads, stores the result in cache, and sets the drawable only on views in the shared
 * list whose pendingViews entry still names this url. A failed download falls back to the
 * placeholder, which is cached under the url too.
 */
package com.syvelor.icouchapp.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.syvelor.icouchapp.util.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlImageCacheTask extends AsyncTask<Void, Void, Drawable> {

  private final String url;
  private final android.content.Context context;
  private final String fileName;
  private final Drawable placeholder;
  private final UrlImageCache cache;
  /**
   * Treated as a list of ImageView in deliverToViews, so every element must be an ImageView or the
   * cast fails there.
   */
  private final ArrayList views;

  UrlImageCacheTask(String url, android.content.Context context, String fileName, Drawable placeholder, UrlImageCache cache, ArrayList views)
  {
    super();
    this.url = url;
    this.context = context;
    this.fileName = fileName;
    this.placeholder = placeholder;
    this.cache = cache;
    this.views = views;
  }

  /**
   * Returns null unless the status is exactly 200; the file is fully written and closed before it
   * is reopened for decoding.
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
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        UrlImageViewHelper.copyStream(is, fos);
        fos.close();
        is.close();
        FileInputStream fis = context.openFileInput(fileName);
        bitmap = UrlImageViewHelper.loadDrawableFromStream(context, fis);
      }
    }
    catch (Exception ex) {
      // Any failure is only logged and leaves the result null, which deliverToViews swaps for the
      // placeholder.
      Logger.debug("URLImageViewHelper::", "Exception during Image download of " + url + ": " + ex.getMessage());
    }
    return bitmap;
  }

  /**
   * Example: views A and B were queued for url U, then B was rebound to url V, so pendingViews
   * maps A to U and B to V; only A is cleared and updated here, while B keeps waiting for V.
   */
  protected void deliverToViews(Drawable bitmap) {
    if (bitmap == null)
      bitmap = placeholder;

    UrlImageViewHelper.pendingDownloads.remove(url);
    cache.put(url, bitmap);

    for (ImageView imageView : (ArrayList<ImageView>) views) {
      String tag = UrlImageViewHelper.pendingViews.get(imageView);
      if (url.equals(tag)) {
        UrlImageViewHelper.pendingViews.remove(imageView);
        // The drawable can still be null when the placeholder is null; such a view leaves the
        // pending map but keeps its current image.
        if (bitmap != null)
          imageView.setImageDrawable(bitmap);
      }
    }
  }

  @Override
  protected Drawable doInBackground(Void... stringID) {
    return downloadImage(stringID);
  }

  @Override
  protected void onPostExecute(Drawable ret) {
    deliverToViews(ret);
  }
}
