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

/**
 * Caches row views for the timeline feed list so findViewById is not repeated for every bind.
 */
class TimelineFeedViewHolder {
    /**
     * Fields are numbered in declaration order. Code elsewhere refers to them by name, so renaming
     * one means updating every user of it, TimelineRatingListener included.
     */
    protected RelativeLayout rowLayout1;
    protected RadioButton radioButton2;
    protected RelativeLayout rowLayout3;
    protected RadioButton radioButton4;
    protected RelativeLayout rowLayout5;
    protected RadioButton radioButton6;
    protected RelativeLayout rowLayout7;
    protected Button button8;
    protected RelativeLayout rowLayout9;
    protected TextView textView10;
    protected TextView textView11;
    protected FrameLayout frameLayout12;
    protected TextView textView13;
    protected TextView textView14;
    protected TextView textView15;
    protected TextView textView16;
    protected TextView textView17;
    protected TextView textView18;
    protected TextView textView19;
    protected TextView textView20;
    protected ProgressBar progressBar21;
    protected ProgressBar progressBar22;
    protected ProgressBar progressBar23;
    protected ProgressBar progressBar24;
    protected ToggleButton toggleButton25;
    protected TextView textView26;
    /**
     * NetworkImageViewFadeIn fields hold remote images that load asynchronously into recycled
     * rows.
     */
    protected com.syvelor.icouchapp.volley.NetworkImageViewFadeIn fadeImage27;
    protected TextView textView28;
    protected com.syvelor.icouchapp.volley.NetworkImageViewFadeIn fadeImage29;
    protected RelativeLayout rowLayout30;
    protected TextView textView31;
    protected com.syvelor.icouchapp.volley.NetworkImageViewFadeIn fadeImage32;
    protected RelativeLayout rowLayout33;
    protected TextView textView34;
    protected com.syvelor.icouchapp.volley.NetworkImageViewFadeIn fadeImage35;
    protected RelativeLayout rowLayout36;
    protected TextView textView37;
    protected com.syvelor.icouchapp.volley.NetworkImageViewFadeIn fadeImage38;
    protected ImageView imageView39;
    protected TextView textView40;
    protected ImageView imageView41;
    protected TextView textView42;
    protected TextView textView43;
    protected TextView textView44;
    protected TextView textView45;
    protected RelativeLayout rowLayout46;
    protected RelativeLayout rowLayout47;
    protected RelativeLayout rowLayout48;
    protected TextView textView49;
    protected RelativeLayout rowLayout50;
    protected RelativeLayout rowLayout51;
    protected RelativeLayout rowLayout52;
    protected RelativeLayout rowLayout53;
    protected RelativeLayout rowLayout54;
    protected RelativeLayout rowLayout55;
    protected RelativeLayout rowLayout56;
    protected RelativeLayout rowLayout57;
    protected RelativeLayout rowLayout58;
    protected RelativeLayout rowLayout59;
    protected LinearLayout linearLayout60;
    protected RelativeLayout rowLayout61;
    protected TextView textView62;
    protected com.syvelor.icouchapp.volley.NetworkImageViewFadeIn fadeImage63;
    protected RelativeLayout rowLayout64;
    protected TextView textView65;
    protected TextView textView66;
    protected FrameLayout frameLayout67;
    protected ImageView imageView68;
    protected ImageView imageView69;
    protected TextView textView70;
    protected TextView textView71;
    protected com.syvelor.icouchapp.volley.NetworkImageViewFadeIn fadeImage72;
    protected ImageView imageView73;
    protected TextView textView74;
    protected TextView textView75;
    protected TextView textView76;
    protected Button button77;
    /**
     * TimelineRatingListener hides ratingBar79 and rowLayout80 and shows frameLayout81 once a
     * rating is submitted. A recycled row keeps those visibilities unless the bind resets them.
     */
    protected RelativeLayout rowLayout78;
    protected RatingBar ratingBar79;
    protected RelativeLayout rowLayout80;
    protected FrameLayout frameLayout81;
    protected TextView textView82;
    protected TextView textView83;
    protected RatingBar ratingBar84;
    protected EditText editText85;
    protected Button button86;
    protected TextView textView87;
    protected RadioGroup radioGroup88;
    protected RadioButton radioButton89;
}
