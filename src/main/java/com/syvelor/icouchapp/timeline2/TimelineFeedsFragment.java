/*
 * Shows a paged list of timeline feeds and relays the list items' actions to a web API through
 * Volley requests on the app's shared request queue. onCreate reads the arguments, saved state and
 * shared preferences, and onCreateView builds the views and an adapter over the one `feeds` list.
 * onActivityCreated then clears that list and requests the first page, and onScroll requests each
 * further page, using the current list size as the offset. The `loading` flag, set by showLoading
 * and cleared by loadingComplete, keeps page requests from overlapping. The adapter calls back
 * through the KeyValueStore methods, whose names are reused here for feed actions such as rating,
 * liking, replying, sharing and quizzes. onDestroy cancels every request queued under the two
 * request tags.
 */
package com.syvelor.icouchapp.timeline2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.LikesPage;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.api.TimelineApi;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.KeyValueStore;
import com.syvelor.icouchapp.callback.TabCountListener;
import com.syvelor.icouchapp.timeline.TimelineFeedAdapter;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Also serves as the list's scroll listener and as the callback target that the adapter and the
 * replies dialog receive.
 */
public final class TimelineFeedsFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, KeyValueStore
{
	/**
	 * Page index from the arguments. It is only logged and carried through saved state.
	 */
	private int position;
	
	/**
	 * Set in onAttach and again in onCreate, and used for tokens, preferences, intents and the
	 * input method service.
	 */
	public FragmentActivity activity;
	
	/**
	 * The same list instance is handed to the adapter, so it is only ever cleared in place and
	 * never replaced; replacing it would leave the adapter showing a stale list.
	 */
	ArrayList<TimelineFeed> feeds = new ArrayList<>();
	ListView listView;
	
	private ProgressBar progressBar;
	private ProgressBar moreProgressBar;
	RelativeLayout noFeedsLayout;
	TextView noFeedsText;
	
	TimelineFeedAdapter adapter;
		
	private String shareTitle;
		
	TabCountListener tabListener;
	
	private RelativeLayout sendChatLayout;
	
	private Typeface typeface;
		
	private boolean bottomFeedStrip;
	
	/**
	 * onScroll asks for the next page once the last visible row is within this many rows of the
	 * end of the list.
	 */
	private int scrollThreshold = 5;
	/**
	 * Sent as the `pagesize` query parameter on every feed request.
	 */
	int pageSize = 25;
	/**
	 * Starts true so that scrolling cannot start a page load before the first load has finished.
	 */
	private boolean loading = true;
	/**
	 * onScroll stops asking for more pages once this is false.
	 */
	boolean hasMore = true;
	/**
	 * Value 1 enables the tab listener, tracking of the latest id and the timeline empty message;
	 * value 2 shows the send-chat bar.
	 */
	int listType = 1;
	
	/**
	 * Read from preferences in onCreateView and put in front of every shared message body.
	 */
	private String bitlyUrl = "";
	
	private String progId = "";
	
	private String pendingText = "";
	
	private boolean searchVisible = false;
	
	/**
	 * Mirrors the last value passed to setMenuVisibility.
	 */
	boolean menuVisible = false;
	
	/**
	 * Opened in onCreate. Every request reads `spAppKey` from it, so the request methods assume
	 * onCreate has already run.
	 */
	SharedPreferences preferences;
	
	String emptyMessage = "";
	
	/**
	 * The bundle keys must match the ones onCreate reads. `isSearchVisible` is never written to
	 * saved state, so it always comes from these arguments.
	 */
	public static TimelineFeedsFragment newInstance(int num, int listType, String progId, boolean isSearchVisible, boolean isBottomFeedsStrip)
    {
		TimelineFeedsFragment f = new TimelineFeedsFragment();
        Bundle args = new Bundle();
        args.putInt("position", num);
        args.putInt("listType", listType);
        args.putString("progId", progId);
        args.putBoolean("isSearchVisible", isSearchVisible);
        args.putBoolean("isBottomFeedStrip", isBottomFeedsStrip);
        f.setArguments(args);
       
        return f;
    }
	
