/*
 * Sends the app version to the user-details API on a worker thread. The first parameter must be
 * the command "SetAppVersion" in any case and the second the version string; the command is echoed
 * back as the result to onPostExecute on the UI thread.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.UserDetailsApi;
import com.syvelor.icouchapp.util.Logger;

class SetAppVersionTask extends AsyncTask<String, Void, String> {

    final AppHome home;
    // This is the background method, which is executed in a worker thread
    protected String setAppVersionInBackground(String... params) {
        // Stays null when the parameters are null or the command doesn't match.
        String resultString = null;
        if(params != null){
            try{
                if(params[0] != null && params[0].equalsIgnoreCase("SetAppVersion")){
                    // Set before the API call, so the command is still returned if that call
                    // throws.
                    resultString = "SetAppVersion";
                    UserDetailsApi.setAppVersion(home.getApplicationContext(), params[1]);
                }
            } catch(Exception ex){
                // Errors are logged, not rethrown, so the task still completes and reaches
                // onPostExecute.
                Logger.error("AppHome::", ex);
            }
        }
        return resultString;
    }

    /**
     * Called from onPostExecute on the UI thread; a null result is skipped.
     */
    protected void handleAppVersionResult(String result){
        if(result != null){
            try {
                if(result.equalsIgnoreCase("SetAppVersion")){

                }
            } catch(Exception ex){
                Logger.error("AppHome::", ex);
            }
        }
    }

    SetAppVersionTask(AppHome home){
        super();
        this.home = home;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String result) {
        handleAppVersionResult(result);
    }

    protected String doInBackground(String... params) {
        return setAppVersionInBackground(params);
    }
}
