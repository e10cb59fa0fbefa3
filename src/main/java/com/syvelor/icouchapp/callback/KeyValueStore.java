/*
 * Combines typed writes, a read of a long and removal, all keyed by String, with calls that save
 * an Article or show one alongside two views.
 */
package com.syvelor.icouchapp.callback;

import android.view.View;

import com.syvelor.icouchapp.bean.Article;

public interface KeyValueStore {
    public long getLong(String key);

    public void saveEntry(int index, String key, String value);

    public void saveArticle(Article article);

    public void showArticle(Article article, View rootView, View extra);

    public void putInt(String key, int value);

    public void putLong(String key, long value);

    public void putString2(String key, String value);

    public void putPair(String key, String value);

    /**
     * Takes one key plus five further values of mixed types in a single call.
     */
    public void putRecord(String key, String label, int value, int index, String timestamp, String description);

    public void putBoolean(String key, boolean value);

    public void remove(String key);
}
