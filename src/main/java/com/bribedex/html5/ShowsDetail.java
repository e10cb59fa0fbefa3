/*
 * Shows one video item from a portal web service: its title, description, date and a 16:9
 * thumbnail that opens the video stream, plus a discussion page in a WebView and up to two
 * recommended items. onCreate wires the views, loads the ad and the discussion page, then calls
 * doAPICALL. doAPICALL runs two background POST tasks against the same endpoint, and each task
 * fills the screen from its JSON reply. Both tasks and the WebView share the inherited wait
 * dialog, and they write shared fields such as shareUrl and MTVShowID that the click listeners
 * read later.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.bribedex.model.MTVBookmark;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;
import com.bribedex.utils.Utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowsDetail extends BaseScreen{

	NavigationBar navbar;
	TextView header,showsTitle ,showsDesc,postedText;
	ImageView showsImage,videoIcon;
	LinearLayout recommendedLayout;
	String showsID = "";
	/**
	 * Stays empty until the detail reply arrives, so the share button does nothing until then.
	 */
	String shareUrl = "";
	Button shareButton;
	LinearLayout nextLayout;
	WebView webView;
	Button chatButton;
	/**
	 * Show ID taken from the detail reply, used to look up chat room IDs and for tagging.
	 */
	String MTVShowID = "";
	private PublisherAdView adView;
	/**
	 * Both tasks reassign this list; only the recommended task adds to it.
	 */
	ArrayList<Spotlight> listRecordList;
	/**
	 * Builds the screen and starts loading; the intent must carry an "ID" extra, or the activity
	 * shows a toast and finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shows_detail);
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		header = (TextView) navbar.findViewById(R.id.headerText);
		shareButton=(Button)navbar.findViewById(R.id.shareLogo);
		chatButton = (Button) navbar.findViewById(R.id.chatLogo);
		shareButton.setVisibility(View.VISIBLE);
		adView=(PublisherAdView)findViewById(R.id.adView);
		
		bookmarkButton = (Button)navbar.findViewById(R.id.bookmarkLogo);
		// Capacity matches the six bookmark keys filled in once the detail reply is parsed.
		bookmarkData = new HashMap<String, String>(6);
		
		// The analytics screen view is sent only when the ID extra exists, with the ID added to
		// the page path.
		if(getIntent().hasExtra("ID")){
			
			// Get tracker.
		    Tracker t = ((MyApp) getApplication()).getTracker(
		        MyApp.TrackerName.APP_TRACKER);
		    // Set screen name.
		    t.setScreenName("Portal_VideoDetail");
		    // Send a screen view.
		    t.setPage("/mobile/videos/"+getIntent().getExtras().getString("ID"));
		    t.send(new HitBuilders.AppViewBuilder().build());
			
		}
		
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				
				// Sharing is skipped until the detail task has set shareUrl.
				if(shareUrl.length()>0){
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
				startActivity(Intent.createChooser(shareIntent, "Video Portal"));
				}
			}
		});
		
		
		header.setText("SHOWS");
		
		showsTitle = (TextView)findViewById(R.id.titleText);
		showsDesc = (TextView)findViewById(R.id.descText);
		videoIcon = (ImageView)findViewById(R.id.playVideoButton);
		showsImage = (ImageView)findViewById(R.id.thumbIcon);
		
		
		recommendedLayout =(LinearLayout)findViewById(R.id.recommendedLayout);
		postedText =(TextView)findViewById(R.id.postedText);
		
		showsID =getIntent().getExtras().getString("ID");
		nextLayout = (LinearLayout)findViewById(R.id.nextLayout);
		
		webView = (WebView)findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);


		// The client keeps navigation inside this WebView and ties the wait dialog to page
		// loading.
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            // Loading the URL here and returning true keeps every followed link in this
		            // view instead of handing it to an outside browser.
		            view.loadUrl(url);
		        return true;
			}
			 
		       @Override
		       public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    	   // Cache, history and form data are cleared at the start of each page load, so
		    	   // nothing from an earlier page is reused.
		    	   webView.clearCache(true);
                   webView.clearHistory();
                   webView.clearFormData();
		    	   // The dialog is started only if not already running, because the API tasks may
		    	   // have started it first.
		    	   if(!myWaitDialog.isRunning()){
		       	    	myWaitDialog.run();
		       	    }

		    	   super.onPageStarted(view, url, favicon);
		       }

		       @Override
		       public void onPageFinished(WebView view, String url) {
		    	   // Any finished page load closes the shared dialog, even while an API task is
		    	   // still running.
		    	   myWaitDialog.dismiss();
		    	   super.onPageFinished(view, url);
		       }
		      });
		
		
		// The ad and the discussion page are requested only when a network is available; without
		// one the WebView stays blank.
		if(isNetworkAvailable()){
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
			.build();
			adView.loadAd(adRequest);
			webView.loadUrl("http://portal.example/api/discuss.php?id="+showsID+"&section=videos");
		}
		// An empty ID means nothing can be fetched, so the user is told to retry and the screen
		// closes.
		if(showsID.length()>0){
			doAPICALL();
		}
		else{
			Toast.makeText(ShowsDetail.this, "Please try again!",Toast.LENGTH_LONG).show();
			finish();
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session starts each time the screen becomes visible and ends in onPause
		// below.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
	}
	@Override
	protected void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}
	
	/**
	 * Starts the detail task and then the recommended task; with AsyncTask.execute on current
	 * platforms they run one after the other on a shared background thread.
	 */
	private void doAPICALL(){

		if(isNetworkAvailable()){
		    
			DOSHOWSDETALTASK doShowsDetailTask = new DOSHOWSDETALTASK();
			
		    doShowsDetailTask.execute();

			DOSHOWSRECOMMENDED doShowsRecommended = new DOSHOWSRECOMMENDED();
			
		    doShowsRecommended.execute();
		
		}else{
			Toast.makeText(ShowsDetail.this, "No internet connection!",Toast.LENGTH_LONG).show();
		}
	
	}
	
	/**
	 * Called once the detail reply has set MTVShowID; it shows the chat button and records that
	 * the show was watched.
	 */
	private void showChatIcon() {
		chatButton.setVisibility(View.VISIBLE);
		chatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Utils.getChatIDs maps the show ID to an array, and its first four entries open
				// the chat room, so the array needs at least four entries.
				String[] arrayOfString = Utils.getChatIDs(MTVShowID);
				iCouchApp.getInstance().startProgramChatRoom(
						ShowsDetail.this, arrayOfString[0],
						arrayOfString[1], arrayOfString[2],
						arrayOfString[3]);
			}
		});
		
		try {

			// The tags carry a watched flag and the latest show ID, and the same ID is pushed as a
			// "Watch TV Show" event through wr; only a JSONException from building the JSON is
			// caught here.
			JSONObject data = new JSONObject();
			data.put("watchTVShow", "true");
			data.put("latestShow", MTVShowID);
			obvaVel.sendTags(data);
			
			
			
			HashMap<String, Object> eventActionWatchTVShow = new HashMap<String, Object>();
			eventActionWatchTVShow.put("showID", MTVShowID);
			wr.event.push("Watch TV Show",eventActionWatchTVShow);	
			
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Fetches the item's details and fills the main part of the screen; iserror records any
	 * failure in the background step for onPostExecute.
	 */
	private class DOSHOWSDETALTASK extends AsyncTask<Void, Void, Byte>{
		
		private boolean iserror = false;
		JSONObject jsonResponse = null;
		
		@Override
		protected void onPreExecute()
		{

			// Opens the shared wait dialog unless the WebView or the other task has already opened
			// it.
			if(!myWaitDialog.isRunning()){
	    	    myWaitDialog.run();
	    	}
			FlurryAgent.logEvent("Show Detail");
			super.onPreExecute();
			
		};

		
		/**
		 * Posts a multipart form to the API and keeps the parsed JSON object; the Byte result is
		 * always null and carries no meaning.
		 */
		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... arg0) {
			
			
			try{
			
				String url = "https://portal.example/api/global_api.php";
		    	
				HttpClient httpclient = new DefaultHttpClient();

				HttpContext localContext = new BasicHttpContext();
				
				httpclient.getParams()
				.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				// Setup the request:
				HttpPost httppost = new HttpPost(url);

				httppost.setHeader("domain", "PORTAL.EXAMPLE");
				httppost.setHeader("username", "PORTAL.EXAMPLE");
				httppost.setHeader("password", "API_PASSWORD");
				
				// Add parameters
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				JSONObject dataObj = new JSONObject();
				
				// The content ID is sent as "ID_" followed by the show ID, for example "ID_42" for
				// show 42.
				dataObj.put("content_id", "ID_"+showsID);
				dataObj.put("image_size", "ls_l");
				
				String postData = dataObj.toString();
				
				
				// The JSON parameters are Base64 encoded, and the "isbase64" part set to 1 travels
				// with them.
				String base64 = Base64.encodeToString(postData.getBytes(),  Base64.DEFAULT);
			    
				Log.v("Portal", "base64:    "+base64);
				
				
				entity.addPart("params", new StringBody(base64, Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("contentdata"));
				entity.addPart("type", new StringBody("videos"));
				
				httppost.setEntity(entity);
                
			
			HttpResponse response = httpclient.execute(httppost, localContext);
			
			String responseofmain = EntityUtils.toString(response.getEntity());
			
			Log.v("Portal", "response  showsDetail:   "+responseofmain);
			
			// A reply that is not a JSON object throws here and is reported through iserror.
			jsonResponse = (JSONObject) new JSONObject(responseofmain.toString());
			
			}catch(Exception e){
				Log.v("Portal", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror=true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			
			// The shared dialog closes as soon as this task ends, whether or not the other task is
			// done.
			myWaitDialog.dismiss();

			if(!iserror){
				
				// Nothing is shown on an error or an empty object, so the screen keeps its layout
				// defaults.
				if(jsonResponse!=null&&jsonResponse.length()>0){
				
					try{
						
						listRecordList = new ArrayList<Spotlight>();
						
                      // Only the first element of "data" is used; an empty array throws and falls
                      // through to the outer catch, leaving the fields blank.
                      JSONArray dataArray = jsonResponse.getJSONArray("data");
                      
                      
                      
                      //get the title, description, id and thumbnail from the first object
                      
                      String title = dataArray.getJSONObject(0).getString("title");
                      String id = dataArray.getJSONObject(0).getString("id");
                      String desc = dataArray.getJSONObject(0).getString("desc");
                      String image = dataArray.getJSONObject(0).getString("image");
                      String url = dataArray.getJSONObject(0).getString("url");
                      String showID = dataArray.getJSONObject(0).getString("mtvShowId");
                      // The share URL is stored raw here and has its "MTV_WEB" token replaced
                      // further down.
                      shareUrl = url;
                      
                      MTVShowID = showID;
                      // The chat button is set up before the text fields are filled, so it appears
                      // even if a later step throws.
                      showChatIcon();
                      
                      String embedCode = dataArray.getJSONObject(0).getString("embedCode");
                      String publishDate = dataArray.getJSONObject(0).getString("publishDate");
                      
                      showsTitle.setText(Html.fromHtml(title));
                      showsDesc.setText(Html.fromHtml(desc));
                      postedText.setText("posted "+publishDate);
                      
                      
                      
                      // The image loads only for a non-empty value that contains "http"; otherwise
                      // the thumbnail keeps its layout image.
                      if(image!=null&&image.length()>0&&image.contains("http")){
  					    
  					    imageLoader.displayImage(image,  showsImage, options);
  					    
  				                                  }
                      
                      //set the size of the image
                      
                      DisplayMetrics displaymetrics = new DisplayMetrics();
          			  getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
          			  int width = displaymetrics.widthPixels;
          			  // Integer math gives a 16:9 height rounded down at the division; a
          			  // 1080-pixel width gives 1080/16 = 67, and 67*9 = 603.
          			  int newheight = ((width/16)*9);
                      
          			 showsImage.setLayoutParams(new RelativeLayout.LayoutParams(width, newheight));
          			 
          			//tap on image to walk to the video
          			 
          			 final String videoUrl = "http://videos.portal.example"+embedCode;
          			 
          			 // Both the thumbnail and the play icon stop any music playing, then ask the
          			 // system for a video/mp4 viewer; if no app can handle it the exception is
          			 // printed and nothing opens.
          			 showsImage.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {

								try {
									
									  doCheckTask();
									
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
									startActivity(intent);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
          			 
          			videoIcon.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {

								try {
									
									doCheckTask();
									
									Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
									intent.setDataAndType(Uri.parse(videoUrl), "video/mp4");
									startActivity(intent);

								} catch (Exception e) {
									e.printStackTrace();
								}
								
							}
						});
         			 
         			// The bookmark below stores the URL after the replacement, but a share tap
         			// before this line gets the raw value.
         			shareUrl = shareUrl.replace("MTV_WEB","http://web.portal.example/");
         			//get the category of the show
         			String categoryName = dataArray.getJSONObject(0).getJSONArray("category_details").getJSONObject(0).getString("name");
         			
         			bookmarkData.put(MTVBookmark.CONTENT_ID, id);
         			bookmarkData.put(MTVBookmark.CONTENT_TITLE, title);
         			bookmarkData.put(MTVBookmark.CONTENT_CATEGORY, categoryName);
         			bookmarkData.put(MTVBookmark.CONTENT_IMAGE, image);
         			bookmarkData.put(MTVBookmark.CONTENT_TYPE, "videos");
         			bookmarkData.put(MTVBookmark.CONTENT_URL, shareUrl);
         			
         			// Called only after all six bookmark values are set, which it relies on.
         			showBookmarkButton();
                      
                      
					}catch(Exception e){
						e.printStackTrace();
					}
				
				}
			
			
			}
			super.onPostExecute(result);
		}
		
		
		
	}
	/**
	 * Fetches at most two related items and adds one tappable row for each to recommendedLayout.
	 */
	private class DOSHOWSRECOMMENDED extends AsyncTask<Void, Void, Byte>{
		
		private boolean iserror = false;
		
		JSONObject jsonResponse = null;
		
		@Override
		protected void onPreExecute()
		{

			if(!myWaitDialog.isRunning()){
	    	    myWaitDialog.run();
	    	}
			
			super.onPreExecute();
			
		};

		
		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... arg0) {
			
			try{
		    	
				String url = "https://portal.example/api/global_api.php"; 
				
				HttpClient httpclient = new DefaultHttpClient();

				HttpContext localContext = new BasicHttpContext();
				
				httpclient.getParams()
				.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				// Setup the request:
				HttpPost httppost = new HttpPost(url);

				httppost.setHeader("domain", "PORTAL.EXAMPLE");
				httppost.setHeader("username", "PORTAL.EXAMPLE");
				httppost.setHeader("password", "API_PASSWORD");
				
				// Add parameters
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				JSONObject dataObj = new JSONObject();
				
				// The query asks for page 1 with a limit of 2 for the same content ID as the
				// detail request.
				dataObj.put("query", "youmaylike");
				dataObj.put("content_id", "ID_"+showsID);
				dataObj.put("image_size", "ls_l");
				dataObj.put("status", "1");
				dataObj.put("page", "1");
				dataObj.put("limit", "2");
				
				String postData = dataObj.toString();
                
				
				String base64 = Base64.encodeToString(postData.getBytes(),  Base64.DEFAULT);
			    
				Log.v("Portal", "base64:    "+base64);
				
				
				entity.addPart("params", new StringBody(base64, Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("sectiondata"));
				entity.addPart("type", new StringBody("videos"));
				
				httppost.setEntity(entity);

			HttpResponse response = httpclient.execute(httppost, localContext);
			
			String responseofmain = EntityUtils.toString(response.getEntity());
			
			Log.v("Portal", "response  showsDetail recommended:   "+responseofmain);
			
			jsonResponse = (JSONObject) new JSONObject(responseofmain.toString());
			
			}catch(Exception e){
				
				Log.v("Portal", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror=true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			
			myWaitDialog.dismiss();
			
			if(iserror){
				
				// On failure the whole "next" section is hidden; an empty reply leaves it visible
				// but with no rows.
				nextLayout.setVisibility(View.GONE);
			}
			
			else if(jsonResponse!=null&&jsonResponse.length()>0){
			
				try{
					
					listRecordList = new ArrayList<Spotlight>();
					
                    JSONArray dataArray = jsonResponse.getJSONArray("data");
                    
                    
                    // k caps the rows at two: a length of 0 gives 0, 1 or 2 gives the length, and
                    // 5 gives 2.
                    int k=0;
					
					if(dataArray.length()>0&&dataArray.length()<=2){
						
						k=dataArray.length();
					}
					
					else if(dataArray.length()>0&&dataArray.length()>2){
						
						k=2;
					}
                    
                    for(int i=0;i<k;i++){
                    	
                        JSONObject dataObject = dataArray.getJSONObject(i);

                        
                        String titleString = dataObject.getString("title");
                        String imageString = dataObject.getString("image");
                        String idString = dataObject.getString("id");
                       
                        Spotlight sp = new Spotlight();
                        
                        sp.setImage(imageString);
                        sp.setTitle(titleString);
                        sp.setId(idString);
                        
                        listRecordList.add(sp);
                    }
                    
                    if(listRecordList!=null&&listRecordList.size()>0){
						
						  for(int i=0;i<listRecordList.size();i++){
							  
							  // Each row has its own try, so a failing row is skipped and the
							  // other row is still added.
							  try{
							  final Spotlight rowItem = listRecordList.get(i);

							 
								
								LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View convertView = mInflater.inflate(R.layout.recommended_row, null);
								
								// A weight of 0.5 lets the two rows split the spare space equally.
								LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,0.5f); 
								
								convertView.setLayoutParams(lparams);
								
								
								TextView txtTitle = (TextView) convertView
										.findViewById(R.id.txt_listTitle);

								ImageView imageView = (ImageView) convertView
										.findViewById(R.id.thumbIcon);

								
								txtTitle.setText(Html.fromHtml(rowItem.getTitle()));
								
								
								//get the layout from the device and set the size of the image
								
								DisplayMetrics displaymetrics = new DisplayMetrics();
					  			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					  			int width = displaymetrics.widthPixels;
					  			
								// Each thumbnail is half the screen minus 10 pixels at 16:9; for
								// 1080 pixels, 540 - 10 = 530, 530/16 = 33, and 33*9 = 297.
								int newwidth = (width/2)- 10;
								int newheight = ((newwidth/16)*9);
								
								
								LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(newwidth,newheight);
								
								imageView.setLayoutParams(imageParam);
								
								if(rowItem.getImage()!=null&&rowItem.getImage().length()>0&&rowItem.getImage().contains("http")){
								    
								    imageLoader.displayImage(rowItem.getImage(),  imageView, options);
								    
								                                                                   }
							
								//to navigate to the next show
								final String SHOWS_ID= rowItem.getId();
								convertView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										// Tapping a row opens a new instance of this screen for
										// that item on top of the current one.
										Intent myIntent = new Intent(ShowsDetail.this, ShowsDetail.class);
										myIntent.putExtra("ID", SHOWS_ID);
										startActivity(myIntent);
										
									}
								});
								
								recommendedLayout.addView(convertView);
							
							  }catch(Exception e){
								  
								  e.printStackTrace();
							  }
						  }
						
					}
					
				
				}catch(Exception e){
					
					// A parse failure hides the "next" section, but any rows already added stay in
					// the hidden layout.
					nextLayout.setVisibility(View.GONE);
					e.printStackTrace();
				}
			
			}
            
			super.onPostExecute(result);
		}
		
		
		
	}
	
	/** Stops music playback before a video is opened */
	
	private void doCheckTask(){
		
		// mp is a static player that may never have been created, so it is checked for null first
		// and stopped only while playing.
		if (MusicHomePage.mp!=null) {
			if (MusicHomePage.mp.isPlaying()) {
				MusicHomePage.mp.stop();
			}

		}
	}
	
	
}
