/*
 * Opens the URL stored under the termsUrl preference, after trimming, with an ACTION_VIEW intent
 * and lets the system pick an app to show it.
 */
package com.syvelor.icouchapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syvelor.icouchapp.util.Logger;

class SignUpTermsListener implements View.OnClickListener {
    
    final SignUp activity;
    
    SignUpTermsListener(SignUp activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
       try{
           Intent iWeb = new Intent(Intent.ACTION_VIEW , Uri.parse(activity.sharedPref.getString("termsUrl", "").trim()));
           activity.startActivity(iWeb);
       }catch(Exception e){
           Logger.error("SignUp::", e);
       }        
    }
    
}
