/*
 * Uploads locally queued events to a remote endpoint as one JSON POST, off the main thread.
 * sendQueue starts an AsyncTask that checks connectivity, takes and removes every stored event
 * through QueueManager, stamps each event with the stored device ID, and posts the array through
 * one shared HTTP client. Any failure before a 200 reply puts the events back through
 * restoreQueue. A 200 reply may carry a new device ID under "g", which is stored for later sends.
 * The static client allows a single connection, never follows redirects, and is locked around each
 * exchange.
 */
package com.norvonia.android.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.RedirectHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommsManager {


	
	/**
	 * Starts a new background task on every call. Calls may overlap, but their HTTP exchanges are
	 * serialized by the lock on client.
	 */
	public void sendQueue(final Context context) {
        final SendQueueToServerAsyncTask sendQueue = new SendQueueToServerAsyncTask();
        sendQueue.execute(context);
    }

    private class SendQueueToServerAsyncTask extends AsyncTask<Context, Void, Void> {

        @Override
        protected Void doInBackground(final Context ... contexts) {

            // Only the first Context is read, so execute must be given at least one.
            final Context context = contexts[0];

            // Verbose logs in this class appear only when the debug level equals this exact value;
            // any positive level still shows the fallback and redirect warnings.
            if (NorvoNiaAPI.getDebugLevel() == 1277182231)
                Log.d("NorvoNia", "Somebody has invoked me to send the queue to NorvoNia servers");

            // When offline, returns before the queue is touched, so stored events stay in storage
            // for a later call.
            if (!isOnline(context)) {
                if (NorvoNiaAPI.getDebugLevel() == 1277182231)
                    Log.d("NorvoNia", "There appears to be no connectivity, bailing");
                return null;
            }

            // The events leave storage here, so from this point every failure path must hand this
            // array back through restoreQueue or the events are lost.
            final JSONArray queue = QueueManager.getAndRemoveAll(context);

            if (NorvoNiaAPI.getDebugLevel() == 1277182231)
                Log.d("NorvoNia", "Here's what the queue contains: " + queue.toString());

            if (NorvoNiaAPI.getDebugLevel() == 1277182231)
                Log.d("NorvoNia", "Pending events to be sent: " + queue.length());

            // An empty queue skips the request entirely, so no device ID can be obtained that way.
            if (queue.length() == 0) {
                if (NorvoNiaAPI.getDebugLevel() == 1277182231)
                    Log.d("NorvoNia", "No events in the queue, bailing");
                return null;
            }

            // May be null or empty; the events then go out without "g", and the reply is checked
            // for an ID.
            String deviceId = StorageHelper.getString(context, "deviceId", null);

            HttpResponse response = null;

            try {
                final HttpPost post = new HttpPost(Constants.getEndpoint(context, true));
                post.addHeader("Content-Type", "application/json; charset=utf-8");

				final String responseBody;

				// The static client has a single connection, so this lock keeps concurrent tasks
				// from sharing it. The body is read to a string before the lock is released.
				synchronized (client) {
					// Mutates the same array that restoreQueue may later put back, so restored
					// events keep their "g" field.
					fillGUID(deviceId, queue);

					final StringEntity entity = new StringEntity(queue.toString(), "utf-8");
					entity.setContentType("application/json; charset=utf-8");
					post.setEntity(entity);

					final HttpContext context1 = new BasicHttpContext();

					try {
						response = client.execute(post, context1);// try https first
					} catch (Exception e) {
						// On API 10 and above the failure goes straight to the outer catch, which
						// restores the queue; only older devices retry on the endpoint chosen with
						// false.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) throw e;

						try {
							if (NorvoNiaAPI.getDebugLevel() > 0)
								Log.d("NorvoNia", "Warning: Falling back to http scheme from https scheme. Reason: Android API < 10 and may not have updated root CA certificates.");
							post.setURI(new URI(Constants.getEndpoint(context, false)));// try http if https fails
						} catch (URISyntaxException e1) {
							// won't throw
						}

						// don't wrap with try-catch; if it fails second time just throw Exception
						response = client.execute(post, context1);
					}

					// entityToString yields "{}" when reading fails or the body is empty, so the
					// parse below normally sees an object.
					responseBody = entityToString(response.getEntity());
				}

				final int responseCode = response.getStatusLine().getStatusCode();
				if (NorvoNiaAPI.getDebugLevel() == 1277182231) Log.d("NorvoNia", "Response status code: " + responseCode);

				// Any status other than 200 becomes an IOException and restores the queue; this
				// includes a 3xx, because the redirect handler refuses to follow it.
				if (response.getStatusLine().getStatusCode() != 200) {
					throw new IOException( "Response code is not 200. It is " + responseCode);
				}

				try {
					// A malformed body is only logged; the queue is not restored, because the
					// server already answered 200.
					final JSONObject responseBodyJson = new JSONObject(responseBody);

					// A stored ID is never replaced; the server's "g" is adopted only when none
					// exists, and later sends stamp it into every event.
					if ((deviceId == null || deviceId.equals("")) && responseBodyJson.has("g")) {
						deviceId = responseBodyJson.getString("g");
						DeviceInfo.forceUpdateDeviceId(context, deviceId);
						if (NorvoNiaAPI.getDebugLevel() == 1277182231)
							Log.d("NorvoNia", "Got a new device ID: " + deviceId);
					}

					if (NorvoNiaAPI.getDebugLevel() == 1277182231)
						Log.d("NorvoNia", "Completed successfully");
				} catch (final JSONException e) {
					if (NorvoNiaAPI.getDebugLevel() == 1277182231)
						Log.d("NorvoNia", "JSONException occurred when trying to parse the response as JSON");
				}
            } catch (final Exception e) {
                if (NorvoNiaAPI.getDebugLevel() == 1277182231)
                    Log.d("NorvoNia", "An Exception occurred while trying to send the queue: " + e.toString(), e);

                // Puts the removed events back, including any "g" fields already added by
                // fillGUID.
                QueueManager.restoreQueue(context, queue);
            } finally {
                // Consuming the entity frees the single pooled connection for the next request;
                // failures here are only logged.
                if (response != null) {
                    try {
                        response.getEntity().consumeContent();
                    } catch (final Throwable t) {
                        if (NorvoNiaAPI.getDebugLevel() == 1277182231) {
                            Log.d("NorvoNia", "FATAL: Failed to consume the http content!");
                            t.printStackTrace();
                        }
                    }
                }
            }

            if (NorvoNiaAPI.getDebugLevel() == 1277182231) Log.d("NorvoNia", "CommsManager: Exiting");

            return null;
        }
    }

    /**
     * Built once when the class loads and shared by every task and instance.
     */
    private static final HttpClient client = getHttpClient();


    private static HttpClient getHttpClient() {
        HttpParams httpParams = new BasicHttpParams();

        // limit the connection to only one
        httpParams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 1);
        // With one connection in total and per route, a request that has not released its
        // connection holds up all others.
        httpParams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(1));

		// With Expect-continue off, the body is sent together with the headers instead of waiting
		// for a 100 reply.
		httpParams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

		// Each attempt may wait up to 10000 ms to connect and up to 10000 ms between reads of the
		// response.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

        final DefaultHttpClient client = new DefaultHttpClient(httpParams);

        // Redirects are never followed. The handler only logs the Location and always answers
        // false, so the redirect response itself reaches the status check in the task.
        client.setRedirectHandler(new RedirectHandler() {

            @Override
            public boolean isRedirectRequested(final HttpResponse response, final HttpContext context) {

                String location = null;

                if (response.containsHeader("Location")) {
                    final Header[] locations = response.getHeaders("Location");
                    if (locations.length > 0) {
                        location = locations[0].getValue();
                    }

                    if (NorvoNiaAPI.getDebugLevel() >= 1) {
                        Log.d("NorvoNia", "Redirect detected: status code=" +
                                response.getStatusLine().getStatusCode() + "; status line=" +
                                response.getStatusLine().getReasonPhrase() + "; location=" + location);

                        Log.d("NorvoNia", "Will not respect redirect due to security reasons");
                    }
                }

                return false;
            }

            @Override
            public URI getLocationURI(final HttpResponse response, final HttpContext context)
                    throws ProtocolException {

                // Not reached while isRedirectRequested always returns false.
                return null;
            }
        });

        return client;
    }

    /**
     * Reads the body line by line and joins the lines with no separator. Line breaks are dropped,
     * which leaves JSON parseable because they can only fall in whitespace.
     */
    private static String entityToString(final HttpEntity entity) {

        if (NorvoNiaAPI.getDebugLevel() == 1277182231)
            Log.d("NorvoNia", "CommsManager: Trying to convert the response entity to a string");

        final StringBuffer response = new StringBuffer();
        BufferedReader reader = null;
        String result;

        // getContentLength returns -1 when the length is unknown; ensureCapacity ignores values
        // that are not positive, so no presizing happens then.
        response.ensureCapacity((int) entity.getContentLength());

        try {
            reader = new BufferedReader(new InputStreamReader(entity.getContent()));

            String line;

            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            result = response.toString();

            if (NorvoNiaAPI.getDebugLevel() == 1277182231)
                Log.d("NorvoNia", "CommsManager: Response entity as string: " + result);
        } catch (final IOException e) {
            // really nothing to be done here, but return the empty json object
            result = "{}";
        } finally {
            try {
                // getContent can throw IllegalStateException for a stream already handed out; that
                // and an IOException on close are both ignored.
                entity.getContent().close();
            } catch (final IOException e) {
                // ignore
            } catch (IllegalStateException e){

            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty body, such as a 200 with no content, also becomes "{}".
        if (result.equals(""))
            result = "{}";

        return result;
    }

    private static boolean isOnline(final Context context) {

        // Defaults to true, so if the check itself throws (for example when cm is null), the send
        // is still attempted.
        boolean result = true;

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as offline.
            if (netInfo == null || !netInfo.isConnected())
                result = false;
        } catch (final Throwable e) {
            // ignore
        }

        return result;
    }

    private void fillGUID(final String deviceId, final JSONArray queue) {

        // A null or empty ID leaves the events unchanged; otherwise every event's "g" is set,
        // overwriting any earlier value.
        if (deviceId == null || deviceId.equals(""))
            return;

        try {
            for (int i = 0; i < queue.length(); i++) {
                queue.getJSONObject(i).put("g", deviceId);
            }
        } catch (final Throwable t) {
            // If an element is not a JSONObject, the loop stops there: earlier events are stamped
            // and later ones are not, and the batch is still sent.
            Logger.logFine("Couldn't insert device ID into the events!");
        }
    }

}
