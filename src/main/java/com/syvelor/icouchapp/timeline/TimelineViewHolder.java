/*
 * Holds the widget references for one timeline row and has no logic of its own. Its protected
 * fields are set and read by other code in the same package. The radio buttons, progress bars and
 * first-to-fourth layouts each come in numbered sets of four.
 */
package com.syvelor.icouchapp.timeline;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TimelineViewHolder {
    protected TextView dateText, timeText, titleText, subtitleText, bodyText, sourceText, shareText;
    protected TextView countText, nameText, authorText, descriptionText;
    protected TextView likeCountText, commentCountText;
    protected RadioButton firstRadioButton, secondRadioButton, thirdRadioButton, fourthRadioButton;
    protected ProgressBar loadingBar1, loadingBar2, loadingBar3, loadingBar4;
    protected Button actionButton;
    protected RadioGroup radioGroup;
    protected FrameLayout frameContainer;
    protected RelativeLayout firstLayout, secondLayout, thirdLayout, fourthLayout, headerLayout, footerLayout;
}
