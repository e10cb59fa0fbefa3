/*
 * Shows one AppNotification as a title-less dialog whose layout depends on the notification type:
 * 2 shows an image, 3 a video thumbnail with a play icon and 4 a link button, each only with a
 * non-blank URL; otherwise only the message text shows. Each type reports shown, clicked and
 * closed events both to a tracking URL through the app's Volley queue and to Flurry. The closed
 * event is sent from onDestroy only when no click was tracked first. A bottom ad banner from the
 * Google ads SDK or the Garvevo SDK is chosen from shared preferences in onCreateView, and it
 * follows the fragment's pause and resume. Create the fragment through newInstance, since
 * onCreateView needs the notification that only newInstance sets.
 */
package com.syvelor.icouchapp.timeline2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevo.mobilesdk.publisher.configuration.GarvevoAdConfiguration;
import com.garvevo.mobilesdk.publisher.view.GarvevoBannerView;
import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.AppNotification;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;
import com.syvelor.icouchapp.volley.NetworkImageViewFadeIn;
import com.norvonia.android.sdk.NorvoNiaAPI;

import java.util.HashMap;

public final class NotificationDialogFragment extends DialogFragment 
                                        implements View.OnClickListener {
	
	// Tag for logs
	private final String logTag = "DialogFragmentNotification::";
	
	/**
	 * Set from getActivity in onCreateView. Tracking, sharing and the NorvoNia event all read it,
	 * so they must not run before the view is created.
	 */
	public Activity activity;
	/**
	 * Static, so every instance shares it. It is reassigned in each onCreateView, and the ad and
	 * tracking methods read it, so they depend on a view having been created.
	 */
	static SharedPreferences prefs;
	
	AppNotification notification = null;
	/**
	 * imageWidth is the width requested from the server for relative image paths; it is computed
	 * from the screen width in onCreateView.
	 */
	private int imageWidth, screenWidth;
	private String imageUrlParams = "";
	
	/**
	 * Taken from the app singleton when the fragment is constructed. The image and thumbnail are
	 * only requested when it is non-null.
	 */
	private ImageLoader imageLoader = iCouchApp.getInstance().getImageLoader();
	
	//Ads
	private PublisherAdView adMobView;
	/**
	 * Created by checkAndShowAdBanner only when banner type 2 is chosen, and null otherwise, which
	 * the start and stop methods check.
	 */
	private GarvevoBannerView garveVoBanner = null;
	/**
	 * Found in onCreateView just before checkAndShowAdBanner runs. The chosen banner replaces its
	 * children.
	 */
	private RelativeLayout adContainer = null;
	boolean adBannerVisible = false;
	/**
	 * Set by trackPopupClick. When true, onDestroy skips the closed event, so one popup is never
	 * reported as both clicked and closed.
	 */
	private boolean actionTaken = false;
	
    /**
     * The notification is assigned straight to the field rather than through the arguments bundle,
     * so a fragment created any other way has none.
     */
    public static NotificationDialogFragment newInstance(AppNotification msgObj) {
    	NotificationDialogFragment fragment = new NotificationDialogFragment();
    	
    	fragment.notification = msgObj;
        return fragment;
    }
    
    /**
     * Builds a GET request carrying the app key, a fixed actid of 8, a user token, the event type
     * and the feed id, and queues it on the app's Volley queue. The PopupTracking listeners get
     * the type with the result. Exceptions and Errors are both logged and swallowed, so tracking
     * never breaks the lifecycle method that called it.
     */
    private void trackPopupEvent(int type,String updateId) {
		try {
			// The token falls back from the old user token to the dummy token, and then to the
			// literal "-1" when both are blank.
			String token = Util.getOldUserToken(activity);
			if (Util.isBlank(token)) {
				token = Util.getDummyTokenOld(activity);
				if(Util.isBlank(token)){
					token = "-1";
				}	
			}
			Uri.Builder builder = Uri.parse("https://portal.example/apps/activity.aspx").buildUpon();
			builder.appendQueryParameter("key", prefs.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "8");
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("type", String.valueOf(type));
			builder.appendQueryParameter("updateid", updateId);
			
			Logger.debug(logTag, "Set Popup Tracking Event Url: "+ type +"- " + builder.toString());
			
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new PopupTrackingResponseListener(this,type), new PopupTrackingErrorListener(this,type));

			iCouchApp.getInstance().addToRequestQueue(request);
		} catch (Exception e) {
			Logger.error(logTag, e);
		} catch (Error e) {
			Logger.error(logTag, e);
		}
    }
    
	/**
	 * Pushes a "Video Viewed" event with the feed id and list type through the NorvoNia SDK
	 * instance for the activity. Failures are only logged.
	 */
	void trackNorvoNiaEvent(String id){
		try{
			Logger.debug("WIZ Rocket", "trackEventWIZ Is called");  
			NorvoNiaAPI obj = NorvoNiaAPI.getInstance(activity);
			
			HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
			profileUpdate.put("Feed Id", id);
			profileUpdate.put("List Type", "PopupNotification");
			obj.event.push("Video Viewed", profileUpdate);
		}catch(Exception e){
			Logger.error(logTag, e);
		}
   }
	
	/**
	 * Marks the popup as acted on before reporting, so even type 1, which has no click event,
	 * suppresses the closed event. Click codes run one above the shown codes: type 2 gives 43,
	 * type 3 gives 46 and type 4 gives 49.
	 */
	final void trackPopupClick(){
		try {
			actionTaken = true;
			if(notification.getType() == 2) {
				trackPopupEvent(43,notification.getFeedId());
				FlurryAgent.logEvent("Track Popup Image Click");
			}
			else if(notification.getType() == 3){
				trackPopupEvent(46,notification.getFeedId());
				FlurryAgent.logEvent("Track Popup Video Played");
			}
			else if(notification.getType() == 4){
				trackPopupEvent(49,notification.getFeedId());
				FlurryAgent.logEvent("Track Popup Link Click");
			}
		} catch (Exception e) {
			Logger.error(logTag,e);
		}    	 
   }

	/**
	 * Loads the Garvevo banner only under the same preference guard that made checkAndShowAdBanner
	 * create it (popup ads enabled and type 2); a null banner is only logged.
	 */
	public void startGarveVoBanner(){
		try {
			if (prefs.getBoolean("isAdBannerEnabledPopup", false) && 2 == prefs.getInt("bottomPopupAdBannerType", 0)) {
				if (garveVoBanner != null) {
					garveVoBanner.load();						
				} else {
					Logger.debug(logTag, "startGarveVoBanner: adBannerGarveVo is null");
				}
				
				Logger.debug(logTag, "Ad Tech Banner is loaded");				
			} else {
				Logger.debug(logTag, "Ad Tech Banner is not loaded");
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		} catch (Error e) {
			Logger.error(logTag, e);
		}
	}

	/**
	 * Type 1 builds a banner with the Google ads SDK and type 2 an Garvevo banner, both using the
	 * same "bottomPopupAdBannerId". Any other type leaves the container untouched.
	 */
	public void checkAndShowAdBanner(Activity activity, SharedPreferences prefs) {
		try {
			Logger.debug(logTag, "checkAndShowAdBanner called");

			// When ads are enabled, both banner types read the same "bottomPopupAdBannerId"
			// preference, defaulting to an empty string.
			if (prefs.getBoolean("isAdBannerEnabledPopup", false)) {
				Logger.debug(logTag, "Ad Banner is enabled");
				
				if (1 == prefs.getInt("bottomPopupAdBannerType", 0)) { 
					initAdMobBanner(activity, adContainer, prefs.getString("bottomPopupAdBannerId", ""));
				} else if (2 == prefs.getInt("bottomPopupAdBannerType", 0)) { 
					initGarveVoBanner(activity, adContainer, prefs.getString("bottomPopupAdBannerId", ""));
				}
			} else {
				Logger.debug(logTag, "Ad Banner is disabled");
				// Only the disabled case hides the container. When ads are enabled, its visibility
				// is left to the layout and to the banner callbacks, which are handed the
				// container.
				hideAdBanner(adContainer);
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	
	/**
	 * Replaces any existing view in the container; the Garvevo banner does not load until
	 * startGarveVoBanner runs, which happens in onResume.
	 */
	public void initGarveVoBanner(final Activity activity, final RelativeLayout relativeLayout, String adId) {
		try {
			Logger.debug(logTag, "initGarveVoBanner called");
			
			garveVoBanner = new GarvevoBannerView(activity);
			// The configuration name comes from the static prefs field, not from the prefs
			// argument of checkAndShowAdBanner; after onCreateView both refer to the same object.
			GarvevoAdConfiguration adBannerGarveVoConfig = new GarvevoAdConfiguration(prefs.getString("spAppName", ""));

			adBannerGarveVoConfig.setDomain("a.garvevo.de");
			adBannerGarveVoConfig.setAlias(adId);
			adBannerGarveVoConfig.setNetworkId(1575);
			adBannerGarveVoConfig.setSubnetworkId(1);
			adBannerGarveVoConfig.enableImageBannerResize(true);
			garveVoBanner.setAdConfiguration(adBannerGarveVoConfig);
			// Interface for banner callbacks
			garveVoBanner.setViewCallback(new NotificationGarvevoCallback(this, relativeLayout));

			// Clearing the container first keeps at most one banner in it if this runs again.
			relativeLayout.removeAllViews();
			relativeLayout.addView(garveVoBanner);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	
	public void showAdBanner(RelativeLayout relativeLayout) {
		try {
			Logger.debug(logTag, "showAdBanner called");

			if(null != relativeLayout){
				relativeLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	
	/**
	 * Uses the same preference guard as startGarveVoBanner, so a banner is only stopped under the
	 * settings that could have started it. A null banner is logged, not treated as an error.
	 */
	public void stopGarveVoBanner(){
		try {
			if (prefs.getBoolean("isAdBannerEnabledPopup", false) && 2 == prefs.getInt("bottomPopupAdBannerType", 0)) {
				if (garveVoBanner != null) {
					garveVoBanner.stop();
				} else {
					Logger.debug(logTag, "stopGarveVoBanner: adBannerGarveVo is null");
				}
				
				Logger.debug(logTag, "Ad Tech Banner stopped");				
			} else {
				Logger.debug(logTag, "Ad Tech Banner not stopped");
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		} catch (Error e) {
			Logger.error(logTag, e);
		}
	}
	
	/* Admob() START */
	// Called on Admob Banner init
	public void initAdMobBanner(Activity activity, final RelativeLayout relativeLayout, String adId) {
		try {
			Logger.debug(logTag, "initAdMobBanner called");

			adMobView = new PublisherAdView(activity);
			adMobView.setAdSizes(AdSize.BANNER);
			adMobView.setAdUnitId(adId);
			
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			
			adMobView.setAdListener(new NotificationAdListener(this, relativeLayout));
			
			// Unlike the Garvevo banner, this one starts loading at once, before the view is even
			// attached. The listener is given the container so it can react to load results.
			adMobView.loadAd(adRequest);
			relativeLayout.removeAllViews();
			relativeLayout.addView(adMobView);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}

	// Hides the bottom ad banner container
	public void hideAdBanner(RelativeLayout relativeLayout) {
		try {
			Logger.debug(logTag, "hideAdBanner called");

			if (relativeLayout != null) {
				relativeLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
	/* Admob() END */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.error(logTag, "onActivityCreated called");
       
        try {        	
        	// Set retaining of instance
        	setRetainInstance(true);   	        	
        } catch (Exception e) {
        	Logger.error(logTag, e);        	
        }
    }
     
    @Override
    public void onClick(View v) {
        try {
        	int id = v.getId();
        	String bitlyLink;
        	
        	// Only the share icon is handled here. The close icon has its own listener, and any
        	// other id does nothing.
        	switch (id) { 
    		case R.id.img_popup_share:
    			FlurryAgent.logEvent("SharePopup Click");
    			bitlyLink = prefs.getString("bitlyUrl", "");
        		// Shares the stored short-link preference, or an empty string when it is unset. If
        		// Util returns no intent, the chooser is skipped.
        		Intent shareIntent = Util.createShareIntent(activity, 2,bitlyLink , "");
        		if (null != shareIntent) {
        			activity.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.title_share_dialog)));
        		}
    			break;
    		} 
        	
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
    }
    
    @Override
  public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(logTag, "onCreate called");
        
        // For restoring the state
        if (null != savedInstanceState) {
        	savedInstanceState.containsKey(logTag);
        }
        
        // Remove title bar
      	this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light);    
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	Logger.error(logTag, "onCreateView called");
    	// Inflated outside the try, so the view is still returned when the setup below fails
    	// partway.
    	View linView = inflater.inflate(R.layout.dialog_notification_update, container, false);
    	
        try {
        	activity = getActivity();
        	
        	// Touches outside the dialog do not dismiss it; the close icon does, through
        	// DialogDismissListener.
        	getDialog().setCanceledOnTouchOutside(false);
        	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_full_img_back)));
                        
            
        	// Assigns the shared static prefs that the tracking and ad methods read.
        	prefs = activity.getSharedPreferences("iCouchAppSDKSharedPref", activity.MODE_PRIVATE);
        	
        	screenWidth = Util.getScreenWidth(getActivity());
        	imageWidth = Util.scaleFor320Width(screenWidth, 300);
        	// For example, if imageWidth works out to 600, relative image paths get "?width=600"
        	// appended.
        	imageUrlParams = "?width=" + imageWidth;
        	
        	ImageView imgClose = (ImageView) linView.findViewById(R.id.img_popup_close);
        	imgClose.setOnClickListener(new DialogDismissListener(this));
        	ImageView imgShare = (ImageView) linView.findViewById(R.id.img_popup_share);
        	imgShare.setOnClickListener(this);

        	NetworkImageViewFadeIn imgNotification= (NetworkImageViewFadeIn) linView.findViewById(R.id.img_notification);
        	
        	
        	imgNotification.setErrorImageResId(R.drawable.default_chat_img_icouchapp);
        	imgNotification.setDefaultImageResId(R.drawable.default_chat_img_icouchapp);
        	
        	TextView txtNotificationMsg = (TextView) linView.findViewById(R.id.txt_notification_details);
        	
        	ImageView imgPlay = (ImageView) linView.findViewById(R.id.img_play);
        	
        	RelativeLayout relNotificationImage = (RelativeLayout) linView.findViewById(R.id.rl_notification_image);
        	
            Button button = (Button) linView.findViewById(R.id.btn_submit_popup);
        	
            //set update msg
            if(!Util.isBlank(notification.getMessage())) {
            	txtNotificationMsg.setVisibility(View.VISIBLE);
            	txtNotificationMsg.setText(notification.getMessage());
            }
            else {
            	txtNotificationMsg.setVisibility(View.GONE);
            }
            
            //for button
            if(notification.getType() == 4 && !Util.isBlank(notification.getUrl())) {
            	button.setVisibility(View.VISIBLE);
            	relNotificationImage.setVisibility(View.GONE);
            	button.setText(Util.isBlank(notification.getSubTitle())?"Ok":notification.getSubTitle());
            	button.setOnClickListener(new NotificationLinkListener(this));
            }
            else if(notification.getType() == 2 && !Util.isBlank(notification.getUrl())) {
            	button.setVisibility(View.GONE);
            	relNotificationImage.setVisibility(View.VISIBLE);
            	imgPlay.setVisibility(View.GONE);
                
            	if(imageLoader != null) {
                	try  {                		
                		if(!Util.isBlank(notification.getUrl())) {
                			Logger.debug(logTag,notification.getUrl());
                			String webUrl = (notification.getUrl().contains("http://") || notification.getUrl().contains("https://"))?notification.getUrl():"http://portal.example/" + notification.getUrl() + imageUrlParams;
                			imgNotification.setImageUrl(webUrl, imageLoader);	
                		}	
                	}
                	catch(Exception e) {
                		Logger.error(logTag, e);
                	}
                }
            	
            	// The image is only clickable when a subtitle is present.
            	if(!Util.isBlank(notification.getSubTitle())) {
                	relNotificationImage.setOnClickListener(new NotificationImageClickListener(this));
                }
            }
            else if(notification.getType() == 3 && !Util.isBlank(notification.getUrl())) {
            	button.setVisibility(View.GONE);
            	relNotificationImage.setVisibility(View.VISIBLE);
            	imgPlay.setVisibility(View.VISIBLE);
            	String videoUrl = notification.getUrl().trim();
            	String thumbnailUrl = "";
            	
            	Logger.debug(logTag,"The Thumbnail for the video is : " + videoUrl);
            	
            	if(!Util.isBlank(videoUrl)) {
					 if(videoUrl.contains("y=")) {
						// Everything after the first "y=" becomes the id, so "...?y=abc123" gives
						// "abc123". Any later query parameters stay in it too.
						int index = videoUrl.indexOf("y=");
						thumbnailUrl = "http://img.youtube.com/vi/" + videoUrl.substring(index + "y=".length()) + "/0.jpg";
						
					 	Logger.debug(logTag,"The Thumbnail path is URL_VIDEO_PREFIX_YOUTUBE : " + thumbnailUrl);
					 }
					 else{
						 thumbnailUrl = "http://img.youtube.com/vi/" + videoUrl + "/0.jpg";
					 
						 Logger.debug(logTag,"The Thumbnail path is URL_VIDEO_PREFIX_NATIVE 1: " + thumbnailUrl);
					 } 
				 }
            	
            	// If the video URL was blank, an empty thumbnail URL is passed.
            	if(imageLoader != null) {
                	imgNotification.setImageUrl(thumbnailUrl, imageLoader);	
                }
            	// The click handler gets the whole trimmed video URL, not the extracted id.
            	relNotificationImage.setOnClickListener(new VideoClickListener(this, videoUrl));
            }
            else  {
            	button.setVisibility(View.GONE);
            	relNotificationImage.setVisibility(View.GONE);
            }
            
            // Shown codes are 40 for type 1, 42 for type 2, 45 for type 3 and 48 for type 4. They
            // are sent each time the view is created, so a recreated view reports again.
            if(notification.getType()==1)
			{
            	trackPopupEvent(40,notification.getFeedId());
            	FlurryAgent.logEvent("Track Popup Text Shown");
			}
			else if(notification.getType()==2)
			{
				trackPopupEvent(42,notification.getFeedId());
				FlurryAgent.logEvent("Track Popup Image Shown");
			}
			else if(notification.getType()==3)
			{
				trackPopupEvent(45,notification.getFeedId());
				FlurryAgent.logEvent("Track Popup Video Shown");
			}
			else if(notification.getType()==4)
			{
				trackPopupEvent(48,notification.getFeedId());
				FlurryAgent.logEvent("Track Popup Link Shown");
			}
            
			// Must be found before checkAndShowAdBanner runs, because that method passes it to the
			// banner builders.
			adContainer = (RelativeLayout) linView.findViewById(R.id.rl_admob_container_notification_update);
			
			checkAndShowAdBanner(activity, prefs);
        }catch (Exception e) {
        	Logger.error(logTag, e);
        }
        return linView;
    }
    
    @Override
    public void onDestroy() {
    	try {
    		// Releases the Google ad view before the fragment itself is destroyed.
    		if (null != adMobView) {
    			adMobView.destroy();
    		}
    		
    		super.onDestroy();
    		
    		// Closed codes are sent only when trackPopupClick never ran: 41 for type 1, 44 for
    		// type 2, 47 for type 3 and 50 for type 4. Because the instance is retained, this runs
    		// when the dialog is really finished, not on every activity recreation.
    		if(!actionTaken)
    		{
    			if(notification.getType()==1)
    			{
    				trackPopupEvent(41,notification.getFeedId());
    				FlurryAgent.logEvent("Track Popup Text Closed");
    			}
    			else if(notification.getType()==2)
    			{
    				trackPopupEvent(44,notification.getFeedId());
    				FlurryAgent.logEvent("Track Popup Image Closed");
    			}
    			else if(notification.getType()==3)
    			{
    				trackPopupEvent(47,notification.getFeedId());
    				FlurryAgent.logEvent("Track Popup Video Closed");
    			}
    			else if(notification.getType()==4)
    			{
    				trackPopupEvent(50,notification.getFeedId());
    				FlurryAgent.logEvent("Track Popup Link Closed");
    			}
    		}
    		else
    		{
    			Logger.debug(logTag, "Action taken");
    		}
    		
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
    }
       
    @Override
    public void onPause() {
		try {
			// The ad view is paused before super.onPause; onResume resumes it after
			// super.onResume.
			if (null != adMobView) {
				adMobView.pause();
			}

			super.onPause();

			Logger.debug(logTag, "onPause");

			// Stops the Garvevo banner while the dialog is paused; onResume starts it again.
			stopGarveVoBanner();
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
    }
    
  @Override
  public void onResume() {
		super.onResume();

		try {
			if (null != adMobView) {
				adMobView.resume();
			}

			Logger.debug(logTag, "onResume");

			// On every resume the Garvevo banner is loaded again, under the same preference guard.
			startGarveVoBanner();
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
	}
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
      // Nothing is written to the bundle; state survives through the retained instance instead.
      super.onSaveInstanceState(outState);
      Logger.error(logTag, "onSaveInstance called");
  }
}
