package com.garvevo.mobilesdk.analytics;

import android.content.Context;

import com.garvevo.mobilesdk.commons.log.SDKLogLevel;
import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.commons.threading.SafeRunnable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event delivery. Provides additional functionality like persist and resend. The events are sent using a fixed batch size. The actual sending is done using an executor
 * with a single thread.
 */
//Changing the thread pool initialization's params may affect the notifyMonitor method. Be sure that method stays compatible.
class EventDelivery {

    //Logging entities.
    private static final SDKLogger LOGGER = SDKLogger.getInstance(EventDelivery.class);

    /**
     * This is the number of persisted events loaded and queued per monitor pass.
     */
    private static final int DEFAULT_BATCH_SIZE = 20;
    private static int requestCounter = 0;
    private SQLAnalyticsEventsDAO analyticsEventsPersistence;
    private static final long DEFAULT_CONNECTION_TIMEOUT_DURATION = 20000;
    private static final long DEFAULT_RESEND_TIME_MILLISECONDS = 120000;
    /**
     * The backoff is static and shared by all instances. Each retry doubles it, so starting at
     * 120000 ms it becomes 240000 and then 480000. A successful or 4xx response resets it to the
     * default.
     */
    private static long durationBetweenRetries = DEFAULT_RESEND_TIME_MILLISECONDS;
    private static final int DURATION_INTERVAL_PERCENT = 20;
    private ExecutorService requestThreadPool;
    private String url;
    private static Timer retryTimer;
    private Timer connectionTimeoutTimer;
    private AtomicInteger numberOfScheduledRequests;

    /**
     * @param context
     *            the context used to open the events database.
     * @param url
     *            the url the events are sent to.
     */
    public EventDelivery(final Context context, final String url) {
        this.url = url;
        this.analyticsEventsPersistence = new SQLAnalyticsEventsDAO(new AnalyticsDatabase(context));
        initThreadPool();
        removeExpiredEvents();
    }

