/*
 * Shows one program's chat room. Pages of chats come from an HTTP API through Volley and are held
 * in a shared static list behind a MessageAdapter, while live chats travel through a WarpClient
 * room. Static entry points let other code post, update, remove or like messages; each one posts
 * its work to the UI thread through the stored activity. The lifecycle sets the order: onCreate
 * reads the arguments, onCreateView builds the views and initializes the client, and onResume
 * loads chats and connects. onConnectDone then joins the room and onJoinRoomDone subscribes to it,
 * while onPause detaches and disconnects. Check-in flags in shared preferences, and check-in
 * requests for live rooms, follow the fragment's start, stop and tab visibility.
 */
package com.syvelor.icouchapp.timeline2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.CaptureImage;
import com.syvelor.icouchapp.ProfilePage;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.ZoomImageViewActivity;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.MessageActionListener;
import com.syvelor.icouchapp.callback.TabCountListener;
import com.syvelor.icouchapp.model.EditTextEmoji;
import com.syvelor.icouchapp.timeline.EmojiGridAdapter;
import com.syvelor.icouchapp.timeline.MessageAdapter;
import com.syvelor.icouchapp.util.EmojiCodes;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;
import com.beltenor.app42.gaming.multiplayer.client.WarpClient;
import com.beltenor.app42.gaming.multiplayer.client.events.ChatEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.ConnectEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.LiveRoomInfoEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.LobbyData;
import com.beltenor.app42.gaming.multiplayer.client.events.MoveEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.RoomData;
import com.beltenor.app42.gaming.multiplayer.client.events.RoomEvent;
import com.beltenor.app42.gaming.multiplayer.client.events.UpdateEvent;
import com.beltenor.app42.gaming.multiplayer.client.listener.ChatRequestListener;
import com.beltenor.app42.gaming.multiplayer.client.listener.ConnectionRequestListener;
import com.beltenor.app42.gaming.multiplayer.client.listener.NotifyListener;
import com.beltenor.app42.gaming.multiplayer.client.listener.RoomRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One object serves as the listener for scrolling, long presses, clicks, message actions and the
 * WarpClient's chat, connection, notification and room callbacks. That is why onResume registers
 * this fragment with the client four times and onPause removes it four times.
 */
