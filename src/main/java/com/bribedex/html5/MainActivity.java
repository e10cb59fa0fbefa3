/*
 * Builds the home screen: a swipeable spotlight carousel at the top and a paged list of items with
 * banner ads mixed in, each filled from a multipart POST to the same API endpoint. onCreate wires
 * the views, starts both background loads through doAPICALL, then may open another screen from a
 * VIEW deep link or from the intent extras. DoSpotLightTask fills the ViewFlipper, and DoAllList
 * appends rows and ads to a LinearLayout, with the shared pageId and flag fields controlling which
 * page is requested and blocking a second page load while one is running. Tapping a carousel page
 * or a row opens a detail screen picked by its category text, and onTouch turns horizontal swipes
 * on carousel pages into next or previous flips.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;
import com.bribedex.utils.Utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so that each spotlight page added to the flipper can send its swipes
 * to onTouch.
 */
public class MainActivity extends BaseScreen implements OnTouchListener
{
	ViewFlipper vf;
	ProgressBar progressBar;
	DrawableManager dwm;
	LinearLayout lv;
	TextView header;
	ScrollViewExt scroll;
	/**
	 * 1-based page of the listing feed, sent as the "page" parameter; onPageChanged raises it
	 * before each further request.
	 */
	int pageId =1;
	/**
	 * Rows requested per page; the 11-row progress-bar threshold and the 8-row ad spacing below
	 * assume pages of this size.
	 */
	int limit = 16;
	ArrayList<Spotlight> spotLightList;
	ArrayList<Spotlight> listRecordList;
	NavigationBar navbar;
	private AdView adView1;
	/**
	 * Every banner created for the list goes in here, so that the lifecycle callbacks can pause,
	 * resume and destroy each one.
	 */
	private List<AdView> adViewsList;
	
	private String SCREEN_LABEL="Home Screen";
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		dwm = new DrawableManager(this);
		navbar=(NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this,0);
		
		adViewsList=new ArrayList<AdView>();
		
		// Sends one app-view hit on the app tracker each time the activity is created, tagged with
		// a fixed screen name and page.
		Tracker t = ((MyApp) this.getApplication()).getTracker( MyApp.TrackerName.APP_TRACKER);
		t.setScreenName("MediaApp_AndroidHome");
		t.setPage("/mobile");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		
		header= (TextView) navbar.findViewById(R.id.headerText);
		header.setText("");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scroll= (ScrollViewExt) findViewById(R.id.scrollMain);
		
		// Gives the scroll view a reference to this activity; the list task's error and
		// empty-response paths set it back to null.
		scroll.mainActivity=this;
		
		
		vf = (ViewFlipper) findViewById(R.id.bigImageContainer); 
		
		lv = (LinearLayout)findViewById(R.id.listViews);	
		