	/**
	 * Clears the list in place, which keeps the adapter's reference valid, and then requests the
	 * first page at offset 0.
	 */
	private void reloadFeeds()
	{
		try
		{
			if(feeds != null)
			{
				feeds.clear();
			}

			fetchFeeds(0);
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * loadType 1 is a next-page load: the list stays on screen and only the footer spinner shows.
	 * Any other value is a full load, which hides both the list and the empty layout behind the
	 * main spinner.
	 */
	private void showLoading(int loadType)
	{
		try
		{
			if(loadType == 1)
			{
				loading = true;
				if(moreProgressBar != null)
					moreProgressBar.setVisibility(View.VISIBLE);
			}
			else
			{
				loading = true;
				
				noFeedsLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				
				if(progressBar != null)
					progressBar.setVisibility(View.VISIBLE);
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * Clears `loading` so that onScroll may request again. Only the spinner is hidden here; the
	 * list and the empty layout are not made visible again by this method.
	 */
	void loadingComplete(int loadType)
	{
		try
		{
			if(loadType == 1)
			{
				loading = false;
				if(moreProgressBar != null)
					moreProgressBar.setVisibility(View.GONE);
			}
			else
			{
				loading = false;
				
				if(progressBar != null)
					progressBar.setVisibility(View.GONE);
			}
			
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	// Position of the feed whose id equals the given value, or the list size when none is given
	int getNewItemCount(ArrayList list, long replyTimeStamp)
	{
		// Ids are compared as numbers via Util.parseLong. For ids "50","40","30" and a value of 40
		// the result is 1; a value that matches no id runs the loop to the end and gives the list
		// size, 3. A null list or an exception gives 0.
		int index = 0;
		try
		{
			if(list == null)
				return index;
			
			if(replyTimeStamp > 0)
			{
				index = 0; 
				for(Object obj1 : list)
				{
					long feedTimeStamp = Util.parseLong(((TimelineFeed)obj1).getFeedId());
					if(replyTimeStamp == feedTimeStamp)
					{
						break;
					}
					
					index++;
				}
			}
			else
			{
				index = list.size();
			}
						
			return index; 
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
		
		return 0;
	}
	
	/**
	 * Sends the chosen answer through the activity endpoint with actid 5. It is tagged with the
	 * activities tag, so onDestroy cancels it if it is still pending.
	 */
	private void submitQuizAnswer(final String priStationScheduleId, final String priPollId, final int priResultId)
	{
		try
		{
			// The same token fallback is used by every request: the user token, then the dummy
			// token, then "-1" when both are blank.
			String token = Util.getUserToken(activity);
			if(Util.isBlank(token))
			{
				token = Util.getDummyTokenNew(activity);
				if(Util.isBlank(token))
				{
					token = "-1";
				}
			}
			
			String baseUrl = "http://service.example/web_api/api_activity.aspx";
			Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
			builder.appendQueryParameter("key", preferences.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "5");
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("quizid", priPollId);
			builder.appendQueryParameter("scheduleid", priStationScheduleId);
			builder.appendQueryParameter("answerid", String.valueOf(priResultId));
			
			Logger.debug("FragmentTimelineFeeds::", "Submit Timeline Quiz Url: " + baseUrl);
			          		
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new SubmitQuizListener(TimelineFeedsFragment.this), new SubmitQuizErrorListener(TimelineFeedsFragment.this));
	        iCouchApp.getInstance().addToRequestQueue(req, "rTagTimelineActivities");
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
		
	/**
	 * Asks the quiz endpoint (actid 2) for the quiz with an empty schedule id. `feedId` is not
	 * sent; it is only handed to QuizListener.
	 */
	private void fetchQuiz(final String feedId, final String pollId)
	{
		try
		{
			String token = Util.getUserToken(activity);
			if(Util.isBlank(token))
			{
				token = Util.getDummyTokenNew(activity);
				if(Util.isBlank(token))
				{
					token = "-1";
				}
			}
			
			String baseUrl = "http://service.example/web_api/api_quiz.aspx";
			Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
			builder.appendQueryParameter("key", preferences.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "2");
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("quizid", pollId);
			builder.appendQueryParameter("scheduleid", "");
			
			Logger.debug("FragmentTimelineFeeds::", "Get Quiz Url: " + baseUrl);
			          		
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new QuizListener(TimelineFeedsFragment.this, feedId), new FeedsQuizErrorListener(TimelineFeedsFragment.this));
	        iCouchApp.getInstance().addToRequestQueue(req, "rTagTimelineActivities");
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * The Article fields are reused as carriers here: the title holds the quiz id, the body holds
	 * the schedule id and the views count holds the `type` value.
	 */
	private void fetchQuizResult(final Article article)
	{
		try
		{
			String token = Util.getUserToken(activity);
			if(Util.isBlank(token))
			{
				token = Util.getDummyTokenNew(activity);
				if(Util.isBlank(token))
				{
					token = "-1";
				}
			}
			
			String baseUrl = "http://service.example/web_api/api_quiz.aspx";
			Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
			builder.appendQueryParameter("key", preferences.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "3");
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("quizid", article.getTitle());
			builder.appendQueryParameter("scheduleid", article.getBody());
			builder.appendQueryParameter("type", String.valueOf(article.getViews()));
			
			Logger.debug("FragmentTimelineFeeds::", "Get Timeline Quiz Result Url: " + baseUrl);
			          		
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new FeedsQuizResultListener(TimelineFeedsFragment.this, article), new QuizResultErrorListener(TimelineFeedsFragment.this));
	        iCouchApp.getInstance().addToRequestQueue(req, "rTagTimelineActivities");
			       
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}

	
	/**
	 * Activity endpoint actid 7. This request, like the like and feedback requests, is queued
	 * without a tag, so onDestroy's cancellations do not reach it.
	 */
	private void submitRating(final String feedId, final int rating)
	{
		try
		{
			String token = Util.getUserToken(getActivity());
			if(Util.isBlank(token))
			{
				token = Util.getDummyTokenNew(getActivity());
				if(Util.isBlank(token))
				{
					token = "-1";
				}
			}
			
			String baseUrl = "http://service.example/web_api/api_activity.aspx";
			
			Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
			
			builder.appendQueryParameter("key", preferences.getString("spAppKey", ""));
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("actid", "7");
			builder.appendQueryParameter("feedid", feedId);
			builder.appendQueryParameter("rating", "" + rating);
						
			Logger.debug("FragmentTimelineFeeds::", "Submit Rating Timeline Feed Url: " + baseUrl);
			     
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new RatingListener(TimelineFeedsFragment.this, feedId), new RatingErrorListener(TimelineFeedsFragment.this));
	        iCouchApp.getInstance().addToRequestQueue(req);
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * Activity endpoint actid 2, with the like state turned into a query value by Util.boolToFlag.
	 */
	private void setLike(String feedId, boolean like)
	{
		try
		{
			String token = Util.getUserToken(getActivity());
			if(Util.isBlank(token))
			{
				token = Util.getDummyTokenNew(getActivity());
				if(Util.isBlank(token))
				{
					token = "-1";
				}
			}
			
			String baseUrl = "http://service.example/web_api/api_activity.aspx";
			
			Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
			
			builder.appendQueryParameter("key", preferences.getString("spAppKey", ""));
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("actid", "2");
			builder.appendQueryParameter("feedid", feedId);
			builder.appendQueryParameter("value", Util.boolToFlag(like));
						
			Logger.debug("FragmentTimelineFeeds::", "Set Like Timeline Feed Url: " + baseUrl);
			
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new LikeListener(TimelineFeedsFragment.this), new LikeErrorListener(TimelineFeedsFragment.this));
	        iCouchApp.getInstance().addToRequestQueue(req);
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * Activity endpoint actid 1. The reply text goes out as a query parameter, and Uri.Builder
	 * percent-encodes it.
	 */
	private void addFeedback(final ChatMessage msg)
	{
		try
		{
			String token = Util.getUserToken(getActivity());
			if(Util.isBlank(token))
			{
				token = Util.getDummyTokenNew(getActivity());
				if(Util.isBlank(token))
				{
					token = "-1";
				}
			}
			
			String baseUrl = "http://service.example/web_api/api_activity.aspx";
			
			Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
			
			builder.appendQueryParameter("key", preferences.getString("spAppKey", ""));
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("actid", "1");
			builder.appendQueryParameter("feedid", msg.getFeedId());
			builder.appendQueryParameter("message", msg.getMessage());
						
			Logger.debug("FragmentTimelineFeeds::", "Add Feedback Timeline Feed Url: " + baseUrl);
			
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new FeedbackListener(TimelineFeedsFragment.this), new FeedbackErrorListener(TimelineFeedsFragment.this));
	        iCouchApp.getInstance().addToRequestQueue(req);
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * loadType 0 loads the first page and loadType 1 appends. showLoading runs before the request
	 * is queued, so `loading` is already true when the next scroll event arrives.
	 */
	private void fetchFeeds(int loadType)
	{
		try
		{
			showLoading(loadType);
						  	
			int pageOffset = 0;
			
			if(loadType == 1)
			{
				if(feeds != null)
				{
					// The offset is the number of feeds already loaded: with 25 in the list, the
					// request asks for pageoffset 25 and pagesize 25.
					pageOffset = feeds.size(); 
				}					
			}
			
			String token = Util.getUserToken(getActivity());
			if(Util.isBlank(token))
			{
				token = Util.getDummyTokenNew(getActivity());
				if(Util.isBlank(token))
				{
					token = "-1";
				}
			}
			
    		String baseUrl = "http://service.example/web_api/api_timeline.aspx";
			
			Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
			builder.appendQueryParameter("key", preferences.getString("spAppKey", ""));
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("actid", "1");
			builder.appendQueryParameter("storeid", preferences.getString("spAppStoreId", ""));
			builder.appendQueryParameter("pageoffset", "" + pageOffset);
			builder.appendQueryParameter("pagesize", "" + pageSize);
			
			Logger.debug("FragmentTimelineFeeds::", "Get Timeline Feeds Url: " + baseUrl);
	
			// loadType is passed to both the success listener and the error listener.
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new TimelineFeedsListener(TimelineFeedsFragment.this, loadType), new TimelineFeedsErrorListener(TimelineFeedsFragment.this, loadType));
	        iCouchApp.getInstance().addToRequestQueue(req, "rTagTimelineFeeds");
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * Runs each time an activity is created for this fragment, so the feeds are always cleared and
	 * fetched again here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Logger.info("FragmentTimelineFeeds::", "onActivityCreated called for position: " + position);
		
		try
		{
			// Keeps this fragment instance across a configuration change instead of building a new
			// one.
			setRetainInstance(true);
			
			reloadFeeds();
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
		
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast is outside any try block, so a host that is not a FragmentActivity throws here.
		this.activity = (FragmentActivity)activity;
		if(tabListener != null)
		{
			tabListener = (TabCountListener)activity;
		}
	}
	
	@Override
	public void onClick(View view){}
	
	/**
	 * Preferences are opened first, then the arguments are read, and then any saved state
	 * overrides position, listType, progId and the bottom-strip flag.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Logger.info("FragmentTimelineFeeds::", "onCreate called for position: " + position);
		
		try
		{
			activity = getActivity();
			// Mode 0 is Context.MODE_PRIVATE.
			preferences = activity.getSharedPreferences("iCouchAppSDKSharedPref", 0);
							
	    	Bundle args = getArguments(); 
	    	if (args != null)
    		{    
		        position = args.getInt("position");
		        listType = args.getInt("listType");
		        progId = args.getString("progId");
		        searchVisible = args.getBoolean("isSearchVisible");
		        bottomFeedStrip = args.getBoolean("isBottomFeedStrip");
    		}
	    	
	    	// The tab listener is taken only for listType 1. A host that does not implement
	    	// TabCountListener is logged and leaves the listener null, and setMenuVisibility
	    	// checks for that.
	    	try
			{
	    		if(listType == 1)
	    		{
	    			tabListener = (TabCountListener)getActivity();
	    		}
			}
	    	catch(Exception ex)
			{
	    		Logger.error("FragmentTimelineFeeds::", ex);
			}
	    	
	        if(savedInstanceState != null)
	        {
	        	if(savedInstanceState.containsKey("position"))
	        	{
	        		position = savedInstanceState.getInt("position");
	        	}
	        	
	        	if(savedInstanceState.containsKey("listType"))
	        	{
	        		listType = savedInstanceState.getInt("listType");
	        	}
	        	
	        	if(savedInstanceState.containsKey("progId"))
	        	{
	        		progId = savedInstanceState.getString("progId");
	        	}
	        	
	        	if(savedInstanceState.containsKey("isBottomFeedStrip"))
	        	{
	        		bottomFeedStrip = savedInstanceState.getBoolean("isBottomFeedStrip");
	        	}
	        }
		}
		catch(Exception ex)
		{
			Logger.debug("FragmentTimelineFeeds::", "");
		}
	}  
	
	/**
	 * The adapter is built with `this` as its callback target, which is how row actions reach the
	 * KeyValueStore methods below.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Logger.info("FragmentTimelineFeeds::", "onCreateView called for position: " + position);
		
		View view;
		
		view = inflater.inflate(R.layout.fragment_timeline_feeds_icouchapp, container, false);
		
		try
		{
			shareTitle = activity.getResources().getString(R.string.title_share_dialog);
			
			bitlyUrl = preferences.getString("bitlyUrl", "");
			
			if(listType == 1)
    		{
				emptyMessage = getResources().getString(R.string.txt_no_feeds_timeline);  
    		}
			else 
    		{
				emptyMessage = getResources().getString(R.string.txt_no_feeds_default);
    		}
			
			sendChatLayout = (RelativeLayout)view.findViewById(R.id.rl_send_chat);
									
			if(listType == 2)
    		{
				sendChatLayout.setVisibility(View.VISIBLE);
    		}
			else 
			{
				sendChatLayout.setVisibility(View.GONE);
	       	}
			
			noFeedsLayout = (RelativeLayout)view.findViewById(R.id.rl_no_timeline_feeds);
			noFeedsText = (TextView)view.findViewById(R.id.txt_no_timeline_feeds);
			
			noFeedsText.setTypeface(typeface);
			noFeedsText.setText(emptyMessage);
			noFeedsText.requestFocus();
					
			progressBar = (ProgressBar)view.findViewById(R.id.pb_timeline_feeds);
			moreProgressBar = (ProgressBar)view.findViewById(R.id.pb_more_timeline_feeds);
			
			// Clearing here means a rebuilt view starts with an empty list; onActivityCreated then
			// fetches it again.
			if(feeds != null)
	        {	        	
	        	feeds.clear();
	        }

			listView = (ListView)view.findViewById(R.id.lv_timeline_feeds);
			listView.setOnScrollListener(this);
			
	        // The adapter wraps the same `feeds` list, so later changes to the list show after
	        // notifyDataSetChanged.
	        adapter = new TimelineFeedAdapter(getActivity(), this, feeds, listType, bottomFeedStrip);
	        
	        listView.setAdapter(adapter);
		}
		catch(Exception ex)
		{
			Logger.debug("FragmentTimelineFeeds::", "");
		}
		    
	    return view;
	}
	
	@Override 
	public void onDestroy() 
	{
		super.onDestroy();
	
		// Only requests queued under these two tags are cancelled; the untagged rating, like and
		// feedback requests keep running.
		iCouchApp.getInstance().cancelPendingRequests("rTagTimelineFeeds");
		iCouchApp.getInstance().cancelPendingRequests("rTagTimelineActivities");
	}
	
	/**
	 * Hides the soft keyboard using the window token of the activity's currently focused view, if
	 * there is one.
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
		
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "onPause");
			
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm != null)
			{
				View view = activity.getCurrentFocus();
			    if (view != null) 
			    {  
			        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			    }
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);	
		}
	}
	
	@Override 
	public void onResume() 
	{
		super.onResume();
		
		Logger.debug("FragmentTimelineFeeds::", "onResume");
		
		try
		{
			if(noFeedsText != null)
			{
				noFeedsText.requestFocus();
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
		
	}
	
	/**
	 * Writes the same four keys that onCreate reads back from saved state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		Logger.info("FragmentTimelineFeeds::", "onSaveInstance called for position: " + position);
		
		try
		{
			outState.putInt("position", position);
			outState.putInt("listType", listType);
			outState.putString("progId", progId);
			outState.putBoolean("isBottomFeedStrip", bottomFeedStrip);
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * Redraws the rows from the current list and hides the keyboard. The inner try keeps a
	 * keyboard failure separate from the redraw.
	 */
	@Override 
	public void onStart() 
	{
		super.onStart();
		
		Logger.debug("FragmentTimelineFeeds::", "onStart");
		
		try
		{
			if(adapter != null)
				adapter.notifyDataSetChanged();
			
			try
			{
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null)
				{
					View view = activity.getCurrentFocus();
				    if (view != null) 
				    {  
				        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				    }
				}
				else
				{
					Logger.debug("FragmentTimelineFeeds::", "InputMethodManager is null");   
				}
			}
			catch(Exception ex)
			{
				Logger.error("FragmentTimelineFeeds::", ex);
			}
		}
		catch(Exception ex)
		{   
			Logger.error("FragmentTimelineFeeds::", ex);	
		}
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		
		Logger.debug("FragmentTimelineFeeds::", "onStop");
	}
	
	/**
	 * The list calls this on every scroll step, so the `loading` check is what stops a burst of
	 * identical page requests.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		try
		{
			// No page is requested while the first row is still at the top.
			if(firstVisibleItem > 0)
			{
				// Example: with 25 rows, 6 visible and the first visible row at 15, 25 - 5 = 20 <=
				// 21, so a page with offset 25 is requested.
				if(!loading && (totalItemCount - scrollThreshold) <= (firstVisibleItem + visibleItemCount) && hasMore)
				{
					// load the next page
					fetchFeeds(1);
					Logger.debug("FragmentTimelineFeeds::", "Load more timeline feeds called");
				}
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){}
	
	/**
	 * The `listType` parameter hides the field and only picks the analytics event name; values
	 * other than 1 to 5 log no event.
	 */
	@Override
	public void saveEntry(int listType, String title, String link)
	{
		try
		{
			String msgBody = "";
			
			// With a blank link the body is just the stored short URL; otherwise the link follows
			// it after a space.
			if(Util.isBlank(link))
			{
				msgBody = bitlyUrl;
			}
			else
			{
				msgBody = bitlyUrl + " " + link;
			}
				
			if(listType == 1)
			{
				FlurryAgent.logEvent("Timeline Feed Share Text Click");
			}
			else if(listType == 2)
			{
				FlurryAgent.logEvent("Timeline Feed Share Image Click");
			}
			else if(listType == 3)
			{
				FlurryAgent.logEvent("Timeline Feed Share Video Click");
			}
			else if(listType == 4)
			{
				FlurryAgent.logEvent("Timeline Feed Share Link Click");
			}
			else if(listType == 5)
			{
				FlurryAgent.logEvent("Timeline Feed Share Ad Click");
			}
			
			// HTML tags are stripped from the title before it becomes the share text. The chooser
			// is titled with the string loaded in onCreateView.
			String msgText = Util.stripHtmlTags(title);
			
			Intent intent2 = Util.createTextIntent(msgText, msgBody);
			
			if(intent2 != null)
				startActivity(Intent.createChooser(intent2, shareTitle));
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}

	/**
	 * The key is the feed id and the value is the rating to submit.
	 */
	@Override
	public void putInt(String key, int val)
	{
		try
		{
			submitRating(key, val);
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}

	/**
	 * Returns the feed's comment count. It also returns 0 when the view is not built, the feed is
	 * missing or an error occurs, so 0 does not show which case happened.
	 */
	@Override
	public long getLong(String key)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "getReplies: feedId: " + key);
			
			if(listView != null)
			{
				if(feeds != null)
				{
					TimelineFeed feed = TimelineApi.findFeed(feeds, key);
					if(feed != null)
					{
						return feed.getCommentCount();
					}
				}
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}

		return 0;
	}

	/**
	 * Stores a new reply count for the feed and redraws. The adapter and the list view are both
	 * set in onCreateView, so a non-null list implies the adapter exists.
	 */
	@Override
	public void putLong(String key, long val)
	{
		try
		{
			Logger.debug("FragmentTimelineFeeds::", "setReplies: feedId: " + key + " , Replies: " + val);
			
			if(listView != null)
			{
				if(feeds != null)
				{
					TimelineFeed feed = TimelineApi.findFeed(feeds, key);
					if(feed != null)
					{
						feed.setReplyCount(val);
						
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}	
	}
	
	/**
	 * Only the real user token counts here; a user with just a dummy token is sent to RegisterHome
	 * instead of liking.
	 */
	@Override
	public void putBoolean(String key, boolean like)
	{
		try
		{
			String userId = Util.getUserToken(activity);
			
			if(Util.isBlank(userId))
			{
        		Intent intent1 = new Intent(activity, RegisterHome.class);
        		startActivity(intent1);
			}
			else
			{	
				if(listView != null)
				{
					TimelineFeed feed = findFeed(key);
					
					// The request is queued before the local count changes, and the local change
					// does not wait for the response.
					setLike(feed.getFeedId(), like);

					long likes = feed.getLikeCount();
					
					feed.setLiked(like);
					// Liking adds one. Unliking subtracts one but never goes below zero: 0 likes
					// stays 0, and 3 becomes 2.
					if(like)
					{
						feed.setLikeCount(likes+1);
					}
					else
					{
						if(likes > 0)
						{
							feed.setLikeCount(likes-1);
						}
					}
					
					adapter.notifyDataSetChanged();
				}
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}

	/**
	 * Opens the replies dialog for a feed and hands it this fragment together with the given ids
	 * and image.
	 */
	@Override
	public void putRecord(String objId1, String title, int scheduleId1, int mediaId, String objId2, String imageUrl)
	{
		Logger.debug("FragmentTimelineFeeds::", "header: " + title);
		
		try
		{
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			
		    // Any dialog already under this tag is removed in the same transaction, so only one
		    // replies dialog exists at a time.
		    Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialogTagTimelineReplies");
		    
		    if (prev != null)
		    {
		    	ft.remove(prev);
		    	Logger.debug("FragmentTimelineFeeds::", "removed: " + "dialogTagTimelineReplies");
		    }
		    	    
		    // Adding the transaction to the back stack lets Back dismiss the dialog and undo the
		    // removal.
		    ft.addToBackStack(null);
		    
		    // Create and show the dialog.
		    FeedRepliesDialog feedRepliesDialog = FeedRepliesDialog.newInstance(TimelineFeedsFragment.this, objId1, title, listType, scheduleId1, mediaId, objId2, imageUrl);
		    feedRepliesDialog.show(ft, "dialogTagTimelineReplies");
		    
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * Linear search by exact string match on the feed id. It returns null when no feed matches; a
	 * null id throws inside the try, is logged, and also gives null.
	 */
	public TimelineFeed findFeed(String id)
	{
		try
		{
			if(feeds != null)
			{
				Iterator iter = feeds.iterator();
				while(iter.hasNext())
				{
					TimelineFeed f = (TimelineFeed)iter.next();
					if(id.equals(f.getFeedId()))
					{
						return f;
					}
				}
			}
		}  
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
		
		return null;
	}

	/**
	 * Posts a reply. Blocked users get the blocked message and offline users get the no-internet
	 * dialog; neither sends anything.
	 */
	@Override
	public void putPair(String key, String val)
	{
		try
		{
			if(Util.isUserBlocked(activity))
			{
				Util.showBlockedMessage(activity, "", "", true);
			}
			else if(NetworkChecker.isNetworkAvailable(activity))
			{
				String feedId = key;
				String feedback = val;
				
				ChatMessage msg = new ChatMessage(feedId, feedback);
				
				msg.setUserName(preferences.getString("user_name", ""));
				msg.setUserImage(preferences.getString("user_image", ""));
				
				try
				{
					Date d1 = new Date();
					// Formats the current time in the default locale as a 12-hour value with hour,
					// minute and AM/PM.
					SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm aa");
					String date1 = sdf1.format(d1);
					msg.setTime(date1);
				}
				catch(Exception ex)
				{
					Logger.error("FragmentTimelineFeeds::", ex);
				}
				
				// The reply count and the replied flag are updated locally before the request is
				// queued, so the row changes at once.
				TimelineFeed feed = findFeed(feedId);
				if(feed != null)
				{
					long replies = feed.getCommentCount();
					feed.setReplyCount(replies + 1);
					feed.setReplied(true);
					adapter.notifyDataSetChanged();
				}
				
				addFeedback(msg);
			}
			else
			{
				Util.showNoInternetDialog(activity);
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}

	/**
	 * Opens the likes page for the feed. It uses the feed's program id when the feed is found and
	 * falls back to this fragment's progId otherwise.
	 */
	@Override
	public void remove(String key)
	{
		try
		{
			Intent intent = new Intent(activity, LikesPage.class);
    		intent.putExtra("listType", 2);
    		TimelineFeed feed = findFeed(key);
    		intent.putExtra("ProgId", feed != null ? feed.getProgramId() : progId);
    		intent.putExtra("ScheduleId", "3047");
    		intent.putExtra("FeedId", key);
         
    		activity.startActivity(intent);
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}

	/**
	 * A null article is ignored. Any other article is sent to the quiz-result request.
	 */
	@Override
	public void saveArticle(Article article)
	{
		try
		{
			if(article != null)
			{
				fetchQuizResult(article);
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * A rank above 0 marks a chosen answer; 0 or less shows a toast and sends nothing. Users
	 * without a real token are sent to RegisterHome first.
	 */
	@Override
	public void showArticle(Article article, View checkLayout, View resultLayout)
	{
		Logger.info("FragmentTimelineFeeds::", "Submit Answer called");
		try
		{
			String userId = Util.getUserToken(activity);
			
			if(Util.isBlank(userId))
    		{
				Intent intent1 = new Intent(activity, RegisterHome.class);
        		activity.startActivity(intent1);    			
    		}
			else 
			{
    			if(article  != null && article.getRank() > 0)
    			{
    				// Same field mapping as fetchQuizResult: the body is the schedule id, the
    				// title is the poll id and the rank is the answer id.
    				submitQuizAnswer(article.getBody(), article.getTitle(), article.getRank());
    				
	    			Logger.info("FragmentTimelineFeeds::", "Answer submitted: " + article.getRank());
	    			
	    			// The article is marked and the result layout is shown right away, without
	    			// waiting for the server's reply.
	    			article.setFeatured(true);
	    			if(checkLayout != null)
	    				checkLayout.setVisibility(View.GONE);
	    			
	    			if(resultLayout != null)
	    				resultLayout.setVisibility(View.VISIBLE);
    			}
    			else
    			{
    				Util.showToast(activity, "Plz. select an option to submit");
    			}
    		}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}

	/**
	 * The key is passed as the feed id and the value as the poll id to fetchQuiz.
	 */
	@Override
	public void putString2(String key, String val)
	{
		Logger.info("FragmentTimelineFeeds::", "Submit Answer called");
		try
		{
			fetchQuiz(key, val);
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}
	
	/**
	 * This can run before onCreate, so the preferences and the adapter are checked for null before
	 * use.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);
		
		try
		{
			if(menuVisible)
			{
				this.menuVisible = true;
				
				Logger.debug("FragmentTimelineFeeds::", "setMenuVisibility: visible");
				
				if(listType == 1)
				{
					if(preferences != null)
					{
						// Stores the id of the first feed in the list as `latestTimelineId`.
						// commit() writes it synchronously.
						if(feeds != null && feeds.size() > 0)
						{
							TimelineFeed feed = (TimelineFeed)feeds.get(0);
							preferences.edit().putString("latestTimelineId", feed.getFeedId()).commit();
							Logger.debug("FragmentTimelineFeeds::", "setMenuVisibility: latest timeline id set to : " + ((TimelineFeed)feeds.get(0)).getFeedId());
						}
						else
						{
							Logger.debug("FragmentTimelineFeeds::", "setMenuVisibility: arrFeeds is emptry or null");
						}
					}	
					
					if(tabListener != null)
					{
						// The tab listener is given these fixed arguments each time a timeline
						// list becomes visible.
						tabListener.setTabNewCount(0, 0, 10);
					}
				}
				
				try
				{
					if(adapter != null)
					{
						adapter.notifyDataSetChanged();
					}
				}
				catch(Exception ex)
				{
					Logger.error("FragmentTimelineFeeds::", ex);
				}
			}
			else
			{
				// When the fragment is hidden, the keyboard is closed in the same way as in
				// onPause.
				this.menuVisible = false;
				
				Logger.debug("FragmentTimelineFeeds::", "setMenuVisibility: hidden");
				
				try
				{
					if(activity != null)
					{
						InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						if(imm != null)
						{
							View view = activity.getCurrentFocus();
						    if (view != null) 
						    {  
						        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						    }
						}
					}
				}
				catch(Exception ex)
				{
					Logger.error("FragmentTimelineFeeds::", ex);
				}
			}
		}
		catch(Exception ex)
		{
			Logger.error("FragmentTimelineFeeds::", ex);
		}
	}

	
}
