/*
 * Runs one of two background updates for the Register screen through UserDetailsApi. "SetRegId"
 * sends a registration id and "SetAppVersion" sends an app version, each taken from the second
 * argument. Commands match case-insensitively and are echoed in result[0]. The post-execute step
 * only matches them and takes no action, so outcomes appear only in the log.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;

import com.syvelor.icouchapp.api.UserDetailsApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class UserDetailsTask extends AsyncTask<String, Void, String[]> {
    
    final Register register;

    UserDetailsTask(Register register){
        this.register = register;
    }
    
    protected String[] registerInBackground(String... args){
        String[] response = new String[2];
        try{
            if(args != null){
                if(args[0] != null){
                    if(args[0].equalsIgnoreCase("SetRegId")){
                        response[0] = "SetRegId";                    
                        // Any exception from the API call is caught below and logged, and the task
                        // still completes with the command already echoed.
                        UserDetailsApi.setRegistrationId(register, args[1]);
                    }else if(args[0].equalsIgnoreCase("SetAppVersion")){
                        response[0] = "SetAppVersion";
                        UserDetailsApi.setAppVersion(register, args[1]);
                    }                   
                }
            }           
        } catch(Exception e){
            Logger.error("Register::", e);
        }
        return response;
    }
    
    protected void handleResult(String[] result){
        try {
            // Util.isBlank stops a null or blank command here, and an unknown command matches
            // neither branch.
            if(result != null && !Util.isBlank(result[0])){
                if(result[0].equalsIgnoreCase("SetRegId")){
                    //do nothing
                }else if(result[0].equalsIgnoreCase("SetAppVersion")){
                    //do nothing
                }
            }
        } catch (Exception e) {
            Logger.error("Register::", e);
        }
        
    }
    
    @Override
    protected void onPreExecute(){
        //no code here
    }
    
    @Override
    protected String[] doInBackground(String... params) {
        return registerInBackground(params);
    }
    
    @Override
    protected void onPostExecute(String[] result){
        handleResult(result);
    }
}
