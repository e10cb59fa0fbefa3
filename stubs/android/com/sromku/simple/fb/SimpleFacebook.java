// Stand-in for simple-fb's SimpleFacebook (com.sromku.simple.fb), a Facebook login library no
// registry here serves, over the real Facebook SDK 3.x types: there is no Facebook here, so login
// always succeeds: it opens a com.facebook.Session for the configured app id with an access token
// made in the process, and the profile is a GraphUser holding only the id made for that login.
// Results reach the listeners on the main thread after the call returns. The login lasts as long
// as the process.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.NonCachingTokenCachingStrategy;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import java.util.ArrayList;
import java.util.UUID;

public class SimpleFacebook {
    private static final String APPLICATION_ID = "simple-fb-stand-in";

    private static SimpleFacebook instance;
    private static SimpleFacebookConfiguration configuration;

    private Activity activity;
    private Session session;
    private GraphUser user;

    private SimpleFacebook() {
    }

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        SimpleFacebook.configuration = configuration;
    }

    public static synchronized SimpleFacebook getInstance(Activity activity) {
        if (instance == null) {
            instance = new SimpleFacebook();
        }
        instance.activity = activity;
        return instance;
    }

    public boolean isLogin() {
        return session != null && session.isOpened();
    }

    public Session getSession() {
        return session;
    }

    public void login(final OnLoginListener listener) {
        if (!isLogin()) {
            String applicationId = configuration == null ? APPLICATION_ID : configuration.appId;
            Session opened = new Session.Builder(activity).setApplicationId(applicationId)
                    .setTokenCachingStrategy(new NonCachingTokenCachingStrategy()).build();
            opened.open(AccessToken.createFromExistingAccessToken(UUID.randomUUID().toString(), null, null,
                    AccessTokenSource.CLIENT_TOKEN, new ArrayList<String>()), null);
            session = opened;
            user = GraphObject.Factory.create(GraphUser.class);
            user.setId(UUID.randomUUID().toString());
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogin();
            }
        });
    }

    public void getProfile(final OnProfileListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (isLogin()) {
                    listener.onComplete(new Profile(user));
                } else {
                    listener.onFail("You are not logged in");
                }
            }
        });
    }

    /** There is no Facebook login screen to hear back from. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