public class ChatRoomFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, MessageActionListener,
        ChatRequestListener, ConnectionRequestListener, NotifyListener, RoomRequestListener {

    /**
     * Points at the most recent fragment; onCreateView sets it.
     */
    private static ChatRoomFragment instance = null;
    public static ProgressBar sendLoader;

    /**
     * Passed unchanged to every MessageAdapter this class creates.
     */
    private static int chatMode = 0;

    private static LinearLayout emojiChatLayout = null;

    private static FrameLayout moreChatsLayout = null;
    private static TextView moreChatsText = null;

    static FrameLayout newChatsLayout = null;
    private static TextView newChatsText = null;

    /**
     * Shared client reference, set by initAppWarp and again in onCreateView. Until then it is
     * null, which isConnectedToAppWarp and isConnectingToAppWarp report as not connected.
     */
    public static WarpClient warpClient;

    /**
     * Preferences file that supplies keys, tokens and the chat setting, and receives the check-in
     * flags and latestChatId. It is assigned in both onCreate and onCreateView.
     */
    static SharedPreferences prefs;

    /**
     * Static so the static update methods can reach the adapter and list. applyChatList and
     * setupChatList each replace the adapter with a new one.
     */
    static MessageAdapter chatAdapter = null;
    static ListView chatList = null;

    static TextView noChatsText;

    FrameLayout sendButton;
    FrameLayout smileyButton;
    FrameLayout keyboardButton;
    private FrameLayout captureButton;
    EditTextEmoji messageInput;
    private InputMethodManager inputMethodManager;

    private GridView smileysGrid;
    private GridView stickersGrid;
    private TabHost emojiTabHost;
    private LinearLayout noStickersLayout;

    FrameLayout chatsLoader = null;
    FrameLayout moreChatsLoader = null;

    private int thumbSize = 0;
    private int maxImageWidth = 0;
    private int maxImageHeight = 0;

    private int screenWidth = 0;
    private int screenHeight = 0;

    RelativeLayout chatContainer;

    /**
     * Static so static senders such as sendMsgToAppWarp can compare against them; the most
     * recently created fragment overwrites them.
     */
    static String progId;
    static String scheduleId;

    TabCountListener hostCallbacks;
    boolean menuVisible = false;

    private String[] longPressOptions = null;
    private String origScheduleId = "";

    String noChatsMessage = "";
    private String noInternetMessage = "";

    private int lastFirstVisiblePosition;
    private boolean scrolledUp;
    /**
     * onScroll asks for an older page once the first visible row is between 1 and this value.
     */
    private int prefetchThreshold = 3;

    /**
     * True from showChatsLoader until hideChatsLoader. While it is set, onScroll starts no further
     * page.
     */
    boolean loading = false;
    boolean hasMoreChats = true;
    /**
     * Sent as pagesize in every chats request; loadMoreChats also uses it in its size limit.
     */
    static int pageSize = 30;

    String loadChatRoomTaskName = "LoadChatRoom";
    String loadChatsTaskName = "LoadChats";

    boolean showingAlert = false;
    String alertText = "";

    /**
     * A message typed while the user had no token. onStart sends it once a token exists.
     */
    private Message pendingMessage = null;
    /**
     * Position of a like tapped while the user had no token; -1 means none is waiting.
     */
    private int pendingLikePosition = -1;

    boolean canLoad = true;
    private String roomId = "";
    private String progName = "";

    private Handler handler = new Handler();

    String userName = "";

    private boolean inRoom = false;
    /**
     * False until the first onResume, which loads the room with LoadChatRoomTask and sets it.
     * Later resumes only call loadMoreChats.
     */
    private boolean isMoreChatsEnabled = false;
    String draftMessage = "";

    /**
     * Id the new-chats banner scrolls to when tapped; onCreateView clears it.
     */
    static String latestChatId = "";

    Map messageIndex = new HashMap();

    private boolean isLiveChatRoom = false;
    /**
     * When not blank, onResume copies it into scheduleId.
     */
    private String scheduleIdBackup = "";

    /**
     * True between onResume and onPause; onDisconnectDone reconnects only while it is true.
     */
    private boolean resumed = false;

    private LinearLayout stickersLoader = null;

    private List stickerList = new ArrayList();

    /**
     * Shared list behind the adapter. applyChatList inserts incoming pages at the front, and
     * setMenuVisibility stores the last entry's subject as latestChatId.
     */
    static ArrayList<Message> messages = new ArrayList<>();

    /**
     * Static so the static entry points can post work with runOnUiThread; onCreate and
     * onCreateView update it.
     */
    static Activity activity;

    /**
     * Sent as the actid query value in loadChats.
     */
    static int chatActivityId = 3;

    // Counts the chats after the one with the given id; all of them when the id is not positive
    int countNewChats(ArrayList list, long lastChatId) {
        // A null list, or any exception while walking it, gives 0.
        int count;
        if (list != null) {
            try {
                if (lastChatId > 0L) {
                    Iterator iterator = list.iterator();
                    int index = 0;
                    // The walk stops at the first message whose subject parses to lastChatId.
                    // Example: ids 10, 11, 12, 13 with lastChatId 11 stop at index 1, giving 4 - 1
                    // - 1 = 2 newer chats (12 and 13).
                    while (iterator.hasNext() && lastChatId != Util.parseLong(((Message) iterator.next()).getSubject())) {
                        index++;
                    }
                    count = list.size() - 1 - index;
                } else {
                    count = list.size();
                }
            } catch (Exception e) {
                Logger.error("FragmentChatRoom::", e);
                count = 0;
            }
        } else {
            count = 0;
        }
        Logger.debug("FragmentChatRoom::", "new chat count: " + count);
        return count;
    }

    /**
     * Packs every value into the arguments Bundle, which onCreate reads back under the same keys.
     * Android keeps these arguments when it recreates the fragment, unlike values passed to a
     * constructor.
     */
    public static ChatRoomFragment newInstance(String progId, String origScheduleId, String scheduleId, String progName, String roomId, boolean isLiveChatRoom, String scheduleIdBackup) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle args = new Bundle();
        args.putString("progId", progId);
        args.putString("origScheduleId", origScheduleId);
        args.putString("scheduleId", scheduleId);
        args.putString("roomId", roomId);
        args.putString("progName", progName);
        args.putBoolean("isLiveChatRoom", isLiveChatRoom);
        args.putString("scheduleIdBackup", scheduleIdBackup);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Can be called off the UI thread, because the message is handed to AddChatMessageRunnable
     * through runOnUiThread. Nothing happens while no activity is stored. Exceptions and Errors
     * are both logged, not thrown.
     */
    public static void postChatMessage(Message message) {
        try {
            if (activity != null) {
                activity.runOnUiThread(new AddChatMessageRunnable(message));
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Writes progId into the message's content, redraws the item locally through refreshChatItem,
     * then sends the message as JSON through sendMsgToAppWarp. A null message or blank progId
     * stops it before any of this.
     */
    public static void updateChatFromOutside(Message message, String progId) {
        try {
            if (message != null && !Util.isBlank(progId)) {
                message.setContent(progId);
                refreshChatItem(message, progId);
                sendMsgToAppWarp(Util.messageToJson(message, false), progId);
            } else {
                Logger.debug("FragmentChatRoom::", "updateChatFromOutside: Prog id is null or empty");
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Posts the message and like state to AppendMessageRunnable on the UI thread; without an
     * activity nothing happens.
     */
    public static void updateLikeState(Message message, boolean likeState) {
        try {
            if (activity != null) {
                activity.runOnUiThread(new AppendMessageRunnable(message, likeState));
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Posts removal of the given message id to RemoveMessageRunnable on the UI thread.
     */
    public static void showDeleteForEveryone(String messageId) {
        Logger.error("FragmentChatRoom::", "Delete for Everyone page");
        try {
            if (activity != null) {
                activity.runOnUiThread(new RemoveMessageRunnable(messageId));
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Posts the new like count for the message id to UpdateMessageIdRunnable on the UI thread.
     */
    public static void pushLikeCount(String messageId, long likeCount) {
        Logger.error("FragmentChatRoom::", "Push Like Count called for Everyone page: like count: " + likeCount);
        try {
            if (activity != null) {
                activity.runOnUiThread(new UpdateMessageIdRunnable(messageId,likeCount));
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Does nothing while the activity is missing or finishing, when the text is blank, or when
     * progId differs from the current room's progId. Only then does it check the connection.
     */
    public static void sendMsgToAppWarp(final String strMsg, final String progId) {

        if (activity == null || activity.isFinishing()) return;

        try {
            if (Util.isBlank(strMsg) || !ChatRoomFragment.progId.equals(progId)) {
                Logger.debug("FragmentChatRoom::", "sendMsgToAppWarp: strMsg is empty or progId mismatch");
                return;
            }
            if (isConnectedToAppWarp()) {
                // Sends only when the stored chat setting is 2, which is also the value used when
                // the key is missing. Any other setting drops the message without a log line.
                int chatSettingsType = prefs.getInt("chatSettignsType", 2);
                if (chatSettingsType == 2) {
                    warpClient.sendChat(strMsg);
                }
            } else if (!isConnectingToAppWarp()) {
                Logger.debug("FragmentChatRoom::", "onSend Chat: not connected to AppWarp Server.");
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Posts the like state and count for progId to SetLikeStateRunnable on the UI thread.
     */
    public static void updateLikeStatus(String progId, boolean likeState, long likeCount) {
        try {
            if (activity != null) {
                activity.runOnUiThread(new SetLikeStateRunnable(progId, likeState, likeCount));
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Hands the whole batch to AddChatsRunnable on the UI thread.
     */
    public static void onChatUpdateReceived(List newMessage) {
        Logger.debug("FragmentChatRoom::", "chat update received");
        try {
            activity.runOnUiThread(new AddChatsRunnable(newMessage));
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Merges a page of chats into the shared list and rebuilds the adapter, then shows the list in
     * place of the no-chats text.
     */
    void applyChatList(List lst, int addedCount) {
        try {
            // chatList is only set in onCreateView, so this returns early before the view exists.
            if (lst == null || chatList == null) return;

            Logger.debug("FragmentChatRoom::", "list updated");
            ArrayList tempMessages = new ArrayList();
            tempMessages.addAll(messages);
            // The incoming list goes in front of the current messages, so it is placed as older
            // chats.
            tempMessages.addAll(0, lst);

            messages.clear();
            messages.addAll(tempMessages);

            // A fresh adapter is set instead of notifying the old one, so chatAdapter and the
            // list's adapter stay the same object.
            chatAdapter = new MessageAdapter(activity, this, messages, chatMode, maxImageWidth, maxImageHeight, thumbSize,progId);
            chatList.setAdapter(ChatRoomFragment.chatAdapter);
            chatList.setVisibility(View.VISIBLE);
            noChatsText.setVisibility(View.GONE);
            // Selecting index addedCount - 1 keeps the view just above the rows that were showing.
            // Example: after 30 chats are prepended, row 29 is selected and the previously first
            // chat is at row 30.
            chatList.setSelection(addedCount - 1);
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Treats connection state 0 as connected. No client, or an exception from it, counts as not
     * connected.
     */
    public static boolean isConnectedToAppWarp() {
        try {
            return warpClient != null && warpClient.getConnectionState() == 0;
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
            return false;
        }
    }

    /**
     * Instance counterpart of the static posters: hands the message and this fragment to
     * ReceiveChatMessageRunnable on the UI thread.
     */
    void receiveMessage(Message message) {
        try {
            if (activity != null) {
                activity.runOnUiThread(new ReceiveChatMessageRunnable(this, message));
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Skipped while the activity is finishing, so no work is posted to a closing screen.
     */
    private static void refreshChatItem(Message message, String sender) {
        try {
            if (activity == null || activity.isFinishing()) return;
            activity.runOnUiThread(new AddFeedRunnable(message, sender));
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Posts removal of the entry matching status to RemoveMessageByIdRunnable on the UI thread.
     */
    public static void removeChatFromUi(String status) {
        try {
            if (activity != null) {
                activity.runOnUiThread(new RemoveMessageByIdRunnable(status));
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Posts the count for the entry matching status to SetReplyCountRunnable on the UI thread.
     */
    public static void updateChatLikeCount(String status, long likeCount) {
        try {
            if (activity != null) {
                activity.runOnUiThread(new SetReplyCountRunnable(status, likeCount));
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Treats state 1 as connecting; sendMsgToAppWarp uses this only to decide whether to log a
     * dropped message.
     */
    public static boolean isConnectingToAppWarp() {
        try {
            return warpClient != null && warpClient.getConnectionState() == 1;
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
            return false;
        }
    }

    /**
     * Direction 0 is the first load, which swaps the list for the full loader and asks for offset
     * 0. Direction 1 asks for the next older page, offset by the messages already held. Example:
     * with 45 messages held, direction 1 requests offset 45 with pagesize 30. The success and
     * error listeners receive the same direction.
     */
    private void loadChats(int direction) {

        try {
            if (!NetworkChecker.isNetworkAvailable(activity)) {
                Logger.debug("FragmentChatRoom::", "getChatsFromServer: internet not connected");
                // Without a network, direction 0 hides the list and puts the no-internet text in
                // its place. Direction 1 only shows a toast and keeps the loaded chats; other
                // values do nothing.
                if (direction == 0) {
                    chatList.setVisibility(View.GONE);
                    noChatsText.setText(noInternetMessage);
                } else if (direction == 1) {
                    Util.showNoInternetToast(activity);
                }

            } else {

                showChatsLoader(direction);
                int pageOffset = 0;
                if (direction == 1 && messages != null) {
                    pageOffset = messages.size();
                }

                // Token fallback goes old user token, then old dummy token, then "-1", so a
                // request is sent even for a user with neither.
                String userToken = "";
                userToken = Util.getOldUserToken(getActivity());
                if (Util.isBlank(userToken)) {
                    userToken = Util.getDummyTokenOld(getActivity());
                    if (Util.isBlank(userToken))
                        userToken = "-1";
                }

                Uri.Builder builder = Uri.parse("https://api.tvchat.example/web_api/api_chats.aspx").buildUpon();
                builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
                builder.appendQueryParameter("token", userToken);
                builder.appendQueryParameter("actid", String.valueOf(chatActivityId));
                builder.appendQueryParameter("scheduleid", scheduleId);
                builder.appendQueryParameter("offset", String.valueOf(pageOffset));
                builder.appendQueryParameter("pagesize", String.valueOf(pageSize));

                // the query holds the app key and the user token, so it is left out of the log
                Logger.debug("FragmentChatRoom::", "Get Chats Url: " + builder.build().buildUpon().clearQuery().toString());

                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null,
                        new ChatsResponseListener(this, direction), new ChatsErrorListener(this, direction));
                // Queued with the tag rTagChatsLoad on the app-wide Volley queue.
                iCouchApp.getInstance().addToRequestQueue(jsObjRequest, "rTagChatsLoad");
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }

    }

    /**
     * Both directions set loading. Direction 1 shows the small loader above the list; any other
     * value hides the list and shows the full loader.
     */
    private void showChatsLoader(int direction) {
        try {
            if (direction == 1) {
                loading = true;
                if (moreChatsLoader != null) moreChatsLoader.setVisibility(View.VISIBLE);
            } else {
                loading = true;
                chatList.setVisibility(View.GONE);
                if (chatsLoader != null) chatsLoader.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Clears loading in either branch so onScroll can prefetch again. It only hides loaders;
     * applyChatList is what shows the list again.
     */
    final void hideChatsLoader(int direction) {
        try {
            if (direction == 1) {
                loading = false;
                if (moreChatsLoader != null) moreChatsLoader.setVisibility(View.GONE);
            } else {
                loading = false;
                if (chatsLoader != null) chatsLoader.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Registers this fragment for scroll and long-press events, then starts from an empty shared
     * list with a new adapter. Chats held from an earlier view are dropped whenever the view is
     * rebuilt.
     */
    private void setupChatList() {

        try {

            chatList.setOnScrollListener(this);
            chatList.setOnItemLongClickListener(this);

            messages.clear();

            try {
                chatAdapter = new MessageAdapter(activity, this, messages, chatMode, maxImageWidth, maxImageHeight, thumbSize,progId);
                chatList.setAdapter(chatAdapter);
            } catch (Exception e) {
                Logger.error("FragmentChatRoom::", e);
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }

    }

    /**
     * Refreshes only while at most pageSize + 3 = 33 messages are held. For example, 30 held
     * messages start a RefreshChatsTask, while 60 do nothing.
     */
    private void loadMoreChats() {
        if (messages != null && messages.size() <= pageSize + 3) {
            new RefreshChatsTask(this).execute();
        }
    }

    /**
     * Leaves the room in order: unsubscribe, leave, then disconnect. The disconnect leads to
     * onDisconnectDone, which does not reconnect because onPause has already cleared resumed.
     */
    private void leaveAppWarpRoom() {
        try {
            if (warpClient != null) {
                warpClient.unsubscribeRoom(this.roomId);
                warpClient.leaveRoom(this.roomId);
                warpClient.disconnect();
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Only the smileys tab is added. The tab strip and stickers loader are hidden, the grid sends
     * picks to EmojiPickerListener, and the panel starts closed.
     */
    private void setupEmojiTabs() {
        try {
            emojiTabHost.setup();
            TabHost.TabSpec tabSmileys = createEmojiTab("tabSmileys", getResources().getString(R.string.tab_emoji_smileys), R.drawable.indicator_smileys, R.id.ll_smileys);
            emojiTabHost.addTab(tabSmileys);
            stickersLoader.setVisibility(View.GONE);
            emojiTabHost.getTabWidget().setVisibility(View.GONE);
            EmojiGridAdapter smileysAdapter = new EmojiGridAdapter(activity, EmojiCodes.SMILEYS, "s");
            smileysGrid.setAdapter(smileysAdapter);
            smileysGrid.setOnItemClickListener(new EmojiPickerListener(this));
            setEmojiPanelVisible(false);
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Builds a tab whose indicator is an inflated view with the given icon. The title is shown
     * only when tabText is not blank.
     */
    private TabHost.TabSpec createEmojiTab(String tagName, String tabText, int icoId, int contentId) {
        TabHost.TabSpec tabSpec = emojiTabHost.newTabSpec(tagName);
        tabSpec.setContent(contentId);
        View tabIndicator = activity.getLayoutInflater().inflate(R.layout.tab_indicator_emoji, null);
        ImageView imgImage = (ImageView) tabIndicator.findViewById(R.id.imgImage);
        imgImage.setImageResource(icoId);
        TextView tabTitle = (TextView) tabIndicator.findViewById(R.id.title);
        if (!Util.isBlank(tabText)) {
            tabTitle.setText(tabText);
            tabTitle.setVisibility(View.VISIBLE);
        } else {
            tabTitle.setVisibility(View.GONE);
        }
        tabSpec.setIndicator(tabIndicator);
        return tabSpec;
    }

    /**
     * Trims the input and ignores blank text. With a user token the message goes to SendChatTask;
     * without one it is kept in pendingMessage and the registration screen opens, and onStart
     * sends it later.
     */
    private void sendChatMessage() {
        try {
            String chatText = messageInput.getText().toString().trim();
            messageInput.append("");
            if (!Util.isBlank(chatText)) {
                Message message = new Message(chatText);
                if (!Util.isBlank(Util.getUserToken(activity.getApplicationContext()))) {
                    new SendChatTask(this).execute(message);
                } else {
                    pendingMessage = message;
                    startActivity(new Intent(activity, RegisterHome.class));
                    // getCurrentFocus() may return null here; the keyboard is then not hidden.
                    if (activity.getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                }
                // Runs after every non-blank message, in both branches, putting draftMessage into
                // the input.
                Util.appendText(activity, messageInput, draftMessage);
            } else {
                Logger.error("FragmentChatRoom::", "Empty Message");
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Initializes the client with the API and secret keys from preferences and sets a recovery
     * allowance of 60. It then fetches the shared instance and returns the initialize result for
     * onCreateView to log.
     */
    private byte initAppWarp() {
        Logger.debug("FragmentChatRoom::", "initAppWarp caled");
        byte result = WarpClient.initialize(prefs.getString("appwarpApiKey", ""), prefs.getString("appwarpSecretKey", ""));
        WarpClient.setRecoveryAllowance(60);
        try {
            warpClient = WarpClient.getInstance();
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
        return result;
    }

    /**
     * Returns without a menu when the options or list are missing or the position is outside 0 to
     * size - 1.
     */
    public void showLongPressMenu(int position) {
        try {
            if (longPressOptions == null || messages == null || position < 0 || position >= messages.size())
                return;
            Message message = (Message) messages.get(position);
            // Only messages whose starred flag is set get the menu (logged as the user's own);
            // others are ignored.
            if (message != null && message.getStarred()) {
                Logger.debug("FragmentChatRoom::", "onItemLongClick: my msg");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                ArrayAdapter adapter = new ArrayAdapter<String>(activity,
                        android.R.layout.simple_list_item_1, longPressOptions);
                builder.setAdapter(adapter, new ConfirmDeleteListener(this, position, message));
                AlertDialog menu = builder.create();
                menu.show();
            } else {
                Logger.debug("FragmentChatRoom::", "onItemLongClick: not my msg");
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Asks for confirmation; "Yes" passes position, mode and senderId to DeleteMessageListener,
     * and "No" goes to DismissDialogListener.
     */
    public void confirmDeleteMessage(int position, String mode, String senderId) {
        try {
            AlertDialog newStatus = new AlertDialog.Builder(activity)
                    .setMessage(getResources().getString(R.string.warning_delete_message))
                    .setPositiveButton("Yes", new DeleteMessageListener(this, position, mode, senderId))
                    .setNegativeButton("No", new DismissDialogListener(this)).show();
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Always returns true, which consumes the long press so the list does not also fire a click.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        try {
            Logger.debug("FragmentChatRoom::", "onItemLongClick called for position: " + (position - 1));

            showLongPressMenu(position);

        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
        return true;
    }

    /**
     * Tells the server whether the user is in the live room for scheduleId. Unlike loadChats, it
     * sends nothing when both the old token and the old dummy token are blank.
     */
    public void sendCheckIn(String scheduleId, boolean status) {

        try {
            String userToken = "";
            userToken = Util.getOldUserToken(activity);
            if (Util.isBlank(userToken)) {
                userToken = Util.getDummyTokenOld(activity);
                if (Util.isBlank(userToken)) {
                    Logger.debug("FragmentChatRoom::", "User token was empty");
                    return;
                }
            }

            Uri.Builder builder = Uri.parse("https://api.tvchat.example/apps_chat/activity.aspx").buildUpon();
            builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
            builder.appendQueryParameter("token", userToken);
            builder.appendQueryParameter("actid", "2");
            builder.appendQueryParameter("scheduleId", scheduleId);
            builder.appendQueryParameter("storeid", prefs.getString("spAppStoreId", ""));
            builder.appendQueryParameter("checkin", Util.boolToFlag(status));

            // the query holds the app key and the user token, so it is left out of the log
            Logger.debug("FragmentChatRoom::", "Set ChatRoom CheckIn URL: " + builder.build().buildUpon().clearQuery().toString());

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null,
                    new CheckInUrlResponseListener(this), new CheckInUrlErrorListener(this));

            iCouchApp.getInstance().addToRequestQueue(jsObjRequest);

        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * The smiley and keyboard buttons always show the opposite of the panel. If the panel view is
     * missing, nothing changes.
     */
    public void setEmojiPanelVisible(boolean visible) {
        try {
            if (visible) {
                if (emojiChatLayout != null){ emojiChatLayout.setVisibility(View.VISIBLE); smileyButton.setVisibility(View.GONE); keyboardButton.setVisibility(View.VISIBLE);}
            } else {
                if (emojiChatLayout != null) { emojiChatLayout.setVisibility(View.GONE); smileyButton.setVisibility(View.VISIBLE); keyboardButton.setVisibility(View.GONE);}
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch (Error e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Always sends a like, never an unlike, for the message at mPos. It then sets the read flag
     * and adds one to the count kept in the created time. onStart uses it to send a like that
     * waited for registration.
     */
    public void likeMessageAt(int mPos) {
        try {
            if (chatList == null || mPos < 0) return;
            Message message = (Message) messages.get(mPos);
            String strMode = "setLike";
            new ChatActionTask(this).execute(strMode, message.getSender(), message.getSubject(), Util.boolToFlag(true));
            long replyCount = message.getCreatedTime();
            message.setRead(true);
            message.setCreatedTime(replyCount + 1);
            chatAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Offers Camera or Gallery; the choice goes to CaptureOptionListener and Cancel to
     * CancelDialogListener.
     */
    public void showImageSourceDialog() {
        try {
            String[] items = new String[]{"Camera", "Gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Select Option");
            builder.setItems(items, new CaptureOptionListener(this));
            builder.setNeutralButton("Cancel", new CancelDialogListener(this));
            builder.show();
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Retains the instance across configuration changes, then starts the first full load with
     * direction 0.
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        Logger.debug("ActivityLifecycle", "FragmentChatRoom onActivityCreated");
        try {
            this.setRetainInstance(true);
            loadChats(0);
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    /**
     * Only successful results are handled. Request code 1888 is treated as a camera capture and 1
     * or 2 as a gallery pick; each opens CaptureImage with the path, the schedule and program ids,
     * and ImageType 1 or 2 to match.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1888) {
                    Logger.error("FragmentChatRoom::", "onActivityResult for camera");
                    // The camera bitmap is read from the "data" extra and stored through
                    // Util.insertImageUri, which yields the Uri for the file path. A null Uri
                    // stops the flow with a log line.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Uri uri = Util.insertImageUri(activity, photo);
                    if (uri != null) {
                        String photoPath = Util.getRealPathFromUri(activity, uri);
                        Logger.debug("FragmentChatRoom::", "Captured img path: " + photoPath);
                        Intent captureIntent = new Intent(activity, CaptureImage.class);
                        captureIntent.putExtra("ImagePath", photoPath);
                        captureIntent.putExtra("ScheduleId", ChatRoomFragment.scheduleId);
                        captureIntent.putExtra("ProgId",ChatRoomFragment.progId);
                        captureIntent.putExtra("ImageType", 1);
                        startActivity(captureIntent);
                    } else {
                        Logger.debug("FragmentChatRoom::", "Captured img uri is null");
                    }
                } else if (requestCode == 1 || requestCode == 2) {
                    Logger.error("FragmentChatRoom::", "onActivityResult for Gallery");
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String photoPath = Util.getRealPathFromUri(activity, selectedImage);
                        Logger.debug("FragmentChatRoom::", "Sel img path: " + photoPath);
                        Intent captureIntent = new Intent(activity, CaptureImage.class);
                        captureIntent.putExtra("ImagePath", photoPath);
                        captureIntent.putExtra("ScheduleId", ChatRoomFragment.scheduleId);
                        captureIntent.putExtra("ProgId",ChatRoomFragment.progId);
                        captureIntent.putExtra("ImageType", 2);
                        startActivity(captureIntent);
                    } else {
                        Logger.debug("FragmentChatRoom::", "Sel img uri is null");
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            hostCallbacks = (TabCountListener) getActivity();
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void onChatReceived(ChatEvent event) {
        activity.runOnUiThread(new ChatEventRunnable(this, event));
    }

    @Override
    public void onClick(View v) {

        try {

            switch (v.getId()) {

                case R.id.fl_more_chats:
                    new RefreshChatsTask(this).execute();
                    break;
                case R.id.fl_new_chats:
                    // The banner hides, then the list scrolls to the row of latestChatId. Example:
                    // index 5 selects row 4, one row above it, while index 0 selects row 0; an id
                    // not found gives -1 and no scroll.
                    newChatsLayout.setVisibility(View.GONE);
                    int scrollPos = Util.indexOfMessageById(messages, latestChatId);
                    if (scrollPos > -1 && scrollPos < messages.size()) {
                        if (scrollPos == 0) {
                            chatList.setSelection(scrollPos);
                        } else {
                            chatList.setSelection(scrollPos - 1);
                        }
                    }
                    break;
                case R.id.fl_capture:
                    // Capture needs a user token, so it opens registration first. A blocked user
                    // gets the blocked message instead of the picker.
                    if (Util.isBlank(Util.getUserToken(activity))) {
                        startActivity(new Intent(activity, RegisterHome.class));
                    } else if (Util.isUserBlocked(activity)) {
                        Util.showBlockedMessage(activity, "", "", true);
                    } else {
                        showImageSourceDialog();
                    }
                    break;
                case R.id.fl_keyboard:
                    setEmojiPanelVisible(false);
                    messageInput.requestFocus();
                    // Closes the emoji panel, focuses the input and forces the soft keyboard open.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    break;
                case R.id.fl_smiley:
                    // getCurrentFocus() may return null; the keyboard is then not hidden.
                    if (activity.getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                    }
                    setEmojiPanelVisible(true);
                    break;
                case R.id.fl_send_btn:
                    // The panel closes before sending. Without a network only a toast is shown,
                    // and a blocked user sees the blocked message instead of sending.
                    setEmojiPanelVisible(false);
                    if (NetworkChecker.isNetworkAvailable(activity)) {
                        if (Util.isUserBlocked(activity)) {
                            Util.showBlockedMessage(activity, "", "", true);
                        } else {
                            sendChatMessage();
                        }
                    } else {
                        Util.showNoInternetToast(activity);
                    }
                    break;
                case R.id.edit_message:
                    setEmojiPanelVisible(false);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }

    }

    @Override
    public void onConnectDone(ConnectEvent event) {
        if (event.getResult() == 0) {
            Logger.debug("FragmentChatRoom::", "Connected Successfully");
            Logger.debug("FragmentChatRoom::", "join request sent for room: " + this.roomId);
            warpClient.joinRoom(this.roomId);
            warpClient.getLiveRoomInfo(this.roomId);

        } else if (event.getResult() == 8) {
            Logger.debug("FragmentChatRoom::", "Connection recovered Successfully");
        } else if (event.getResult() == 9) {
            Logger.debug("FragmentChatRoom::", "Recoverable Connection Error");
            // Results 9 and 1 retry after 3000 ms through the fragment's handler, with
            // RecoverConnectionRunnable and ConnectUserRunnable respectively. Results 8 and 4, and
            // any other code, are only logged.
            handler.postDelayed(new RecoverConnectionRunnable(this), 3000);
        } else if (event.getResult() == 1) {
            Logger.debug("FragmentChatRoom::", "onConnectDone Auth Error");
            handler.postDelayed(new ConnectUserRunnable(this), 3000);
        } else if (event.getResult() == 4) {
            Logger.debug("FragmentChatRoom::", "onConnectDone Bad Request");
        } else {
            Logger.debug("FragmentChatRoom::", "Non Recoverable Connection Error with error code: " + event.getResult());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error("FragmentChatRoom::", "onCreate called");
        try {
            activity = getActivity();
            prefs = activity.getApplicationContext().getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
            Bundle intent = getArguments();
            if (intent != null) {
                progId = intent.getString("progId");
                origScheduleId = intent.getString("origScheduleId");
                scheduleId = intent.getString("scheduleId");
                roomId = intent.getString("roomId");
                progName = intent.getString("progName");
                isLiveChatRoom = intent.getBoolean("isLiveChatRoom");
                scheduleIdBackup = intent.getString("scheduleIdBackup");
            }

            // Saved state, when present, overrides the arguments key by key; missing keys keep the
            // argument values.
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("progId"))
                    progId = savedInstanceState.getString("progId");
                if (savedInstanceState.containsKey("origScheduleId"))
                    origScheduleId = savedInstanceState.getString("origScheduleId");
                if (savedInstanceState.containsKey("scheduleId"))
                    scheduleId = savedInstanceState.getString("scheduleId");
                if (savedInstanceState.containsKey("roomId"))
                    roomId = savedInstanceState.getString("roomId");
                if (savedInstanceState.containsKey("isLiveChatRoom"))
                    isLiveChatRoom = savedInstanceState.getBoolean("isLiveChatRoom");
                if (savedInstanceState.containsKey("scheduleIdBackup"))
                    scheduleIdBackup = savedInstanceState.getString("scheduleIdBackup");

            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        try {

            Logger.debug("ActivityLifecycle", "FragmentChatRoom onCreateView");
            Logger.debug("ActivityLifecycle", "isMoreChatsEnabled : " + isMoreChatsEnabled);
            view = inflater.inflate(R.layout.fragment_chat_room, container, false);
            instance = this;
            activity = getActivity();
            Logger.debug("FragmentChatRoom::", "onCreateView called");

            // Resets the banner target and the index map for the new view.
            latestChatId = "";
            messageIndex.clear();

            longPressOptions = getResources().getStringArray(R.array.arr_chat_long_press);

            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            prefs = activity.getApplicationContext().getSharedPreferences("iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

            screenWidth = Util.getScreenWidth(activity);
            screenHeight = Util.getScreenHeight(activity);

            try {
                // A result of 4 is logged as already initialized; either way the shared instance
                // is fetched again.
                byte init = initAppWarp();
                if (init == 4) {
                    Logger.debug("FragmentChatRoom::", "AppWarp Already Initialized");
                } else {
                    Logger.debug("FragmentChatRoom::", "AppWarp Initialized successfully");
                }

                warpClient = WarpClient.getInstance();
            } catch (Exception ex) {
                Logger.error("FragmentChatRoom::", ex);
            }

            // Image bounds and thumbnail size come from the screen size through Util's scaling
            // helpers and go to every MessageAdapter.
            maxImageWidth = Util.scaleFor320Width(screenWidth, 250);
            maxImageHeight = Util.scaleFor480Width(screenHeight, 200);
            thumbSize = Util.scaleFor320Width(screenWidth, 40);

            sendLoader = (ProgressBar) view.findViewById(R.id.loader_send);
            chatsLoader = (FrameLayout) view.findViewById(R.id.loader_chats);
            moreChatsLoader = (FrameLayout) view.findViewById(R.id.loader_chat_more);
            stickersLoader = (LinearLayout) view.findViewById(R.id.loader_stickers);

            noChatsMessage = getResources().getString(R.string.no_chats);
            noInternetMessage = getResources().getString(R.string.no_data_internet);

            noChatsText = (TextView) view.findViewById(R.id.txt_no_chats);

            moreChatsLayout = (FrameLayout) view.findViewById(R.id.fl_more_chats);
            moreChatsLayout.setOnClickListener(this);
            moreChatsLayout.setVisibility(View.GONE);
            moreChatsText = (TextView) view.findViewById(R.id.txt_more_chats);

            newChatsLayout = (FrameLayout) view.findViewById(R.id.fl_new_chats);
            newChatsLayout.setOnClickListener(this);
            newChatsLayout.setVisibility(View.GONE);
            newChatsText = (TextView) view.findViewById(R.id.txt_new_chats);

            sendButton = (FrameLayout) view.findViewById(R.id.fl_send_btn);
            sendButton.setOnClickListener(this);

            messageInput = (EditTextEmoji) view.findViewById(R.id.edit_message);
            ImageSpanWatcher spanWatcher = new ImageSpanWatcher(this, messageInput);
            messageInput.setOnClickListener(this);

            smileyButton = (FrameLayout) view.findViewById(R.id.fl_smiley);
            smileyButton.setOnClickListener(this);
            keyboardButton = (FrameLayout) view.findViewById(R.id.fl_keyboard);
            keyboardButton.setOnClickListener(this);
            captureButton = (FrameLayout) view.findViewById(R.id.fl_capture);
            captureButton.setOnClickListener(this);

            emojiChatLayout = (LinearLayout) view.findViewById(R.id.ll_emoji_chat);

            smileysGrid = (GridView) view.findViewById(R.id.gridview_smileys);
            stickersGrid = (GridView) view.findViewById(R.id.gridview_stickers);
            noStickersLayout = (LinearLayout) view.findViewById(R.id.ll_no_sticekrs);
            TextView txtNoStickers = (TextView) view.findViewById(R.id.txt_no_stickers);
            Button btnNoStickers = (Button) view.findViewById(R.id.btn_no_stickers);
            btnNoStickers.setOnClickListener(this);

            emojiTabHost = (TabHost) view.findViewById(R.id.th_emoji_chat);
            // The emoji tabs are set up before the list; both need views found above.
            setupEmojiTabs();

            chatList = (ListView) view.findViewById(R.id.lv_chat);
            // chatList must be assigned before setupChatList, which registers listeners on it and
            // sets its adapter.
            setupChatList();

        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        } catch( Error e ){
            Logger.error("FragmentChatRoom::", e);
        }
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("FragmentChatRoom::", "onDestroy called");
    }

    @Override
    public void onDisconnectDone(ConnectEvent event) {
        try {

            Logger.debug("FragmentChatRoom::", "onDisconnectDone: disconnected from AppWarp Server: " + event.getResult());

            if (this.resumed) {
                warpClient.connectWithUserName(this.userName);
                Logger.debug("FragmentChatRoom::", "onDisconnectDone: connection request sent with username: " + this.userName);
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void onGameStarted(String sender, String roomId, String nextTurn) {
    }

    @Override
    public void onGameStopped(String sender, String roomId) {
    }

    @Override
    public void onGetLiveRoomInfoDone(LiveRoomInfoEvent event) {
    }

    @Override
    public void onInitUDPDone(byte resultCode) {
    }

    @Override
    public void onJoinRoomDone(RoomEvent event) {
        // Once the join is done , you make a call to subscribe to the room
        try {
            if (event.getResult() == 0) {
                Logger.debug("FragmentChatRoom::", "Room joined Successfully");
                warpClient.subscribeRoom(event.getData().getId());
            } else {
                Logger.debug("FragmentChatRoom::", "onJoinRoomDone with ErrorCode: " + event.getResult());
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void onLeaveRoomDone(RoomEvent event) {
    }

    @Override
    public void onLockPropertiesDone(byte result) {
    }

    @Override
    public void onMoveCompleted(MoveEvent event) {
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.debug("ActivityLifecycle", "FragmentChatRoom onPause");
        this.resumed = false;
        Logger.debug("ActivityLifecycle", "isMoreChatsEnabled : " + isMoreChatsEnabled);

        try {
            if (warpClient != null) {
                warpClient.removeConnectionRequestListener(this);
                warpClient.removeRoomRequestListener(this);
                warpClient.removeNotificationListener(this);
                warpClient.removeChatRequestListener(this);
                leaveAppWarpRoom();
            }
            // When this tab is showing a live room, the live check-in flag is cleared and a
            // check-out is sent.
            if (this.menuVisible && isLiveChatRoom) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("checkInLiveChatRoom", false);
                edit.commit();
                sendCheckIn(this.scheduleId, false);
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }

        // Hides the soft keyboard if any view holds focus.
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }

    }

    @Override
    public void onPrivateChatReceived(String sender, String message) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debug("ActivityLifecycle", "FragmentChatRoom onResume");
        this.resumed = true;
        Logger.debug("ActivityLifecycle", "isMoreChatsEnabled : " + isMoreChatsEnabled);

        if (!Util.isBlank(scheduleIdBackup)) {
            scheduleId = scheduleIdBackup;
        }

        // The first resume loads the room; later ones refresh through loadMoreChats.
        if (isMoreChatsEnabled) {
            Logger.debug("ActivityLifecycle", "FragmentChatRoom refresh chat called");
            try {
                loadMoreChats();
            } catch (Exception e) {
                Logger.error("FragmentChatRoom::", e);
            }
        } else {
            isMoreChatsEnabled = true;
            new LoadChatRoomTask(this).execute(loadChatRoomTaskName);
            Logger.debug("ActivityLifecycle", "FragmentChatRoom load chat called");

        }

        if (warpClient != null) {
            //startAppWarp

            this.userName = Util.getUserTokenOrDummy(prefs);
            if (!Util.isBlank(this.userName)) {
                warpClient.addConnectionRequestListener(this);
                warpClient.addRoomRequestListener(this);
                warpClient.addNotificationListener(this);
                warpClient.addChatRequestListener(this);
                // Only state 2, which is neither the connected (0) nor connecting (1) state,
                // starts a new connection. Resuming while a link is live or pending therefore does
                // not open a second one.
                if (warpClient.getConnectionState() == 2) {
                    warpClient.connectWithUserName(this.userName);
                    Logger.debug("FragmentChatRoom::", "connection request sent with username: " + this.userName);
                } else {
                    Logger.debug("FragmentChatRoom::", "startAppWarp: Already connected");
                }
            } else {
                Logger.debug("FragmentChatRoom::", "userNameAppWarp is empty");
            }
        }
        // Check-in on resume happens only when this tab is the visible one and the room is live.
        if (this.menuVisible && isLiveChatRoom) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("checkInLiveChatRoom", true);
            edit.commit();
            sendCheckIn(this.scheduleId, true);
        }

    }

    @Override
    public void onRoomCreated(RoomData event) {
    }

    @Override
    public void onRoomDestroyed(RoomData event) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            if (firstVisibleItem > 0) {
                // Example: scrolling up until the first visible row is 2, while not loading and
                // with more chats left, starts LoadMoreChatsTask. When the more-chats bar is
                // showing, a RefreshChatsTask runs instead.
                if (!loading && firstVisibleItem <= prefetchThreshold && hasMoreChats && scrolledUp) {
                    if (moreChatsLayout.getVisibility() == View.GONE) {
                        new LoadMoreChatsTask(this).execute(loadChatsTaskName);
                    } else {
                        new RefreshChatsTask(this).execute();
                    }
                }
                // Reaching the last row hides the new-chats banner, since those chats are now on
                // screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (newChatsLayout.getVisibility() == View.VISIBLE) {
                        newChatsLayout.setVisibility(View.GONE);
                    }
                }

            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            int currentFirstVisibleItem = chatList.getFirstVisiblePosition();
            if (currentFirstVisibleItem > lastFirstVisiblePosition) {
                scrolledUp = false;
            } else if (currentFirstVisibleItem < lastFirstVisiblePosition) {
                scrolledUp = true;
            }
            lastFirstVisiblePosition = currentFirstVisibleItem;
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void onSendChatDone(byte arg0) {
    }

    @Override
    public void onSendPrivateChatDone(byte arg0) {
    }

    @Override
    public void onSetCustomRoomDataDone(LiveRoomInfoEvent event) {
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            Logger.debug("ActivityLifecycle", "FragmentChatRoom onStart");
            FlurryAgent.logEvent("ChatRoom Page");
            Logger.debug("ActivityLifecycle", "isMoreChatsEnabled : " + isMoreChatsEnabled);

            if (isLiveChatRoom) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("checkInLiveChatRoom", true);
                edit.commit();
            } else {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("checkInChatRoom", true);
                edit.commit();
            }

            if (!Util.isBlank(Util.getUserToken(activity.getApplicationContext()))) {
                // Only one held action is sent per start, and a waiting message goes before a
                // waiting like.
                if (pendingMessage != null) {
                    showingAlert = true;
                    alertText = getResources().getString(R.string.txt_chat_submit_alert);
                    new SendChatTask(this).execute(pendingMessage);
                    pendingMessage = null;
                } else if (pendingLikePosition != -1) {
                    showingAlert = true;
                    alertText = getResources().getString(R.string.txt_chat_like_alert);
                    likeMessageAt(pendingLikePosition);
                    pendingLikePosition = -1;
                }
            }

            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }

            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            } else {
                Logger.debug("FragmentChatRoom::", "InputMethodManager is null");
            }
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {

            Logger.debug("ActivityLifecycle", "FragmentChatRoom onStop");
            Logger.debug("ActivityLifecycle", "isMoreChatsEnabled : " + isMoreChatsEnabled);
            if (isLiveChatRoom) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("checkInLiveChatRoom", false);
                edit.commit();
            } else {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("checkInChatRoom", false);
                edit.commit();
            }

        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void onSubscribeRoomDone(RoomEvent arg0) {
        Logger.debug("FragmentChatRoom::", "SubscribeRoom done called");
    }

    @Override
    public void onUnSubscribeRoomDone(RoomEvent arg0) {
        Logger.debug("FragmentChatRoom::", "UnsubscribeRoom done called");
    }

    @Override
    public void onUnlockPropertiesDone(byte arg0) {
    }

    @Override
    public void onUpdatePeersReceived(UpdateEvent arg0) {
    }

    @Override
    public void onUpdatePropertyDone(LiveRoomInfoEvent event) {
    }

    @Override
    public void onUserChangeRoomProperty(RoomData event, String sender, HashMap properties, HashMap lockedPropertiesTable) {
    }

    @Override
    public void onUserJoinedLobby(LobbyData eventData, String userName) {
    }

    @Override
    public void onUserJoinedRoom(RoomData eventData, String userName) {
    }

    @Override
    public void onUserLeftLobby(LobbyData eventData, String userName) {
    }

    @Override
    public void onUserLeftRoom(RoomData eventData, String userName) {
    }

    @Override
    public void onUserPaused(String arg0, boolean arg1, String arg2) {
    }

    @Override
    public void onUserResumed(String arg0, boolean arg1, String arg2) {
    }

    /**
     * Finds the tapped row from the toggle view. With a token it sends the toggle's state through
     * ChatActionTask, stores it in the read flag and moves the count in the created time by one.
     */
    @Override
    public void setLike(View v) {
        try {

            if (chatList != null) {
                int likePosition = chatList.getPositionForView(v);
                Logger.debug("FragmentChatRoom::", "like position:" + likePosition);
                if (likePosition >= 0) {
                    ToggleButton btnLike = (ToggleButton) v;
                    if (btnLike != null) {
                        Message message = (Message) messages.get(likePosition);
                        if (!Util.isBlank(Util.getUserToken(activity))) {
                            String strMode = "setLike";
                            new ChatActionTask(this).execute(strMode, message.getSender(), message.getSubject(), Util.boolToFlag(btnLike.isChecked()));
                            long replyCount = message.getCreatedTime();
                            message.setRead(btnLike.isChecked());
                            if (btnLike.isChecked()) {
                                message.setCreatedTime(replyCount + 1);
                            } else if (replyCount > 0) {
                                message.setCreatedTime(replyCount - 1);
                            }
                            chatAdapter.notifyDataSetChanged();
                        } else {
                            // Without a token the toggle is reset to the stored read flag and the
                            // position is kept for onStart to send through likeMessageAt.
                            btnLike.setChecked(message.getRead());
                            pendingLikePosition = likePosition;
                            startActivity(new Intent(activity, RegisterHome.class));
                            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                }
            }


        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        try {
            if (menuVisible) {
                this.menuVisible = true;
                Logger.debug("FragmentChatRoom::", "setMenuVisibility: visible");
                FlurryAgent.logEvent("Tab ChatRoom");

                if (isLiveChatRoom) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("checkInLiveChatRoom", true);
                    edit.commit();
                    sendCheckIn(this.scheduleId, true);
                }

                // Nothing is refreshed while the list is empty.
                if (messages != null && messages.size() < 1) {
                } else {
                    Logger.debug("ActivityLifecycle", "FragmentChatRoom refresh chat called");
                    try {
                        loadMoreChats();
                    } catch (Exception e) {
                        Logger.error("FragmentChatRoom::", e);
                    }
                }


                if (prefs != null) {
                    if (messages != null && messages.size() > 0) {
                        // The subject of the last message is stored as latestChatId in both
                        // branches.
                        prefs.edit().putString("latestChatId", ((Message) messages.get(messages.size() - 1)).getSubject()).commit();
                        Logger.debug("FragmentChatRoom::", "setMenuVisibility:visible latest chat id set to : " + ((Message) messages.get(0)).getSubject());
                    } else {
                        Logger.debug("FragmentChatRoom::", "setMenuVisibility:visible arrMessage is emptry or null");
                    }
                }


                if (hostCallbacks != null) {
                    // Reports the tab count to the host activity.
                    hostCallbacks.setTabNewCount(1, 0, 10);
                }

                try {
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Logger.error("FragmentChatRoom::", e);
                }
            } else {
                this.menuVisible = false;
                Logger.debug("FragmentChatRoom::", "setMenuVisibility: hidden");
                if (isLiveChatRoom) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("checkInLiveChatRoom", false);
                    edit.commit();
                    sendCheckIn(this.scheduleId, false);
                }

                if (prefs != null) {
                    if (messages != null && messages.size() > 0) {
                        prefs.edit().putString("latestChatId", ((Message) messages.get(messages.size() - 1)).getSubject()).commit();
                        Logger.debug("FragmentChatRoom::", "setMenuVisibility:hidden latest chat id set to : " + ((Message) messages.get(0)).getSubject());
                    } else {
                        Logger.debug("FragmentChatRoom::", "setMenuVisibility:hidden arrMessage is emptry or null");
                    }
                }

                try {
                    if (activity != null) {
                        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            View currentFocus = activity.getCurrentFocus();
                            if (currentFocus != null) {
                                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error("FragmentChatRoom::", e);
                }
            }

        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }

    }

    @Override
    public void showProfilePage(String sender) {
        try {
            Intent intent = new Intent(activity, ProfilePage.class);
            intent.putExtra("userToken", sender);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }

    @Override
    public void zoomImageInDialog(Message chatMessage) {
        try {
            Intent intent = new Intent(activity, ZoomImageViewActivity.class);
            intent.putExtra("image", chatMessage.getAddress());
            FlurryAgent.logEvent("Image Chat Click");
            startActivity(intent);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        } catch (Exception e) {
            Logger.error("FragmentChatRoom::", e);
        }
    }


}