    private void removeExpiredEvents() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                    LOGGER.d("Trying to remove expired events.");
                }
                analyticsEventsPersistence.deleteExpiredEvents();
            }
        }, "DeleteExpiredEventsThread").start();

    }

    private void initThreadPool() {
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
            LOGGER.d("Thread pool initialized.");
        }
        requestThreadPool = Executors.newSingleThreadExecutor();
        numberOfScheduledRequests = new AtomicInteger(0);
    }

    /**
     * Sets the url to be used when making the http call.
     *
     * @param url
     *            the new url.
     */
    protected void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Resets the retry duration and stops any previous retry and initialization.
     */
    protected void retry() {
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
            LOGGER.d("Retry called.");
        }
        durationBetweenRetries = DEFAULT_RESEND_TIME_MILLISECONDS;
        stopRetryTimer();
        if (requestThreadPool.isShutdown()) {
            initThreadPool();
        }
        notifyMonitor();
    }

    /**
     * Add an event to the delivery queue for sending. The actual sending might be done with a delay.
     *
     * @param event
     *            the event.
     */
    protected void deliver(final AnalyticsEvent event) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject eventAsJSON = event.toJSONObject();
                    if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                        LOGGER.d("Trying to save event " + eventAsJSON);
                    }
                    analyticsEventsPersistence.saveEvent(eventAsJSON);
                    notifyMonitor();
                } catch (JSONException e) {
                    if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.E.getLevel()) {
                        LOGGER.e("Error delivering: " + event);
                    }
                }
            }
        }).start();
    }

    private void reportAndRemoveEvent(final JSONObject body) {
        execute(new SafeRunnable() {

            @Override
            public void safeRun() {
                if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.V.getLevel()) {
                    LOGGER.v("Trying to send event " + body);
                }
                try {
                    int response = sendRequest(body, url);
                    // A 4xx response is treated as final, so the event is deleted rather than
                    // resent. Any code other than 2xx or 4xx stops the pool and schedules a retry,
                    // and the event stays persisted.
                    if (response >= HttpURLConnection.HTTP_OK && response < 300 || response >= 400 && response < 500) {
                        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.V.getLevel()) {
                            LOGGER.v("Trying to remove event " + body + " from persistence.");
                        }
                        analyticsEventsPersistence.deleteEvent(body);
                        durationBetweenRetries = DEFAULT_RESEND_TIME_MILLISECONDS;
                    } else if (!requestThreadPool.isShutdown()) {
                        stopThreadPoolAndSchedule(null);
                    }
                } catch (IOException e) {
                    if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.E.getLevel()) {
                        LOGGER.e("Error sending event " + body);
                    }
                    stopThreadPoolAndSchedule(null);
                }
            }
        });
    }

    private int sendRequest(final JSONObject body, final String url) throws IOException {
        // The counter is static and unsynchronized. It is used only to tag log lines.
        int requestId = ++requestCounter;
        String requestLog = "HTTP POST @ " + url + (body != null ? " content: " + body : "");
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
            LOGGER.d("RQ" + requestId + " - Executing http request: " + requestLog);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // This timer disconnects the connection after 20 s, which makes any blocked read or write
        // fail with IOException. It is cancelled only when a response arrives.
        connectionTimeoutTimer = new Timer();
        connectionTimeoutTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                    LOGGER.d("Connection timeout timer triggered.");
                }
                closeConnection(connection);
            }
        }, DEFAULT_CONNECTION_TIMEOUT_DURATION);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        OutputStream os = null;
        try {
            os = connection.getOutputStream();
            os.write(body.toString().getBytes());
        } finally {
            if (os != null) {
                try {
                    os.close(); // don't forget to close the OutputStream
                } catch (Exception e) {
                // IGNORE
                }
            }
        }
        connection.connect();
        final int responseCode = connection.getResponseCode();
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
            LOGGER.d("RQ" + requestId + " - Received response: HTTP" + responseCode);
        }
        // A valid future Retry-After stops the pool even when the status was 200. The caller may
        // then still delete the event, but later events wait for the retry date.
        Date retryAfter = getRetryAfterHeaderValue(connection.getHeaderFields());
        connectionTimeoutTimer.cancel();
        closeConnection(connection);
        if (retryAfter != null) {
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                LOGGER.d("Obtained retry-after header: " + retryAfter);
            }
            stopThreadPoolAndSchedule(retryAfter);
        }
        return responseCode;
    }

    private void closeConnection(HttpURLConnection connection) {
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
            LOGGER.d("Connection closed.");
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void stopThreadPoolAndSchedule(final Date retryAfter) {
        stop();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // The retry doubles the static backoff before reinitializing and running the next
                // monitor pass.
                EventDelivery.durationBetweenRetries += durationBetweenRetries;
                initThreadPool();
                notifyMonitor();
            }
        };
        retryTimer = new Timer();
        if (retryAfter != null) {
            retryTimer.schedule(task, retryAfter);
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                LOGGER.d("Timer scheduled for date: " + retryAfter);
            }
        } else {
            long randomDuration = getRandomDuration(durationBetweenRetries);
            retryTimer.schedule(task, randomDuration);
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                LOGGER.d("Timer scheduled to start after: " + randomDuration);
            }
        }

    }

    private long getRandomDuration(final long duration) {
        // This adds 0 to 19 percent jitter. For example, with 120000 ms and a random value of 7,
        // the delay is 120000 * 1.07 = 128400 ms.
        float randomPercent = new Random().nextInt(DURATION_INTERVAL_PERCENT);
        randomPercent = (randomPercent + 100) / 100;
        return (long) (duration * randomPercent);
    }

    /**
     * Obtain the retry after date (if one exists) encoded in the "Retry-After" header.
     *
     * @param headerFields
     *            the request header fields.
     * @return
     *         the retry after date or null if one is not found.
     */
    private Date getRetryAfterHeaderValue(final Map<String, List<String>> headerFields) {
        Date retryAfter = null;
        for (String key : headerFields.keySet()) {
            // The header name must match exactly, including case. Other spellings are not
            // recognized.
            if ("Retry-After".equals(key)) {
                List<String> list = headerFields.get(key);
                if (list.size() > 0) {
                    retryAfter = createDate(list.get(0), System.currentTimeMillis());
                    break;
                }
            }
        }
        return retryAfter;
    }

    /**
     * Create a date instance based on the date as string parameter and the current time. The date string must be in one of the formats specified in RFC 2616 or it has to represent an
     * integer (delay in seconds).
     *
     * @param date
     *            the date as string.
     * @param currentTime
     *            the current time in milliseconds since 01.01.1970.
     * @return
     *         a date instance if it can be parsed or null instead.
     */
    protected Date createDate(final String date, final long currentTime) {
        Date retryAfter = null;
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.V.getLevel()) {
            LOGGER.v("Trying to parse: " + date);
        }
        try {
            // try to parse a valid date
            try {
                retryAfter = DateUtils.parseDate(date);
            } catch (DateParseException e) {
            }
            if (retryAfter == null) {
                // if value cannot be interpreted as HTTP date, assume delay-seconds: current time plus the given number of seconds
                retryAfter = new Date(currentTime + Long.parseLong(date) * 1000);
            }
            // Dates in the past count as no Retry-After, so the normal randomized backoff applies
            // instead.
            if (retryAfter.before(new Date())) {
                if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.V.getLevel()) {
                    //if date is before current time then we don't take it into consideration
                    LOGGER.v("Obtained date " + DateFormat.getInstance().format(retryAfter) + " is before current date.");
                }
                retryAfter = null;
            } else {
                if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.V.getLevel()) {
                    LOGGER.v("Obtained date" + DateFormat.getInstance().format(retryAfter));
                }
            }
        } catch (Exception e) {
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.V.getLevel()) {
                LOGGER.v("Error parsing " + date);
            }
            retryAfter = null;
        }
        return retryAfter;
    }

    /**
     * Stops the delivery if not stopped already. All the events remaining to send will be lost. To make sure a
     * initialization will not use stale data, the thread pool and the retry timer are stopped. To allow further requests the {@link reinit} method must be called right after calling
     * this method.
     */
    protected void stop() {
        this.stopRetryTimer();
        this.stopThreadPool();
        this.stopConnectionTimeoutTimer();
    }

    /**
     * Reinitializes the delivery for further requests. Must be called after {@link stop}.
     */
    protected void reinit() {
        initThreadPool();
        this.removeExpiredEvents();
    }

    private void stopThreadPool() {
        // Queued sends are dropped, but their events stay persisted and are picked up again by a
        // later monitor pass.
        requestThreadPool.shutdownNow();
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
            LOGGER.d("Delivery stopped with " + numberOfScheduledRequests.get() + " tasks incomplete.");
        }
        // The counter is reset so that isTaskRunning lets the next monitor pass load a fresh
        // batch.
        numberOfScheduledRequests.set(0);
    }

    private void stopRetryTimer() {
        if (retryTimer != null) {
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                LOGGER.d("Retry timer stopped.");
            }
            retryTimer.cancel();
        }
    }

    private void stopConnectionTimeoutTimer() {
        if (connectionTimeoutTimer != null) {
            LOGGER.d("Connection timeout timer stopped.");
            connectionTimeoutTimer.cancel();
        }
    }

    private void execute(final Runnable runnable) {
        // The counter is raised before submission. A rejected or skipped submit leaves it raised
        // until stopThreadPool resets it.
        numberOfScheduledRequests.addAndGet(1);
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.V.getLevel()) {
            LOGGER.v("Execute method called. Current number of tasks: " + numberOfScheduledRequests.get());
        }
        Runnable overridenRunnable = new Runnable() {

            @Override
            public void run() {
                // After a shutdown the counter is left alone and no new pass is triggered.
                // Restarting is left to the retry timer or to reinit.
                runnable.run();
                if (!requestThreadPool.isShutdown()) {
                    numberOfScheduledRequests.addAndGet(-1);
                    notifyMonitor();
                }
            }
        };
        if (!requestThreadPool.isShutdown()) {
            try {
                requestThreadPool.execute(overridenRunnable);
            } catch (RejectedExecutionException e) {
                LOGGER.d("The request thread pool is in a shut down state. No events will be sent to the server until the state changes.");
            }
        }
    }

    /**
     * Simple monitor implementation that takes a list of events from persistence, sends it and removes it afterwards if the event sending task isn't already running. Once the task
     * from the thread pool is running all events from the persisted queue will be sent.
     */
    private synchronized void notifyMonitor() {
        if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.V.getLevel()) {
            LOGGER.v("Monitor notified with running threads: " + numberOfScheduledRequests.get() + "; threadPool stopped: " + requestThreadPool.isShutdown());
        }
        // Only one batch is in flight at a time. The last completed task starts the next pass,
        // which keeps draining until persistence is empty.
        if (!isTaskRunning() && !requestThreadPool.isShutdown()) {
            final ArrayList<JSONObject> persistedEvents = analyticsEventsPersistence.getFirstEvents(DEFAULT_BATCH_SIZE);
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                LOGGER.d("Obtained " + persistedEvents.size() + " events from persistence.");
            }
            for (JSONObject currentEvent : persistedEvents) {
                reportAndRemoveEvent(currentEvent);
            }
        }
    }

    private synchronized boolean isTaskRunning() {
        return numberOfScheduledRequests.get() > 0;
    }

}
