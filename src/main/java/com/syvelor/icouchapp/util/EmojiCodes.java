package com.syvelor.icouchapp.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

/**
 * The chat smileys: SMILEYS[i] is shown by drawable "s" + (i + 1) and typed as codes[i].
 */
public class EmojiCodes {

	public static final String[] SMILEYS = {"smile", "sad", "wink", "laugh", "tongue", "surprised"};

	public static final String[] codes = {":)", ":(", ";)", ":D", ":P", ":O"};

	public static final String[] emojis = codes;

	/**
	 * Returns the text with every code drawn as its smiley image; the text itself is kept.
	 */
	public static Spannable replaceEmojiCodes(Context context, String text) {
		Spannable spannable = new SpannableString(text == null ? "" : text);
		String str = spannable.toString();
		for (int i = 0; i < codes.length; i++) {
			int resId = context.getResources().getIdentifier("s" + (i + 1), "drawable", context.getPackageName());
			int start = str.indexOf(codes[i]);
			while (start != -1 && resId != 0) {
				spannable.setSpan(new ImageSpan(context, resId), start, start + codes[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = str.indexOf(codes[i], start + codes[i].length());
			}
		}
		return spannable;
	}
}
