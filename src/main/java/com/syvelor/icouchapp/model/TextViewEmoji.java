/*
 * TextView that auto-links web URLs in the link colour and renders emoji codes through EmojiCodes,
 * while remembering the raw String last passed to setText(String). getText returns that raw
 * String, not the converted text shown on screen.
 */
package com.syvelor.icouchapp.model;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;

public class TextViewEmoji extends TextView {

    private Context context;
    /**
     * Raw text before emoji conversion; null until setText(String) is first called.
     */
    private String text;

    public TextViewEmoji(Context context) {
        super(context);
        this.context = context;
        setLinksClickable(true);
        setAutoLinkMask(Linkify.WEB_URLS);
        setLinkTextColor(getResources().getColor(R.color.txt_links));
    }

    public TextViewEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setLinksClickable(true);
        setAutoLinkMask(Linkify.WEB_URLS);
        setLinkTextColor(getResources().getColor(R.color.txt_links));
    }

    public TextViewEmoji(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setLinksClickable(true);
        setAutoLinkMask(Linkify.WEB_URLS);
        setLinkTextColor(getResources().getColor(R.color.txt_links));
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        try {
            // Stored before conversion, so getText still returns the raw String if
            // replaceEmojiCodes throws; that exception is only logged.
            this.text = text;
            setText(EmojiCodes.replaceEmojiCodes(context, text));
        } catch (Exception e) {
            Logger.error("TextViewEmoji", e);
        }
    }
}
