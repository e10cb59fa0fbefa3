package com.syvelor.icouchapp;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.timeline2.TimelineFeedsFragment;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;
import com.syvelor.icouchapp.volley.NetworkImageViewFadeIn;

/**
 * The story page of a timeline content banner: title, picture and text, and with "IsBottomStrip"
 * a strip of timeline feeds below it (feed list type 6).
 */
public class ContentStoryPage extends TrackedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_story_page_icouchapp);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            String bannerId = extras.getString("BannerId", "");
            String title = extras.getString("Title", "");
            String pageText = extras.getString("PageText1", "");
            String pageImage = extras.getString("PageImage1", "");
            boolean isBottomStrip = extras.getBoolean("IsBottomStrip", false);

            ((TextView) findViewById(R.id.txt_content_story_title)).setText(title);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
            ((TextView) findViewById(R.id.txt_content_story_text)).setText(Html.fromHtml(pageText));
            if (!Util.isBlank(pageImage)) {
                NetworkImageViewFadeIn img = (NetworkImageViewFadeIn) findViewById(R.id.img_content_story);
                img.setVisibility(View.VISIBLE);
                img.setDefaultImageResId(R.drawable.default_chat_img_icouchapp);
                img.setErrorImageResId(R.drawable.default_chat_img_icouchapp);
                String url = pageImage;
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://feeds.example/" + pageImage + "?width=" + Util.getScreenWidth(this);
                }
                img.setImageUrl(url, iCouchApp.getInstance().getImageLoader());
            }
            if (isBottomStrip && savedInstanceState == null) {
                findViewById(R.id.fl_content_story_feeds).setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_content_story_feeds, TimelineFeedsFragment.newInstance(0, 6, bannerId, false, true))
                        .commit();
            }
        } catch (Exception e) {
            Logger.error("ContentStoryPage::", e);
        }
    }
}
