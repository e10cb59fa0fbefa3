/*
 * Callback passing a tab index with its unread count and total.
 */
package com.syvelor.icouchapp.callback;

public interface TabCountListener {
    public void setTabNewCount(int tabIndex, int unreadCount, int total);
}
