// Stand-in for simple-fb's OnLoginListener (com.sromku.simple.fb.listeners): the outcomes of
// SimpleFacebook.login.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

public interface OnLoginListener {
    void onThinking();

    void onLogin();

    void onNotAcceptingPermissions(Permission.Type type);

    void onFail(String reason);

    void onException(Throwable throwable);
}