		// The home data starts loading before any deep link is handled, so a detail screen
		// launched below opens on top of a home screen that is still filling.
		doAPICALL();

		
		// Only VIEW intents whose URI has a last path segment are routed; all other launches just
		// show the home screen.
		if(Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null && getIntent().getData().getLastPathSegment() != null)
		{
			Uri urlPath = getIntent().getData();
			// The last segment loses ".html" and is split on dashes, e.g.
			// "/blogs/some-title-123.html" gives ["some","title","123"] and sectionName "some".
			String[] urlcontents = (urlPath.getLastPathSegment()).replace(".html", "").split("-");
			Log.i("MediaApp Main","Segments in URL "+urlcontents.length);
			String sectionName = urlcontents[0];
			// A single path segment with no dash, e.g. "/videos", is taken as a section name and
			// opens that section's home screen with no content ID.
			if(urlPath.getPathSegments().size() == 1 && (urlcontents.length == 1))
			{
				gotoActivity(sectionName,"");
			}
			else if(urlPath.getPathSegments().get(0).equalsIgnoreCase("blogs") || urlPath.getPathSegments().get(0).equalsIgnoreCase("thebuzz") || urlPath.getPathSegments().get(0).equalsIgnoreCase("photos") || urlPath.getPathSegments().get(0).equalsIgnoreCase("videos")) 
			{
			     // Only these four first segments are routed further; any other multi-segment path
			     // starts nothing.
			     String sectionName1 = urlPath.getPathSegments().get(0);
			     // A path without "mostrecent" or "mostpopular" is a single item or a photo list;
			     // a path with either one is a category listing.
			     if(urlPath.getPath().indexOf("mostrecent") == -1 && urlPath.getPath().indexOf("mostpopular") == -1)
			     {
			    	 // A photos path that contains "/list-" opens the photos home screen and not a
			    	 // detail screen.
			    	 if(urlPath.getPathSegments().get(0).equalsIgnoreCase("photos") && urlPath.getPath().indexOf("/list-") != -1)
			    	 {
			    		 gotoActivity("photos","");
			    	 }
			    	 else
			    	 {
			    		String sectionName2 = sectionName1+"_detail";
			    	    // The content ID is the last dash piece, so "/blogs/some-title-123.html"
			    	    // opens blogs_detail with ID "123".
			    	    String contentID = urlcontents[urlcontents.length-1];
				        gotoActivity(sectionName2,contentID); 
			    	 }
			     
			     }
			     else
			     {
			    	 String catName;
			    	 // Videos links with more than two segments take the category from the third
			    	 // segment; all others take it from the second.
			    	 if(urlPath.getPathSegments().get(0).equalsIgnoreCase("videos") && urlPath.getPathSegments().size() > 2)
			    	 {
			    		 catName = urlPath.getPathSegments().get(2);
                         catName = parseCategoryName(catName);
			    	 }
			    	 else
			    	 {
			    		 catName = urlPath.getPathSegments().get(1);
			    		 catName = parseCategoryName(catName);
			    	 }
			    	
				     // The category ID is the third dash piece from the end, e.g. "45-1-2.html"
				     // gives "45"; a last segment with fewer than three pieces starts nothing.
				     if(urlcontents.length >= 3)
				     {
				     String catID = urlcontents[urlcontents.length-3];
				     String sectionName2 = sectionName1+"_sub";
				     gotoSubActivity(sectionName2,catID,catName);
				     }
			     }
			     
			}
			
			
		}
		
		
		
		StringBuilder str = new StringBuilder();
		// Logs each key and value of an optional "data" bundle extra as "key:value" pairs; this
		// block only logs and never routes.
		Bundle bundle = getIntent().getBundleExtra("data");
		
       if(bundle != null)
       {
    	Set<String> keys = bundle.keySet();
		Iterator<String> it = keys.iterator();
		
		while (it.hasNext()) {
		    String key = it.next();
		    str.append(key);
		    str.append(":");
		    str.append(bundle.get(key));
		    str.append("\n\r");
		}
		
		Log.i("MediaApp Main", str.toString());
       }
		
       
       // Only the first extra found, in the order blog, buzz, show, album, songs, select,
       // horoscope, is acted on; a deep link handled above can also have started a screen.
       if(getIntent().getStringExtra("blog") != null)
       {
    	   gotoActivity("blogs_detail",getIntent().getStringExtra("blog"));  
       }
       else if(getIntent().getStringExtra("buzz") != null)
       {
    	   gotoActivity("thebuzz_detail",getIntent().getStringExtra("buzz"));  
       }
       else if(getIntent().getStringExtra("show") != null)
       {
    	   gotoActivity("videos_detail",getIntent().getStringExtra("show")); 
       }
       else if(getIntent().getStringExtra("album") != null)
       {
    	   gotoActivity("photos_detail",getIntent().getStringExtra("album")); 
       }
       else if(getIntent().getStringExtra("songs") != null)
       {
    	   gotoActivity("songs",getIntent().getStringExtra("songs")); 
       }
       else if(getIntent().getStringExtra("select") != null)
       {
    	   gotoActivity("select",getIntent().getStringExtra("select")); 
       }
       else if(getIntent().getStringExtra("horoscope") != null)
       {
    	   gotoActivity("horoscope",getIntent().getStringExtra("horoscope")); 
       }
       
