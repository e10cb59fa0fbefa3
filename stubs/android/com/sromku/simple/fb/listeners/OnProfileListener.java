// Stand-in for simple-fb's OnProfileListener (com.sromku.simple.fb.listeners): the outcomes of
// SimpleFacebook.getProfile. Its callers override the result callback in two forms,
// onComplete(Profile) and onComplete(Object); the profile is delivered to onComplete(Profile),
// which passes it on to onComplete(Object) unless overridden.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public abstract class OnProfileListener {
    public void onComplete(Profile response) {
        onComplete((Object) response);
    }

    public void onComplete(Object response) {
    }

    public void onThinking() {
    }

    public void onFail(String reason) {
    }

    public void onException(Throwable throwable) {
    }
}
