/*
 * Sends Facebook credentials to the server on a worker thread with
 * UserHomeApi.setFacebookCredentials when the command is "setFacebook". No UI is touched before or
 * after the call. Failures are only logged, and the response carries just the echoed command.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.UserHomeApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class SignUpFacebookTask extends AsyncTask<String, Void, String[]> {
    
    final SignUp activity;

    boolean saved = false;
    
    SignUpFacebookTask(SignUp activity){
        this.activity = activity;
    }
    
    protected String[] setFacebookInBackground(String... args){
        String[] response = new String[2];
        try{
            // Expects six arguments, the command followed by five values. Fewer values throw
            // ArrayIndexOutOfBoundsException, which the catch only logs.
            if(args != null && args[0] != null){
                if(args[0].equalsIgnoreCase("setFacebook")){
                    response[0] = "setFacebook";
                   
                    // SignUpLoginTask passes the spAppKey value, the user token, facebookUserId,
                    // facebookAccessToken and "0" in this order. The last of these is parsed by
                    // Util.isTrueFlag.
                    saved = UserHomeApi.setFacebookCredentials(args[1], args[2], args[3], args[4], Util.isTrueFlag(args[5]));
                }
            }
        } catch(Exception e){
            Logger.error("SignUp::",e);
        }
        
        return response;
    }
    
    protected void handleFacebookResult(String[] result){
        try{
            if(result != null && result[0] != null){
                if(result[0].equalsIgnoreCase("setFacebook")){
                    // nothing to do with the result
                }
            }
        } catch(Exception e){
            Logger.error("SignUp::",e);
        }
        
    }
    
    @Override
    protected void onPreExecute(){
        
    }
    
    @Override
    protected String[] doInBackground(String... params) {
        return setFacebookInBackground(params);
    }
    
    @Override
    protected void onPostExecute(String[] result){
        handleFacebookResult(result);
    }
}
