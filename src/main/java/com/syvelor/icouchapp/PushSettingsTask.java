/*
 * Sends the activity's push-notification choices to the server on a worker thread and, on success,
 * mirrors them into SharedPreferences. onPreExecute shows the shared progress dialog.
 * doInBackground calls UserHomeApi.setPushSettings when the first argument is "setPushSettings".
 * onPostExecute uses the command echoed in result[0] and the updated flag to save three booleans
 * and show a toast. The dialog is dismissed in a finally block, so it closes even when result
 * handling throws.
 */
package com.syvelor.icouchapp;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.syvelor.icouchapp.api.UserHomeApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

public class PushSettingsTask extends AsyncTask<String, Void, String[]> {

    final Settings settings;
    /**
     * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground; it stays false if the API call throws, which leads to the failure toast.
     */
    boolean updated = false;

    public PushSettingsTask(Settings settings){
        this.settings = settings;
    }
    
    protected String[] updatePushSettingsInBackground(String... args){
        String[] response = new String[2];
        try{
            if(args != null && args[0] != null){
                // Any other command leaves response[0] null, so handleUpdateResult only dismisses
                // the dialog.
                if(args[0].equalsIgnoreCase("setPushSettings")){
                    response[0] = "setPushSettings";
                    updated = UserHomeApi.setPushSettings(settings, settings.pushSettings);
                }
            }
        } catch(Exception e){
            Logger.error("HomeSettings::",e);
        }   
        return response;
    }   
    
    protected void handleUpdateResult(String[] result){
        try{
            if(result != null && result[0] != null){
                if(result[0].equalsIgnoreCase("setPushSettings")){
                    if(updated){
                        // Preferences are written only after the server call returned true, so a
                        // failed update leaves the stored flags as they were.
                        SharedPreferences.Editor editor = settings.sharedPref.edit();
                        editor.putBoolean("pushSettingsUpdate", settings.pushSettings.isUpdateEnabled());                 
                        editor.putBoolean("pushSettingsTimeline", settings.pushSettings.isTimelineEnabled());             
                        editor.putBoolean("pushSettingsAll", settings.pushSettings.isAllEnabled());
                        editor.commit();
                        
                        Util.showToast(settings, "Notification settings has been updated");
                    }else{
                        Util.showToast(settings, "Oops! Settings not updated, Plz try again");
                    }
                }
            }
        } catch(Exception e){
            Logger.error("HomeSettings::",e);
        }finally{
            if (settings.mProgressDialog != null && settings.mProgressDialog.isShowing()) {
                settings.mProgressDialog.dismiss();
            }
        }
    }
    
    @Override
    protected void onPreExecute(){
        if (settings.mProgressDialog != null) {
            settings.mProgressDialog.show();
        }
    }
    
    @Override
    protected String[] doInBackground(String... params) {
        return updatePushSettingsInBackground(params);
    }
    
    @Override
    protected void onPostExecute(String[] result){
        handleUpdateResult(result);
    }
}
