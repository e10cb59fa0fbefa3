/*
 * Two protected view references, a RelativeLayout container and a TextView label, open to
 * subclasses and to code in this package.
 */
package com.syvelor.icouchapp.timeline;

import android.widget.RelativeLayout;
import android.widget.TextView;

class TimelineFeedHolderBase {
    protected RelativeLayout layout;
    protected TextView label;
}
