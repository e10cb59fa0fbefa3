/*
 * Runs on the IntentService worker thread and picks one of three jobs from the "ServiceId" extra:
 * refresh one watermark's interactive sessions, save the current Parse user's watch and redeem
 * lists, or sync every session into local storage. Both session jobs fetch "InteractiveSession"
 * objects from Parse, turn each into an Interactive with SessionManager.parseSession, and write it
 * through AppConfig.appState. All local database work runs inside a lock on AppConfig.appState.
 * Every network call blocks and retries every five seconds until it succeeds, so a job can occupy
 * the worker thread for a long time.
 */
package com.zalvino.services;

import Eywa.AppConfig;
import Eywa.Interactive;
import Eywa.Logger;

import com.zalvino.eywasdk.SessionManager;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass that syncs interactive sessions and the
 * current Parse user on a separate handler thread.
 */
public class CloudOptimizerService extends IntentService {
    /**
     * After each anonymous login attempt, the SAVEUSER branch checks this flag to decide whether
     * to stop retrying; this class only initializes it and never sets it.
     */
    public static boolean loginDone = false;

    /**
     * The name passed to the superclass names the worker thread that runs onHandleIntent.
     */
    public CloudOptimizerService() {
        super("CloudOptimizer");
    }

    /**
     * IntentService delivers intents one at a time on its worker thread, so the blocking sleeps
     * and synchronous Parse calls below do not block the UI thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing runs without an application context, because the database helper and the later
        // startService call need it.
        if (AppConfig.appContext == null) {
            return;
        }
        // determine what service
        Bundle paramBundle = intent.getExtras();
        if (paramBundle == null) {
            Logger.debug("CloudOptimizerService - Service Params empty");
            return;
        }
        Logger.debug("CloudOptimizerService - Starting...");
        String serviceId = paramBundle.getString("ServiceId");
        // The comparison ignores case, and an id that matches none of the three branches ends the
        // call without doing anything.
        if (serviceId.equalsIgnoreCase("INTERACTIVESESSION")) {
            // start this in a service
            Logger.debug("starting is service");
            String watermarkId = paramBundle.getString("WatermarkId");
            Logger.info("Update for watermark " + watermarkId);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("InteractiveSession");
            // Milliseconds since the Unix epoch.
            long currentTime = Calendar.getInstance().getTime().getTime();
            Log.e("Long number: ", "" + currentTime);
            // convert Java milliseconds to .NET ticks (100 ns units since 0001-01-01)
            long convertTime = (currentTime * 10000L) + 621355968000000000L;
            Log.e("Long result number: ", "" + convertTime);
            // EndDate is compared in the same tick units as convertTime; for example, currentTime
            // 1,000 becomes 1,000 × 10,000 = 10,000,000 plus the offset, so only sessions whose
            // EndDate is later than now are returned.
            query.whereGreaterThan("EndDate", convertTime);
            // A single find returns at most 1000 objects.
            query.setLimit(1000);
            List<ParseObject> foundlist =
                    null;
            // This loops until find succeeds, sleeping five seconds after each ParseException; an
            // interrupted sleep is printed and the retry continues.
            while (true) {
                try {
                    foundlist = query.find();
                    break;
                } catch (ParseException e) {
                    e.printStackTrace();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }

            // With no live sessions the method returns here, so the watermark's local rows stay as
            // they are and no image download starts.
            if (foundlist == null || foundlist.size() == 0) {
                return;
            }

            // Holding the appState lock for the whole delete-then-insert keeps other code that
            // locks appState from seeing the watermark half replaced.
            synchronized (AppConfig.appState) {
                String whereClause = "WATERMARKID=?";
                String[] whereArgs = {watermarkId};
                String[] columns = {"_id", "WATERMARKID"};
                // if the watermarkId is existing in the local db eliminate
                Cursor cursor = AppConfig.appState.getDbHelper(AppConfig.appContext).getReadableDatabase().query("INTERACTIVETB", columns, whereClause, whereArgs, null, null, "_id");
                // Every local row for this watermark is removed before the fetched sessions are
                // inserted, so the refresh replaces the rows instead of duplicating them.
                if (cursor != null && cursor.getCount() != 0) {
                    Logger.debug("CloudNotificationReceiver", "deleted " + watermarkId);
                    cursor.moveToFirst();

                    // The map is created if needed so the remove calls below always have a map to
                    // work on.
                    if (AppConfig.sessionMap == null) AppConfig.sessionMap = new HashMap<String,Interactive>();
                    Cursor ccur =
                            AppConfig.appState.getDbHelper(AppConfig.appContext).getReadableDatabase().query("INTERACTIVETB",
                                    null, null, null, null, null, null);
                    Logger.debug("CloudNotificationReceiver", "before delete " + ccur.getCount());
                    // A do-while fits because moveToFirst has already positioned the cursor on a
                    // row that exists (count is non-zero), and each _id is removed both from
                    // sessionMap, where it is keyed as a string, and from the database.
                    do {
                        long tempId = cursor.getLong(0);
                        AppConfig.sessionMap.remove(String.valueOf(tempId));
                        Logger.debug("CloudNotificationReceiver", "hash tempid removed " + tempId);
                        AppConfig.appState.deleteSession(tempId);
                    } while (cursor.moveToNext());
                }
                Logger.debug("CloudNotificationReceiver", "insert " + watermarkId);
                Cursor ccurr =
                        AppConfig.appState.getDbHelper(AppConfig.appContext).getReadableDatabase().query("INTERACTIVETB",
                                null, null, null, null, null, null);
                Logger.debug("CloudNotificationReceiver", "before insert " + ccurr.getCount());
                for (int i = 0; i < foundlist.size(); i++) {
                    Cursor ccur =
                            AppConfig.appState.getDbHelper(AppConfig.appContext).getReadableDatabase().query("INTERACTIVETB",
                                    columns, null, null, null, null, "_id");
                    if (ccur != null) {
                        // Passing id 0 marks a fresh session, and the result of insertSession is
                        // only logged.
                        Interactive session = SessionManager.parseSession(0, foundlist.get(i));
                        // only sessions of the requested watermark are inserted
                        if (watermarkId.equalsIgnoreCase(session.getWatermarkId())) {
                            Logger.debug("reslid", "reslid " + AppConfig.appState.insertSession(session));
                        }
                        ccur.close();
                    }
                }
                Cursor ccur =
                        AppConfig.appState.getDbHelper(AppConfig.appContext).getReadableDatabase().query("INTERACTIVETB",
                                null, null, null, null, null, null);
                Logger.debug("CloudNotificationReceiver", "after insert " + ccur.getCount());
            }

            // The image download for the watermark starts after the lock is released, and the
            // watermark id is passed under the "wid" key.
            Intent dlImageIntent = new Intent(AppConfig.appContext, ImageDownloader.class);
            Bundle tot = new Bundle();
            tot.putString("wid", watermarkId);
            dlImageIntent.putExtras(tot);
            AppConfig.appContext.startService(dlImageIntent);
        } else if (serviceId.equalsIgnoreCase("SAVEUSER")) {
            Logger.info("adding to watchlist in service");
            // Anonymous login happens only when no user is cached, and the loop stops once
            // loginDone is true or a sleep throws.
            if (ParseUser.getCurrentUser() == null) {
                // retry the anonymous login until the callback reports success
                while (true) {
                    ParseAnonymousUtils.logIn(new LoginDoneCallback(this));
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        break;
                    }
                    if (loginDone) {
                        break;
                    }
                }
            }

            Logger.info("adding to watchlist of " + ParseUser.getCurrentUser().getUsername());
            try {
                // Each list extra is optional, and the two are parsed in separate try blocks, so
                // malformed JSON in one skips only that list. ParseObject.add appends the object
                // to the array field without replacing it.
                String watchListStr = paramBundle.getString("Watchlist");
                if (watchListStr != null) {
                    JSONObject watchListObj = new JSONObject(paramBundle.getString("Watchlist"));
                    if (watchListObj != null) {
                        ParseUser.getCurrentUser().add("WatchList", watchListObj);
                    }
                    Logger.debug("adding to parse watchlistobj", "watchlistobj " + watchListObj);
                }
            } catch (JSONException jExcep) {
                jExcep.printStackTrace();
            }

            try {
                String redeemListStr = paramBundle.getString("RedeemListDetails");
                if (redeemListStr != null) {
                    JSONObject redeemListObj = new JSONObject(paramBundle.getString("RedeemListDetails"));
                    if (redeemListObj != null) {
                        ParseUser.getCurrentUser().add("RedeemListDetails", redeemListObj);
                    }
                }
            } catch (JSONException jExcep) {
                jExcep.printStackTrace();
            }

            // One save sends both appended lists together, and like the query it retries every
            // five seconds until it succeeds.
            while (true) {
                try {
                    ParseUser.getCurrentUser().save();
                    break;
                } catch (ParseException e) {
                    e.printStackTrace();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
            Logger.info("Save to parse user done");
        } else if (serviceId.equalsIgnoreCase("RESETCOUNTER")) {
            // start this in a service
            Logger.debug("starting is service");
            // Unlike INTERACTIVESESSION, there is no EndDate or watermark filter here, so up to
            // 1000 sessions of every kind are synced.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("InteractiveSession");
            query.setLimit(1000);
            List<ParseObject> foundlist =
                    null;
            while (true) {
                try {
                    foundlist = query.find();
                    break;
                } catch (ParseException e) {
                    e.printStackTrace();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }

            if (foundlist == null || foundlist.size() == 0) {
                return;
            }

            synchronized (AppConfig.appState) {
                for (int i = 0; i < foundlist.size(); i++) {
                    // A local row is matched to a Parse object by OBJECTID, which turns this loop
                    // into an insert-or-update.
                    Cursor ccur =
                            AppConfig.appState.getDbHelper(AppConfig.appContext).getReadableDatabase().query("INTERACTIVETB",
                                    null, "OBJECTID=?", new String[]{foundlist.get(i).getObjectId()}, null, null, "_id");
                    if (ccur != null && ccur.getCount() != 0) {
                        // just update the existing entry
                        if (ccur.moveToFirst()) {
                            // Reusing the existing _id lets updateSession overwrite that same row
                            // instead of adding a second one.
                            long tempId = ccur.getLong(ccur.getColumnIndex("_id"));
                            // resolve the parse obj
                            Interactive session = SessionManager.parseSession(tempId, foundlist.get(i));
                            AppConfig.appState.updateSession(session);
                        }
                    } else {
                        // new entry add it
                        Interactive session = SessionManager.parseSession(0, foundlist.get(i));
                        AppConfig.appState.insertSession(session);
                    }
                    // Each lookup cursor is closed at the end of its own iteration, whichever
                    // branch ran.
                    if (ccur != null) {
                        ccur.close();
                    }
                }
            }
        }
    }
}
