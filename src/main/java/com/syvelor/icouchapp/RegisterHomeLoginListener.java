/*
 * Handles Facebook login callbacks for RegisterHome. A successful login chains into a profile
 * request through the activity's onProfileListener. An exception, a failure or declined
 * permissions only log and close RegisterHome's progress dialog, which the success path leaves
 * open for the next step.
 */
package com.syvelor.icouchapp;

import com.syvelor.icouchapp.util.Logger;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.listeners.OnLoginListener;

class RegisterHomeLoginListener implements OnLoginListener {

    final RegisterHome home;

    RegisterHomeLoginListener(RegisterHome home){
        this.home = home;
    }

    @Override
    public void onException(Throwable throwable) {
        Logger.error(RegisterHome.TAG, "Bad thing happened- Exception: " + throwable.getMessage(), throwable);
        if (home.mProgressDialog != null && home.mProgressDialog.isShowing()) {
            home.mProgressDialog.dismiss();
        }
    }

    @Override
    public void onFail(String reason)        {
        Logger.debug(RegisterHome.TAG, "Failed to login: " + reason);
        if (home.mProgressDialog != null && home.mProgressDialog.isShowing()) {
            home.mProgressDialog.dismiss();
        }
    }

    @Override
    public void onLogin() {
        try {
            // The dialog stays showing here and is closed later by the profile listener on
            // failure; an exception from starting the request is only logged.
            home.mSimpleFacebook.getProfile(home.onProfileListener);
        } catch (Exception e) {
            Logger.error(RegisterHome.TAG, e);
        }
    }

    @Override
    public void onNotAcceptingPermissions(Permission.Type type) {
        Logger.debug(RegisterHome.TAG, "You didn't accept permissions");
        if (home.mProgressDialog != null && home.mProgressDialog.isShowing()) {
            home.mProgressDialog.dismiss();
        }
    }

    /**
     * Nothing is done while the login is in progress.
     */
    @Override
    public void onThinking() {
    }

}
