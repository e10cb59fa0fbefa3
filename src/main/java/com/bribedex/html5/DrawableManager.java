/*
 * Loads images from URLs into Drawables and caches them by URL string for the life of the
 * instance. fetchDrawable does a blocking HTTP GET and decodes the body. fetchDrawableOnThread
 * runs the same fetch on a new thread and posts the result back through a Handler to set it on an
 * ImageView. Both share drawableMap, and the Activity is used only to reach the launcher icon that
 * serves as a fallback.
 */
package com.bribedex.html5;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableManager {
    /**
     * Synchronized HashMap with no size limit, written from the worker threads that fetchDrawableOnThread
     * starts.
     */
    private final Map<String, Drawable> drawableMap;
    private Activity con;
    public DrawableManager(Activity con) {    	
    	this.con = con;
        drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());
    }
    
    /**
     * Blocks the calling thread. A decode failure, bad URL, I/O error or out-of-memory error
     * caches the launcher icon under the URL, so later calls return the icon without trying the
     * download again.
     */
    public Drawable fetchDrawable(String urlString) {
        if (drawableMap.containsKey(urlString)) {
            return drawableMap.get(urlString);
        }
        Drawable d;
        try {
            d = Drawable.createFromStream(this.fetch(urlString), "src");
            if (d != null){
            	drawableMap.put(urlString, d);
    		}else{
                Log.w("Portal", "could not get thumbnail");
    		d = con.getResources().getDrawable(R.drawable.ic_launcher);
    		drawableMap.put(urlString, d);
    		}
        } catch (MalformedURLException e) {
        	d=con.getResources().getDrawable(R.drawable.ic_launcher);
    		drawableMap.put(urlString, d);
        } catch (IllegalArgumentException e) {
        	d=con.getResources().getDrawable(R.drawable.ic_launcher);
    		drawableMap.put(urlString, d);
        } catch (IOException e) {
        	d=con.getResources().getDrawable(R.drawable.ic_launcher);
    		drawableMap.put(urlString, d);
        } catch (OutOfMemoryError e) {
        	d=con.getResources().getDrawable(R.drawable.ic_launcher);
    		drawableMap.put(urlString, d);
        }
        return d;
    }

    /**
     * Must be called on a thread with a Looper, normally the UI thread, because the Handler binds
     * to the calling thread and applies the image there. A cached image is shown at once, but a
     * thread still starts and sets it a second time.
     */
    public void fetchDrawableOnThread(final String urlString, final ImageView imageView) {
        if (drawableMap.containsKey(urlString)) {
            imageView.setImageDrawable(drawableMap.get(urlString));
         }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageView.setImageDrawable((Drawable) message.obj);
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                Drawable drawable = fetchDrawable(urlString);
                Message message = handler.obtainMessage(1, drawable);
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    private InputStream fetch(String urlString) throws MalformedURLException, IOException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(urlString);
        HttpResponse response = httpClient.execute(request);
        return response.getEntity().getContent();
    }
}
