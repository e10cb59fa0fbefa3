/*
 * EditText whose String setter runs the text through EmojiCodes.replaceEmojiCodes before display,
 * using the Context kept from construction for that call.
 */
package com.syvelor.icouchapp.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.syvelor.icouchapp.util.EmojiCodes;

public class EditTextEmoji extends EditText {

    /**
     * Held only so setText(String) can pass a Context to EmojiCodes.replaceEmojiCodes.
     */
    private Context context;

    public EditTextEmoji(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EditTextEmoji(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setText(String text) {
        setText(EmojiCodes.replaceEmojiCodes(context, text));
    }
}
