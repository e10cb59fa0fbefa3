package com.syvelor.icouchapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.MessageActionListener;
import com.syvelor.icouchapp.model.TextViewEmoji;
import com.syvelor.icouchapp.timeline.EmojiGridAdapter;
import com.syvelor.icouchapp.timeline.MessageAdapter;
import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;
import com.syvelor.icouchapp.volley.NetworkImageViewFadeIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The thread of one chat message: the message itself, its replies (oldest first, older pages
 * load when the list is scrolled to the top) and a reply box with mentions and smileys.
 */
public class ChatPage extends TrackedActivity implements MessageActionListener, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    static Activity activity;
    static ArrayList<Message> arrMessages = new ArrayList<Message>();
    static MessageAdapter adapterMessages;
    static ListView lvMessages;
    static String scheduleId = "";
    static View txtNoMentions;

    final String ASYNC_LOAD_MENTIONS = "loadMentions";

    Message message;
    TextView txtReplyCount;
    TextView txtLikeCount;
    ToggleButton tbLike;
    Map<String, String> mapMentionsTokens = new HashMap<String, String>();
    View loaderSend, loader, loaderMore, smileyLayout, flSmiley, flKeyboard, rlSendLayout;
    String strNotificationBar = "";
    boolean isShowNotificationBar = false;
    String progId = "";
    int pageSize = 20;
    boolean loading = false;
    boolean isLoadMore = true;
    private boolean userScrolled = false;
    EditText editMessage;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_page_icouchapp);
        activity = this;
        try {
            sharedPref = getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            Bundle extras = getIntent().getExtras();
            boolean isChatReply = false;
            if (extras != null) {
                scheduleId = extras.getString("ScheduleId", "");
                progId = extras.getString("ProgId", "");
                message = (Message) extras.getParcelable("com.syvelor.icouchapp.Message");
                isChatReply = extras.getBoolean("isChatReply", false);
            }
            if (message == null) {
                message = new Message("");
            }

            ImageView imgUser = (ImageView) findViewById(R.id.img_chat_page_user);
            imgUser.setOnClickListener(new ProfileAvatarClickListener(this));
            findViewById(R.id.txt_chat_page_header).setOnClickListener(new ProfileClickListener(this));
            TextView txtUser = (TextView) findViewById(R.id.txt_chat_page_user);
            txtUser.setText(message.getImage());
            txtUser.setOnClickListener(new MentionClickListener(this, message));
            TextViewEmoji txtMessage = (TextViewEmoji) findViewById(R.id.txt_chat_page_message);
            txtMessage.setText(Util.nullToEmpty(message.getCaption()));
            txtMessage.setOnClickListener(new MentionTextListener(this, message));
            findViewById(R.id.btn_chat_page_mention).setOnClickListener(new MentionButtonListener(this, message));

            // Image messages open full screen, video links open the player.
            NetworkImageViewFadeIn imgMessage = (NetworkImageViewFadeIn) findViewById(R.id.img_chat_page_image);
            if (message.getType() == 2 && !Util.isBlank(message.getAddress())) {
                imgMessage.setVisibility(View.VISIBLE);
                imgMessage.setDefaultImageResId(R.drawable.default_chat_img_icouchapp);
                imgMessage.setErrorImageResId(R.drawable.default_chat_img_icouchapp);
                imgMessage.setImageUrl("http://media.example/" + message.getAddress() + "?width="
                        + Util.getScreenWidth(this), iCouchApp.getInstance().getImageLoader());
                imgMessage.setOnClickListener(new ImageClickListener(this, message));
            } else if (message.getType() == 103 && !Util.isBlank(message.getAddress())) {
                imgMessage.setVisibility(View.VISIBLE);
                imgMessage.setDefaultImageResId(R.drawable.default_chat_img_icouchapp);
                imgMessage.setOnClickListener(new VideoClickListener(this, message.getAddress(), message));
            }

            tbLike = (ToggleButton) findViewById(R.id.tb_chat_page_like);
            tbLike.setChecked(message.getRead());
            tbLike.setOnClickListener(new LikeClickListener(this, message));
            findViewById(R.id.fl_chat_page_like).setOnClickListener(new LikeToggleListener(this, message));
            findViewById(R.id.txt_chat_page_like).setOnClickListener(new LikeButtonListener(this, message));
            txtLikeCount = (TextView) findViewById(R.id.txt_chat_page_like_count);
            txtLikeCount.setOnClickListener(new LikesClickListener(this, message));
            showLikeCount();
            txtReplyCount = (TextView) findViewById(R.id.txt_chat_page_reply_count);
            if (message.getUpdatedTime() == 1L) {
                txtReplyCount.setText("1 reply");
            } else if (message.getUpdatedTime() > 1L) {
                txtReplyCount.setText(message.getUpdatedTime() + " replies");
            }

            loader = findViewById(R.id.pb_chat_page);
            loaderMore = findViewById(R.id.fl_chat_page_loader_more);
            loaderSend = findViewById(R.id.pb_chat_page_send);
            txtNoMentions = findViewById(R.id.txt_no_mentions);
            rlSendLayout = findViewById(R.id.rl_chat_page_send);
            flSmiley = findViewById(R.id.fl_chat_page_smiley);
            flSmiley.setOnClickListener(this);
            flKeyboard = findViewById(R.id.fl_chat_page_keyboard);
            flKeyboard.setOnClickListener(this);
            smileyLayout = findViewById(R.id.ll_chat_page_smileys);
            findViewById(R.id.fl_chat_page_send).setOnClickListener(this);
            editMessage = (EditText) findViewById(R.id.edit_chat_page_message);
            new ImageSpanWatcher(this, editMessage);
            editMessage.setOnClickListener(this);

            GridView gvSmileys = (GridView) findViewById(R.id.gv_chat_page_smileys);
            gvSmileys.setAdapter(new EmojiGridAdapter(this, EmojiCodes.SMILEYS, "s"));
            gvSmileys.setOnItemClickListener(new ChatEmojiClickListener(this));

            int screenWidth = Util.getScreenWidth(this);
            arrMessages = new ArrayList<Message>();
            adapterMessages = new MessageAdapter(this, this, arrMessages, 2, screenWidth / 2,
                    screenWidth / 4, screenWidth / 8, progId);
            lvMessages = (ListView) findViewById(R.id.lv_chat_page);
            lvMessages.setAdapter(adapterMessages);
            lvMessages.setOnScrollListener(this);
            lvMessages.setOnItemLongClickListener(this);

            if (isChatReply) {
                editMessage.requestFocus();
            } else {
                getWindow().setSoftInputMode(3);
            }

            new LoadMentionsTask(this).execute(new String[]{ASYNC_LOAD_MENTIONS});
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
    }

    private void showLikeCount() {
        long likes = message.getCreatedTime();
        txtLikeCount.setText(likes < 1L ? "" : (likes == 1L ? "1 like" : likes + " likes"));
    }

    /**
     * Likes or unlikes the open message; without a user the toggle goes back and registration
     * opens.
     */
    void setLike() {
        try {
            if (Util.isBlank(Util.getUserToken(this))) {
                tbLike.setChecked(message.getRead());
                startActivity(new Intent(this, RegisterHome.class));
                return;
            }
            boolean like = tbLike.isChecked();
            new LikeDeleteTask(this).execute(new String[]{"setLike", scheduleId, message.getSubject(), Util.boolToFlag(like)});
            long likes = message.getCreatedTime();
            message.setRead(like);
            if (like) {
                message.setCreatedTime(likes + 1);
            } else if (likes > 0) {
                message.setCreatedTime(likes - 1);
            }
            showLikeCount();
            com.syvelor.icouchapp.timeline2.ChatRoomFragment.updateLikeState(message, like);
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
    }

    void mentionUser(String atName, String token) {
        runOnUiThread(new MentionTokenRunnable(this, token, atName));
    }

    @Override
    public void showProfilePage(String userToken) {
        try {
            Intent intent = new Intent(this, ProfilePage.class);
            intent.putExtra("userToken", userToken);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
    }

    @Override
    public void zoomImageInDialog(Message msg) {
        try {
            Intent intent = new Intent(this, ZoomImageViewActivity.class);
            intent.putExtra("image", msg.getAddress());
            startActivity(intent);
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
    }

    /**
     * Likes a reply from its toggle in the list.
     */
    @Override
    public void setLike(View view) {
        try {
            int position = lvMessages.getPositionForView(view);
            if (position < 0 || position >= arrMessages.size()) return;
            ToggleButton btnLike = (ToggleButton) view;
            Message reply = arrMessages.get(position);
            if (Util.isBlank(Util.getUserToken(this))) {
                btnLike.setChecked(reply.getRead());
                startActivity(new Intent(this, RegisterHome.class));
                return;
            }
            new LikeDeleteTask(this).execute(new String[]{"setLike", reply.getSender(), reply.getSubject(), Util.boolToFlag(btnLike.isChecked())});
            long likes = reply.getCreatedTime();
            reply.setRead(btnLike.isChecked());
            if (btnLike.isChecked()) {
                reply.setCreatedTime(likes + 1);
            } else if (likes > 0) {
                reply.setCreatedTime(likes - 1);
            }
            adapterMessages.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
    }

    /**
     * Reports a view of a chat video (type 33) for the message.
     */
    void registerTrackingEvent(int type, String feedId) {
        try {
            String token = Util.getOldUserToken(this);
            if (Util.isBlank(token)) {
                token = Util.getDummyTokenOld(this);
                if (Util.isBlank(token)) {
                    token = "-1";
                }
            }
            Uri.Builder builder = Uri.parse("http://api.tvchat.example/apps/activity.aspx").buildUpon();
            builder.appendQueryParameter("key", sharedPref.getString("spAppKey", ""));
            builder.appendQueryParameter("actid", "8");
            builder.appendQueryParameter("token", token);
            builder.appendQueryParameter("type", String.valueOf(type));
            builder.appendQueryParameter("updateid", feedId);
            builder.appendQueryParameter("scheduleid", scheduleId);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(), null,
                    new VideoEventSuccessListener(this, type), new VideoEventErrorListener(this, type));
            iCouchApp.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
    }

    /**
     * Asks before a reply of the user is deleted.
     */
    void delete(int position, String scheduleId, String feedId) {
        try {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.warning_delete_message))
                    .setPositiveButton("Yes", new RemoveMessageListener(this, position, scheduleId, feedId))
                    .setNegativeButton("No", new DismissDialogListener(this)).show();
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position >= 0 && position < arrMessages.size() && arrMessages.get(position).getStarred()) {
                String[] options = getResources().getStringArray(R.array.arr_chat_long_press);
                new AlertDialog.Builder(this)
                        .setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options),
                                new DeleteConfirmListener(this, position, arrMessages.get(position)))
                        .create().show();
            }
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
        return true;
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
            if (id == R.id.fl_chat_page_smiley) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editMessage.getWindowToken(), 0);
                setSmileysVisible(true);
            } else if (id == R.id.fl_chat_page_keyboard || id == R.id.edit_chat_page_message) {
                setSmileysVisible(false);
                editMessage.requestFocus();
            } else if (id == R.id.fl_chat_page_send) {
                sendReply();
            }
        } catch (Exception e) {
            Logger.error("ChatPage::", e);
        }
    }

    /**
     * Posts the typed reply to the open message: needs the network, a user and a user who is not
     * blocked.
     */
    private void sendReply() {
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
            Message reply = new Message(text);
            reply.setSubject(message.getSubject());
            editMessage.setText("");
            new SendReplyTask(this).execute(new Message[]{reply});
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrolled && firstVisibleItem == 0 && totalItemCount > 0 && isLoadMore && !loading) {
            new LoadMoreMentionsTask(this).execute(new String[]{ASYNC_LOAD_MENTIONS});
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            userScrolled = true;
        }
    }
}
