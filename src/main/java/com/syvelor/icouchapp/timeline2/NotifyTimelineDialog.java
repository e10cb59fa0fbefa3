/*
 * Shows one timeline feed item as a full-screen popup and turns the user's actions on it (reply,
 * like, rate, quiz answer, share, opening replies or likes) into HTTP GET requests on the app's
 * shared Volley queue. The feed arrives through the arguments Bundle, or through saved state when
 * the fragment is rebuilt. It sits as the only entry in a list that TimelineFeedAdapter renders.
 * The adapter calls back through the KeyValueStore methods, which update that entry in place and
 * refresh the list. Lifecycle callbacks drive an optional bottom ad banner and send popup tracking
 * events: one when the popup is shown, one when an action is taken, and one on destroy if no
 * action was taken.
 */
package com.syvelor.icouchapp.timeline2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.syvelor.icouchapp.LikesPage;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.RegisterHome;
import com.syvelor.icouchapp.api.TimelineApi;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.ChatMessage;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.KeyValueStore;
import com.syvelor.icouchapp.timeline.TimelineFeedAdapter;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Retained DialogFragment that also acts as the adapter's callback, so every interactive row in
 * the list reports back here.
 */
public final class NotifyTimelineDialog extends DialogFragment implements OnClickListener, KeyValueStore {
	private RelativeLayout contentLayout;
	private TimelineFeed feed;
	/**
	 * Starts empty so that, with no header argument, the blank check in onCreateView hides the
	 * header view.
	 */
	private String headerText = "";
	TimelineFeedAdapter adapter;
	/**
	 * Set by putPair, putInt and showArticle; onDestroy reads it to choose between the no-action
	 * tracking event and a debug log.
	 */
	private boolean actionTaken = false;
	public FragmentActivity activity;
	/**
	 * Raw list of TimelineFeed objects; it gets only the single popup feed, and the adapter and
	 * the lookups share this same instance.
	 */
	private ArrayList feeds = new ArrayList();
	private ListView listView;
	/**
	 * Passed both to the adapter and to the replies dialog opened by putRecord.
	 */
	private int pageSize = 4;
	private String bitlyUrl = "";
	/**
	 * Static, so it is shared by all instances; it is assigned in onCreateView, and the banner and
	 * request methods read it later.
	 */
	private static SharedPreferences prefs;
	private ProgressBar progressBar;
	private TextView noDataView;
    private GarvevoBannerView garveVoBanner = null;
    private PublisherAdView adMobView;
    private RelativeLayout adContainer = null;
    private String shareTitle;
    boolean loading = false;
    boolean bannerShown = false;
	
