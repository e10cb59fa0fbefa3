/*
 * Signs a user up through Facebook details on a worker thread and applies the outcome on the
 * SignUp screen. doInBackground calls RegisterApi.connectViaFacebook for the command "LoginViaFB"
 * and keeps the returned FeedItem. onPostExecute branches on a null user and on user.isRead(). On
 * success it saves account fields and push flags, starts follow-up tasks, closes RegisterHome and
 * leaves the screen; otherwise it shows an error. The progress dialog is dismissed in finally.
 */
package com.syvelor.icouchapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.api.RegisterApi;
import com.syvelor.icouchapp.bean.FeedItem;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class SignUpLoginTask extends AsyncTask<String, Void, String[]> {
    
    final SignUp activity;
    boolean loggedIn = false;
    /**
     * Stays null when the API returns nothing or the background step throws.
     */
    FeedItem user = null;

    SignUpLoginTask(SignUp activity){
        this.activity = activity;
    }
    
    protected String[] loginViaFacebookInBackground(String... args){
        String[] response = new String[2];
        try{
            if(args != null){
                if(args[0] != null){
                    if(args[0].equalsIgnoreCase("LoginViaFB")){
                        response[0] = "LoginViaFB";
          
                        // Expects the command plus five values, passed straight through to
                        // connectViaFacebook along with the activity.
                        user = RegisterApi.connectViaFacebook(activity, args[1], args[2], args[3], args[4], args[5]);
                    }
                }
            }
           
        } catch(Exception e){
            Logger.error("SignUp::",e);
        }
        return response;
    }
    
    protected void handleLoginResult(String[] result){
        try{
            if(result != null && result[0] != null ){
                if(result[0].equalsIgnoreCase("LoginViaFB")){
                    if(user != null){
                        // isRead() decides success. When it is false, a non-blank getChatRoomId()
                        // holds the message shown to the user.
                        if(user.isRead()){
                            FlurryAgent.logEvent("SignUp Email Done");
                            
                            // Pop RegisterHome activity when Sign Up done successfully
                            RegisterHome.finishActivity();
                            
                            // Getter names do not follow the keys; for example, user_token comes
                            // from getTitle and user_email from getThumbnailUrl. Go by this code,
                            // not by the names.
                            SharedPreferences.Editor editor = activity.sharedPref.edit();
                            editor.putString("user_token", user.getTitle());
                            editor.putString("user_token_old", user.getBody());
                            editor.putString("user_image", user.getFooter());  
                            editor.putString("user_name", user.getImageUrl());
                            editor.putString("user_email", user.getThumbnailUrl());
                            editor.putInt("user_age", user.getOrder());
                            editor.putInt("user_gender", user.getType());
                            
                            // getAuthor() must be non-null here. A null throws before commit, so
                            // none of the values above are saved and the catch only logs.
                            editor.putBoolean("pushSettingsUpdate", user.getAuthor().isUpdateEnabled());                 
                            editor.putBoolean("pushSettingsTimeline", user.getAuthor().isTimelineEnabled());             
                            editor.putBoolean("pushSettingsAll", user.getAuthor().isAllEnabled());
                                  
                            editor.commit();
                        
                            Logger.debug("SignUp::","Successful Sign Up");
                            
                            Logger.debug("SignUp::","About to register...");
                            
                            // Credentials are sent only when the sign-up came through Facebook,
                            // and "0" becomes the flag that SignUpFacebookTask parses with
                            // Util.isTrueFlag.
                            if(activity.fromFB)
                                new SignUpFacebookTask(activity).execute("setFacebook", activity.sharedPref.getString("spAppKey", ""), Util.getUserToken(activity), activity.sharedPref.getString("facebookUserId", ""),activity.sharedPref.getString("facebookAccessToken", ""), "0");        
                            
                            // SignUpLocationTask is also used to report the app version, under the
                            // command "SetAppVersion".
                            new SignUpLocationTask(activity).execute("SetAppVersion", Util.getAppVersion(activity.getApplicationContext()));
                             
                            // Kill RegisterHome Activity
                            RegisterHome.finishActivity();
                            
                            // A non-blank getTime() is opened as a URL in RegisterWebView under
                            // the extra "url"; calling finish() first still lets the new screen
                            // start.
                            if(user != null && !Util.isBlank(user.getTime())){
                                Intent iProfileUrl = new Intent(activity, RegisterWebView.class);
                                iProfileUrl.putExtra("url", user.getTime());
                                activity.finish(); 
                                activity.startActivity(iProfileUrl);
                            }else{
                                activity.finish(); 
                            }
                            
                        }else{
                            if(!Util.isBlank(user.getChatRoomId())){
                                activity.txtError.setVisibility(View.VISIBLE);
                                activity.txtError.setText(user.getChatRoomId());
                            }else{
                                Logger.debug("SignUp::","Problem in Sign Up");
                                Util.showToast(activity, "Oops! something went wrong. Plz try again. .");
                            }       
                        }
                    }else{
                        // A null user covers both an empty API result and an exception in the
                        // background step.
                        Logger.debug("SignUp::","Error in Sign Up");
                        Util.showToast(activity, "Oops! something went wrong. Plz try again. .");
                        
                    }           
                }
            }
        } catch(Exception e){
            Logger.error("SignUp::",e);
        }finally{
            if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()){
                activity.mProgressDialog.dismiss();
            }
        }
        
    }
    
    @Override
    protected void onPreExecute(){
        // Clears any earlier error text before a new attempt.
        activity.txtError.setVisibility(View.GONE);
        if (activity.mProgressDialog != null){
            activity.mProgressDialog.show();
        }
    }
    
    @Override
    protected String[] doInBackground(String... params) {
        return loginViaFacebookInBackground(params);
    }
    
    @Override
    protected void onPostExecute(String[] result){
        handleLoginResult(result);
    }
}
