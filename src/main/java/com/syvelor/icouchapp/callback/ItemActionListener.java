/*
 * Callback for a new page index and for actions on an Article.
 */
package com.syvelor.icouchapp.callback;

import android.view.View;

import com.syvelor.icouchapp.bean.Article;

public interface ItemActionListener {
    public void onPageChanged(int newIndex);

    public void onItemAction(Article article, View rootView, View extra);
}
