/*
 * Builds and binds the rows of a social feed list: each row can be a text post, image, video
 * thumbnail, link card, sponsored post or third-party banner ad, optionally followed by a rating,
 * feedback, quiz or poll block, program content banners, and like/comment/share stats. getView is
 * the hub. It reuses a view holder, chooses which sections to show from the feed's feed type, ad
 * type, activity type and the adapter's list type, and attaches click listeners that receive this
 * adapter and the feed. The package-private helpers (logging, tracking, link and banner opening)
 * serve those listeners and getView. Analytics events go to Flurry and to an event SDK, and a
 * tracking GET is queued on the app's shared Volley queue.
 */
package com.syvelor.icouchapp.timeline;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.syvelor.icouchapp.ContentStoryPage;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.WebViewActivity;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.ContentBanner;
import com.syvelor.icouchapp.bean.TimelineFeed;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.KeyValueStore;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;
import com.syvelor.icouchapp.volley.NetworkImageViewFadeIn;
import com.norvonia.android.sdk.NorvoNiaAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A raw ArrayAdapter over the same feed list it keeps in the feeds field, inflating
 * timeline_feed_item for every row. Because each section of that one layout is shown or hidden per
 * feed, getView must set the visibility of every section it touches on each bind; otherwise a
 * recycled row keeps the previous feed's state.
 */
public class TimelineFeedAdapter extends ArrayAdapter {

	/**
	 * Used as the Context for inflation, shared preferences, ad views, SDK instances and every
	 * startActivity call the helpers make.
	 */
	Activity activity;
	
	/**
	 * The same list handed to the superclass. getView reads items by position from this reference
	 * and casts each one to TimelineFeed, so the list must hold only TimelineFeed objects.
	 */
	private List feeds;
	/**
	 * Taken once from the application singleton when the adapter is built. Every image-binding
	 * branch checks it for null and, if it is null, leaves the image views untouched.
	 */
	private ImageLoader imageLoader = iCouchApp.getInstance().getImageLoader();
	
	/**
	 * getView only asks this store to fetch missing data. It calls saveArticle when quiz or poll
	 * results are not yet loaded and putString2 when the quiz itself is missing, and meanwhile
	 * shows a progress frame until a later bind sees the loaded article.
	 */
	KeyValueStore resultLoader;
	
	/**
	 * Filled from string resources in the constructor. commentLabel follows a count of one and
	 * commentsLabel follows any larger count in the comment counter; they stay empty if the
	 * constructor's try block fails first.
	 */
	String commentLabel = "";
	String commentsLabel = "";
	String noCommentsLabel = "";
	
	/**
	 * Labels for the four poll result rows, written into txtResult1, 3, 5 and 7 when a poll's
	 * results are shown.
	 */
	private String pollOption1 = "";
	private String pollOption2 = "";
	private String pollOption3 = "";
	private String pollOption4 = "";
	
	/**
	 * Labels for the two quiz result rows, written into txtResult1 and txtResult3.
	 */
	private String quizOption1 = "";
	private String quizOption2 = "";
	
	/**
	 * Pixel widths derived from the screen width through Util.scaleFor320Width. They are only used
	 * to build the width query strings below, which ask the image host for a sized image.
	 */
	private int screenWidth;
	private int feedImageWidth;
	private int avatarWidth;
	private int bannerTopWidth;
	private int bannerBottomWidth;
	private String feedImageWidthParam;
	private String avatarWidthParam;
	
	/**
	 * Per-program content banners. getView scans this list for a banner whose program id matches
	 * the feed's; it starts empty, so no banner is shown unless entries are added.
	 */
	private ArrayList contentBanners = new ArrayList();
	
	/**
	 * Unlike feedImageWidthParam, these are appended to banner image URLs even when the URL is
	 * absolute.
	 */
	private String bannerTopWidthParam = "";
	private String bannerBottomWidthParam = "";
	
	/**
	 * Private preferences read for spAppKey (tracking requests) and spAppName (ad configuration),
	 * each with an empty-string default.
	 */
	SharedPreferences prefs;
	/**
	 * Which screen the list is on: 1 Timeline, 3 Program Feeds, 4 Timeline Popup, 6 Content Story
	 * Page. It decides the header layout, the analytics names and whether stats are shown.
	 */
	int listType; 
	/**
	 * Only consulted for list types 4 and 6, where false hides the stats and action bar and ends
	 * getView early.
	 */
	private boolean interactive;
	
	
	/**
	 * super runs outside the try block, so the adapter always has its list. Any failure after it
	 * is only logged and leaves later fields at their defaults: empty labels, zero widths, and
	 * width parameters that are null if the failure came before they were built.
	 */
	public TimelineFeedAdapter(Activity activity, KeyValueStore resultLoader, List feeds, int listType, boolean interactive) {       
		super(activity, R.layout.timeline_feed_item, feeds);
		
		try{
			this.activity = activity;
			this.resultLoader = resultLoader;
			
			this.feeds = feeds;
			this.listType = listType;
			this.interactive = interactive;
			
			// MODE_PRIVATE is reached through the instance but is the static Context constant; the
			// file name must match the one the rest of the app writes spAppKey and spAppName to.
			prefs = activity.getSharedPreferences("iCouchAppSDKSharedPref", activity.MODE_PRIVATE);
    		
			/* Device Dimensions */
			screenWidth = Util.getScreenWidth(activity);
			
			// The feed image and both banners share the same 300-unit base and the avatar uses 40,
			// each scaled for the current screen so the image host can return a sized image.
			feedImageWidth = Util.scaleFor320Width(screenWidth, 300);
			avatarWidth = Util.scaleFor320Width(screenWidth, 40);
			bannerTopWidth = Util.scaleFor320Width(screenWidth, 300);
			bannerBottomWidth = Util.scaleFor320Width(screenWidth, 300);
			
			// Each width becomes a ready-made query suffix; for a width of 600 this gives
			// "?width=600", which is appended directly to relative image paths.
			feedImageWidthParam = "?width=" + feedImageWidth;
			avatarWidthParam = "?width=" + avatarWidth;
			bannerTopWidthParam = "?width=" + bannerTopWidth;
			bannerBottomWidthParam = "?width=" + bannerBottomWidth;
			
			/**
			 * Pre-compute strings used in getView()
			 */
			commentLabel = activity.getResources().getString(R.string.txt_timeline_comment); 
			commentsLabel = activity.getResources().getString(R.string.txt_timeline_comments); 
			noCommentsLabel = activity.getResources().getString(R.string.txt_timeline_no_comments); 
			
			// The poll and quiz labels are resolved once here, not in getView, because every
			// result bind reuses them.
			pollOption1 = activity.getResources().getString(R.string.quiz_result_poll_op1);
			pollOption2 = activity.getResources().getString(R.string.quiz_result_poll_op2);
			pollOption3 = activity.getResources().getString(R.string.quiz_result_poll_op3);
			pollOption4 = activity.getResources().getString(R.string.quiz_result_poll_op4);
			
			quizOption1 = activity.getResources().getString(R.string.quiz_result_quiz_op1);
			quizOption2 = activity.getResources().getString(R.string.quiz_result_quiz_op2);
			
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		}
	}
	
	/**
	 * Purpose: The purpose of this helper method is to log the image or video click event
	 * For feed list type
	 * 1 = Timeline
	 * 3 = Program Feeds
	 * 4 = Timeline Popup
	 * 6 = ContentStoryPage
	 * Input Param:
	 * @param listType - for which section this is loaded
	 * @param feedType
	 * 1 = text
	 * 2 = image
	 * 3 = video
	 * 4 = link
	 * 5 = ad
	 * @param videoType - 1 = url video, 2 = youtube video
	 */
	void logItemClick(int listType, int feedType, int videoType){
		// Only specific combinations log anything. The Timeline logs image taps only; Program
		// Feeds, Content Story Page and Timeline Popup log image taps and video taps split by
		// video type. Any other list type, feed type or video type logs nothing, and exceptions
		// from the analytics call are only logged.
		try{
			if(listType == 1){ // Timeline feeds
				
				if(feedType == 2){// image

					FlurryAgent.logEvent("Timeline Image Click");
					
				}
			}else if(listType == 3){ 
				/**
				 *  Program Feed list
				 */
				if(feedType == 2){// image

					FlurryAgent.logEvent("ProgramFeeds Image Click");
					
				}else if(feedType == 3){ // video
					
					
					// Video type 2 and 1 give different event names; any other video type logs
					// nothing.
					if(videoType == 2){
						FlurryAgent.logEvent("ProgramFeeds Youtube Video Click");
						
					}else if(videoType == 1){ // url video
						FlurryAgent.logEvent("ProgramFeeds Url Video Click");
					}
					
				}
				
			}else if(listType == 6){ 
				
				/**
				 *  Content Story Page
				 */
				if(feedType == 2){// image

					FlurryAgent.logEvent("ContentStoryPage Image Click");
					
				}else if(feedType == 3){ // video
					
					
					if(videoType == 2){
						FlurryAgent.logEvent("ContentStoryPage Youtube Video Click");
						
					}else if(videoType == 1){ // url video
						FlurryAgent.logEvent("ContentStoryPage Url Video Click");
					}
					
				}
				
			}else if(listType == 4){
				
				if(feedType == 2){// image

					FlurryAgent.logEvent("Timeline Popup Image Click");
					
				}else if(feedType == 3){ // video
					
					
					if(videoType == 2){
						FlurryAgent.logEvent("Timeline Popup Youtube Video Click");
						
					}else if(videoType == 1){ // url video
						FlurryAgent.logEvent("Timeline Popup Url Video Click");
					}
					
				}
			}
			
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		}
	}
	
	
	
	/** Opens a feed's link in whichever app handles it; a link no app can open is ignored. */
	final void openLink(String link) {
		try {
			// Only ActivityNotFoundException is caught here, so any other failure from parsing or
			// starting the intent reaches the caller.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} catch (ActivityNotFoundException e) {
			// No app can open this link; ignore the tap.
		}
	}

