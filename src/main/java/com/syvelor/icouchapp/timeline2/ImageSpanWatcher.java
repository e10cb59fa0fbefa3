/*
 * Makes deleting text remove whole image spans: beforeTextChanged records each ImageSpan
 * overlapping the range about to be removed, and afterTextChanged removes those spans and deletes
 * all their text. It also shows the fragment's send button when the trimmed input is non-blank and
 * differs from the saved draft. The constructor registers the watcher on the given EditText, so
 * creating it is enough to attach it.
 */
package com.syvelor.icouchapp.timeline2;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.ArrayList;

/**
 * TextWatcher to handle delete issue for spannable image span
 *
 */
class ImageSpanWatcher implements TextWatcher {
	private final ArrayList<ImageSpan> imageSpans;
	private final EditText input;
	final ChatRoomFragment chatRoom;

	public ImageSpanWatcher(ChatRoomFragment that, EditText input) {
		this.chatRoom = that;
		imageSpans = new ArrayList<>();

		this.input = input;
		this.input.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = this.input.getText().toString().trim();
		if(!Util.isBlank(newText) && !newText.equals(chatRoom.draftMessage)) {
			chatRoom.sendButton.setVisibility(View.VISIBLE);
		}
		Editable ssb = this.input.getEditableText();

		// Work on a copy: each delete re-enters this watcher, which must not see spans being handled here.
		ArrayList<ImageSpan> pending = new ArrayList<>(imageSpans);
		this.imageSpans.clear();
		for (ImageSpan span : pending) {
			int start = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);
			ssb.removeSpan(span);
			// A span whose text is already gone has equal start and end, so there is nothing left
			// to delete.
			if (start == end)
				continue;
			ssb.delete(start, end);
		}

		this.imageSpans.clear();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		int end;
		// Only removals or replacements (count > 0) matter; removing one character at 5 checks
		// 5..6 and keeps a span on 3..6, since 3 < 6 and 6 > 5.
		if (count > 0) {
			end = start + count;
			Editable ssb = this.input.getEditableText();
			ImageSpan[] spans = ssb.getSpans(start, end, ImageSpan.class);
			Logger.debug("FragmentChatRoom::", "The Keyboard is pressed!!!");
			for (ImageSpan span : spans) {
				int spanStart = ssb.getSpanStart(span);
				int spanEnd = ssb.getSpanEnd(span);

				if (spanStart < end && spanEnd > start)
					this.imageSpans.add(span);
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
