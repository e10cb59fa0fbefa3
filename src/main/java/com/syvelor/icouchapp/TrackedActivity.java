/*
 * Ties each activity lifecycle step to analytics and app-state tracking. On create it loads the
 * app's private shared preferences and gets the NorvoNia API instance, passing the launch intent's
 * extras on as a push-notification event; new intents do the same. Pause and resume report to both
 * the iCouchApp singleton and the API, start and stop open and close a Flurry session, and resume
 * also activates Facebook app-event logging. Each tracking step sits in a try/catch that logs what
 * it catches.
 */
package com.syvelor.icouchapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.facebook.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.util.Logger;
import com.norvonia.android.sdk.NorvoNiaAPI;
import com.norvonia.android.sdk.exceptions.NorvoNiaMetaDataNotFoundException;
import com.norvonia.android.sdk.exceptions.NorvoNiaPermissionsNotSatisfied;

public class TrackedActivity extends ActionBarActivity {

    private final String TAG = "TrackedActionBarActivity::";
    /**
     * Stays null if getInstance throws in onCreate; later callbacks then throw
     * NullPointerException, which their catch blocks log.
     */
    public NorvoNiaAPI wr;
    /**
     * Reloaded in onPause and onResume if onCreate did not set it.
     */
    private SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            this.sharedPref = getApplicationContext().getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            wr = NorvoNiaAPI.getInstance(this.getApplicationContext());
            // Forwards the launch intent's extras so a screen opened from a push notification
            // records that event.
            wr.event.pushNotificationEvent(getIntent().getExtras());
        } catch (NorvoNiaMetaDataNotFoundException e){
            Logger.error(TAG, e);
        } catch (NorvoNiaPermissionsNotSatisfied e) {
            Logger.error(TAG, e);
        } catch(Exception ex){
            Logger.error(TAG, ex);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // onCreate does not run again for a reused activity, so the new intent's extras are
            // reported here.
            wr.event.pushNotificationEvent(intent.getExtras());
        } catch(Exception ex){
            Logger.error(TAG, ex);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            // Runs after super.onPause, so the framework has finished pausing before the trackers
            // are told.
            iCouchApp.getInstance().activityPaused();
            wr.activityPaused(this);
            if(sharedPref == null) {
                this.sharedPref = getApplicationContext().getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            }
            Logger.debug("AppCheckIn", "App checkin set to false");
        } catch(Exception ex){
            Logger.error(TAG, ex);
        } catch(Error err){
            Logger.error(TAG, err);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            iCouchApp.getInstance().activityResumed();
            wr.activityResumed(this);
            if(sharedPref == null) {
                this.sharedPref = getApplicationContext().getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            }
            Logger.debug("AppCheckIn", "App checkin set to true");
            // The Facebook app id comes from string resources.
            AppEventsLogger.activateApp(this, getResources().getString(R.string.fb_app_id));
        } catch(Exception ex){
            Logger.error(TAG, ex);
        } catch(Error err){
            Logger.error(TAG, err);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try{
            iCouchApp.getInstance().activityStarted();
            // The Flurry key is read under "spFlurryAppId" from the same preferences file,
            // directly rather than through the cached field.
            FlurryAgent.onStartSession(this, getApplicationContext().getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE).getString("spFlurryAppId",""));
            FlurryAgent.onPageView();
        } catch(Error err){
            Logger.error(TAG, err);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
            iCouchApp.getInstance().activityStopped();
            // Ends the Flurry session opened in onStart.
            FlurryAgent.onEndSession(this);
        } catch(Error err){
            Logger.error(TAG, err);
        }
    }
}
