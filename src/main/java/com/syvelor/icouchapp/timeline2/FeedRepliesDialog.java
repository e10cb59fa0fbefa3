/*
 * A dialog fragment that lists the replies to one feed item and lets the user post a new one.
 * newInstance packs the feed details into arguments and onCreate reads them back. onCreateView
 * inflates the layout, wires the close, send and Load More controls, and fetches the first page
 * with loadReplies(0). RepliesResponseListener writes the shared replies list, adapter, hasMore
 * and button state directly, and ReplySendClickListener posts through postReply and appends
 * locally. prefs and activity are set only in onCreateView, and store only in newInstance, so
 * every request and send path needs both to have run.
 */
package com.syvelor.icouchapp.timeline2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.timeline.TimelineReplyAdapter;
import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.KeyValueStore;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;
import com.norvonia.android.sdk.NorvoNiaAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedRepliesDialog extends DialogFragment implements View.OnClickListener, AbsListView.OnScrollListener {


    /**
     * Package-private so the listener classes in this package can read them; onCreate fills them
     * from the arguments.
     */
    String feedId = "";
    String progName = "";
    String progId = "";


    private String header = "";
    /*
     * 1 : Timeline
	 * 3 : Program Feeds
	 * 6 : Content Story Page
	 */
    private int listType = 1;
    /*
	 * Feed Types - 1 : Text; 2 : Image; 3 : Video;
	 */
    private int feedType;
    /*
	 * 1 : Rating 2 : Feedback 3 : Poll 4: Quiz
	 */
    private int feedActivityType;
    /**
     * The page size sent to the server and also the paging threshold: a page shorter than this
     * ends paging, and onScroll offers Load More only once at least this many rows exist.
     */
    int pageSize = 20;
    /**
     * Starts true, so Load More stays hidden until the first request finishes and hideLoading
     * clears it; showLoading sets it again for every request.
     */
    private boolean loading = true;
    /**
     * RepliesResponseListener sets this to false when a page comes back short or empty. Nothing
     * here sets it back to true, so paging stops for the life of this dialog.
     */
    boolean hasMore = true;

    /**
     * A raw list of ChatMessage objects shared with the adapter. The first page replaces this
     * reference, while later pages and sent replies change it in place.
     */
    List replies = new ArrayList();
    TimelineReplyAdapter adapter;

    Activity activity;
    /**
     * Comment counts keyed by feed id, read and written by ReplySendClickListener. It is set only
     * in newInstance and is not stored in the arguments Bundle.
     */
    KeyValueStore store;
    /**
     * Set in onCreateView; postReply and loadReplies read the app key from it, so they must not
     * run before the view exists.
     */
    SharedPreferences prefs;


    TextView headerText;
    ListView repliesList;
    Button loadMoreButton;
    private ProgressBar loadingProgress;
    private ProgressBar moreLoadingProgress;
    private FrameLayout sendButton;

    /**
     * Create a new instance of the replies dialog, passing the feed details as arguments.
     */
    public static FeedRepliesDialog newInstance(KeyValueStore store,
                                                String feedId, String header, int listType,
                                                int feedType, int feedActivityType, String pgName,
                                                String pgId) {
        FeedRepliesDialog f = new FeedRepliesDialog();
        Logger.debug("DialogFragmentTimelineFeedReplies", "header in constructor: "
                + header);
        f.store = store;
        // Supply the feed details as arguments.
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        args.putString("header", header);
        args.putInt("listType", listType);
        args.putInt("feedType", feedType);
        args.putInt("feedActivityType", feedActivityType);
        args.putString("progName", pgName);
        args.putString("progId", pgId);
        f.setArguments(args);

        return f;
    }

    /**
     * loadType 1 is a Load More request and shows moreLoadingProgress; any other value shows
     * loadingProgress. Both cases hide the button and set loading, so onScroll will not offer Load
     * More while a request is in flight.
     */
    private void showLoading(int loadType) {
        try {
            if (loadType == 1) {
                loading = true;
                if (loadMoreButton != null) {
                    loadMoreButton.setVisibility(View.GONE);
                }
                if (moreLoadingProgress != null) {
                    moreLoadingProgress.setVisibility(View.VISIBLE);
                }

            } else {
                loading = true;
                if (loadMoreButton != null) {
                    loadMoreButton.setVisibility(View.GONE);
                }
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }
    }

    void postReply(ChatMessage cm) {
        try {

            // Falls back from the user token to the dummy token and finally to "-1", so the token
            // parameter is never blank.
            String token = Util.getUserToken(getActivity());
            if (Util.isBlank(token)) {
                token = Util.getDummyTokenNew(getActivity());
                if (Util.isBlank(token))
                    token = "-1";
            }
            ;

            Uri.Builder url = Uri.parse(
                    "http://api.couchfeeds.example/web_api/api_activity.aspx")
                    .buildUpon();
            // If onCreateView has not run, prefs is null and this throws; the catch below only
            // logs it and nothing is sent.
            url.appendQueryParameter("key", prefs.getString("spAppKey", ""));
            url.appendQueryParameter("token", token);
            url.appendQueryParameter("actid", "1"); // 1  : add reply
            url.appendQueryParameter("feedid", cm.getFeedId());
            url.appendQueryParameter("message", cm.getMessage());

            // Request a string response from the provided URL.
            Logger.debug("DialogFragmentTimelineFeedReplies",
                    "Add Reply Timeline Feed Url: " + url.build().buildUpon().clearQuery().toString());
            // The logged URL has its query cleared, but this request carries the key, token, feed
            // id and message. Both listeners only log, so the reply already shown locally stays
            // whether or not the post succeeds.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url.toString(), null,
                    new AddReplyResponseListener(this),
                    new AddReplyErrorListener(this));
            // Add the request to the RequestQueue.
            iCouchApp.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }
    }

    /**
     * Sends a "Commented" analytics event for the feed. A listType outside 1, 3 and 6 gives an
     * empty List Type. An unknown feedType or feedActivityType adds no entry at all for that key.
     * Any SDK exception is caught and logged.
     */
    final void trackComment(String pro_name, String pro_id, String shortcode) {

        try {
            Logger.debug("WIZ Rocket", "trackEventWIZ Is called");

            NorvoNiaAPI wzrkAPI = NorvoNiaAPI.getInstance(activity);

            HashMap<String, Object> prop = new HashMap<String, Object>();

            prop.put("Program Name", pro_name);
            prop.put("Program Id", pro_id);
            prop.put("Feed Id", shortcode);

            String ltype = "";
            if (listType == 1) // 1 - Timeline
                ltype = "Timeline";
            else if (listType == 3) // 3. Program Feed
                ltype = "Program Feeds";
            else if (listType == 6) // Content Story page
                ltype = "Content Story Page";
            prop.put("List Type", ltype);

            if (feedType == 1) // 1- text
                prop.put("Feed Type", "Text");
            else if (feedType == 2) // 2 - Image
                prop.put("Feed Type", "Image");
            else if (feedType == 3) // 3 - Video
                prop.put("Feed Type", "Video");

            if (feedActivityType == 2) // 2. Feedback
                prop.put("Activity Type", "Feedback");
            else if (feedActivityType == 1) // 1. Rating
                prop.put("Activity Type", "Rating");
            else if (feedActivityType == 3) // 3. Poll
                prop.put("Activity Type", "Poll");
            else if (feedActivityType == 4) // 4. Quiz
                prop.put("Activity Type", "Quiz");


            wzrkAPI.event.push("Commented", prop);
        } catch (Exception e) {
            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }
    }

    /**
     * Mirrors showLoading: clears loading for either type and hides only the spinner that type
     * showed. The Load More button stays hidden until onScroll or the response handler shows it.
     */
    final void hideLoading(int loadType) {
        try {
            if (loadType == 1) {
                loading = false;
                if (moreLoadingProgress != null) {
                    moreLoadingProgress.setVisibility(View.GONE);
                }
            } else {
                loading = false;
                if (loadingProgress != null) {
                    loadingProgress.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }
    }

    /**
     * Fetches one page of replies for feedId: loadType 0 is the first page and loadType 1 is a
     * Load More.
     */
    private void loadReplies(int loadType) {
        try {

            showLoading(loadType);

            // when loading more, continue after the replies already shown
            int offset = 0;
            // Example: with 20 replies shown, a Load More asks for pageoffset 20 and pagesize 20;
            // the first load always starts at 0.
            if ((loadType == 1) && (replies != null)) {
                offset = replies.size();
            }
            String token = Util.getUserToken(getActivity());
            if (Util.isBlank(token)) {
                token = Util.getDummyTokenNew(getActivity());
                if (Util.isBlank(token))
                    token = "-1";
            }
            ;

            Uri.Builder url = Uri.parse("http://api.couchfeeds.example/web_api/api_feeds.aspx")
                    .buildUpon();
            url.appendQueryParameter("key", prefs.getString("spAppKey", ""));
            url.appendQueryParameter("token", token);
            url.appendQueryParameter("actid", "2"); // 2: load reply list
            url.appendQueryParameter("feedid", feedId);
            url.appendQueryParameter("pageoffset", "" + offset);
            url.appendQueryParameter("pagesize", "" + pageSize);

            // Request a string response from the provided URL.
            Logger.debug("DialogFragmentTimelineFeedReplies",
                    "Get Replies Timeline Feed Url: " + url.build().buildUpon().clearQuery().toString());
            // The load type goes into both listeners, so each one updates and hides the matching
            // spinner.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url.toString(), null,
                    new RepliesResponseListener(this, loadType),
                    new RepliesErrorListener(this, loadType));
            // Add the request to the RequestQueue.
            iCouchApp.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }
    }

    /**
     * When creating, retrieve the feed details from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment has no arguments, so instances need to come from newInstance.
        feedId = getArguments().getString("feedId");
        header = getArguments().getString("header");
        listType = getArguments().getInt("listType");
        feedType = getArguments().getInt("feedType");
        feedActivityType = getArguments().getInt("feedActivityType");
        progName = getArguments().getString("progName");
        progId = getArguments().getString("progId");

        // The dialog has no title bar; the layout's header text and close image sit where one
        // would be.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light);
    }

    /**
     * The system calls this to get the DialogFragment's layout, regardless of
     * whether it's being displayed as a dialog or an embedded fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View v = null;
        try {
            // The cast requires an ActionBarActivity host. Otherwise the catch below logs the
            // failure, and the view returned may be null or only partly wired.
            activity = (ActionBarActivity) getActivity();
            prefs = getActivity().getSharedPreferences("iCouchAppSDKSharedPref",
                    Context.MODE_PRIVATE);
            v = inflater.inflate(R.layout.dialog_timeline_feed_replies_icouchapp,
                    container, false);
            headerText = (TextView) v.findViewById(R.id.txt_header_dialog);
            // The header view is made visible only when a non-blank header was passed in.
            if (!Util.isBlank(header)) {
                // show header
                headerText.setVisibility(View.VISIBLE);
                headerText.setText(header);
                Logger.debug("DialogFragmentTimelineFeedReplies", "header: " + header);
            }
            ImageView close = (ImageView) v.findViewById(R.id.img_popup_close);
            close.setOnClickListener(new RepliesCloseListener(this));

            repliesList = (ListView) v.findViewById(R.id.lv_replies_dialog);
            // Scroll events drive the Load More button through onScroll.
            repliesList.setOnScrollListener(this);
            loadingProgress = (ProgressBar) v
                    .findViewById(R.id.loader_dialog_replies);
            moreLoadingProgress = (ProgressBar) v.findViewById(R.id.loader_more_replies);
            loadMoreButton = (Button) v
                    .findViewById(R.id.btn_load_more_replies);
            loadMoreButton.setOnClickListener(this);

            //set send button
            EditText inputText = (EditText) v.findViewById(R.id.edit_reply_dialog);
            sendButton = (FrameLayout) v.findViewById(R.id.fl_send_btn);
            // The send listener holds the input box and reads its text on each tap. The first page
            // is requested right after this wiring, before any scroll.
            sendButton.setOnClickListener(new ReplySendClickListener(this, inputText));
            //invoke list api
            loadReplies(0);


        } catch (Exception e) {
            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }

        return v;
    }


    @Override
    public void onClick(View v) {
        try {

            // Only the Load More button uses this listener, since close and send have their own.
            // Without a network, only a toast is shown and no request is made.
            if (v.getId() == R.id.btn_load_more_replies) {
                if (NetworkChecker.isNetworkAvailable(activity)) {
                    loadReplies(1);
                } else {
                    Util.showNoInternetToast(activity);
                }
            }

        } catch (Exception e) {

            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        try {

            // With an empty list the button keeps whatever state it had.
            if (totalItemCount > 0) {

                // Check if we need to load more
                if ((firstVisibleItem == 0) && (totalItemCount >= pageSize)
                        && (!loading) && hasMore) {
                    // offer loading older replies at the top of the list
                    loadMoreButton.setVisibility(View.VISIBLE);
                } else {
                    // The button is hidden whenever any condition fails. Example: with 20 rows,
                    // the first row visible, no request running and hasMore true, it shows;
                    // scrolling so row 3 is first hides it.
                    loadMoreButton.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {

            Logger.error("DialogFragmentTimelineFeedReplies", e);
        }
    }
}