	final void sendTrackingEvent(final int trackingType, final String id) {

		// Fire-and-forget report of one tracking type for one id. The response is handled
		// asynchronously by the listener classes, and any Exception or Error while building or
		// queueing the request is only logged.
		try {     
			// The user token falls back in order: stored token, then the dummy token, then "-1",
			// so the token parameter always has some value.
			String userId = Util.getOldUserToken(activity);
	        if(Util.isBlank(userId)){
	        	userId = Util.getDummyTokenOld(activity);
        		
        		if(Util.isBlank(userId)){
        			userId = "-1";
        		}
        	}
	        
	        // Uri.Builder percent-encodes each appended value. The app key comes from preferences
	        // with an empty default, and the type and update id identify what was seen.
	        Uri.Builder uriBuilder = Uri.parse("http://feeds.example/apps/activity.aspx").buildUpon();
	        uriBuilder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
	        uriBuilder.appendQueryParameter("actid", "8");
	        uriBuilder.appendQueryParameter("token", userId);
	        uriBuilder.appendQueryParameter("type", String.valueOf(trackingType));
	        uriBuilder.appendQueryParameter("updateid", id);
	        
	        Logger.debug(REF_TAG, "Set Timeline Tracking Event Url: " + trackingType + "- " + uriBuilder.toString());
	        
	        // A GET with no body. Both listeners receive the tracking type so their handling can
	        // tell which event the response belongs to.
	        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, uriBuilder.toString(), null, new TrackingResponseListener(this, trackingType), new TrackingErrorListener(this, trackingType));
	        
	        // Queued on the application's shared request queue, so the request outlives this
	        // adapter and runs off the UI thread.
	        iCouchApp.getInstance().addToRequestQueue(req);
        
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		}catch(Error e){
			// Error is caught too, so even a failure such as running out of memory while building
			// the request is logged here instead of escaping getView, which calls this method.
			Logger.error(REF_TAG, e);
		}
	}
	
	final void trackCommented(TimelineFeed feed){
		// Builds one "Commented" event for the event SDK from the feed's program, feed id, list
		// name, feed type and activity type. Any exception, for example from a null feed, is only
		// logged and the event is not sent.
		try {     
		    Logger.debug("WIZ Rocket", "trackEventWIZ Is called");
		    // The SDK instance is looked up on each call instead of being cached in a field.
		    NorvoNiaAPI wr = NorvoNiaAPI.getInstance(activity);

		    Map<String, Object> prodViewedAction = new HashMap<String, Object>();
		    prodViewedAction.put("Program Name", feed.getProgramName());
	        prodViewedAction.put("Program Id", feed.getProgramId());
	        prodViewedAction.put("Feed Id", feed.getFeedId());
	        
	        // Only list types 1, 3 and 6 are named here; the popup (4) and any other value send an
	        // empty string.
	        String strListType = "";
		    
		    if(listType == 1){
		    	// Timeline
		    	strListType = "Timeline";
		    	
		    }else if(listType == 3){
		    	// Program Feeds
		    	strListType = "Program Feeds";
		    	
		    }else if(listType == 6){
		    	// Content Story Page
		    	strListType = "Content Story Page";
		    	
		    }
	        
	        prodViewedAction.put("List Type", strListType);
	        
	        // Feed types 1 to 5 map to names; any other value leaves the "Feed Type" key out of
	        // the map.
	        if(feed.getFeedType() == 1){
	        	prodViewedAction.put("Feed Type", "Text");
	        	
	        }else if(feed.getFeedType() == 2){
	        	prodViewedAction.put("Feed Type", "Image");
	        	
	        }else if(feed.getFeedType() == 3){
	        	prodViewedAction.put("Feed Type", "Video");
	        	
	        }else if(feed.getFeedType() == 4){
	        	prodViewedAction.put("Feed Type", "Link");
	        	
	        }else if(feed.getFeedType() == 5){
	        	prodViewedAction.put("Feed Type", "Ad");
	        	
	        }	        
	        
	        // Activity types 1 to 4 map to names; 0 or any other value leaves the "Activity Type"
	        // key out.
	        if(feed.getActivityType() == 2){ /** Feedback */ 
	        	prodViewedAction.put("Activity Type", "Feedback");
		    	
	        }else if(feed.getActivityType() == 1){ /**Rating*/
	        	prodViewedAction.put("Activity Type", "Rating");
		    	
	        }else if(feed.getActivityType() == 3){ /**Poll*/
	        	prodViewedAction.put("Activity Type", "Poll");
		    	
	        }else if(feed.getActivityType() == 4){ /**Quiz*/
	        	prodViewedAction.put("Activity Type", "Quiz");
		    	
	        }
	        
		    // The event name and the map keys are what the analytics side groups on, so renaming
		    // any of them splits the reported data.
		    wr.event.push("Commented", prodViewedAction);
		    
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		} 
	}
	
	final void trackPollPlayed(TimelineFeed feed){
		// Same shape as trackCommented but names the popup list too, and reports the content type
		// from the article's views value (2 poll, 1 quiz). A feed without an article throws
		// NullPointerException here, which is caught, so no event is sent.
		try {     
		    Logger.debug("WIZ Rocket", "trackEventWIZ Is called");
		    NorvoNiaAPI wr = NorvoNiaAPI.getInstance(activity);

		    Map<String, Object> prodViewedAction = new HashMap<String, Object>();
		    prodViewedAction.put("Program Name", feed.getProgramName());
	        prodViewedAction.put("Program Id", feed.getProgramId());
	        prodViewedAction.put("Feed Id", feed.getFeedId());
	        
	        String strListType = "";
		    
		    if(listType == 1){
		    	// Timeline
		    	strListType = "Timeline";
		    	
		    }else if(listType == 3){
		    	// Program Feeds
		    	strListType = "Program Feeds";
		    	
		    }else if(listType == 6){
		    	// Content Story Page
		    	strListType = "Content Story Page";
		    	
		    }else if(listType == 4){
		    	// Popup Timeline
		    	strListType = "PopupTimeline";
		    	
		    }
	        
	        prodViewedAction.put("List Type", strListType);
	        
	        if(feed.getArticle().getViews() == 2){ /** Poll */ 
	        	prodViewedAction.put("Content Type", "Poll");
		    	
	        }else if(feed.getArticle().getViews() == 1){ /**Quiz*/
	        	prodViewedAction.put("Content Type", "Quiz");
		    	
	        }
	        
		    wr.event.push("Poll Played", prodViewedAction);
		    
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		} 
	}
	
	
	final void trackVideoViewed(TimelineFeed feed){
		// Sends only program, feed id and list name; the feed and activity types are not included
		// in this event.
		try {     
		    Logger.debug("WIZ Rocket", "trackEventWIZ Is called");
		    NorvoNiaAPI wr = NorvoNiaAPI.getInstance(activity);

		    Map<String, Object> prodViewedAction = new HashMap<String, Object>();
		    prodViewedAction.put("Program Name", feed.getProgramName());
	        prodViewedAction.put("Program Id", feed.getProgramId());
	        prodViewedAction.put("Feed Id", feed.getFeedId());
	        
	        String strListType = "";
		    
		    if(listType == 1){
		    	// Timeline
		    	strListType = "Timeline";
		    	
		    }else if(listType == 3){
		    	// Program Feeds
		    	strListType = "Program Feeds";
		    	
		    }else if(listType == 6){
		    	// Content Story Page
		    	strListType = "Content Story Page";
		    	
		    }else if(listType == 4){
		    	// Popup Timeline
		    	strListType = "PopupTimeline";
		    	
		    }
	        
	        prodViewedAction.put("List Type", strListType);
	        
		    wr.event.push("Video Viewed", prodViewedAction);
		    
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		} 
	}
	
	final void trackSharedFeed(TimelineFeed feed){
		// Same payload rules as trackCommented: the popup list type sends an empty list name, and
		// unknown feed or activity types leave their keys out.
		try {     
		    Logger.debug("WIZ Rocket", "trackEventWIZ Is called");
		    NorvoNiaAPI wr = NorvoNiaAPI.getInstance(activity);

		    Map<String, Object> prodViewedAction = new HashMap<String, Object>();
		    prodViewedAction.put("Program Name", feed.getProgramName());
	        prodViewedAction.put("Program Id", feed.getProgramId());
	        prodViewedAction.put("Feed Id", feed.getFeedId());
	        
	        String strListType = "";
		    
		    if(listType == 1){
		    	// Timeline
		    	strListType = "Timeline";
		    	
		    }else if(listType == 3){
		    	// Program Feeds
		    	strListType = "Program Feeds";
		    	
		    }else if(listType == 6){
		    	// Content Story Page
		    	strListType = "Content Story Page";
		    	
		    }
	        
	        prodViewedAction.put("List Type", strListType);
	        
	        if(feed.getFeedType() == 1){
	        	prodViewedAction.put("Feed Type", "Text");
	        	
	        }else if(feed.getFeedType() == 2){
	        	prodViewedAction.put("Feed Type", "Image");
	        	
	        }else if(feed.getFeedType() == 3){
	        	prodViewedAction.put("Feed Type", "Video");
	        	
	        }else if(feed.getFeedType() == 4){
	        	prodViewedAction.put("Feed Type", "Link");
	        	
	        }else if(feed.getFeedType() == 5){
	        	prodViewedAction.put("Feed Type", "Ad");
	        	
	        }	        
	        
	        if(feed.getActivityType() == 2){ /** Feedback */ 
	        	prodViewedAction.put("Activity Type", "Feedback");
		    	
	        }else if(feed.getActivityType() == 1){ /**Rating*/
	        	prodViewedAction.put("Activity Type", "Rating");
		    	
	        }else if(feed.getActivityType() == 3){ /**Poll*/
	        	prodViewedAction.put("Activity Type", "Poll");
		    	
	        }else if(feed.getActivityType() == 4){ /**Quiz*/
	        	prodViewedAction.put("Activity Type", "Quiz");
		    	
	        }
	        
		    wr.event.push("Shared Feed", prodViewedAction);
		    
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		} 
	}
	
	final void trackLikedFeed(TimelineFeed feed){
		// Same payload rules as trackSharedFeed, pushed under "Liked Feed".
		try {     
		    Logger.debug("WIZ Rocket", "trackEventWIZ Is called");
		    NorvoNiaAPI wr = NorvoNiaAPI.getInstance(activity);

		    Map<String, Object> prodViewedAction = new HashMap<String, Object>();
		    prodViewedAction.put("Program Name", feed.getProgramName());
	        prodViewedAction.put("Program Id", feed.getProgramId());
	        prodViewedAction.put("Feed Id", feed.getFeedId());
	        
	        String strListType = "";
		    
		    if(listType == 1){
		    	// Timeline
		    	strListType = "Timeline";
		    	
		    }else if(listType == 3){
		    	// Program Feeds
		    	strListType = "Program Feeds";
		    	
		    }else if(listType == 6){
		    	// Content Story Page
		    	strListType = "Content Story Page";
		    	
		    }
	        
	        prodViewedAction.put("List Type", strListType);
	        
	        if(feed.getFeedType() == 1){
	        	prodViewedAction.put("Feed Type", "Text");
	        	
	        }else if(feed.getFeedType() == 2){
	        	prodViewedAction.put("Feed Type", "Image");
	        	
	        }else if(feed.getFeedType() == 3){
	        	prodViewedAction.put("Feed Type", "Video");
	        	
	        }else if(feed.getFeedType() == 4){
	        	prodViewedAction.put("Feed Type", "Link");
	        	
	        }else if(feed.getFeedType() == 5){
	        	prodViewedAction.put("Feed Type", "Ad");
	        	
	        }	        
	        
	        if(feed.getActivityType() == 2){ /** Feedback */ 
	        	prodViewedAction.put("Activity Type", "Feedback");
		    	
	        }else if(feed.getActivityType() == 1){ /**Rating*/
	        	prodViewedAction.put("Activity Type", "Rating");
		    	
	        }else if(feed.getActivityType() == 3){ /**Poll*/
	        	prodViewedAction.put("Activity Type", "Poll");
		    	
	        }else if(feed.getActivityType() == 4){ /**Quiz*/
	        	prodViewedAction.put("Activity Type", "Quiz");
		    	
	        }
	        
		    wr.event.push("Liked Feed", prodViewedAction);
		    
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		} 
	}
	
	/**
	 * this helper method is to show the ad banner
	 * @param container - layout where the banner would be added  
	 * @param adType - 1 = Google publisher ad, 2 = Garvevo ad
	 * @param bannerSize - the banner size to be shown - "50" for 320x50, otherwise 300x250
	 * @param adUnit - the ad unit has to be provided
	 */
	private void showAdBanner(RelativeLayout container, int adType, String bannerSize, String adUnit){
		
		// Ad type 1 goes to the Google publisher view and 2 to the other banner SDK; any other
		// type adds nothing, so the container keeps the GONE state getView gave it before calling.
		try{
			Logger.debug(REF_TAG, "checkAndShowAdBanner called");
			
			if(adType == 1){
				// Google Ad = PublisherAdView
				showPublisherAdBanner(container, bannerSize, adUnit);
				
			}else if(adType == 2){
				// Garvevo banner
				showGarvevoBanner(container, bannerSize, adUnit);
			}
			
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		}
	}
	
	/**
	 * 
	 * @param container
	 * @param bannerSize 300x250 and 320x50
	 * @param adUnit
	 */
	private void showPublisherAdBanner(RelativeLayout container, String bannerSize, String adUnit){
		try{
			
			PublisherAdView bannerView = new PublisherAdView(activity);
			

			// Any value but "50", compared case-insensitively, including null, gives the 300x250
			// medium rectangle.
			if("50".equalsIgnoreCase(bannerSize)){
				bannerView.setAdSizes(AdSize.BANNER);
			
			}else{
				bannerView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
			}
			
			bannerView.setAdUnitId(adUnit);
			// A new view and request are built on each call, so every bind of an ad row loads a
			// fresh ad.
			PublisherAdRequest request = new PublisherAdRequest.Builder().build();
			bannerView.setAdListener(new AdMobListener(this));
			
			bannerView.loadAd(request);
			
			// A recycled row may still hold the banner of an earlier feed, so the container is
			// emptied before the new view is added.
			container.removeAllViews();
			container.addView(bannerView);
			
			// This publisher path shows the container right away, while the Garvevo path leaves
			// visibility to its callback.
			container.setVisibility(View.VISIBLE);
			
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		}
	}
	
	/**
	 * The container is not made visible here. The GarvevoBannerCallback receives the container and
	 * handles that.
	 */
	private void showGarvevoBanner(RelativeLayout container, String bannerSize, String adId){
		try{
			// The banner fills the container's width and wraps its height; the configuration takes
			// the app name from preferences, with an empty default.
			GarvevoBannerView bannerView = new GarvevoBannerView(activity);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerView.setLayoutParams(params);	
			
			
			GarvevoAdConfiguration garvevoAdConfiguration = new GarvevoAdConfiguration(prefs.getString("spAppName", ""));
			garvevoAdConfiguration.setDomain("a.garvevo.de");
			garvevoAdConfiguration.setAlias(adId);
			garvevoAdConfiguration.setNetworkId(1575);
			garvevoAdConfiguration.setSubnetworkId(1);
			
			garvevoAdConfiguration.enableImageBannerResize(true);
			
			bannerView.setAdConfiguration(garvevoAdConfiguration);
			

			// The container is handed to the callback because this path does not make it visible
			// itself.
			bannerView.setViewCallback(new GarvevoBannerCallback(this, container));
			bannerView.load();
			
			// Emptied for the same recycled-row reason as the publisher path.
			container.removeAllViews();
			container.addView(bannerView);
			
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		}
	}
	
	/**
	 * 
	 * @param bannerId
	 * @param openAction - 1 = content page, 2 = native, 3 = webview
	 * @param linkUrl
	 * @param headerText
	 * @param contentText
	 * @param contentImage
	 * @param isBottomStrip
	 */
	final void openBannerAction(String bannerId, int openAction, String linkUrl, String headerText, String contentText, String contentImage, boolean isBottomStrip){
		// Action 1 opens the content story page and needs a bannerId; action 2 hands the link to
		// the system and action 3 opens the in-app web view, both of which need linkUrl. A blank
		// required value is only logged, any other action value does nothing, and exceptions are
		// only logged.
		try{
			if(openAction == 1){ // Content Story Page
				
				/** Content Page - from the banner */
				if(!Util.isBlank(bannerId)){
					
					// The banner's header, text and image are passed as extras, so the story page
					// can show them without another lookup; IsBottomStrip tells it which banner
					// was tapped.
					Intent intent = new Intent(activity, ContentStoryPage.class); 
					
					intent.putExtra("BannerId", bannerId);	
					
					intent.putExtra("Title", headerText); 
					intent.putExtra("PageText1", contentText);
					intent.putExtra("PageImage1", contentImage); 
					intent.putExtra("IsBottomStrip", isBottomStrip); 
					
					
					activity.startActivity(intent);
					
				}else{
					Logger.debug(REF_TAG, "Banner Action Value is empty");
				}
				
			}else if(openAction == 2){

				/** Native */  
				
				if(!Util.isBlank(linkUrl)){
					// The native path trims the link before parsing, while the web view path below
					// passes linkUrl unchanged.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl.trim()));
					activity.startActivity(intent);
					
				}else{
					Logger.debug(REF_TAG, "Banner Action Value is empty");
				}
				
			}else if(openAction == 3){
				/** Web */
				if(!Util.isBlank(linkUrl)){
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("Header", headerText);
					intent.putExtra("url", linkUrl);
					activity.startActivity(intent);
				}else{
					Logger.debug(REF_TAG, "Banner Action Value is empty");
				}
				
			}
			
		}catch(Exception e){
			Logger.error(REF_TAG, e);
		}
	}
	
	
	/**
	 * Being static, the tag is already set when the constructor and instance methods run, even
	 * though it is declared below them.
	 */
	private final static String REF_TAG = "TimelineFeedAdapter::";
	
	
	/**
	 * Binds one row in fixed order: header, body by feed type, activity block, content banners,
	 * then stats and actions. Ads without an activity and non-interactive popup or content page
	 * rows return before the stats. The whole body is in one try block, so any exception is logged
	 * and the view is returned partly bound, or null if inflation itself failed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		
		View rowView = convertView;
		
		try{
			
			// Inflation and every findViewById happen only for a new row; recycled rows reuse the
			// holder stored in their tag.
			if(rowView == null){
				LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            rowView = vi.inflate(R.layout.timeline_feed_item, parent, false);
	            
	            TimelineFeedViewHolder holder = new TimelineFeedViewHolder(); 
	            holder.imgUser = (NetworkImageViewFadeIn)rowView.findViewById(R.id.img_user);
	            // The default image shows while loading and the error image if the load fails, so
	            // a recycled row never keeps the previous avatar on failure.
	            holder.imgUser.setErrorImageResId(R.drawable.default_prog_img_icouchapp); // set default or picture failed to load image
				holder.imgUser.setDefaultImageResId(R.drawable.default_prog_img_icouchapp);
				holder.txtUserName = (TextView)rowView.findViewById(R.id.txt_user);
				holder.flFollowProg = (FrameLayout)rowView.findViewById(R.id.fl_follow_prog);
				holder.imgFollow = (ImageView)rowView.findViewById(R.id.img_follow_prog);
				holder.imgUnfollow = (ImageView)rowView.findViewById(R.id.img_unfollow_prog);
				holder.txtTime = (TextView)rowView.findViewById(R.id.txt_time);
				
				holder.txtBody = (TextView)rowView.findViewById(R.id.txt_description);
				
				holder.txtLink = (TextView)rowView.findViewById(R.id.txt_link);
				holder.imgFeed = (NetworkImageViewFadeIn)rowView.findViewById(R.id.img_feed);
				holder.imgFeed.setErrorImageResId(R.drawable.default_chat_img_icouchapp); // set default or picture failed to load image
				holder.imgFeed.setDefaultImageResId(R.drawable.default_chat_img_icouchapp);
				holder.imgVideo = (ImageView)rowView.findViewById(R.id.img_feed_play);
				holder.rlAdContainer = (RelativeLayout)rowView.findViewById(R.id.rl_feed_admob_container);
				
				holder.txtLinkTitle = (TextView)rowView.findViewById(R.id.txt_link_title);
				holder.txtLinkSubtitle = (TextView)rowView.findViewById(R.id.txt_link_sub_title);
				
				
				holder.ratingBarInput = (RatingBar)rowView.findViewById(R.id.rating_bar_timeline);
				
				holder.ratingBarResult = (RatingBar)rowView.findViewById(R.id.rating_bar_result_timeline);
				
				holder.flProgbarRatingResult = (FrameLayout)rowView.findViewById(R.id.fl_pb_rating_results);
				
				holder.rlRatingResult = (RelativeLayout)rowView.findViewById(R.id.rl_rating_result);
				holder.txtRatingAvg = (TextView)rowView.findViewById(R.id.txt_rating_avg);
				holder.txtRatingCount = (TextView)rowView.findViewById(R.id.txt_rating_count);
				
				
				holder.editFeed = (EditText)rowView.findViewById(R.id.edit_feed_timeline);
				holder.btnFeedback = (Button)rowView.findViewById(R.id.btn_feedback_timeline);
				
				holder.txtThanks = (TextView)rowView.findViewById(R.id.txt_thanks_feedback);
				
				holder.txtAdTitle = (TextView)rowView.findViewById(R.id.txt_ad_title);
				holder.btnAd = (Button)rowView.findViewById(R.id.btn_ad_timeline);
				
				/** Quiz Poll: four options, a submit button and the result list */
	            
	            holder.rgQuiz = (RadioGroup)rowView.findViewById(R.id.rg_quiz);
	            holder.rbOption1 = (RadioButton)rowView.findViewById(R.id.rb_option_1);
	            holder.rlOption1 = (RelativeLayout)rowView.findViewById(R.id.rl_result_1);
	            holder.rbOption2 = (RadioButton)rowView.findViewById(R.id.rb_option_2);
	            holder.rlOption2 = (RelativeLayout)rowView.findViewById(R.id.rl_result_2);
	            holder.rbOption3 = (RadioButton)rowView.findViewById(R.id.rb_option_3);
	            holder.rlOption3 = (RelativeLayout)rowView.findViewById(R.id.rl_result_3);
	            holder.rbOption4 = (RadioButton)rowView.findViewById(R.id.rb_option_4);
	            holder.rlOption4 = (RelativeLayout)rowView.findViewById(R.id.rl_result_4);
	            holder.btnSubmit = (Button)rowView.findViewById(R.id.btn_submit);
	            holder.rlResults = (RelativeLayout)rowView.findViewById(R.id.rl_results);
	            holder.txtResultTitle = (TextView)rowView.findViewById(R.id.txt_results);
	            holder.txtResultSubtitle = (TextView)rowView.findViewById(R.id.txt_result_count);
	            holder.flProgbarResult = (FrameLayout)rowView.findViewById(R.id.fl_pb_results);
	            
	            holder.txtResult1 = (TextView)rowView.findViewById(R.id.txt_result_1);
	            holder.txtResult2 = (TextView)rowView.findViewById(R.id.txt_result_2);
	            holder.txtResult3 = (TextView)rowView.findViewById(R.id.txt_result_3);
	            holder.txtResult4 = (TextView)rowView.findViewById(R.id.txt_result_4);
	            holder.txtResult5 = (TextView)rowView.findViewById(R.id.txt_result_5);
	            holder.txtResult6 = (TextView)rowView.findViewById(R.id.txt_result_6);
	            holder.txtResult7 = (TextView)rowView.findViewById(R.id.txt_result_7);
	            holder.txtResult8 = (TextView)rowView.findViewById(R.id.txt_result_8);
	            
	            holder.pb1 = (ProgressBar)rowView.findViewById(R.id.progressBar1);
	            holder.pb2 = (ProgressBar)rowView.findViewById(R.id.progressBar2);
	            holder.pb3 = (ProgressBar)rowView.findViewById(R.id.progressBar3);
	            holder.pb4 = (ProgressBar)rowView.findViewById(R.id.progressBar4);
	            
				holder.ibEast = (ToggleButton)rowView.findViewById(R.id.tb_like);
				holder.txtLikes = (TextView)rowView.findViewById(R.id.txt_like);
				
				holder.imgComments = (ImageView)rowView.findViewById(R.id.img_reply);
				holder.txtComments = (TextView)rowView.findViewById(R.id.txt_reply);
				holder.imgShares = (ImageView)rowView.findViewById(R.id.img_shares);
				holder.txtShares = (TextView)rowView.findViewById(R.id.txt_shares);
				
				holder.txtLikeCounts = (TextView)rowView.findViewById(R.id.txt_like_count);
				holder.txtCommentCounts = (TextView)rowView.findViewById(R.id.txt_reply_count);
				
				holder.txtTimeText = (TextView)rowView.findViewById(R.id.txt_time_bottom);
				
				holder.rlLike = (RelativeLayout)rowView.findViewById(R.id.rl_feed_like);
				holder.rlComments = (RelativeLayout)rowView.findViewById(R.id.rl_feed_reply);
				holder.rlShare = (RelativeLayout)rowView.findViewById(R.id.rl_feed_share);
				
				holder.txtHeader = (TextView)rowView.findViewById(R.id.txt_header_ads);
				holder.rlHeader = (RelativeLayout)rowView.findViewById(R.id.rl_header_ads);
				
				holder.rlTimelineFeedUser = (RelativeLayout)rowView.findViewById(R.id.rl_feed_user);
				
				holder.rlFeedDesciption = (RelativeLayout)rowView.findViewById(R.id.rl_feed_description);
				holder.rlFeedImage = (RelativeLayout)rowView.findViewById(R.id.rl_feed_image);
				holder.rlFeedLink = (RelativeLayout)rowView.findViewById(R.id.rl_feed_link);
				
				holder.rlRatingInput = (RelativeLayout)rowView.findViewById(R.id.rl_feed_rating_bar);
				holder.rlFeedFeedback = (RelativeLayout)rowView.findViewById(R.id.rl_feed_feedback);
				holder.rlFeedAd = (RelativeLayout)rowView.findViewById(R.id.rl_feed_ad);
				holder.rlFeedQuiz = (RelativeLayout)rowView.findViewById(R.id.rl_feed_quiz);
				
				holder.rlFeedStats = (RelativeLayout)rowView.findViewById(R.id.rl_feed_stats);
				holder.llFeedActions = (LinearLayout)rowView.findViewById(R.id.ll_feed_bottom);
				
				/** Content banners */
				holder.rlBanner1Top = (RelativeLayout)rowView.findViewById(R.id.rl_banner1_top);
				holder.txtBanner1Top = (TextView)rowView.findViewById(R.id.txt_banner1_top);
				holder.imgBanner1Top = (NetworkImageViewFadeIn)rowView.findViewById(R.id.img_banner1_top);
				
				holder.rlBanner2QuizTop = (RelativeLayout)rowView.findViewById(R.id.rl_banner2_quiz_top);
				holder.txtBanner2QuizTop = (TextView)rowView.findViewById(R.id.txt_banner2_quiz_top);
				holder.imgBanner2QuizTop = (NetworkImageViewFadeIn)rowView.findViewById(R.id.img_banner2_quiz_top);
				
				holder.rlBanner2RatingTop = (RelativeLayout)rowView.findViewById(R.id.rl_banner2_rating_top);
				holder.txtBanner2RatingTop = (TextView)rowView.findViewById(R.id.txt_banner2_rating_top);
				holder.imgBanner2RatingTop = (NetworkImageViewFadeIn)rowView.findViewById(R.id.img_banner2_rating_top);
				
				holder.rlBanner2FeedbackTop = (RelativeLayout)rowView.findViewById(R.id.rl_banner2_feedback_top);
				holder.txtBanner2FeedbackTop = (TextView)rowView.findViewById(R.id.txt_banner2_feedback_top);
				holder.imgBanner2FeedbackTop = (NetworkImageViewFadeIn)rowView.findViewById(R.id.img_banner2_feedback_top);
				
				holder.rlBanner2Bottom = (RelativeLayout)rowView.findViewById(R.id.rl_banner2_bottom);
				holder.txtBanner2Bottom = (TextView)rowView.findViewById(R.id.txt_banner2_bottom);
				holder.imgBanner2Bottom = (NetworkImageViewFadeIn)rowView.findViewById(R.id.img_banner2_bottom);
				
				// Stored on the row so the getTag call below works for both new and recycled rows.
				rowView.setTag(holder);  // set the view holder
			}
					
			TimelineFeedViewHolder holder = (TimelineFeedViewHolder)rowView.getTag();
			
			// The cast requires TimelineFeed items; a position outside the list throws, which the
			// outer catch logs.
			final TimelineFeed feed = (TimelineFeed)feeds.get(position);
			
			Logger.debug(REF_TAG, "getView called for feedid: " + feed.getFeedId());
			
			// Flurry Code Analytics
			if(listType == 1){ // Timeline view
				FlurryAgent.logEvent("Timeline Item Views");

			}else if(listType == 3){ // Program Feeds view
				FlurryAgent.logEvent("ProgFeeds Item Views");

			}else if(listType == 6){ // Content Page
				FlurryAgent.logEvent("ContentStoryPage Item Views");
			}
			
			// Ads show the ads header and hide the bottom time. Only ad type 3 also shows the
			// poster row, with the follow control hidden.
			if(feed.getFeedType() == 5){
				holder.rlHeader.setVisibility(View.VISIBLE);
				holder.txtTimeText.setVisibility(View.GONE);
				
				if(feed.getAdType() == 3){ // native post ad like the status update
					holder.rlTimelineFeedUser.setVisibility(View.VISIBLE);
					
					holder.flFollowProg.setVisibility(View.GONE);
					
					if(imageLoader != null){
						
						try{
							String imageUrlPart1 = "";
							if(feed.getImageUrl().contains("http://") || feed.getImageUrl().contains("https://")){
								imageUrlPart1 = feed.getImageUrl();
								
							}else{
								imageUrlPart1 = "http://feeds.example/" + feed.getImageUrl() + avatarWidthParam;
							}
							
							holder.imgUser.setImageUrl(imageUrlPart1, imageLoader);
							
						}catch(Exception e){
							Logger.error(REF_TAG, e);
						}
					
					}
					
					holder.txtUserName.setText(feed.getProgramName());
					holder.txtTime.setVisibility(View.VISIBLE);
					holder.txtTime.setText(feed.getDateText());
					
				}else{
					holder.rlTimelineFeedUser.setVisibility(View.GONE);
				}
				
			}else{
				
				// Program feeds and the popup hide the poster row; program feeds show the date at
				// the bottom, while the popup shows no date at all.
				if(listType == 3 || listType == 4){ // program feed or popup
					holder.rlHeader.setVisibility(View.GONE);
					holder.rlTimelineFeedUser.setVisibility(View.GONE);
					
					if(listType != 4){ 
						holder.txtTimeText.setVisibility(View.VISIBLE);
						holder.txtTimeText.setText(feed.getDateText());
						
					}else{
						holder.txtTimeText.setVisibility(View.GONE);
					}
					
				}else{
					
					// Any other list type, such as Timeline or the content page, shows the poster
					// row with its avatar, name and date at the top instead of the bottom time.
					holder.rlHeader.setVisibility(View.GONE);
					holder.rlTimelineFeedUser.setVisibility(View.VISIBLE);
					
					holder.txtTimeText.setVisibility(View.GONE);
					
					if(imageLoader != null){
						
						try{
							String imageUrlPart1 = "";
							if(feed.getImageUrl().contains("http://") || feed.getImageUrl().contains("https://")){
								imageUrlPart1 = feed.getImageUrl();
								
							}else{
								imageUrlPart1 = "http://feeds.example/" + feed.getImageUrl() + avatarWidthParam;
							}
							
							holder.imgUser.setImageUrl(imageUrlPart1, imageLoader);
							
						}catch(Exception e){
							Logger.error(REF_TAG, e);
						}
					
					}
					
					holder.txtUserName.setText(feed.getProgramName());
					holder.txtTime.setVisibility(View.VISIBLE);
					holder.txtTime.setText(feed.getDateText());
				}
			}
			// Title section ends
			
			/**
			 * There are five types of feed
			 * 1. Simple status
			 * 2. Image status
			 * 3. Video Feed - lazy thumbnail with play button
			 * 4. Link
			 * 5. Ad
			 */
			
			// Reset the description
			holder.rlFeedDesciption.setVisibility(View.GONE);
			// Cleared before the type branches so a recycled row never shows the previous feed's
			// text; each branch then shows it only if it has a description.
			holder.txtBody.setText("");
			
			
			// A text post hides the image, link card and ad sections; only the description may
			// show.
			if(feed.getFeedType() == 1){  //1. Simple status
				
				holder.rlFeedImage.setVisibility(View.GONE);
				holder.rlFeedLink.setVisibility(View.GONE);
				
				// Skip Ad section
				holder.rlFeedAd.setVisibility(View.GONE);
				
				if(!Util.isBlank(feed.getDescription())){
					holder.rlFeedDesciption.setVisibility(View.VISIBLE);
					holder.txtBody.setText(Html.fromHtml(feed.getDescription()));
					
					// The simple text type update only has a description, so the link is hidden
					holder.txtLink.setVisibility(View.GONE);
					
				}else{
					holder.rlFeedDesciption.setVisibility(View.GONE);
				}
				
			}else if(feed.getFeedType() == 2){ // 2. Image status
				// An image post shows the feed image when mediaUrl is set, using the same
				// absolute-or-relative URL rule as the avatar but with the feed image width.
				holder.rlFeedLink.setVisibility(View.GONE);
				// Skip Ad section
				holder.rlFeedAd.setVisibility(View.GONE);
				
				if(!Util.isBlank(feed.getDescription())){
					holder.rlFeedDesciption.setVisibility(View.VISIBLE);
					holder.txtBody.setText(Html.fromHtml(feed.getDescription()));
					holder.txtLink.setVisibility(View.GONE);
					
				}else{
					holder.rlFeedDesciption.setVisibility(View.GONE);
				}
				
				if(Util.isBlank(feed.getMediaUrl())){
					holder.rlFeedImage.setVisibility(View.GONE);
					
				}else{
					holder.rlFeedImage.setVisibility(View.VISIBLE);
					
					holder.imgFeed.setVisibility(View.VISIBLE);
					holder.imgVideo.setVisibility(View.GONE);
					holder.rlAdContainer.setVisibility(View.GONE);
					
					// Set up media
					if(imageLoader != null){
						
						try{
							String imageUrlPart1 = "";
							if(feed.getMediaUrl().contains("http://") || feed.getMediaUrl().contains("https://")){
								imageUrlPart1 = feed.getMediaUrl();
								
							}else{
								imageUrlPart1 = "http://feeds.example/" + feed.getMediaUrl() + feedImageWidthParam;
							}
							
							holder.imgFeed.setImageUrl(imageUrlPart1, imageLoader);
							
						}catch(Exception e){
							Logger.error(REF_TAG, e);
						}
					
					}
					
					// Check for click event 
					holder.rlFeedImage.setOnClickListener(new TimelineImageZoomListener(this, feed));
				}
				
				
			}else if(feed.getFeedType() == 3){ // 3. Video Feed - lazy thumbnail with play button
				// A video post shows the feed image as a thumbnail with the play icon over it.
				holder.rlFeedLink.setVisibility(View.GONE);
				// Skip Ad section
				holder.rlFeedAd.setVisibility(View.GONE);
				
				if(Util.isBlank(feed.getDescription())){
					holder.rlFeedDesciption.setVisibility(View.GONE);
					
				}else{
					
					holder.rlFeedDesciption.setVisibility(View.VISIBLE);
					holder.txtBody.setText(Html.fromHtml(feed.getDescription()));
					holder.txtLink.setVisibility(View.GONE);
				}
				
				if(Util.isBlank(feed.getMediaUrl())){
					holder.rlFeedImage.setVisibility(View.GONE);
					
				}else{
					
					holder.rlFeedImage.setVisibility(View.VISIBLE);
					
					holder.imgFeed.setVisibility(View.VISIBLE);
					holder.imgVideo.setVisibility(View.VISIBLE);
					holder.rlAdContainer.setVisibility(View.GONE);
					
					// Set up media
					String imageUrlVideo = "";
					String videoUrl = feed.getMediaUrl().trim();
					
					Logger.debug(REF_TAG, "The Thumbnail for the video is : " + videoUrl);
					
					if(!Util.isBlank(videoUrl)){
						
						// Everything after the first "y=" is taken as the video id, query text
						// included; for "...?y=abc123" the thumbnail path becomes the YouTube path
						// for "abc123" with "0.jpg". A URL without "y=" is used whole as the id.
						if(videoUrl.contains("y=")) {
							int index = videoUrl.indexOf("y=");
							String videoId = videoUrl.substring(index+ "y=".length());
							imageUrlVideo = "http://img.youtube.com/vi/" + "" +videoId+ "/" + "0.jpg";
							Logger.debug(REF_TAG, "The Thumbnail path is URL_VIDEO_PREFIX_YOUTUBE : " + imageUrlVideo);
							
						}
						else {
							imageUrlVideo = "http://img.youtube.com/vi/" + "" + videoUrl+ "/" + "0.jpg";
							Logger.debug(REF_TAG, "The Thumbnail path is URL_VIDEO_PREFIX_NATIVE 1: " + imageUrlVideo);
						}
					}
					
					if(imageLoader != null){
						holder.imgFeed.setImageUrl(imageUrlVideo, imageLoader);
					}
					
					// Check for click event 
					holder.rlFeedImage.setOnClickListener(new VideoLinkClickListener(this, feed, videoUrl));
				} 
				
			}else if(feed.getFeedType() == 4){ // 4. Link
				// A link post without a link image shows only the title as a tappable text link.
				// With an image it shows the image and, if a title exists, the title and subtitle
				// card, each with its own listener.
				holder.rlFeedAd.setVisibility(View.GONE);
				
				if(Util.isBlank(feed.getDescription())){
					holder.rlFeedDesciption.setVisibility(View.GONE);
					
				}else{
					holder.rlFeedDesciption.setVisibility(View.VISIBLE);
					holder.txtBody.setText(Html.fromHtml(feed.getDescription()));
					holder.txtLink.setVisibility(View.GONE);
				}
				
				if(Util.isBlank(feed.getLinkImage())){
					holder.rlFeedImage.setVisibility(View.GONE);
					holder.rlFeedLink.setVisibility(View.GONE);
					
					// Populate link
					holder.txtLink.setVisibility(View.VISIBLE);
					holder.txtLink.setText(feed.getTitle());
					holder.txtLink.setOnClickListener(new TimelineLinkClickListener(this, feed));
					
				}else{
					holder.rlFeedImage.setVisibility(View.VISIBLE);
					
					holder.imgFeed.setVisibility(View.VISIBLE);
					holder.imgVideo.setVisibility(View.GONE);
					holder.rlAdContainer.setVisibility(View.GONE);
					
					// Set up media
					if(imageLoader != null){
						try{
							
							String strLinkImage = "";
							if(feed.getLinkImage().contains("http://") || feed.getLinkImage().contains("https://")){
								strLinkImage = feed.getLinkImage();
								
							}else{
								strLinkImage = "http://feeds.example/" + feed.getLinkImage() + feedImageWidthParam;
							}
							
							Logger.debug("link", "image path: " + strLinkImage);
							
							holder.imgFeed.setImageUrl(strLinkImage, imageLoader);
							
						}catch(Exception e){
							Logger.error(REF_TAG, e);
						}
					
					}
					
					// Populate link
					holder.rlFeedImage.setOnClickListener(new TimelineImageClickListener(this, feed));
					
					// Populate Title and Subtitle
					if(!Util.isBlank(feed.getTitle())){ 
						holder.rlFeedLink.setVisibility(View.VISIBLE);
						holder.rlFeedLink.setOnClickListener(new TimelineImageTapListener(this, feed));
						holder.txtLinkTitle.setText(feed.getTitle());
						if(Util.isBlank(feed.getSubtitle())){
							holder.txtLinkSubtitle.setVisibility(View.GONE);
							
						}else{
							holder.txtLinkSubtitle.setVisibility(View.VISIBLE);
							holder.txtLinkSubtitle.setText(feed.getSubtitle());
						}
						
					}else{
						holder.rlFeedLink.setVisibility(View.GONE);
					}
				}
				
			}else if(feed.getFeedType() == 5){ // 5. Ad
				holder.rlFeedLink.setVisibility(View.GONE);
				
				/**
				 * Ad type 3 is a sponsored post with image, title and button,
				 * any other ad type is a banner from an ad service
				 */
				if(feed.getAdType() != 3){ // banner ad - garvevo and admob
					
					holder.rlFeedDesciption.setVisibility(View.GONE);
					
					holder.rlFeedImage.setVisibility(View.VISIBLE);
					
					holder.imgFeed.setVisibility(View.GONE);
					holder.imgVideo.setVisibility(View.GONE);
					holder.rlAdContainer.setVisibility(View.GONE);
					
					showAdBanner(holder.rlAdContainer, feed.getAdType(), feed.getMediaUrl(), feed.getDescription());
					
					holder.rlFeedAd.setVisibility(View.GONE);
					
					// Cleared so a recycled row does not keep the previous feed's image tap on the
					// ad area.
					holder.rlFeedImage.setOnClickListener(null);
					
				}else{ // sponsored post 
					
					holder.rlFeedDesciption.setVisibility(View.GONE);
					
					// A sponsored post (ad type 3) shows its link image if set, plus a title and
					// an action button whose text is the subtitle.
					if(Util.isBlank(feed.getLinkImage())){ 
						holder.rlFeedImage.setVisibility(View.GONE);
						
					}else{ // ad with image
						holder.rlFeedImage.setVisibility(View.VISIBLE);
						
						holder.imgFeed.setVisibility(View.VISIBLE);
						holder.imgVideo.setVisibility(View.GONE);
						holder.rlAdContainer.setVisibility(View.GONE);
						
						// Set up Image
						if(imageLoader != null){
							try{
								
								String strLinkImage = "";
								if(feed.getLinkImage().contains("http://") || feed.getLinkImage().contains("https://")){
									strLinkImage = feed.getLinkImage();
									
								}else{
									strLinkImage = "http://feeds.example/" + feed.getLinkImage() + feedImageWidthParam;
								}
								
								holder.imgFeed.setImageUrl(strLinkImage, imageLoader);
								
							}catch(Exception e){
								Logger.error(REF_TAG, e);
							}
						
						}
						
						holder.rlFeedImage.setOnClickListener(new TimelineImageZoomListener(this, feed));
					}
					
					// Ad title and action button
					holder.rlFeedAd.setVisibility(View.VISIBLE);
					holder.rlFeedAd.setOnClickListener(new TimelineAdClickListener(this, feed));
					
					if(Util.isBlank(feed.getTitle())){
						holder.txtAdTitle.setVisibility(View.GONE);
					}else{
						holder.txtAdTitle.setVisibility(View.VISIBLE);
						holder.txtAdTitle.setText(feed.getTitle());
					}
					
					if(Util.isBlank(feed.getSubtitle())){
						holder.btnAd.setVisibility(View.GONE);
					}else{
						holder.btnAd.setVisibility(View.VISIBLE);
						holder.btnAd.setText(feed.getSubtitle());
						holder.btnAd.setOnClickListener(new TimelineAdPressListener(this, feed));
					}
					
					// ad seen tracking
					sendTrackingEvent(54, feed.getFeedId());
				}
			}

			/**
			 * Activity section: rating, feedback, quiz and poll
			 */
			int feedType = feed.getFeedType();
			
			
			// Ads never show an activity block, whatever their activity type.
			if(feedType == 5){ // ads
				holder.rlFeedFeedback.setVisibility(View.GONE);
				holder.rlRatingInput.setVisibility(View.GONE);
				holder.rlFeedQuiz.setVisibility(View.GONE);
				
			}else if(feed.getActivityType() == 1){ // 1 = rating activity, bring the input rating bar
				
				holder.rlRatingInput.setVisibility(View.VISIBLE);
				holder.ratingBarInput.setVisibility(View.VISIBLE);

				holder.rlFeedFeedback.setVisibility(View.GONE);
				holder.rlFeedQuiz.setVisibility(View.GONE);
				
				float avgValue = 0;
				int value = 0;
				int ratingCount = 0;

				// title holds "average/rating/count"
				if(!Util.isBlank(feed.getTitle())){
					// The title carries "average/rating/count". "4.5/3/12" sets the input bar to
					// 3, the result bar and text to 4.5 and the count to "12". A title that does
					// not split into exactly three parts leaves all three at zero.
					String[] values = feed.getTitle().split("/");
					
					if(values != null && values.length == 3){
						
						avgValue = Util.parseFloat(values[0]); 
						value = Util.parseInt(values[1]);
						ratingCount = Util.parseInt(values[2]); 
					}
				}
				
				// A positive own rating is taken to mean the user has rated, so the results row is
				// shown; zero clears the input bar and hides the results.
				if(value > 0){
					
					holder.ratingBarInput.setRating((float)value);
					holder.rlRatingResult.setVisibility(View.VISIBLE);
					holder.flProgbarRatingResult.setVisibility(View.GONE);
					
					if(avgValue > 0){
						
						holder.ratingBarResult.setRating(avgValue);
						holder.txtRatingAvg.setText(String.valueOf(avgValue));
						
					}else{
						
						holder.ratingBarResult.setRating(avgValue);
						holder.txtRatingAvg.setText("");
						
					}
					
					if(ratingCount > 0){
						
						holder.txtRatingCount.setText("" + ratingCount);
						
					}else{
						holder.txtRatingCount.setText("");
					}
					
				}else{
					
					holder.ratingBarInput.setRating(0f);
					holder.rlRatingResult.setVisibility(View.GONE);
					holder.flProgbarRatingResult.setVisibility(View.GONE);
				}
				
				// Bound again on each bind with the current holder and feed, so a recycled bar
				// reports changes for the right feed.
				holder.ratingBarInput.setOnRatingBarChangeListener(new TimelineRatingListener(this, holder, feed));
				
			}else if(feed.getActivityType() == 2){ // 2 = feedback, bring the input control
				holder.rlFeedFeedback.setVisibility(View.VISIBLE);
				holder.rlRatingInput.setVisibility(View.GONE);
				holder.rlFeedQuiz.setVisibility(View.GONE);
				
				// Once feedback is submitted, the input and button are hidden and the thanks text
				// is shown; the text field is cleared in both cases so typed text does not carry
				// over to another row.
				if(feed.isFeedbackSubmitted()){
					
					holder.editFeed.setText("");
					holder.editFeed.setVisibility(View.GONE);
					holder.btnFeedback.setVisibility(View.GONE);
					
					holder.txtThanks.setVisibility(View.VISIBLE);
					
				}else{
					
					holder.editFeed.setText("");
					holder.editFeed.setVisibility(View.VISIBLE);
					holder.btnFeedback.setVisibility(View.VISIBLE);
					
					holder.txtThanks.setVisibility(View.GONE);
					
				}
				
				holder.btnFeedback.setOnClickListener(new FeedbackRegisterClickListener(this, holder, feed));
				
			}else if(feed.getActivityType() != 3 && feed.getActivityType() != 4){ // no activity
				holder.rlFeedFeedback.setVisibility(View.GONE);
				holder.rlRatingInput.setVisibility(View.GONE);
				holder.rlFeedQuiz.setVisibility(View.GONE);
				
			}else{ // Quiz or Poll
				
				holder.rlFeedQuiz.setVisibility(View.VISIBLE);
				holder.rlFeedFeedback.setVisibility(View.GONE);
				holder.rlRatingInput.setVisibility(View.GONE);
				// For a quiz or poll, the description slot holds the article question,
				// so the feed's own description is hidden.
				holder.rlFeedDesciption.setVisibility(View.GONE);
				
			  Article article = feed.getArticle();
				
				
			  // A missing article or a blank article title counts as not loaded yet and goes to
			  // the request branch at the end.
			  if(article != null && !Util.isBlank(article.getTitle())){
				  
				  holder.rgQuiz.setVisibility(View.VISIBLE);
				  holder.flProgbarResult.setVisibility(View.GONE);
				  holder.btnSubmit.setVisibility(View.GONE);
				  holder.rlResults.setVisibility(View.GONE);
				  
				  // RadioButtons - an option row is shown only when it has text
				  if(Util.isBlank(article.getImageUrl())){
					  holder.rbOption1.setVisibility(View.GONE);
					  holder.rlOption1.setVisibility(View.GONE);
					  
				  }else{
					  holder.rbOption1.setVisibility(View.VISIBLE);
					  holder.rlOption1.setVisibility(View.VISIBLE);
				  }
				  
				  if(Util.isBlank(article.getThumbUrl())){
					  holder.rbOption2.setVisibility(View.GONE);
					  holder.rlOption2.setVisibility(View.GONE);
					  
				  }else{
					  holder.rbOption2.setVisibility(View.VISIBLE);
					  holder.rlOption2.setVisibility(View.VISIBLE);
				  }
				  
				  if(Util.isBlank(article.getLink())){
					  holder.rbOption3.setVisibility(View.GONE);
					  holder.rlOption3.setVisibility(View.GONE);
					  
				  }else{
					  holder.rbOption3.setVisibility(View.VISIBLE);
					  holder.rlOption3.setVisibility(View.VISIBLE);
				  }
				  
				  if(Util.isBlank(article.getDate())){
					  holder.rbOption4.setVisibility(View.GONE);
					  holder.rlOption4.setVisibility(View.GONE);
					  
				  }else{
					  holder.rbOption4.setVisibility(View.VISIBLE);
					  holder.rlOption4.setVisibility(View.VISIBLE);
				  }
				  
				  // The submit listener gets the article, holder and feed, so it acts on this
				  // row's data.
				  holder.btnSubmit.setOnClickListener(new RadioOptionClickListener(this, holder, article, feed));
				// RadioButtons - ends
				 

				  // The description slot shows the quiz or poll question 
				  if(Util.isBlank(article.getAuthor())){
					  holder.rlFeedDesciption.setVisibility(View.GONE);
					  
				  }else{
					  holder.rlFeedDesciption.setVisibility(View.VISIBLE);
					  holder.txtBody.setText(Html.fromHtml(article.getAuthor()));
					  holder.txtLink.setVisibility(View.GONE);
				  }
				  
				  // getFeatured marks an answered item and shows results; views 1 is a quiz and 2
				  // a poll, and getVisible tells whether the result numbers have been loaded.
				  if(article.getFeatured()){  // Result
					  
					  holder.btnSubmit.setVisibility(View.GONE);
					  holder.rlResults.setVisibility(View.VISIBLE);
					  
					  if(article.getViews() == 1){ // Quiz Result View
						  
						  if(article.getVisible()) { // Results loaded
							  
							  	// mark the correct answer
							  	if(article.getPosition() == 1){
							  		holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_right, 0);
								    
								    holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								    holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								    holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								    
							  	}else if(article.getPosition() == 2){
							  		holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								  	
								  	holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_right, 0);
								    
								  	holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								  	holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							  	
							  	}else if(article.getPosition() == 3){
							  		holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								    holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								    
								    holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_right, 0);
								    holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							  		
							  	}else if(article.getPosition() == 4){
							  		holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								    holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								    holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								    
								    holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_right, 0);
								    
							  	}
							  
							  	// mark the selected answer as wrong if it is not the correct one
							  	if(article.getRank() != article.getPosition()){
							  		if(article.getRank() == 1){
								  		holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_wrong, 0);
								  		
								  	}else if(article.getRank() == 2 ){
								  		holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_wrong, 0);
								  		
								  	}else if(article.getRank() == 3 ){
								  		holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_wrong, 0);
								  		
								  	}else if(article.getRank() == 4 ){
								  		holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_quiz_ans_wrong, 0);
								  	}
							  	}
							  	
							  	holder.flProgbarResult.setVisibility(View.GONE);
							  	holder.rlResults.setVisibility(View.VISIBLE);
							  	
							  	// show rlOption1 and rlOption2
							  	holder.rlOption1.setVisibility(View.VISIBLE);
							  	holder.rlOption2.setVisibility(View.VISIBLE);
							  	holder.rlOption3.setVisibility(View.GONE);
							  	holder.rlOption4.setVisibility(View.GONE);
							  	
							  	holder.txtResult1.setText(quizOption1);
							  	holder.txtResult3.setText(quizOption2);
							  	
							  	// The header subtitle shows the article's timestamp value as plain
							  	// text.
							  	holder.txtResultSubtitle.setText("" + article.getTimestamp());
							  	
    							// A quiz uses bounds[1] and bounds[2] as its two percentages, and
    							// each bar's maximum is their sum: 70 and 30 give a maximum of 100
    							// with bars at 70 and 30.
    							holder.txtResult2.setText(article.getBounds()[1] + "%");
							  	holder.txtResult4.setText(article.getBounds()[2] + "%");
    							
    							holder.pb1.setMax(article.getBounds()[1] + article.getBounds()[2]); // adding both up
    							holder.pb1.setProgress(article.getBounds()[1]);
    							
    							holder.pb2.setMax(article.getBounds()[1] + article.getBounds()[2]);
    							holder.pb2.setProgress(article.getBounds()[2]);
								
						  }else{
							  
							  holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							  holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							  holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							  holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							  
							  // show progress and fetch the result in background
							  holder.flProgbarResult.setVisibility(View.VISIBLE);
							  holder.rlResults.setVisibility(View.GONE);
							  
							  // Asks the store to load the results; the spinner stays until a
							  // later bind sees getVisible true.
							  resultLoader.saveArticle(feed.getArticle());
							  
						  }
						  	
					   }else if(article.getViews() == 2){ // Poll result
						   
						   // Poll rows never show right or wrong icons, so all four are cleared.
						   holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						   holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						   holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						   holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						  
					   
					       if(article.getVisible()){ // Result bind	 
					    	   
					    	   // Header
					    	   holder.txtResultSubtitle.setText("" + article.getTimestamp());
					    	   
					    	    // Poll option labels
								holder.txtResult1.setText(pollOption1);
								holder.txtResult3.setText(pollOption2);
								holder.txtResult5.setText(pollOption3);
								holder.txtResult7.setText(pollOption4);
								
								// Poll result
								holder.txtResult2.setText(article.getBounds()[0] + "%");
								holder.txtResult4.setText(article.getBounds()[1] + "%");
								holder.txtResult6.setText(article.getBounds()[2] + "%");
								holder.txtResult8.setText(article.getBounds()[3] + "%");
								
								// Each bar's maximum is the sum of all four counts: 10, 20, 30 and
								// 40 give a maximum of 100 with bars at 10 to 40, and the labels
								// show those same values with "%".
								holder.pb1.setMax(article.getBounds()[0] + article.getBounds()[1] + article.getBounds()[2] + article.getBounds()[3]);
								holder.pb1.setProgress(article.getBounds()[0]);
								
								holder.pb2.setMax(article.getBounds()[0] + article.getBounds()[1] + article.getBounds()[2] + article.getBounds()[3]);
								holder.pb2.setProgress(article.getBounds()[1]);
								
								holder.pb3.setMax(article.getBounds()[0] + article.getBounds()[1] + article.getBounds()[2] + article.getBounds()[3]);
								holder.pb3.setProgress(article.getBounds()[2]);
								
								holder.pb4.setMax(article.getBounds()[0] + article.getBounds()[1] + article.getBounds()[2] + article.getBounds()[3]);
								holder.pb4.setProgress(article.getBounds()[3]);
						
								
								holder.rlResults.setVisibility(View.VISIBLE);
								holder.flProgbarResult.setVisibility(View.GONE);
							  
					       }else{
						  
								holder.rlResults.setVisibility(View.GONE);
								// show progress and fetch the result in background
								holder.flProgbarResult.setVisibility(View.VISIBLE);
								
								resultLoader.saveArticle(feed.getArticle());
							  
					       }
						  	
					   }else{
						  // Neither quiz nor poll
						  holder.rlResults.setVisibility(View.GONE);
						  holder.flProgbarResult.setVisibility(View.GONE);
						  
						  holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						  holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						  holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						  holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						  
					   }
					  
					  
				  }else{ // Input - Quiz or Poll
					  
					  // Not yet answered: the submit button is shown, and results and icons are
					  // cleared.
					  holder.btnSubmit.setVisibility(View.VISIBLE);
					  holder.rlResults.setVisibility(View.GONE);
					  holder.flProgbarResult.setVisibility(View.GONE);
					  
					  holder.rbOption1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					  holder.rbOption2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					  holder.rbOption3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					  holder.rbOption4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				  }
				  
				  // Disable the input RadioButtons once answered
				  holder.rbOption1.setEnabled(!article.getFeatured());
				  holder.rbOption2.setEnabled(!article.getFeatured());
				  holder.rbOption3.setEnabled(!article.getFeatured());
				  holder.rbOption4.setEnabled(!article.getFeatured());
				  
				  // Set the radio button options
				  holder.rbOption1.setText(article.getImageUrl());
				  holder.rbOption2.setText(article.getThumbUrl());
				  holder.rbOption3.setText(article.getLink());
				  holder.rbOption4.setText(article.getDate());
				  
				  // The group is cleared before checking, so a recycled row never ends up with two
				  // selections; a rank outside 1 to 4 leaves nothing checked.
				  if(article.getRank() == 1){
					  holder.rgQuiz.clearCheck();
					  holder.rbOption1.setChecked(true);
					  
				  }else if(article.getRank() == 2 ){
					  holder.rgQuiz.clearCheck();
					  holder.rbOption2.setChecked(true);
					  
				  }else if(article.getRank() == 3 ){
					  holder.rgQuiz.clearCheck();
					  holder.rbOption3.setChecked(true);
					  
				  }else if(article.getRank() == 4 ){
					  holder.rgQuiz.clearCheck();
					  holder.rbOption4.setChecked(true);
					  
				  }else{
					  holder.rgQuiz.clearCheck();
				  } 
				
			  }else{ // Quiz not loaded yet
				  // Only a spinner shows while the store is asked, with the feed id and
				  // description, to load the quiz.
				  holder.rgQuiz.setVisibility(View.GONE);
				  holder.btnSubmit.setVisibility(View.GONE);
				  holder.rlResults.setVisibility(View.GONE);
				  
				  holder.flProgbarResult.setVisibility(View.VISIBLE);
				  
				  resultLoader.putString2(feed.getFeedId(), feed.getDescription());
			  }
			  
			}
			
			/**
			 * Content banners: top banner and bottom banner
			 */
			
			ContentBanner banner = null;
			
			// Ads get no content banner. For other feeds, the last banner whose program id
			// matches, ignoring case, wins.
			if(feed.getFeedType() != 5){
				// Find the banner related to the program of this feed
				if(contentBanners != null && contentBanners.size() > 0){
					for(int i=0;i<contentBanners.size();i++){
						
						ContentBanner contentBanner = (ContentBanner)contentBanners.get(i);
						
						if(!Util.isBlank(contentBanner.getProgramId()) && contentBanner.getProgramId().equalsIgnoreCase(feed.getProgramId())){
							banner = contentBanner;
						}
					}
				}
				
			}
				
			// With no matching banner, all five banner slots are hidden so a recycled row drops
			// the previous feed's banners.
			if(banner == null){
				Logger.debug(REF_TAG, "Content Banner disabled as no prog id mapped");
				holder.rlBanner1Top.setVisibility(View.GONE);
				
				holder.rlBanner2QuizTop.setVisibility(View.GONE);
				holder.rlBanner2RatingTop.setVisibility(View.GONE);
				holder.rlBanner2FeedbackTop.setVisibility(View.GONE);
				
				holder.rlBanner2Bottom.setVisibility(View.GONE);
				
			}else{
				
				Logger.debug(REF_TAG, "Content Banner enabled");
				Logger.debug(REF_TAG, "Content Banner enabled for feed: " + feed.getFeedId());
				
				// Toggle visibility
				if(Util.isBlank(banner.getText1()) && Util.isBlank(banner.getImage1())){
					Logger.debug(REF_TAG, "Content Banner Top is hidden as text1 and image1 is empty");
					holder.rlBanner1Top.setVisibility(View.GONE);
					
				}else{
					Logger.debug(REF_TAG, "Content Banner Top is shown");
					
					// Show banner
					holder.rlBanner1Top.setVisibility(View.VISIBLE);
					
					// Text
					if(!Util.isBlank(banner.getText1())){
						Logger.debug(REF_TAG, "Content Banner Top text is shown");
						
						holder.txtBanner1Top.setVisibility(View.VISIBLE);
						holder.txtBanner1Top.setText(banner.getText1());
						
					}else{
						Logger.debug(REF_TAG, "Content Banner Top text is hidden as text1 is empty");
						
						holder.txtBanner1Top.setVisibility(View.GONE);
					}
					
					// Image
					if(Util.isBlank(banner.getImage1())){
						
						Logger.debug(REF_TAG, "Content Banner Top image is hidden as image path is empty");
						
						holder.imgBanner1Top.setVisibility(View.GONE);
						
					}else{
						Logger.debug(REF_TAG, "Content Banner Top image is shown");
						
						holder.imgBanner1Top.setVisibility(View.VISIBLE);
						
						if(imageLoader != null){
							
							try{
								String imageUrlPart1 = "";
								if(banner.getImage1().contains("http://") || banner.getImage1().contains("https://")){
									imageUrlPart1 = banner.getImage1() + bannerTopWidthParam;
									
								}else{
									imageUrlPart1 = "http://feeds.example/" + banner.getImage1() + bannerTopWidthParam;
								}
								Logger.debug(REF_TAG, "Banner Image Top: " + imageUrlPart1);
								holder.imgBanner1Top.setImageUrl(imageUrlPart1, imageLoader);
								
							}catch(Exception e){
								Logger.error(REF_TAG, e);
							}
						
						}
					}
					
					// Add listener
					if(banner.getTopAction() > 0){
						
						holder.rlBanner1Top.setOnClickListener(new PrimaryActionClickListener(this, banner));
					}
					
					// top banner tracking
					sendTrackingEvent(63, banner.getBannerId());
				}
				
				// Toggle visibility
				if(Util.isBlank(banner.getText2()) && Util.isBlank(banner.getImage2())){
					Logger.debug(REF_TAG, "Content Banner Bottom is hidden as text2 and image2 is empty");
					
					holder.rlBanner2FeedbackTop.setVisibility(View.GONE);
					holder.rlBanner2RatingTop.setVisibility(View.GONE);
					
					holder.rlBanner2QuizTop.setVisibility(View.GONE);
					holder.rlBanner2Bottom.setVisibility(View.GONE);
					
				}else{
					Logger.debug(REF_TAG, "Content Banner Bottom is shown");
					
					
					// For bottom banner visibility the layout type decides where the banner is placed
					RelativeLayout rlBannerBottom = null;
					TextView txtBannerBottom = null;
					NetworkImageViewFadeIn imgBannerBottom = null;
					
					int layoutType = banner.getLayoutType(); 
					
					if(layoutType == 1 && (feed.getActivityType() == 4 || feed.getActivityType() == 3 || feed.getActivityType() == 1 || feed.getActivityType() == 2)){ 
						// Quiz and Poll = 4 and 3
						// rating = 1
						// feedback = 2
						
						holder.rlBanner2Bottom.setVisibility(View.GONE);
						
						if(feed.getActivityType() == 4 || feed.getActivityType() == 3){
							
							rlBannerBottom = holder.rlBanner2QuizTop;
							txtBannerBottom = holder.txtBanner2QuizTop;
							imgBannerBottom = holder.imgBanner2QuizTop;
							
							holder.rlBanner2RatingTop.setVisibility(View.GONE);
							holder.rlBanner2FeedbackTop.setVisibility(View.GONE);
							
						}else if(feed.getActivityType() == 1){ //rating
							
							rlBannerBottom = holder.rlBanner2RatingTop;
							txtBannerBottom = holder.txtBanner2RatingTop;
							imgBannerBottom = holder.imgBanner2RatingTop;
							
							holder.imgBanner2QuizTop.setVisibility(View.GONE);
							holder.imgBanner2FeedbackTop.setVisibility(View.GONE);
							
						}else if(feed.getActivityType() == 2){ // feedback	
							
							rlBannerBottom = holder.rlBanner2FeedbackTop;
							txtBannerBottom = holder.txtBanner2FeedbackTop;
							imgBannerBottom = holder.imgBanner2FeedbackTop;
							
							holder.imgBanner2QuizTop.setVisibility(View.GONE);
							holder.imgBanner2RatingTop.setVisibility(View.GONE);
						}
						
					}else{ // strip bottom
						
						// The bottom strip is used, and all three inline slots are hidden.
						rlBannerBottom = holder.rlBanner2Bottom;
						txtBannerBottom = holder.txtBanner2Bottom;
						imgBannerBottom = holder.imgBanner2Bottom;
						
						holder.rlBanner2QuizTop.setVisibility(View.GONE);
						holder.rlBanner2RatingTop.setVisibility(View.GONE);
						holder.rlBanner2FeedbackTop.setVisibility(View.GONE);
					}
					
					
					if(rlBannerBottom == null){
						Logger.debug(REF_TAG, "Content Banner Bottom image hidden as rlBannerBottom is null");
						holder.rlBanner2QuizTop.setVisibility(View.GONE);
						holder.rlBanner2RatingTop.setVisibility(View.GONE);
						holder.rlBanner2FeedbackTop.setVisibility(View.GONE);
						holder.rlBanner2Bottom.setVisibility(View.GONE);
						
					}else{ // Show
						Logger.debug(REF_TAG, "Content Banner Bottom is shown");
						rlBannerBottom.setVisibility(View.VISIBLE);
						
						// Text
						TextView textView = txtBannerBottom;
						
						if(!Util.isBlank(banner.getText2())){
							Logger.debug(REF_TAG, "Content Banner Bottom text is shown");
							
							textView.setVisibility(View.VISIBLE);
							textView.setText(banner.getText2());
							
						}else{
							Logger.debug(REF_TAG, "Content Banner Bottom text is hidden as text2 is empty");
							
							textView.setVisibility(View.GONE);
						}
						
						NetworkImageViewFadeIn imageView = imgBannerBottom;
						
						// Image
						if(Util.isBlank(banner.getImage2())){
							
							Logger.debug(REF_TAG, "Content Banner Bottom image is hidden as image2 is empty");
							
							imageView.setVisibility(View.GONE);
							
						}else{
							Logger.debug(REF_TAG, "Content Banner Bottom image shown");
							
							imageView.setVisibility(View.VISIBLE);
							
							if(imageLoader != null){
								
								try{
									String imageUrlPart1 = "";
									if(banner.getImage2().contains("http://") || banner.getImage2().contains("https://")){
										imageUrlPart1 = banner.getImage2() + bannerBottomWidthParam;
										
									}else{
										imageUrlPart1 = "http://feeds.example/" + banner.getImage2() + bannerBottomWidthParam;
									}
									Logger.debug(REF_TAG, "Banner Image Bottom: " + imageUrlPart1);
									imageView.setImageUrl(imageUrlPart1, imageLoader);
									
								}catch(Exception e){
									Logger.error(REF_TAG, e);
								}
							
							}
						}
						
						
						// Add listener
						if(banner.getBottomAction() > 0){
							// Only a positive bottomAction attaches a click listener to the chosen
							// slot.
							rlBannerBottom.setOnClickListener(new SecondaryActionClickListener(this, banner));
						}
						
						// bottom banner tracking
						sendTrackingEvent(65, banner.getBannerId());
					}
				}
				
			}
			
			/** Banners ends */

			// Likes and comments
			
			// Ads without activity have no stats and actions
			if(feed.getFeedType() == 5 && feed.getActivityType() == 0){
				holder.rlFeedStats.setVisibility(View.GONE);
				holder.llFeedActions.setVisibility(View.GONE);
				return rowView;
			}
			
			// For popup and content page the stats and actions are hidden unless interactive
			if(this.listType == 4 && !interactive){ // popup
				holder.rlFeedStats.setVisibility(View.GONE);
				holder.llFeedActions.setVisibility(View.GONE);
				return rowView;
			}
			
			if(this.listType == 6 && !interactive){ // Content Page
				holder.rlFeedStats.setVisibility(View.GONE);
				holder.llFeedActions.setVisibility(View.GONE);
				return rowView;
			}
			
			// Enable the stats section
			holder.rlFeedStats.setVisibility(View.VISIBLE);
			holder.llFeedActions.setVisibility(View.VISIBLE);
			
			// If there are no likes the count is hidden
			if(feed.getLikeCount() < 1){
				holder.txtLikeCounts.setVisibility(View.GONE);
				
			}else{
				holder.txtLikeCounts.setVisibility(View.VISIBLE);
				if(feed.getLikeCount() == 1){
					holder.txtLikeCounts.setText("1 like");
					
				}else{
					holder.txtLikeCounts.setText(feed.getLikeCount() + " likes");
				}
				
				holder.txtLikeCounts.setOnClickListener(new FeedItemClickListener(this, feed));
			}
			
			// Comment counts section
			if(feed.getCommentCount() < 1){
				holder.txtCommentCounts.setVisibility(View.GONE);
				
			}else{
				holder.txtCommentCounts.setVisibility(View.VISIBLE);
				if(feed.getCommentCount() == 1){
					holder.txtCommentCounts.setText("1 " + commentLabel);
					
				}else{
					holder.txtCommentCounts.setText(feed.getCommentCount() + " " + commentsLabel);
				}
				
				holder.txtCommentCounts.setOnClickListener(new CommentCountClickListener(this, feed));
				
			}
			
			// The toggle state is set from the feed before its listener is attached, so setting it
			// does not go through the new listener.
			holder.ibEast.setChecked(feed.isLiked());
			
			/** Set up the click actions */
			holder.ibEast.setOnClickListener(new BookmarkToggleClickListener(this, holder, feed));
			holder.txtLikes.setOnClickListener(new FollowToggleClickListener(this, holder, feed));
			holder.rlLike.setOnClickListener(new NotifyToggleClickListener(this, holder, feed)); 
			holder.imgComments.setOnClickListener(new ShareCountClickListener(this, feed));
			holder.txtComments.setOnClickListener(new ViewCountClickListener(this, feed));
			holder.rlComments.setOnClickListener(new ReactionCountClickListener(this, feed));
			holder.imgShares.setOnClickListener(new FeedDetailClickListener(this, feed));
			holder.txtShares.setOnClickListener(new TimelineTextTapListener(this, feed));
			holder.rlShare.setOnClickListener(new TimelineTextClickListener(this, feed));
			
		}catch(Exception e){
			// Any exception in binding is only logged, and the row is returned in whatever state
			// it reached.
			Logger.error(REF_TAG, e);
		}

		return rowView;
	}
	
}