	/**
	 * Packs the feed and header into the arguments Bundle under the same keys that onCreate and
	 * onSaveInstanceState use, so every restore path reads one set of names.
	 */
	public static NotifyTimelineDialog newInstance(TimelineFeed feed,String header) {
		NotifyTimelineDialog dialogFrag		= new NotifyTimelineDialog();
		Bundle push = new Bundle();
		push.putParcelable("com.syvelor.icouchapp.TimelineFeed", feed);
		push.putString("header", header);
		dialogFrag.setArguments(push);
		return dialogFrag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.error("DialogFragmentNotifyTimeline::","onCreate called");
		 
		// Arguments are read first, and saved state then overrides them key by key, so a rebuilt
		// fragment uses the values that onSaveInstanceState wrote.
		Bundle  bundle = getArguments();
		if(bundle!=null){
			feed 		= (TimelineFeed) bundle.getParcelable("com.syvelor.icouchapp.TimelineFeed");
			headerText 	= bundle.getString("header");
		}
		
		if(savedInstanceState!=null){
			if(savedInstanceState.containsKey("com.syvelor.icouchapp.TimelineFeed")){
				feed = (TimelineFeed)savedInstanceState.getParcelable("com.syvelor.icouchapp.TimelineFeed");
			}
			
			if(savedInstanceState.containsKey("header")){
				headerText = savedInstanceState.getString("header");
			}
		}
		
		// Removes the dialog title and applies a light full-screen theme before any view is
		// created, which is why it runs in onCreate and not in onCreateView.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.error("DialogFragmentNotifyTimeline::","onCreateView called");
		
		View view = inflater.inflate(R.layout.dialog_notify_timeline_layout_icouchapp, container, false);
		
		try{
			activity = getActivity();
			// Keeps the popup open when the user taps outside it, so it closes only through the
			// close image, which has its own dismiss listener.
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.popup_notify_timeline_back)));
			prefs 		= activity.getSharedPreferences("iCouchAppSDKSharedPref", Activity.MODE_PRIVATE);
			shareTitle  = activity.getResources().getString(com.syvelor.icouchapp.R.string.title_share_dialog); 
			// Read once per view creation and used by saveEntry; onClick reads the same preference
			// again each time.
			bitlyUrl 	= prefs.getString("bitlyUrl", "");
			ImageView imgShare = (ImageView) view.findViewById(R.id.img_popup_share);
			imgShare.setOnClickListener(this);
			
			ImageView imgClose = (ImageView) view.findViewById(R.id.img_popup_close);
			imgClose.setOnClickListener(new NotifyDismissClickListener(this));
			
			progressBar = (ProgressBar)view.findViewById(R.id.loader);
			
			TextView txtHeader = (TextView) view.findViewById(R.id.txt_notification_header);
			if(!Util.isBlank(headerText)){
				txtHeader.setVisibility(View.VISIBLE);
				txtHeader.setText(headerText);
			}
			else
				txtHeader.setVisibility(View.GONE);
			
			noDataView = (TextView)view.findViewById(R.id.txt_no_data);
			
			// The list survives view re-creation because the instance is retained, so this check
			// stops the same feed from being added a second time on rotation.
			if(feeds.isEmpty()) feeds.add(feed);
			contentLayout = (RelativeLayout)view.findViewById(R.id.rl_content);
			listView = (ListView) view.findViewById(R.id.lv_timeline_feeds);
			// Passing this fragment as the callback routes every row action to the KeyValueStore
			// methods below.
			adapter = new TimelineFeedAdapter(getActivity(), NotifyTimelineDialog.this, feeds,pageSize,true);
			listView.setAdapter(adapter);
			
			adContainer = 	(RelativeLayout)view.findViewById(R.id.rl_admob_container_notify_timeline);
			checkAndShowAdBanner(this.activity, prefs);
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		
		try{
			// The AdMob view is created only when banner type 1 was chosen, so it may be null
			// here.
			if(adMobView!=null) adMobView.resume();
			Logger.debug("DialogFragmentNotifyTimeline::", "onResume");
			// The second banner is loaded on every resume and stopped on every pause, which ties
			// ad requests to the time the popup is visible.
			startGarveVoBanner();
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}
	
	@Override
	public void onDestroy() {
		try{
			// The AdMob view is destroyed before super.onDestroy, so the ad releases its resources
			// while the fragment is still intact.
			if(adMobView!=null) adMobView.destroy();
			super.onDestroy();
			// When no reply, rating or quiz answer happened during the popup's life, the close is
			// reported with the dialog's own feed id.
			if(!actionTaken){
			 trackPopupEvent(56,feed.getFeedId());
			 FlurryAgent.logEvent("Track Popup Timeline Closed");
			}
			else
			 Logger.debug("DialogFragmentNotifyTimeline::", "Action taken");
			// This cancels only the requests queued under this tag, which are the quiz fetch, quiz
			// result and quiz submit calls; like, rating, feedback and tracking requests are
			// queued without a tag.
			iCouchApp.getInstance().cancelPendingRequests("rTagTimelineActivities");
		}catch(Error ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}
	
	@Override
	public void onPause() {
		try{
			if(adMobView!=null) adMobView.pause();
			super.onPause();
			Logger.debug("DialogFragmentNotifyTimeline::", "onPause");
			stopGarveVoBanner();	
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}
	
	// Reports popup events: 54 shown, 55 action taken, 56 closed without action
	private void trackPopupEvent(int type, String updateId){
		try{
			// Uses the older token helpers, unlike the other request builders. The fallback order
			// is user token, then dummy token, then the literal "-1", so the token parameter is
			// never blank.
			String token = Util.getOldUserToken(activity);
			if(Util.isBlank(token)){
				token = Util.getDummyTokenOld(activity);
				if(Util.isBlank(token)) token="-1";
			}
			String  url = "http://api.tvcompanion.example/apps_main/activity.aspx";
			Builder builder = Uri.parse(url).buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "8");
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("type", String.valueOf(type));
			builder.appendQueryParameter("updateid", updateId);
		
			// The logged URL has its query cleared, so only scheme, host and path reach the log
			// and the key and token never do.
			Logger.debug("DialogFragmentNotifyTimeline::", "Set Popup Tracking Event Url: "+type+ "- " +builder.build().buildUpon().clearQuery().toString());
			// The event type is handed to both listeners so each response or error can be tied to
			// the event that caused it.
			JsonObjectRequest req = new JsonObjectRequest(Method.GET, builder.toString(), 
									null, new TimelinePopupTrackingResponseListener(this,type), new TimelinePopupTrackingErrorListener(this,type));
			iCouchApp.getInstance().addToRequestQueue(req);
			
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}catch(Error er){
			Logger.error("DialogFragmentNotifyTimeline::",er);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.error("DialogFragmentNotifyTimeline::","onSaveInstance called");
		
		try{
			// Saves under the same keys that newInstance writes, so onCreate's override step finds
			// them.
			outState.putParcelable("com.syvelor.icouchapp.TimelineFeed", feed);
			outState.putString("header", headerText);
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.error("DialogFragmentNotifyTimeline::", "onActivityCreated");
		try{
			// Retaining the instance keeps the feeds list, the flags and the field references
			// across configuration changes; onCreateView then rebuilds only the views.
			setRetainInstance(true);
			// Reports the shown event once the host activity exists, since trackPopupEvent needs
			// activity for the token lookup.
			trackPopupEvent(54,feed.getFeedId());
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}
	
	/**
	 * Loads the second banner only when popup banners are enabled and the type is 2. For type 1,
	 * or when disabled, it only logs.
	 */
	public void startGarveVoBanner(){
        try{
            if(prefs.getBoolean("isAdBannerEnabledPopup", false) &&
            		2 == prefs.getInt("bottomPopupAdBannerType", 0))
            {
                // The banner exists only if checkAndShowAdBanner picked type 2 and
                // initGarveVoBanner finished, so a failed init leaves it null here.
                if(garveVoBanner!=null){
                    garveVoBanner.load();
               
                }else{
                    Logger.debug("DialogFragmentNotifyTimeline::", "startGarveVoBanner: adBannerGarveVo is null");
                }
                
                Logger.debug("DialogFragmentNotifyTimeline::", "Ad Tech Banner is loaded");
                 
            }else{
                Logger.debug("DialogFragmentNotifyTimeline::", "Ad Tech Banner is not loaded");
           
            }
        }catch(Exception ex){
        	Logger.error("DialogFragmentNotifyTimeline::",ex);
           
        }catch(Error er){
        	Logger.error("DialogFragmentNotifyTimeline::",er);
           
        }
    }

    /**
     * Uses the same enable and type check as startGarveVoBanner, so stop is called only on the
     * banner that start would load.
     */
    public void stopGarveVoBanner(){
        try{
            if(prefs.getBoolean("isAdBannerEnabledPopup", false) &&
            		2 == prefs.getInt("bottomPopupAdBannerType", 0))
            {
                if(garveVoBanner!=null){
                    garveVoBanner.stop();
                }else{
                    Logger.debug("DialogFragmentNotifyTimeline::", "stopGarveVoBanner: adBannerGarveVo is null");
                }
                Logger.debug("DialogFragmentNotifyTimeline::", "Ad Tech Banner stopped");
            }else{
                Logger.debug("DialogFragmentNotifyTimeline::", "Ad Tech Banner not stopped");
            }
        }catch(Exception ex){
        	Logger.error("DialogFragmentNotifyTimeline::",ex);
        }catch(Error er){
        	Logger.error("DialogFragmentNotifyTimeline::",er);
        }
    }
    
    // Banner type 1 is AdMob, 2 is GarveVo
    public void checkAndShowAdBanner(Activity activity,SharedPreferences prefs){
        // Decides the banner once per view creation, from prefs. Enabled with type 1 builds AdMob,
        // enabled with type 2 builds the second banner, enabled with any other type leaves the
        // container untouched, and disabled hides the container.
        try{
            Logger.debug("DialogFragmentNotifyTimeline::", "checkAndShowAdBanner called");
    
            if(prefs.getBoolean("isAdBannerEnabledPopup", false)){
                Logger.debug("DialogFragmentNotifyTimeline::", "Ad Banner is enabled");
                if(1== prefs.getInt("bottomPopupAdBannerType", 0)){
                    // Both banner kinds read their unit or alias from the same preference,
                    // bottomPopupAdBannerId.
                    initAdMobBanner(activity, adContainer, prefs.getString("bottomPopupAdBannerId", ""));
                }else if(2== prefs.getInt("bottomPopupAdBannerType", 0)){
                    initGarveVoBanner(activity, adContainer, prefs.getString("bottomPopupAdBannerId", ""));
                }
            }
            else{
                Logger.debug("DialogFragmentNotifyTimeline::", "Ad Banner is disabled");
                hideAdBanner(adContainer);
            }
        }catch(Exception ex){
        	Logger.error("DialogFragmentNotifyTimeline::",ex);
        }
    }
    
    /**
     * Creates a fresh AdMob banner of the standard banner size, starts its request, and places it
     * as the container's only child.
     */
    public void initAdMobBanner(Activity activity,RelativeLayout adContainer,String adalias){
        try{
            Logger.debug("DialogFragmentNotifyTimeline::", "initAdMobBanner called");
        
            adMobView = new PublisherAdView(activity);
            adMobView.setAdSizes(AdSize.BANNER);
            adMobView.setAdUnitId(adalias);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            // The listener is given the container, so ad load results can act on the same layout
            // the banner was added to.
            adMobView.setAdListener(new TimelineAdListener(this,adContainer));
            adMobView.loadAd(adRequest);
            // Clearing the container first means a repeated call replaces the banner instead of
            // stacking a second one.
            adContainer.removeAllViews();
            adContainer.addView(adMobView);
        }catch(Exception ex){
        	Logger.error("DialogFragmentNotifyTimeline::",ex);
        }
    }
    
    /**
     * Builds and configures the second banner and adds it to the container, but does not load it;
     * loading happens later in startGarveVoBanner from onResume.
     */
    public void initGarveVoBanner(Activity activity,RelativeLayout adContainer,String adAlias){
        try{
            Logger.debug("DialogFragmentNotifyTimeline::", "initGarveVoBanner called");
        
            garveVoBanner = new GarvevoBannerView(activity);
            // The configuration is keyed by the stored app name; an empty name is passed through
            // unchanged.
            GarvevoAdConfiguration adConfiguration = new GarvevoAdConfiguration(prefs.getString("spAppName", ""));
    		adConfiguration.setDomain("a.garvevo.de");
    		adConfiguration.setAlias(adAlias);
    		adConfiguration.setNetworkId(0);
    		adConfiguration.setSubnetworkId(1);
    		adConfiguration.enableImageBannerResize(true);
    		garveVoBanner.setAdConfiguration(adConfiguration);
            garveVoBanner.setViewCallback(new TimelineGarvevoCallback(this,adContainer));
            adContainer.removeAllViews();
            adContainer.addView(garveVoBanner);
        }catch(Exception ex){
        	Logger.error("DialogFragmentNotifyTimeline::",ex);
        }
    }
    
    /**
     * The null check covers calls made before onCreateView has found the container.
     */
    public void hideAdBanner(RelativeLayout adContainer){
        try{
        
            Logger.debug("DialogFragmentNotifyTimeline::", "hideAdBanner called");
            if(adContainer!=null){
                adContainer.setVisibility(View.GONE);
            }
        }catch(Exception ex){
        	Logger.error("DialogFragmentNotifyTimeline::",ex);
        }
    }
    
    /**
     * The counterpart of hideAdBanner; it only changes visibility and never creates or loads an
     * ad.
     */
    public void showAdBanner(RelativeLayout adContainer){
        try{
            Logger.debug("DialogFragmentNotifyTimeline::", "showAdBanner called");
            if(adContainer!=null){
                adContainer.setVisibility(View.VISIBLE);
            }
        }catch(Exception ex){
        	Logger.error("DialogFragmentNotifyTimeline::",ex);
           
        }
    }

	@Override
	public void saveEntry(int type, String imageUrl,String text) {
		try{
			String url 			= bitlyUrl;
			if(!Util.isBlank(text)) 	url +=" "+text;
			// Types 1 to 5 each log a separate analytics event; any other type logs nothing but is
			// still shared.
			if(type == 1) 		FlurryAgent.logEvent("Timeline Feed Share Text Click");
			else if(type ==2) 	FlurryAgent.logEvent("Timeline Feed Share Image Click");
			else if(type == 3) 	FlurryAgent.logEvent("Timeline Feed Share Video Click");
			else if(type == 4) 	FlurryAgent.logEvent("Timeline Feed Share Link Click");
			else if(type == 5) 	FlurryAgent.logEvent("Timeline Feed Share Ad Click");
			
			// The chooser appears only when the helper returns an intent; on null nothing is
			// shown.
			Intent share = Util.createTextIntent(url, "");
			if(share !=null) 	startActivity(Intent.createChooser(share, shareTitle));
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}
	
	@Override
	public void putString2(String progId, String quizId) {
		Logger.error("DialogFragmentNotifyTimeline::", "Submit Answer called");
		
		try{
			fetchQuiz(progId,quizId);
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
		
	}

	@Override
	public void putRecord(String feedId, String header, int replies,int likes,String isLiked, String imageUrl) {
		Logger.debug("DialogFragmentNotifyTimeline::", "header: "+header);
		 try{
			 FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			 Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialogTagTimelineReplies");
			 // Any replies dialog already under the tag is removed in the same transaction, so at
			 // most one is shown at a time.
			 if (prev != null) {
				 ft.remove(prev);
				 Logger.debug("DialogFragmentNotifyTimeline::", "removed: "+"dialogTagTimelineReplies");
			 }
			 // Adding to the back stack lets the back key pop the replies dialog and return to
			 // this popup.
			 ft.addToBackStack(null);
			 // This fragment is passed in, so the replies dialog can report back through these
			 // callbacks, for example putLong.
			 FeedRepliesDialog replies1 = FeedRepliesDialog.newInstance(this, feedId,header,pageSize,replies,likes,isLiked,imageUrl);
			 replies1.show(ft, "dialogTagTimelineReplies");
		 }catch(Exception ex){
			 Logger.error("DialogFragmentNotifyTimeline::", ex);
		 }
	}
	
	
	/**
	 * Requests quiz data with an empty schedule id; the response listener gets progid to go with
	 * the result.
	 */
	private void fetchQuiz(String progid, String feedId){
		try{
			String token = Util.getUserToken(activity);
			if(Util.isBlank(token)){
				token  = Util.getDummyTokenNew(activity);
				if(Util.isBlank(token)) token="-1";
			}	
			String  url = "http://api.tvcompanion.example/web_api/api_quiz.aspx";
			Builder builder = Uri.parse(url).buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "2");
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("quizid", feedId);
			builder.appendQueryParameter("scheduleid", "");
			
			Logger.debug("DialogFragmentNotifyTimeline::", "Get Quiz Url: "+builder.build().buildUpon().clearQuery().toString());
			JsonObjectRequest req = new JsonObjectRequest(Method.GET, builder.toString(), 
									null, new TimelineQuizResponseListener(this,progid), new TimelineQuizErrorListener(this));
			// Tagged so onDestroy can cancel it if the popup closes before the response arrives.
			iCouchApp.getInstance().addToRequestQueue(req,"rTagTimelineActivities");
			
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}

	@Override
	public void putPair(String feedId, String message) {
		try{
			if(Util.isUserBlocked(activity))
				Util.showBlockedMessage(activity, "", "", true);
			else{
				if(NetworkChecker.isNetworkAvailable(activity)){
					// The message object carries the user's stored name and image and a local
					// time, but only its feed id and text are sent by postFeedback.
					ChatMessage chatMessage = new ChatMessage(feedId, message);
					chatMessage.setUserName(prefs.getString("user_name", ""));
					chatMessage.setUserImage(prefs.getString("user_image", ""));
					try {
						Date d = new Date();
						// Formats a 12-hour time with AM or PM in the default locale, for example
						// "02:05 PM". A formatting failure only leaves the time unset.
						SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
						chatMessage.setTime(sdf.format(d));	 
				    } catch (Exception e) {
				    	Logger.error("DialogFragmentNotifyTimeline::",e);
				    	
				    }
					
					// The local variable shadows the field, so the tracking call below reports the
					// id of the feed that was found, not the dialog's field.
					TimelineFeed feed = findFeed(feedId);
					if(feed != null){
						// The count is raised before the server answers. For example, a comment
						// count of 2 becomes a reply count of 3, and the row is redrawn at once.
						feed.setReplyCount(feed.getCommentCount() + 1);
						feed.setReplied(true);
						adapter.notifyDataSetChanged();
					}
					
					// Sent after the local update, so the list already shows the reply while the
					// request is pending.
					postFeedback(chatMessage);
					actionTaken = true;
					trackPopupEvent(55, feed.getFeedId());
				}else
					Util.showNoInternetDialog(activity);
			}
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::", ex);
		}
	}

	@Override
	public long getLong(String feedId) {
		try{
		 Logger.debug("DialogFragmentNotifyTimeline::", "getReplies: feedId: "+feedId);
		 if(listView!=null && feeds!=null){
			 TimelineFeed feed = TimelineApi.findFeed(feeds, feedId);
			 if(feed!=null) 
				 return feed.getCommentCount();
		 }
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::", ex);
		}
		return 0;
	}

	@Override
	public void putLong(String feedId, long replies) {
		 try{
			 Logger.debug("DialogFragmentNotifyTimeline::", "setReplies: feedId: "+feedId+" , Replies: "+replies);
			 if(listView!=null && feeds !=null){
				 TimelineFeed feed = TimelineApi.findFeed(feeds, feedId);
				 if(feed !=null) {
					 feed.setReplyCount(replies);
					 adapter.notifyDataSetChanged();
				 } 
			 }
		 }catch(Exception ex){
			 Logger.error("DialogFragmentNotifyTimeline::", ex);
		 }
	}
	
	@Override
	public void putBoolean(String feedId, boolean value) {
		 try{
			 if(Util.isBlank(Util.getUserToken(activity))){
			 	Intent register = new Intent(activity, RegisterHome.class);
				startActivity(register);
			 }else{
				if(listView!=null){
					 TimelineFeed feed = findFeed(feedId);
					 
					 // The request is sent before the local change, and the local count is updated
					 // without waiting for its result.
					 setLike(feed.getFeedId(), value); 
					 long likes = feed.getLikeCount();
					 feed.setLiked(value);
					 
					 // Liking raises the count by one (3 becomes 4). Unliking lowers it only when
					 // it is above zero, so 0 stays 0.
					 if(value)
						 feed.setLikeCount(likes + 1);
					 else if(likes > 0)
						  feed.setLikeCount(likes - 1);
					 adapter.notifyDataSetChanged();
				}
			 }
		 }catch(Exception ex){
			 Logger.error("DialogFragmentNotifyTimeline::", ex);
		 }
	}
	
	@Override
	public void putInt(String feedId, int rating) {
		try{
			submitRating(feedId, rating);
			actionTaken = true;
			trackPopupEvent(55, feed.getFeedId());
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::", ex);
		}
	}
	
	@Override
	public void remove(String feedId) {
		try{
			Intent intent = new Intent(activity, LikesPage.class);
			intent.putExtra("listType", 2);
			intent.putExtra("ProgId", "285");	
			intent.putExtra("ScheduleId", "3047");
			intent.putExtra("FeedId", feedId);
			activity.startActivity(intent);
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::", ex);
		}
	}

	@Override
	public void saveArticle(Article article) {
		if(article!=null){
			try{
			 fetchQuizResult(article);
			}catch(Exception ex){
				Logger.error("DialogFragmentNotifyTimeline::", ex);
			}
		}
	}
	
	
	 /**
	  * Fetches quiz results. The Article fields carry the query values: title as quiz id, body as
	  * schedule id, and views as type.
	  */
	 private void fetchQuizResult(Article article){
			try{
				String token = Util.getUserToken(activity);
				if(Util.isBlank(token)){
					token  = Util.getDummyTokenNew(activity);
					if(Util.isBlank(token)) token="-1";
				}	
				
				String  url = "http://api.tvcompanion.example/web_api/api_quiz.aspx";
				Builder builder = Uri.parse(url).buildUpon();
				builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
				builder.appendQueryParameter("actid", "3");
				builder.appendQueryParameter("token", token);
				builder.appendQueryParameter("quizid", article.getTitle());
				builder.appendQueryParameter("scheduleid", article.getBody());
				builder.appendQueryParameter("type", String.valueOf(article.getViews()));
				
				Logger.debug("DialogFragmentNotifyTimeline::", "Get Timeline Quiz Result Url: "+builder.build().buildUpon().clearQuery().toString());
				JsonObjectRequest req = new JsonObjectRequest(Method.GET, builder.toString(), 
										null, new TimelineQuizResultResponseListener(this, article), 
										new TimelineQuizResultErrorListener(this));
				// Tagged like the other quiz calls, so it is cancelled when the popup is
				// destroyed.
				iCouchApp.getInstance().addToRequestQueue(req,"rTagTimelineActivities");
				
			}catch(Exception ex){
				Logger.error("DialogFragmentNotifyTimeline::",ex);
			}
		}

	@Override
	public void onClick(View v) {
		try{
			if(v.getId() == R.id.img_popup_share){
				FlurryAgent.logEvent("SharePopup Click");
				// Reads the short URL fresh from prefs, so a value stored after the view was
				// created is still picked up.
				final String url 	= prefs.getString("bitlyUrl", "");
				Intent share = Util.createShareIntent(activity, 2, url, "");

				if(share!=null)
					activity.startActivity(Intent.createChooser(share, getResources().getString(R.string.title_share_dialog)));
			}
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}

	@Override
	public void showArticle(Article article, View viewResults,
			View viewSubmitAnswer) {
		Logger.error("DialogFragmentNotifyTimeline::", "Submit Answer called");
		
		try{
			if(Util.isBlank(Util.getUserToken(activity))){
				Intent register = new Intent(activity, RegisterHome.class);
				activity.startActivity(register);
			}else{
				// A rank of 0 or less means nothing was selected. For example, rank 0 shows a
				// toast and sends nothing, while rank 2 submits answer 2.
				if(article!=null && article.getRank()>0){
					submitQuizAnswer(article.getBody(), article.getTitle(), article.getRank());
					Logger.error("DialogFragmentNotifyTimeline::", "Answer submitted: "+article.getRank());
					// The article is flagged and the two passed views swap visibility, so the row
					// shows its post-submit state; the adapter is not refreshed here.
					article.setFeatured(true);
					if(viewResults!=null)
						viewResults.setVisibility(View.GONE);
					if(viewSubmitAnswer!=null)
						viewSubmitAnswer.setVisibility(View.VISIBLE);
					
					actionTaken = true;
					trackPopupEvent(55, feed.getFeedId());
				 }else
					Util.showToast(activity, "Plz. select an option to submit");
			}
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::", ex);
		}
	}
	
	/**
	 * Sends the answer with the article's body as schedule id, title as quiz id, and the rank as
	 * answer id. It uses the same token fallback as the other new-token requests.
	 */
	private void submitQuizAnswer(String scheduleId, String quizId, int ans){
		try{
			String token = Util.getUserToken(activity);
			if(Util.isBlank(token)){
				token  = Util.getDummyTokenNew(activity);
				if(Util.isBlank(token)) token="-1";
			}	
			
			String  url = "http://api.tvcompanion.example/web_api/api_activity.aspx";
			Builder builder = Uri.parse(url).buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "5");
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("quizid", quizId);
			builder.appendQueryParameter("scheduleid", scheduleId);
			builder.appendQueryParameter("answerid", String.valueOf(ans));
			
			Logger.debug("DialogFragmentNotifyTimeline::", "Submit Timeline Quiz Url: "+builder.build().buildUpon().clearQuery().toString());
			JsonObjectRequest req = new JsonObjectRequest(Method.GET, builder.toString(), 
									null, new TimelineQuizSubmitResponseListener(this), 
									new TimelineQuizSubmitErrorListener(this));
			iCouchApp.getInstance().addToRequestQueue(req,"rTagTimelineActivities");
			
		}catch(Exception ex){
			Logger.error("DialogFragmentNotifyTimeline::",ex);
		}
	}
	
	/**
	 * Sends the like state, converted by Util.boolToFlag, for one feed; the response and error
	 * listeners get this fragment.
	 */
	private void setLike(String timelineId,boolean likeValue){
		try {
			String token = Util.getUserToken(getActivity());
			if(Util.isBlank(token)){
				token  = Util.getDummyTokenNew(getActivity());
				if(Util.isBlank(token)) token="-1";
			}			
			String  url = "http://api.tvcompanion.example/web_api/api_activity.aspx";
			
			Builder builder = Uri.parse(url).buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("actid", "2");
			builder.appendQueryParameter("feedid", timelineId);
			builder.appendQueryParameter("value", Util.boolToFlag(likeValue));
					
			Logger.debug("DialogFragmentNotifyTimeline::", "Set Like Timeline Feed Url: "+builder.build().buildUpon().clearQuery().toString());
			JsonObjectRequest req = new JsonObjectRequest(Method.GET, builder.toString(), 
									null, new LikeResponseListener(this), new NotifyLikeErrorListener(this));
			iCouchApp.getInstance().addToRequestQueue(req);
		   
		 } catch (Exception e) {
			 Logger.error("DialogFragmentNotifyTimeline::",e);
		 }
	}
	
	/**
	 * Sends a rating for one feed, and its response listener is given the feed id.
	 */
	private void submitRating(String timelineId,int rating){
		try {
			String token = Util.getUserToken(getActivity());
			if(Util.isBlank(token)){
				token  = Util.getDummyTokenNew(getActivity());
				if(Util.isBlank(token)) token="-1";
			}			
			String  url = "http://api.tvcompanion.example/web_api/api_activity.aspx";
			Builder builder = Uri.parse(url).buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("actid", "7");
			builder.appendQueryParameter("feedid", timelineId);
			// The rating is sent as its decimal string with no range check here.
			builder.appendQueryParameter("rating", ""+rating);
					
			Logger.debug("DialogFragmentNotifyTimeline::", "Submit Rating Timeline Feed Url: "+builder.build().buildUpon().clearQuery().toString());
			JsonObjectRequest req = new JsonObjectRequest(Method.GET, builder.toString(), 
										null,new RatingResponseListener(this,timelineId), new NotifyRatingErrorListener(this));
			iCouchApp.getInstance().addToRequestQueue(req);
		   
		 } catch (Exception e) {
			 Logger.error("DialogFragmentNotifyTimeline::",e);
		 }
	}
	/**
	 * Sends only the feed id and message text; appendQueryParameter encodes the text, so spaces
	 * and symbols survive in the GET URL.
	 */
	private void postFeedback(ChatMessage chatMessage) {
		try{
			String token = Util.getUserToken(getActivity());
			if(Util.isBlank(token)){
				token  = Util.getDummyTokenNew(getActivity());
				if(Util.isBlank(token)) token="-1";
			}	
			String  url = "http://api.tvcompanion.example/web_api/api_activity.aspx";
			Builder builder = Uri.parse(url).buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("actid", "1");
			builder.appendQueryParameter("feedid", chatMessage.getFeedId());
			builder.appendQueryParameter("message", chatMessage.getMessage());
					
			Logger.debug("DialogFragmentNotifyTimeline::", "Add Feedback Timeline Feed Url: "+builder.build().buildUpon().clearQuery().toString());
			JsonObjectRequest req = new JsonObjectRequest(Method.GET, builder.toString(), 
									null, new FeedbackResponseListener(this), new NotifyFeedbackErrorListener(this));
			iCouchApp.getInstance().addToRequestQueue(req);
		   
		 } catch (Exception e) {
			 Logger.error("DialogFragmentNotifyTimeline::",e);
		 }
	}
	
	/**
	 * Searches the feeds list in order and returns the first feed whose id equals feedId, or null.
	 * A null feedId throws inside the loop, which is logged, and the method then returns null.
	 */
	public TimelineFeed findFeed(String feedId){
		 try{
				if(feeds!=null){
					 for(Iterator i=feeds.iterator();i.hasNext();){
						 TimelineFeed feed = (TimelineFeed)i.next();
						 if(feedId.equals(feed.getFeedId())){
							 return feed;
						 }
					 }
				}
			 }catch(Exception ex){
				 Logger.error("DialogFragmentNotifyTimeline::", ex);
			 }
			 return null;
	}
	 
}
