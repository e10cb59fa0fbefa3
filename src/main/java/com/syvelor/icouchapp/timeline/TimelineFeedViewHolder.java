/*
 * Holds the views of one timeline feed row, so they are looked up once and reused when the row is
 * recycled. One holder type covers every kind of feed: user header, body, image, link, rating,
 * feedback, ad, quiz with results, stats, action bar and five banner slots. The holder does not
 * choose which groups are visible. TimelineRatingListener keeps one holder and changes
 * visibilities on it, so that holder has to be the one for the row currently showing that feed.
 */
package com.syvelor.icouchapp.timeline;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvelor.icouchapp.volley.NetworkImageViewFadeIn;

class TimelineFeedViewHolder {
    /**
     * Named after the views TimelineFeedAdapter.getView looks up; the listeners of this package use
     * the same names.
     */
    protected NetworkImageViewFadeIn imgUser;
    protected TextView txtUserName;
    protected FrameLayout flFollowProg;
    protected ImageView imgFollow;
    protected ImageView imgUnfollow;
    protected TextView txtTime;
    protected TextView txtBody;
    protected TextView txtLink;
    protected NetworkImageViewFadeIn imgFeed;
    protected ImageView imgVideo;
    protected RelativeLayout rlAdContainer;
    protected TextView txtLinkTitle;
    protected TextView txtLinkSubtitle;
    /**
     * TimelineRatingListener hides ratingBarInput and rlRatingResult and shows flProgbarRatingResult once a
     * rating is submitted. A recycled row keeps those visibilities unless the bind resets them.
     */
    protected RatingBar ratingBarInput;
    protected RatingBar ratingBarResult;
    protected FrameLayout flProgbarRatingResult;
    protected RelativeLayout rlRatingResult;
    protected TextView txtRatingAvg;
    protected TextView txtRatingCount;
    /**
     * Text typed into this field stays in the view when the row is recycled for another feed,
     * unless the bind clears it.
     */
    protected EditText editFeed;
    protected Button btnFeedback;
    protected TextView txtThanks;
    protected TextView txtAdTitle;
    protected Button btnAd;
    /**
     * The radio buttons and their layouts are both numbered 1 to 4, so code that maps a chosen
     * answer to views must use the same number for rbOptionN and rlOptionN.
     */
    protected RadioGroup rgQuiz;
    protected RadioButton rbOption1;
    protected RelativeLayout rlOption1;
    protected RadioButton rbOption2;
    protected RelativeLayout rlOption2;
    protected RadioButton rbOption3;
    protected RelativeLayout rlOption3;
    protected RadioButton rbOption4;
    protected RelativeLayout rlOption4;
    protected Button btnSubmit;
    protected RelativeLayout rlResults;
    protected TextView txtResultTitle;
    protected TextView txtResultSubtitle;
    protected FrameLayout flProgbarResult;
    /**
     * There are eight result text views (txtResult1 to txtResult8) but only four progress bars
     * (pb1 to pb4), so one loop index cannot walk both sets.
     */
    protected TextView txtResult1;
    protected TextView txtResult2;
    protected TextView txtResult3;
    protected TextView txtResult4;
    protected TextView txtResult5;
    protected TextView txtResult6;
    protected TextView txtResult7;
    protected TextView txtResult8;
    protected ProgressBar pb1;
    protected ProgressBar pb2;
    protected ProgressBar pb3;
    protected ProgressBar pb4;
    /**
     * A ToggleButton stores its own checked state, which a reused row keeps from the feed it last
     * showed until the bind sets it again.
     */
    protected ToggleButton ibEast;
    protected TextView txtLikes;
    protected ImageView imgComments;
    protected TextView txtComments;
    protected ImageView imgShares;
    protected TextView txtShares;
    protected TextView txtLikeCounts;
    protected TextView txtCommentCounts;
    protected TextView txtTimeText;
    protected RelativeLayout rlLike;
    protected RelativeLayout rlComments;
    protected RelativeLayout rlShare;
    protected TextView txtHeader;
    protected RelativeLayout rlHeader;
    protected RelativeLayout rlTimelineFeedUser;
    protected RelativeLayout rlFeedDesciption;
    protected RelativeLayout rlFeedImage;
    protected RelativeLayout rlFeedLink;
    protected RelativeLayout rlRatingInput;
    protected RelativeLayout rlFeedFeedback;
    protected RelativeLayout rlFeedAd;
    protected RelativeLayout rlFeedQuiz;
    protected RelativeLayout rlFeedStats;
    protected LinearLayout llFeedActions;
    /**
     * Each banner slot is a group of three: a layout, a caption TextView and a
     * NetworkImageViewFadeIn. There is one top banner and four slots named for the quiz, rating,
     * feedback and bottom positions.
     */
    protected RelativeLayout rlBanner1Top;
    protected TextView txtBanner1Top;
    protected NetworkImageViewFadeIn imgBanner1Top;
    protected RelativeLayout rlBanner2QuizTop;
    protected TextView txtBanner2QuizTop;
    protected NetworkImageViewFadeIn imgBanner2QuizTop;
    protected RelativeLayout rlBanner2RatingTop;
    protected TextView txtBanner2RatingTop;
    protected NetworkImageViewFadeIn imgBanner2RatingTop;
    protected RelativeLayout rlBanner2FeedbackTop;
    protected TextView txtBanner2FeedbackTop;
    protected NetworkImageViewFadeIn imgBanner2FeedbackTop;
    protected RelativeLayout rlBanner2Bottom;
    protected TextView txtBanner2Bottom;
    protected NetworkImageViewFadeIn imgBanner2Bottom;
}
