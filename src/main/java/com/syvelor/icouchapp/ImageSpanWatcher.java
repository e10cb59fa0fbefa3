package com.syvelor.icouchapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Makes inline images act as single characters: a deletion that touches any part of an image
 * removes all of it.
 */
class ImageSpanWatcher implements TextWatcher {

	final ChatPage page;
	private final EditText editText;
	private final ArrayList<ImageSpan> spans;

	public ImageSpanWatcher(ChatPage chatPage, final EditText editText) {
		page = chatPage;
		spans = new ArrayList<>();

		this.editText = editText;
		this.editText.addTextChangedListener(this);
	}

	// image spans touched by a deletion are removed whole once the edit is done
	@Override
	public void afterTextChanged(final Editable inputText) {
		Editable localEditable = editText.getEditableText();
		// Removing the span first keeps the later delete from running on a span that is still
		// attached.
		// Work on a copy: each delete re-enters this watcher, which must not see spans being handled here.
		ArrayList<ImageSpan> pending = new ArrayList<>(spans);
		spans.clear();
		for (ImageSpan span : pending ) {
			int j = localEditable.getSpanStart(span);
			int k = localEditable.getSpanEnd(span);
			localEditable.removeSpan(span);
			// A span already collapsed to zero length needs no text removed.
			if (j != k)
				localEditable.delete(j, k);
		}
		// Clearing stops a span from being deleted again on the next edit.
		spans.clear();
	}

	@Override
	public void beforeTextChanged(final CharSequence inputText, final int start, final int count, final int after) {
		// Plain inserts, with a count of 0, remove no text and collect nothing.
		if (count > 0) {
			int i = start + count;
			Editable localEditable = editText.getEditableText();
			for (ImageSpan span : localEditable
					.getSpans(start, i, ImageSpan.class)) {
				int j = localEditable.getSpanStart(span);
				int k = localEditable.getSpanEnd(span);
				// Only spans overlapping the removed range [start, start+count) are kept, e.g.
				// deleting 5..6 hits a span at 3..6.
				if ((j < i ) && (k > start ))
					spans.add(span);
			}
		}
	}

	@Override
	public void onTextChanged(final CharSequence inputText, final int start, final int before, final int count) {}
}
