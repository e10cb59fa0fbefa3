/*
 * Makes image spans in an edit field delete as a whole. beforeTextChanged records every ImageSpan
 * that the pending edit overlaps. afterTextChanged then removes each recorded span together with
 * all the text it still covers. The constructor registers the watcher on the field, so creating
 * the object is enough to turn it on.
 */
package com.syvelor.icouchapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Iterator;

class MentionSpanWatcher implements TextWatcher {

	final LikesPage likesPage;
	private final EditText editText;
	private final ArrayList removedSpans;
	
	public MentionSpanWatcher(LikesPage likesPage, EditText editText) {
		this.likesPage = likesPage;
		removedSpans = new ArrayList();
		this.editText = editText;
		this.editText.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
		Editable text = editText.getEditableText();
	    for (Iterator i = removedSpans.iterator(); i.hasNext();) {
	      ImageSpan span = (ImageSpan) i.next();
	      int start = text.getSpanStart(span);
	      int end = text.getSpanEnd(span);
	      text.removeSpan(span);
	      // start and end were read before removeSpan. If they still differ, some text under the
	      // image survived the edit, so that text is deleted too.
	      if (start != end)
	        text.delete(start, end);
	    }

	    removedSpans.clear();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Pure insertions replace nothing (count 0), so no span is recorded.
		if (count <= 0)
			return;
		int end = start + count;
		Editable text = editText.getEditableText();
		ImageSpan list[] = (ImageSpan[]) text.getSpans(start, end, ImageSpan.class);
		for (ImageSpan span : list) {
			int spanStart = text.getSpanStart(span);
			int spanEnd = text.getSpanEnd(span);
			// Only spans that cross the replaced range are recorded. For example, deleting one
			// character at 5 (range 5–6) inside a span covering 3–8 records that span, and the
			// whole 3–8 region is removed afterwards.
			if (spanStart < end && spanEnd > start)
				removedSpans.add(span);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
