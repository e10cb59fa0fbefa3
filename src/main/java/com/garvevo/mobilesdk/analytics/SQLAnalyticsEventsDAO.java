/*
 * Stores analytics events as JSON text in one SQLite table alongside each event's timestamp, and
 * reads, counts and deletes them. The data-access methods are synchronized on the DAO and open the
 * database through the shared AnalyticsDatabase helper on each call. Failures are caught and
 * logged at error level rather than thrown, so callers get an empty or partial list, a count of 0
 * or a silent no-op instead. Rows are read oldest first, and rows older than seven days can be
 * purged.
 */
package com.garvevo.mobilesdk.analytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.garvevo.mobilesdk.commons.log.SDKLogLevel;
import com.garvevo.mobilesdk.commons.log.SDKLogger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Wraps an SQLite database and contains logic to access it using CRUD methods
 */
class SQLAnalyticsEventsDAO {

    private final static SDKLogger LOGGER = SDKLogger.getInstance(SQLAnalyticsEventsDAO.class);

    protected static final String TABLE_NAME = "analyticsEvents";

    protected static final String CONTENT_COLUMN_NAME = "json";
    protected static final String TIMESTAMP_COLUMN_NAME = "timestamp";

    /**
     * Cap checked before each insert; once 2000 rows are stored, new events are dropped rather
     * than the oldest being replaced.
     */
    protected static final long MAXIMUM_NUMBER_OF_ELEMENTS = 2000;
    
    private static final String BLANK_SEPARATOR = " ";
    
    private static final String DEFAULT_ORDER_BY = "ASC";
    
    private AnalyticsDatabase database;
    
    //7 days in milliseconds
    private static final long DEFAULT_EXPIRATION_INTERVAL = 1000 * 60 * 60 * 24 * 7;

    public SQLAnalyticsEventsDAO(AnalyticsDatabase database) {
        this.database = database;
    }

    protected synchronized void saveEvent(JSONObject eventAsJSON) {
        try {
            long currentNumberOfStoredEvents = getNumberOfStoredElements();
            // With 2000 rows already stored the event is only logged and discarded; if the count
            // query itself failed it reads as 0, so the insert is still attempted.
            if (currentNumberOfStoredEvents >= MAXIMUM_NUMBER_OF_ELEMENTS) {
                if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.E.getLevel()) {
                    LOGGER.e("Event not persisted. Persistence limit reached: "
                            + MAXIMUM_NUMBER_OF_ELEMENTS);
                }
            } else {
                // A missing or non-numeric timestamp throws JSONException here, which the catch
                // below logs, so the event is not stored.
                long timestamp = eventAsJSON.getLong("timestamp");
                ContentValues values = new ContentValues();
                values.put(CONTENT_COLUMN_NAME, eventAsJSON.toString());
                values.put(TIMESTAMP_COLUMN_NAME, timestamp);
                SQLiteDatabase database = this.database.getWritableDatabase();
                // insertOrThrow raises on a failed insert instead of returning -1, so the failure
                // reaches the log.
                database.insertOrThrow(TABLE_NAME, null, values);
            }
        } catch (Throwable t) {
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.E.getLevel()) {
                LOGGER.e("Could not persist the event.", t);
            }
        }
    }

    protected synchronized long getNumberOfStoredElements() {
        long result = 0;
        try {
            SQLiteDatabase database = this.database.getReadableDatabase();
            result = DatabaseUtils.queryNumEntries(database, TABLE_NAME);
        } catch (Throwable t) {
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.E.getLevel()) {
                LOGGER.e("Could not get the number of persisted events.", t);
            }
        }
        return result;
    }

    protected synchronized void deleteEvent(JSONObject json) {
        try {
            long timestamp = json.getLong("timestamp");
            SQLiteDatabase database = this.database.getWritableDatabase();
            // Matches on timestamp alone, so every stored row with the same timestamp as this
            // event is removed with it.
            database.delete(TABLE_NAME, TIMESTAMP_COLUMN_NAME + "=" + timestamp, null);
        } catch (Exception ex) {
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.E.getLevel()) {
                LOGGER.e("Failed to delete analytics event.", ex);
            }
        }
    }
    
    protected synchronized void deleteExpiredEvents() {
        try {
            SQLiteDatabase database = this.database.getWritableDatabase();
            // Removes rows whose timestamp is below the cutoff; a row exactly at the cutoff is
            // kept.
            int results = database.delete(TABLE_NAME, TIMESTAMP_COLUMN_NAME + "<" + calculateMinimumCreationTime(), null);
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
                LOGGER.d(results + " analytics events have been deleted.");
            }
        } catch (Exception ex) {
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.E.getLevel()) {
                LOGGER.e("Failed to delete expired analytics events.", ex);
            }
        }
    }

    protected synchronized ArrayList<JSONObject> getEvents() {
        return getFirstEvents(0);
    }

    protected synchronized ArrayList<JSONObject> getFirstEvents(int count) {
        String limit = null;
        // Zero or a negative count leaves the limit null, meaning no limit; getEvents passes 0 to
        // read all rows.
        if (count > 0) {
            limit = String.valueOf(count);
        }
        ArrayList<JSONObject> results = new ArrayList<JSONObject>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.database.getReadableDatabase();
            // Distinct query over all columns ordered by timestamp ascending, so the oldest events
            // come first; e.g. a count of 50 yields the 50 oldest.
            cursor = database.query(true, TABLE_NAME, null, null, null, null, null, TIMESTAMP_COLUMN_NAME + BLANK_SEPARATOR
                    + DEFAULT_ORDER_BY, limit);
            if (cursor.moveToFirst()) {
                do {
                    String contentValue = cursor.getString(cursor.getColumnIndex(CONTENT_COLUMN_NAME));
                    // A row whose JSON fails to parse throws and ends the loop; rows parsed before
                    // it are still returned.
                    JSONObject currentElement = new JSONObject(contentValue);
                    results.add(currentElement);
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.E.getLevel()) {
                LOGGER.e("Could not read analytics events.", t);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Returns now minus 604,800,000 ms; e.g. at 1,000,000,000,000 the cutoff is 999,395,200,000,
     * and deleteExpiredEvents removes rows stamped earlier.
     */
    protected long calculateMinimumCreationTime() {
        //Events older than the default expiration interval are considered expired
        long expirationTime = System.currentTimeMillis() - DEFAULT_EXPIRATION_INTERVAL;
        return expirationTime;
    }

}
