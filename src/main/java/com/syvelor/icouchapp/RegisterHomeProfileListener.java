/*
 * Receives the Facebook profile fetched after login and passes it, with the current session, to
 * RegisterHome.connectViaFacebook. On an exception or a failure it logs and closes RegisterHome's
 * progress dialog.
 */
package com.syvelor.icouchapp;

import com.syvelor.icouchapp.util.Logger;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnProfileListener;

class RegisterHomeProfileListener extends OnProfileListener {

    final RegisterHome home;
    
    RegisterHomeProfileListener(RegisterHome home){
        this.home = home;
    }
    
    @Override
    public void onComplete(Object response) {
        // The cast expects the library to deliver a Profile; any other type throws
        // ClassCastException here, and a null response passes through as a null profile.
        Profile profile = (Profile)response;        
        onProfileLoaded(profile);
    }
    

    public void onProfileLoaded(Profile profile) {
        home.connectViaFacebook(home.mSimpleFacebook.getSession(), profile);
    }

    @Override
    public void onException(Throwable throwable) {
        Logger.error(RegisterHome.TAG, "Bad thing happened", throwable);
        if (home.mProgressDialog != null && home.mProgressDialog.isShowing()) {
            home.mProgressDialog.dismiss();
        }
    }

    @Override
    public void onFail(String reason) {
        Logger.info(RegisterHome.TAG, reason);
        if (home.mProgressDialog != null && home.mProgressDialog.isShowing()) {
            home.mProgressDialog.dismiss();
        }
    }

    @Override
    public void onThinking() {
        Logger.error(RegisterHome.TAG, "Thinking...");
    }

}
