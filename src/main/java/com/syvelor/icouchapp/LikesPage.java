package com.syvelor.icouchapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syvelor.icouchapp.bean.Contact;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.timeline.EmojiGridAdapter;
import com.syvelor.icouchapp.timeline.FollowerAdapter;
import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users who liked a chat message (or, with listType 2, a timeline feed), a page at a time, and
 * a message box to mention them in the chat.
 */
public class LikesPage extends TrackedActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    static Activity activity;
    static EditText editMessage;
    static View txtNoData;
    static View rlSendLayout;
    static Map<String, String> mapMentionsTokens = new HashMap<String, String>();

    ListView lvFollowers;
    boolean isLoadMore = true;
    boolean loading = false;
    int listType = 1;
    int pageSize = 25;
    int page = 0;
    List<Contact> arrFollowers = new ArrayList<Contact>();
    FollowerAdapter adapterFollowers;
    View loaderSend, loader, flKeyboard, smileyLayout, flSmiley;
    String scheduleId = "";
    String progId = "";
    String feedId = "";
    boolean isShowNotificationBar = false;
    String strNotificationBar = "";
    SharedPreferences sharedPref;

    /**
     * Puts "@name " into the message box and keeps the user's token for the mention notice.
     */
    public static void mentionUser(String atName, String token) {
        if (activity != null) {
            activity.runOnUiThread(new LikesMentionTokenRunnable(token, atName));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likes_page_icouchapp);
        activity = this;
        try {
            sharedPref = getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                progId = extras.getString("ProgId", "");
                scheduleId = extras.getString("ScheduleId", "");
                feedId = extras.getString("FeedId", "");
                listType = extras.getInt("listType", 1);
            }
            mapMentionsTokens = new HashMap<String, String>();
            txtNoData = findViewById(R.id.txt_no_likes);
            loader = findViewById(R.id.pb_likes_page);
            loaderSend = findViewById(R.id.pb_likes_page_send);
            rlSendLayout = findViewById(R.id.rl_likes_page_send);
            flSmiley = findViewById(R.id.fl_likes_page_smiley);
            flSmiley.setOnClickListener(this);
            flKeyboard = findViewById(R.id.fl_likes_page_keyboard);
            flKeyboard.setOnClickListener(this);
            smileyLayout = findViewById(R.id.ll_likes_page_smileys);
            findViewById(R.id.fl_likes_page_send).setOnClickListener(this);
            editMessage = (EditText) findViewById(R.id.edit_likes_page_message);
            new MentionSpanWatcher(this, editMessage);
            editMessage.setOnClickListener(this);
            GridView gvSmileys = (GridView) findViewById(R.id.gv_likes_page_smileys);
            gvSmileys.setAdapter(new EmojiGridAdapter(this, EmojiCodes.SMILEYS, "s"));
            gvSmileys.setOnItemClickListener(new EmojiClickListener(this));

            arrFollowers = new ArrayList<Contact>();
            adapterFollowers = new FollowerAdapter(this, arrFollowers, Util.getScreenWidth(this) / 8);
            lvFollowers = (ListView) findViewById(R.id.lv_likes_page);
            lvFollowers.setAdapter(adapterFollowers);
            lvFollowers.setOnScrollListener(this);
            getLikedByList(0);
        } catch (Exception e) {
            Logger.error("LikesPage::", e);
        }
    }

    /**
     * Requests one page of likers; page 0 is the first.
     */
    void getLikedByList(int pageNumber) {
        try {
            loading = true;
            loader.setVisibility(View.VISIBLE);
            String token = Util.getOldUserToken(this);
            if (Util.isBlank(token)) {
                token = Util.getDummyTokenOld(this);
                if (Util.isBlank(token)) {
                    token = "-1";
                }
            }
            Uri.Builder builder;
            if (listType == 2) {
                builder = Uri.parse("http://api.couchfeeds.example/web_api/api_feeds.aspx").buildUpon();
                builder.appendQueryParameter("actid", "3");
                builder.appendQueryParameter("pageoffset", String.valueOf(pageNumber * pageSize));
            } else {
                builder = Uri.parse("http://api.tvchat.example/web_api/api_chats.aspx").buildUpon();
                builder.appendQueryParameter("actid", "5");
                builder.appendQueryParameter("scheduleid", scheduleId);
                builder.appendQueryParameter("offset", String.valueOf(pageNumber * pageSize));
            }
            builder.appendQueryParameter("key", sharedPref.getString("spAppKey", ""));
            builder.appendQueryParameter("token", token);
            builder.appendQueryParameter("feedid", feedId);
            builder.appendQueryParameter("pagesize", String.valueOf(pageSize));
            Logger.debug("LikesPage::", "Get LikedBy List URL: " + builder.build().buildUpon().clearQuery());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(), null,
                    new LikedByListener(this, pageNumber), new LikedByErrorListener(this, pageNumber));
            iCouchApp.getInstance().addToRequestQueue(request, "rTagLikesPage");
        } catch (Exception e) {
            Logger.error("LikesPage::", e);
            loading = false;
        }
    }

    void onPostExecuteGetLikedByList(int pageNumber) {
        loading = false;
        page = pageNumber;
        if (loader != null) {
            loader.setVisibility(View.GONE);
        }
    }

    private void setSmileysVisible(boolean visible) {
        smileyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        flSmiley.setVisibility(visible ? View.GONE : View.VISIBLE);
        flKeyboard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.fl_likes_page_smiley) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
                setSmileysVisible(true);
            } else if (id == R.id.fl_likes_page_keyboard || id == R.id.edit_likes_page_message) {
                setSmileysVisible(false);
                editMessage.requestFocus();
            } else if (id == R.id.fl_likes_page_send) {
                submitMessage();
            }
        } catch (Exception e) {
            Logger.error("LikesPage::", e);
        }
    }

    /**
     * Posts the typed message, with its mentions, to the chat of the schedule.
     */
    private void submitMessage() {
        String text = editMessage.getText().toString().trim();
        if (Util.isBlank(text)) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable(this)) {
            Util.showNoInternetToast(this);
        } else if (Util.isBlank(Util.getUserToken(this))) {
            startActivity(new Intent(this, RegisterHome.class));
        } else if (Util.isUserBlocked(this)) {
            Util.showBlockedMessage(this, "", "", true);
        } else {
            editMessage.setText("");
            new SubmitMessageTask(this).execute(new Message[]{new Message(text)});
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && isLoadMore && !loading) {
            getLikedByList(page + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iCouchApp.getInstance().cancelPendingRequests("rTagLikesPage");
        if (activity == this) {
            activity = null;
            editMessage = null;
            txtNoData = null;
            rlSendLayout = null;
        }
    }
}