       // Runs on every creation, including when another screen has just been started above.
       showChatIcon();
	}

	
	/**
	 * Dashes become spaces before title-casing, so "food-news" is passed to Utils.toTitleCase as
	 * "food news".
	 */
	public String parseCategoryName(String catName)
	{
		 catName = Utils.toTitleCase(catName.replace("-"," "));
		 return catName;
	}
	
	
	/**
	 * Opens a category listing; blogs and buzz take extras named CATEGORY_ID and NAME, videos
	 * takes "id" and "title", photos ignores both, and an unknown section name starts nothing.
	 */
	public void gotoSubActivity(String sectionName,String catID,String title)
	{
		if(sectionName.equalsIgnoreCase("blogs_sub"))
        {
			Intent myIntent = new Intent(MainActivity.this, BlogSubPage.class);
			myIntent.putExtra("CATEGORY_ID",catID);
			myIntent.putExtra("NAME",title);
			MainActivity.this
					.startActivity(myIntent);
        }
        else if(sectionName.equalsIgnoreCase("thebuzz_sub"))
        {
        	Intent myIntent = new Intent(MainActivity.this, BuzzSubPage.class);
        	myIntent.putExtra("CATEGORY_ID",catID);
			myIntent.putExtra("NAME",title);
			MainActivity.this
					.startActivity(myIntent);
        }
        else if(sectionName.equalsIgnoreCase("videos_sub"))
        {
        	Intent myIntent = new Intent(MainActivity.this, ShowsSubPage.class);
        	myIntent.putExtra("id",catID);
			myIntent.putExtra("title",title);
			MainActivity.this
					.startActivity(myIntent);
        }
        else if(sectionName.equalsIgnoreCase("photos_sub"))
        {
        	Intent myIntent = new Intent(MainActivity.this, PhotosHomePage.class);
			MainActivity.this
					.startActivity(myIntent);
        }
	}
	
	/**
	 * Maps a section name, compared ignoring case, to a screen; only the four "_detail" names pass
	 * contentID as "ID", and any unknown name falls back to the blog home screen.
	 */
	public void gotoActivity(String sectionName,String contentID)
	{
		Intent myIntent;
		if(sectionName.equalsIgnoreCase("blogs_detail"))
		{
			myIntent = new Intent(MainActivity.this, BlogDetail.class);
			myIntent.putExtra("ID",contentID);
		}
		else
		if(sectionName.equalsIgnoreCase("thebuzz_detail"))
		{
			myIntent = new Intent(MainActivity.this, BuzzDetail.class);
			myIntent.putExtra("ID",contentID);
		}
		else
		if(sectionName.equalsIgnoreCase("videos_detail"))
		{
			myIntent = new Intent(MainActivity.this, ShowsDetail.class);
			myIntent.putExtra("ID",contentID);
		}
		else
		if(sectionName.equalsIgnoreCase("photos_detail"))
		{
			myIntent = new Intent(MainActivity.this, PhotoDetail.class);
			myIntent.putExtra("ID",contentID);
		}
		else
		if(sectionName.equalsIgnoreCase("blogs"))
		{
			myIntent = new Intent(MainActivity.this, BlogHomePage.class);
		}
		else
		if(sectionName.equalsIgnoreCase("thebuzz"))
		{
			myIntent = new Intent(MainActivity.this, BuzzHomePage.class);			
		}
		else
		if(sectionName.equalsIgnoreCase("videos"))
		{
			myIntent = new Intent(MainActivity.this, ShowsHomePage.class);			
		}
		else
		if(sectionName.equalsIgnoreCase("photos"))
		{
			myIntent = new Intent(MainActivity.this, PhotosHomePage.class);			
		}
		else
		if(sectionName.equalsIgnoreCase("songs"))
		{
			myIntent = new Intent(MainActivity.this, MusicHomePage.class);		
		}
		else
		if(sectionName.equalsIgnoreCase("select"))
		{
			myIntent = new Intent(MainActivity.this, SelectActivity.class);		
		}
		else
		if(sectionName.equalsIgnoreCase("horoscope"))
		{
			myIntent = new Intent(MainActivity.this, HoroscopeActivity.class);		
		}
		else
		{
			myIntent = new Intent(MainActivity.this, BlogHomePage.class);		
		}
		
		MainActivity.this
				.startActivity(myIntent);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session is opened here and closed in onStop, so it matches the visible
		// part of the lifecycle.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Log.e("SCAN", "here in on stop");
		FlurryAgent.onEndSession(this);
	} 
	@Override
	public void onPause() {
		super.onPause();
		Log.e("SCAN", "here in on pause");
		// Banners are paused while the activity is not in the foreground and resumed in onResume.
		pauseAds();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		resumeAds();
	}
	
	@Override
    protected void onDestroy() {
        // The banners are destroyed before the superclass tears the activity down.
        destroyAds();
        super.onDestroy();
    }
	
		private void pauseAds(){
				int len=adViewsList.size();
				for (int i=0;i<len;i++)
					adViewsList.get(i).pause();
		}
		
		private void resumeAds(){
				int len=adViewsList.size();
				for (int i=0;i<len;i++)
					adViewsList.get(i).resume();
		}
		
		private void destroyAds(){
				int len=adViewsList.size();
				for (int i=0;i<len;i++)
					adViewsList.get(i).destroy();
				// Clearing the list stops later pause or resume calls from reaching banners that
				// have been destroyed.
				adViewsList.clear();
		}
        
	/**
	 * Starts the spotlight load and the first list page together; each fills its own container, so
	 * the layout does not depend on which one finishes first. Offline, nothing loads and only a
	 * toast is shown.
	 */
	private void doAPICALL()
	{  
		 if(isNetworkAvailable())
		 {
			 DoSpotLightTask spotTask = new DoSpotLightTask();
			 spotTask.execute();
			 
			 DoAllList list = new DoAllList();
			 list.execute();
		 }
		 else
		 {
			 Toast toast = Toast.makeText(this, "No internet connection!",
						   Toast.LENGTH_LONG);
		   toast.show();
		 }
	  
	}
	
    /**
     * True while a list page request is in flight; onPageChanged starts no new request until
     * DoAllList sets it back to false.
     */
    private boolean flag = false;
	/**
	 * Loads the next list page. pageId is only raised when a request is actually started, so a
	 * call that is dropped while offline or busy leaves the page number unchanged.
	 */
	public void onPageChanged()
	{
		if(isNetworkAvailable())
		{
			if(flag == false)
			{
		 	  pageId = pageId + 1;
			  DoAllList list = new DoAllList();
			  list.execute();
			}
		}
		 else
		 {
			 Toast toast = Toast.makeText(this, "No internet connection!",
						   Toast.LENGTH_LONG);
		   toast.show();
		 } 
		
	}
	

	
	
	/**
	 * Fetches one page of the listing feed in the background and appends its rows, with banners
	 * mixed in, to the list container on the UI thread.
	 */
	public class DoAllList extends AsyncTask<Void,Void,Byte>
	{
		
		JSONObject jsonResponse;
		private boolean iserror =false;
		String distID;
		String stateID= "";
		
		public DoAllList()
		{
			jsonResponse=null;
		}
		@Override
		protected void onPreExecute()
		{
			// Set on the UI thread before the request starts, so overlapping onPageChanged calls
			// see the load as busy at once.
			flag = true;
			super.onPreExecute();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params)
		{
			try {
				String url="http://media-api.example/api/global_api.php";
				Log.v("MediaApp", "url:   "+url);
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain","MEDIA-API.EXAMPLE");
				httppost.setHeader("username","MEDIA-API.EXAMPLE");
				httppost.setHeader("password","YOUR_API_PASSWORD");
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				
				// The parameters go as Base64-encoded JSON, e.g.
				// {"image_size":"ls_l","page":"2","limit":"16"}, with page and limit sent as
				// strings; isbase64=1 marks the encoding.
				JSONObject postData = new JSONObject();
				postData.put("image_size", "ls_l");
				postData.put("page", pageId+"");
				postData.put("limit", limit+"");
				
				String data = postData.toString();
				
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				
				Log.v("MediaApp","base64:    "+base);
				
				entity.addPart("params", new StringBody(base,Charset.forName(HTTP.UTF_8)));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("videos"));
				httppost.setEntity(entity);
				// Any network, HTTP or JSON parse failure lands in the catch below, leaving
				// jsonResponse null and setting iserror.
				HttpResponse response = httpclient.execute(httppost,localContext);
				
				String responseofmain = EntityUtils.toString(response.getEntity());
                 
                
                Log.v("MediaApp", "response  media_hp_mobile:   " + responseofmain);

                jsonResponse = new JSONObject(responseofmain.toString());
				
             
			} catch (Exception e) {

				Log.v("MediaApp", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}

			

			// The result value is never used; onPostExecute reads the outcome from iserror and
			// jsonResponse.
			return null;

		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Byte result) 
		{
			// On a failed request the busy flag is cleared and the progress bar hidden, so a later
			// onPageChanged can try the same page again.
			if(iserror)
			{
        		
				flag  = false;
				progressBar.setVisibility(View.GONE);
				scroll.mainActivity=null;
			}
			else if(jsonResponse != null && jsonResponse.length() > 0)
			{

				try
				{

					// Rebuilt for each response, so it holds only the page just loaded; the rows
					// already added to lv stay.
					listRecordList = new ArrayList<Spotlight>();
					
					JSONArray dataArray = jsonResponse.getJSONArray("data");
					
					
                  for(int i =0; i<dataArray.length(); i++)
                  {
                	  
                	  JSONObject mainObject = dataArray.getJSONObject(i);
                	 
                	  
                	  // The type ID is fixed here, so every listing row gets the VIDEO category
                	  // and opens ShowsDetail when tapped.
                	  String contentTypeId = "86";
                	  String titleString= mainObject.getString("title");
                	  String imageString= mainObject.getString("image");
                	  String contentId = mainObject.getString("id");
                	
                	  Log.v("MediaApp", "title is:   "+titleString);

                	  Spotlight sp = new Spotlight();
                	  sp.setImage(imageString);
                	  sp.setId(contentId);
                	  sp.setTitle(titleString);
                	 
                	  if(contentTypeId != null && contentTypeId.length()> 0)
                	  {
                		  if(contentTypeId.equalsIgnoreCase("88"))
                    	  {
                    		  sp.setCategory("BLOG");
                    	  }
                		  else
                		  if(contentTypeId.equalsIgnoreCase("86"))
                    	  {
                    		  sp.setCategory("VIDEO");
                    	  }
                		  else
                		  if(contentTypeId.equalsIgnoreCase("87"))
                    	  {
                    		  sp.setCategory("BUZZ");
                    	  }
                	  }
                	 
                	  
            	
                	  listRecordList.add(sp);
                   
                  }
                  
                  if(listRecordList != null && listRecordList.size()>0)
                  {
                	  
                	  
	                  // The bar stays visible only when the page had more than 11 rows, e.g. a
	                  // full 16-row page; a shorter page hides it.
	                  if(listRecordList.size() > 11)
	                  {
	                	  progressBar.setVisibility(View.VISIBLE);  
	                  }
	                  else
	                  {
	                	  progressBar.setVisibility(View.GONE);
	                  }
	                  
	                  // index of the next banner ad; one is inserted every 8 rows
	                  int m;
	                  // Page 1 puts its first banner before row index 8; with 16 rows that gives
	                  // one banner. Later pages start at 0, giving banners before rows 0 and 8.
	                  if(pageId == 1)
	                  {
	                	m =8;
	                  }
	                  else
	                  {
	                	  m=0;
	                  }
	                  
	                  
                	  for(int i = 0 ;i < listRecordList.size();i++)
                	  {
                		  try
	                	  {
                			// The banner is added to the container before the row at the same
                			// index, so it appears above that row.
                			if(m == i)
                			{
                				
                				
                				AdView adView1 = new AdView(MainActivity.this);
                	        	adView1.setAdSize(AdSize.SMART_BANNER);
                	        	adView1.setAdUnitId(MainActivity.this.getString(R.string.banner_ad_unit_id));
                	        	lv.addView(adView1);
                				
                				adView1.loadAd(new AdRequest.Builder().build());
                				
                				// Tracked so that pauseAds, resumeAds and destroyAds reach this
                				// banner.
                				adViewsList.add(adView1);
                				m = m + 8;
                			}
                			  
                					 
	                		 final Spotlight rowItem = listRecordList.get(i);
	                		 LayoutInflater mInflater = (LayoutInflater) MainActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			    			
		    				// Inflated with no parent, so the row takes whatever layout parameters
		    				// lv gives it when it is added.
		    				View convertView = mInflater.inflate(R.layout.article_list_item, null);
	                		 
	                		 TextView txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
	                         TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_listTitle);

	                         ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbIcon);
	                      
	                         txtTitle.setText(rowItem.getTitle());
	                         
	                         // The category text gets its own color for each of the three known
	                         // categories and keeps the layout's color for any other.
	                         if(rowItem.getCategory().equalsIgnoreCase("BLOG"))
	                         {
	                        	 txtDesc.setTextColor(Color.parseColor("#2db200"));
	                         }
	                         else if(rowItem.getCategory().equalsIgnoreCase("BUZZ"))
	                         {
	                        	 txtDesc.setTextColor(Color.parseColor("#ff9326"));
	                         }
	                         else if(rowItem.getCategory().equalsIgnoreCase("VIDEO"))
	                         {
	                        	 txtDesc.setTextColor(Color.parseColor("#00d8d8"));
	                         }
	                         
	                         txtDesc.setText(rowItem.getCategory());
	                      
	                         // An image is requested only for a non-empty URL containing "http";
	                         // otherwise the thumbnail keeps whatever the layout shows.
	                         if( rowItem.getImage() !=null  &&  rowItem.getImage().length() > 0 && rowItem.getImage().contains("http"))
	                         {
	                         imageLoader.displayImage( rowItem.getImage(),imageView, options);
	                         }
	                               		  
	        		
	                         final String ID =    rowItem.getId();
	                         final String CATEGORY = rowItem.getCategory();
	                         
	                         
		                     
		                         // ID and CATEGORY are captured as final copies so each row's
		                         // listener opens the item it was built for.
		                         convertView.setOnClickListener(new OnClickListener() 
		                         {
		        					@Override
		        					public void onClick(View v) 
		        					{
		        						if(CATEGORY.equalsIgnoreCase("BLOG"))
		        						{
		        						Intent myIntent = new Intent(MainActivity.this, BlogDetail.class);
		        						myIntent.putExtra("ID",ID);
		        						MainActivity.this
		        								.startActivity(myIntent);
		        						}
		        						else if(CATEGORY.equalsIgnoreCase("BUZZ"))
		        						{
		        							Intent myIntent = new Intent(MainActivity.this, BuzzDetail.class);
		        							myIntent.putExtra("ID",ID);
		        							MainActivity.this
		        									.startActivity(myIntent);
		        						}
		        						else if(CATEGORY.equalsIgnoreCase("VIDEO"))
		        						{
		        							Intent myIntent = new Intent(MainActivity.this, ShowsDetail.class);
		        							myIntent.putExtra("ID",ID);
		        							MainActivity.this
		        									.startActivity(myIntent);
		        						}
		        					}
		        				});
		                     
	                          // Rows are appended and never removed, so pages build up in order as
	                          // the user scrolls.
	                          lv.addView(convertView);
	                          
	                          // Cleared after each added row; when every row fails, the flag is
	                          // left unchanged.
	                          flag  = false;
			    				
	                	  }
	                	  catch(Exception e)
	                	  {
	                		 
	                		  // A failure while building one row hides the progress bar and skips
	                		  // only that row; the loop goes on with the rest.
	                		  progressBar.setVisibility(View.GONE); 
	                		  e.printStackTrace();
	                	  }
                	  }
                	  
                   
                  }
                  

                  
				}
				catch(JSONException e)
				{
					// A malformed "data" array or a missing field stops the whole page, clears the
					// busy flag and clears the scroll view's reference to this activity.
					flag  = false;
					scroll.mainActivity=null;
					progressBar.setVisibility(View.GONE);

					Log.v("MediaApp", "JSONException in parsing is:   " + e.getMessage());
					e.printStackTrace();
				}
			}
			
			else
			{
				// An empty or missing response object also clears the scroll view's reference and
				// hides the progress bar.
				scroll.mainActivity=null;
				progressBar.setVisibility(View.GONE);
			}
			
			super.onPostExecute(result);

		
		}
	
	}

	
	/**
	 * Fetches the spotlight section once and turns each entry into a full-width carousel page
	 * inside the ViewFlipper.
	 */
	public class DoSpotLightTask extends AsyncTask<Void,Void,Byte>
	{
		
		JSONObject jsonResponse;
		private boolean iserror =false;
		String distID;
		String stateID= "";
	
		
		
		public DoSpotLightTask()
		{
			jsonResponse=null;
		}
		@Override
		protected void onPreExecute()
		{
			// The wait dialog opened here is always dismissed first thing in onPostExecute,
			// whatever the outcome.
			MainActivity.this.myWaitDialog.run();
			FlurryAgent.logEvent("Home Page Spotlight");
			super.onPreExecute();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params)
		{
			try {
				String url="http://media-api.example/api/global_api.php";
				Log.v("MediaApp", "url:   "+url);
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain","MEDIA-API.EXAMPLE");
				httppost.setHeader("username","MEDIA-API.EXAMPLE");
				httppost.setHeader("password","YOUR_API_PASSWORD");
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				
				JSONObject postData = new JSONObject();
				// Requests section data, not listing data; it sends no page or limit, so the
				// carousel is loaded once and never paged.
				postData.put("section", "mtv_hp_spotlight_mobile");
				postData.put("image_size", "ls_l");
				
				String data = postData.toString();
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				
				entity.addPart("params", new StringBody(base,Charset.forName(HTTP.UTF_8)));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("sectiondata"));
				entity.addPart("type", new StringBody(""));
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost,localContext);
				
				String responseofmain = EntityUtils.toString(response.getEntity());
                 
                
                Log.v("MediaApp", "response:   " + responseofmain);

                jsonResponse = new JSONObject(responseofmain.toString());
				
			} catch (Exception e) {

				Log.v("MediaApp", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}

			

			return null;

		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Byte result) 
		{
			// On error nothing else happens, so the carousel stays empty and no message is shown.
			MainActivity.this.myWaitDialog.dismiss();
			if(iserror)
			{
				
			}
			else if(jsonResponse != null && jsonResponse.length() > 0)
			{

				try
				{

					spotLightList = new ArrayList<Spotlight>();
					
					JSONArray dataArray = jsonResponse.getJSONArray("data");
					
					
                  for(int i =0; i<dataArray.length(); i++)
                  {
                	  
                	  JSONObject mainObject = dataArray.getJSONObject(i);
                	  
                	  // The type and content IDs sit on each entry, while title and image sit in
                	  // its nested "data" object; a missing key throws and stops the whole
                	  // carousel.
                	  String contentTypeId = mainObject.getString("contentTypeId");
                	  String contentId = mainObject.getString("contentId");
                	  
                	  JSONObject dataObject = dataArray.getJSONObject(i).getJSONObject("data");
                	  String titleString= dataObject.getString("title");
                	  String imageString= dataObject.getString("image");
                	  
                	  Spotlight sp = new Spotlight();
                	  sp.setImage(imageString);
                	  sp.setTitle(titleString);
                	  sp.setId(contentId);
                	  
                		 LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                	  View rootView = (View) inflater.inflate(R.layout.spot_row, null); 
                	  ImageView imagetarget=(ImageView) rootView.findViewById(R.id.imageView2);
                	  DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                	  
                      int width = displaymetrics.widthPixels;
                      // The page height is 9/16 of the screen width, with the division done first,
                      // e.g. width 1080 gives 1080/16 = 67, then 67*9 = 603 px.
                      int height = (width/16)*9;

                	  imagetarget.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                	  rootView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

                	  TextView spsotTitle=(TextView) rootView.findViewById(R.id.txt_bigTitle);
                	  TextView category=(TextView) rootView.findViewById(R.id.categoryText);
                	  
                	  // IDs 88, 86 and 87 set the text to BLOG, VIDEO and BUZZ with matching
                	  // colors; any other ID leaves the label text and color from the layout.
                	  if(contentTypeId != null && contentTypeId.length() > 0)
                	  {
                	  if(contentTypeId.equalsIgnoreCase("88"))
                	  {
                		  category.setText("BLOG");
                		  category.setTextColor(Color.parseColor("#2db200"));
                	  }
                	  else
                	  if(contentTypeId.equalsIgnoreCase("86"))
                	  {
                		  category.setText("VIDEO");
                		  category.setTextColor(Color.parseColor("#00d8d8"));
                	  }
                	  else
                	  if(contentTypeId.equalsIgnoreCase("87"))
                	  {
                		  category.setText("BUZZ");
                		  category.setTextColor(Color.parseColor("#ff9326"));
                	  }
                	  }
            	
                	  // The category is read back from the label, so for an unknown type ID it is
                	  // the layout's own text, and a tap starts nothing unless that text matches
                	  // one of the three names.
                	  sp.setCategory(category.getText().toString());
                	  
                	  spotLightList.add(sp);
                	  spsotTitle.setText(titleString);
                	  
                	  final String ID =    sp.getId();
                	  final String CATEGORY = sp.getCategory();
                	  
                	  rootView.setOnClickListener(new OnClickListener() 
                      {
     					@Override
     					public void onClick(View v) 
     					{
     						if(CATEGORY.equalsIgnoreCase("BLOG"))
     						{
     						Intent myIntent = new Intent(MainActivity.this, BlogDetail.class);
     						myIntent.putExtra("ID",ID);
     						MainActivity.this
     								.startActivity(myIntent);
     						}
     						else if(CATEGORY.equalsIgnoreCase("BUZZ"))
     						{
     							Intent myIntent = new Intent(MainActivity.this, BuzzDetail.class);
     							myIntent.putExtra("ID",ID);
     							MainActivity.this
     									.startActivity(myIntent);
     						}
     						else if(CATEGORY.equalsIgnoreCase("VIDEO"))
     						{
     							Intent myIntent = new Intent(MainActivity.this, ShowsDetail.class);
     							myIntent.putExtra("ID",ID);
     							MainActivity.this
     									.startActivity(myIntent);
     						}
     					}
     				});
                	  
                	  if( imageString !=null  && imageString.length() > 0 && imageString.contains("http"))
                     {
                	  imageLoader.displayImage( imageString, imagetarget, options);
                     }

                	  vf.addView(rootView);
                	  // Every page gets this activity as its touch listener, so swipes on any page
                	  // reach onTouch.
                	  rootView.setOnTouchListener(MainActivity.this);
                	  
                	
                   
                  }
                  // Automatic flipping starts only after all pages are added; the animations set
                  // afterwards go right to left.
                  vf.startFlipping();
  				vf.setInAnimation(MainActivity.this, R.anim.in_from_right);
  				vf.setOutAnimation(MainActivity.this, R.anim.out_to_left);
				}
				catch(JSONException e)
				{
					Log.v("MediaApp", "JSONException in parsing is:   " + e.getMessage());
					e.printStackTrace();
				}
			}
			
			super.onPostExecute(result);

		
		}
		
	
	}

	
	/**
	 * X position of the last ACTION_DOWN, compared with the release point to decide the swipe
	 * direction.
	 */
	private float lastX;
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent touchevent) {
		// Stops automatic flipping while a finger is down and restarts it only after a swipe.
		switch (touchevent.getAction()) {
		// when user first touches the screen we record the x coordinate
		case MotionEvent.ACTION_DOWN: {
			Log.v("MediaApp", "here in on touch:    down");
			vf.stopFlipping();
			lastX = touchevent.getX();
			break;
		}
		case MotionEvent.ACTION_UP: {
			Log.v("MediaApp", "here in on touch:    up");
			// A move of more than 20 px counts as a swipe, e.g. down at 300 and up at 250 gives
			// 50, so the next page is shown; up at 330 gives -30, so the previous page is shown.
			float currentX = touchevent.getX();

			// if right to left sweep event on screen
			if (lastX - currentX > 20) {
				Log.v("MediaApp", "viewflipper :   "+ vf.getDisplayedChild());
				vf.setInAnimation(MainActivity.this, R.anim.in_from_right);
				vf.setOutAnimation(MainActivity.this, R.anim.out_to_left);
				vf.showNext();
				vf.startFlipping();
				return true;
			}

			// if left to right sweep event on screen
			if (lastX - currentX < -20) {
				Log.v("MediaApp", "viewflipper else:   "+ vf.getDisplayedChild());
				vf.setInAnimation(MainActivity.this, R.anim.in_from_left);
				vf.setOutAnimation(MainActivity.this, R.anim.out_to_right);
				vf.showPrevious();
				vf.startFlipping();
				return true;
			}

			// A move of 20 px or less returns false, so the page's own click handling still runs;
			// flipping is not restarted on this path.
			break;
		}
		// A cancelled gesture is handled the same way as a release, using the x position reported
		// in the cancel event.
		case MotionEvent.ACTION_CANCEL: {
			Log.v("MediaApp", "here in on touch:    up");
			float currentX = touchevent.getX();

			// if right to left sweep event on screen
			if (lastX - currentX > 20) {
				Log.v("MediaApp", "viewflipper :   "+ vf.getDisplayedChild());
				vf.setInAnimation(MainActivity.this, R.anim.in_from_right);
				vf.setOutAnimation(MainActivity.this, R.anim.out_to_left);
				vf.showNext();
				vf.startFlipping();
				return true;
			}

			// if left to right sweep event on screen
			if (lastX - currentX < -20) {
				Log.v("MediaApp", "viewflipper else:   "+ vf.getDisplayedChild());
				vf.setInAnimation(MainActivity.this, R.anim.in_from_left);
				vf.setOutAnimation(MainActivity.this, R.anim.out_to_right);
				vf.showPrevious();
				vf.startFlipping();
				return true;
			}

			break;
		}
		}
		return false;
	}
	/**
	 * Shows the chat button; each tap passes this activity to the start method of the imported SDK
	 * singleton.
	 */
	private void showChatIcon()
	{
		Button chatButton=(Button)findViewById(R.id.chatLogo);
		chatButton.setVisibility(Button.VISIBLE);
		chatButton.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	iCouchApp.getInstance().startiCouchAppSDK(MainActivity.this);
			    }
		});
	}
	
}
