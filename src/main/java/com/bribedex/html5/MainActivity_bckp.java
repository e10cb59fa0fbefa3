/*
 * Home screen activity that fills a swiping image carousel and a paged list of article rows from
 * the same portal API, and forwards to another screen when it was launched by a deep link or a
 * content extra. onCreate wires the navigation bar and analytics, then doAPICALL starts two
 * AsyncTasks: DoSpotLightTask builds one carousel page per item in the ViewFlipper, and DoAllList
 * appends rows and banner ads to the LinearLayout. onPageChanged asks for the next page through
 * pageId, and the shared flag keeps it from starting a second list request while one is pending.
 * Every AdView created is kept in adViewsList so the lifecycle callbacks can pause, resume and
 * destroy them together. Carousel pages send their touches to onTouch, which turns horizontal
 * swipes into next or previous flips.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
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
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_bckp extends BaseScreen implements View.OnTouchListener {

	ScrollViewExt scroll;
	ViewFlipper vf;
	LinearLayout lv;
	/**
	 * Replaced with a new list on every list response, so it only ever holds the rows of the
	 * latest page.
	 */
	ArrayList<Spotlight> listRecordList;
	private float lastX;
	ProgressBar progressBar;
	/**
	 * 1-based page number sent as "page"; it also decides where the first banner ad goes, since
	 * page 1 offsets it by eight rows.
	 */
	int pageId = 1;
	/**
	 * Rows asked for per request, sent as the "limit" string.
	 */
	int limit = 16;
	NavigationBar navbar;
	TextView header;
	DrawableManager dwm;
	ArrayList<Spotlight> spotLightList;
    private AdView adView1;
    /**
     * Owns every AdView added to the list so that onPause, onResume and onDestroy can reach them
     * all.
     */
    private List<AdView> adViewsList;
    private String SCREEN_LABEL = "Home Screen";
    /**
     * Set to true in DoAllList.onPreExecute and back to false when a row is added or the request
     * fails; while it is true, onPageChanged does not start another request.
     */
    private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		dwm = new DrawableManager(this);
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView( this, 0);
		adViewsList = new ArrayList<AdView>();
		
		// Get tracker.
		Tracker t = ((MyApp) getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("MediaApp_AndroidHome");

		t.setPage("/mobile");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		
		header=(TextView)navbar.findViewById(R.id.headerText);
		header.setText("");
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		scroll = (ScrollViewExt)findViewById(R.id.scrollMain);
		vf = (ViewFlipper)findViewById(R.id.bigImageContainer);
		lv = (LinearLayout)findViewById(R.id.listViews);
		// The requests start before any deep-link forwarding below, so this screen is still filled
		// while the forwarded screen opens on top of it.
		doAPICALL();
		
		// Deep links go by the path. A single segment with no dashes, e.g. "/videos", opens that
		// section's home page. For a detail link such as "/thebuzz/some-story-4521.html", the last
		// segment loses ".html" and splits into ["some","story","4521"], so the result is
		// "thebuzz_detail" with ID "4521". Paths whose first segment is not one of the four
		// sections listed below do nothing.
		if(Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null){
			Uri urlPath = getIntent().getData();
			String[] urlcontents = urlPath.getLastPathSegment().replace(".html", "").split("-");
			Log.i("MediaAppHome", "Segments in URL " + urlcontents.length);
			
			String sectionName = urlcontents[0];
			String contentID = "";
			
			// A one-segment path that contains dashes fails this test and falls through to the
			// section check on the first segment.
			if(urlPath.getPathSegments().size()==1 && urlcontents.length == 1){
				gotoActivity(sectionName, contentID);
			}else if(urlPath.getPathSegments().get(0).equalsIgnoreCase("blogs") || urlPath.getPathSegments().get(0).equalsIgnoreCase("thebuzz") || urlPath.getPathSegments().get(0).equalsIgnoreCase("photos") || urlPath.getPathSegments().get(0).equalsIgnoreCase("videos")){
				sectionName = urlPath.getPathSegments().get(0);
				// Category links: the content ID is the third dash piece from the end, e.g.
				// "a-77-mostrecent-2" gives ["a","77","mostrecent","2"] and index 1, "77". The
				// category name comes from segment 1, or from segment 2 for videos.
				if(urlPath.getPath().indexOf("mostrecent") != -1 || urlPath.getPath().indexOf("mostpopular") != -1){
					String catName;
					if(urlPath.getPathSegments().get(0).equalsIgnoreCase("videos")){
						catName = parseCategoryName(urlPath.getPathSegments().get(2));
					}else{
						catName = parseCategoryName(urlPath.getPathSegments().get(1));
					}
					contentID = urlcontents[(urlcontents.length -3)];
					sectionName = sectionName+"_sub";
					
					gotoSubActivity(sectionName, contentID, catName);
				}else if (urlPath.getPathSegments().get(0).equalsIgnoreCase("photos") && urlPath.getPath().indexOf("/list-") != -1){
					gotoActivity("photos", "");
				}else{
					sectionName = sectionName + "_detail";
					contentID =(urlcontents[urlcontents.length -1]);
					gotoActivity(sectionName, contentID);
				}
			}
		}
		
		// The "data" bundle is only logged as key:value pairs; nothing in it affects where the
		// screen goes.
		StringBuilder str = new StringBuilder();
		Bundle bundle=getIntent().getBundleExtra("data");
		if(bundle!=null){
	        Set<String> keys = bundle.keySet();
	        Iterator<String> it = keys.iterator();
	        while (it.hasNext()){
	            String key = it.next();
	            str.append(key)
	               .append(":")
	               .append(bundle.get(key))
	               .append("\n\r");
	        }
	        Log.i("MediaAppHome", str.toString());
		}
		// The extras are checked in this fixed order and only the first one present is used, so an
		// intent carrying both "blog" and "show" opens the blog detail.
		if(getIntent().getStringExtra("blog")!=null){
			gotoActivity("blogs_detail", getIntent().getStringExtra("blog"));
		}else if(getIntent().getStringExtra("buzz")!=null){
			gotoActivity("thebuzz_detail", getIntent().getStringExtra("buzz"));
		}else if(getIntent().getStringExtra("show")!=null){
			gotoActivity("videos_detail", getIntent().getStringExtra("show"));
		}else if(getIntent().getStringExtra("album")!=null){
			gotoActivity("photos_detail", getIntent().getStringExtra("album"));
		}else if(getIntent().getStringExtra("songs")!=null){
			gotoActivity("songs", getIntent().getStringExtra("songs"));
		}else if(getIntent().getStringExtra("select")!=null){
			gotoActivity("select", getIntent().getStringExtra("select"));
		}else if(getIntent().getStringExtra("horoscope")!=null){
			gotoActivity("horoscope", getIntent().getStringExtra("horoscope"));
		}
		
		showChatIcon();
	}
	
	/**
	 * Turns a slug such as "fashion-week" into "fashion week" and passes it through
	 * Utils.toTitleCase for the sub page title.
	 */
	public String parseCategoryName(String catName){
		return Utils.toTitleCase(catName.replace("-", " "));
	}
	
	/**
	 * The extra keys differ by target: blog and buzz sub pages get CATEGORY_ID and NAME, shows get
	 * id and title, and photos gets neither. A section name that matches nothing starts no
	 * activity.
	 */
	public void gotoSubActivity(String sectionName, String catID, String title){
		Intent myIntent = null;
		if(sectionName.equalsIgnoreCase("blogs_sub")){
			myIntent = new Intent(MainActivity_bckp.this,BlogSubPage.class);
			myIntent.putExtra("CATEGORY_ID", catID);
			myIntent.putExtra("NAME", title);
			MainActivity_bckp.this.startActivity(myIntent);
		}else if(sectionName.equalsIgnoreCase("thebuzz_sub")){
			myIntent = new Intent(MainActivity_bckp.this,BuzzSubPage.class);
			myIntent.putExtra("CATEGORY_ID", catID);
			myIntent.putExtra("NAME", title);
			MainActivity_bckp.this.startActivity(myIntent);
		}else if(sectionName.equalsIgnoreCase("videos_sub")){
			myIntent = new Intent(MainActivity_bckp.this, ShowsSubPage.class);
			myIntent.putExtra("id", catID);
			myIntent.putExtra("title", title);
			MainActivity_bckp.this.startActivity(myIntent);
		}else if(sectionName.equalsIgnoreCase("photos_sub")){
			myIntent = new Intent(MainActivity_bckp.this, PhotosHomePage.class);
			MainActivity_bckp.this.startActivity(myIntent);
		}
	}
	
	/**
	 * Detail sections pass the content ID as the "ID" extra. Home sections, including songs,
	 * select and horoscope, start without it even when an ID is given, and any other name falls
	 * back to the blog home page.
	 */
	public void gotoActivity(String sectionName, String contentID){
		Intent myIntent = null;
		if(sectionName.equalsIgnoreCase("blogs_detail")){
			myIntent = new Intent(MainActivity_bckp.this,BlogDetail.class);
			myIntent.putExtra("ID", contentID);
		}else if(sectionName.equalsIgnoreCase("thebuzz_detail")){
			myIntent = new Intent(MainActivity_bckp.this,BuzzDetail.class);
			myIntent.putExtra("ID", contentID);
		}else if(sectionName.equalsIgnoreCase("videos_detail")){
			myIntent = new Intent(MainActivity_bckp.this, ShowsDetail.class);
			myIntent.putExtra("ID", contentID);
		}else if(sectionName.equalsIgnoreCase("photos_detail")){
			myIntent = new Intent(MainActivity_bckp.this, PhotoDetail.class);
			myIntent.putExtra("ID", contentID);
		}else if(sectionName.equalsIgnoreCase("blogs")){
			myIntent = new Intent(MainActivity_bckp.this,BlogHomePage.class);
		}else if(sectionName.equalsIgnoreCase("thebuzz")){
			myIntent = new Intent(MainActivity_bckp.this,BuzzHomePage.class);
		}else if(sectionName.equalsIgnoreCase("videos")){
			myIntent = new Intent(MainActivity_bckp.this, ShowsHomePage.class);
		}else if(sectionName.equalsIgnoreCase("photos")){
			myIntent = new Intent(MainActivity_bckp.this, PhotosHomePage.class);
		}else if(sectionName.equalsIgnoreCase("songs")){
			myIntent = new Intent(MainActivity_bckp.this, MusicHomePage.class);
		}else if(sectionName.equalsIgnoreCase("select")){
			myIntent = new Intent(MainActivity_bckp.this, SelectActivity.class);
		}else if(sectionName.equalsIgnoreCase("horoscope")){
			myIntent = new Intent(MainActivity_bckp.this, HoroscopeActivity.class);
		}else{
			myIntent = new Intent(MainActivity_bckp.this,BlogHomePage.class);
		}
		MainActivity_bckp.this.startActivity(myIntent);
	}
	
	@Override
	  protected void onStart() {
	    // Pairs with onEndSession in onStop, so each visible period of this screen is one
	    // analytics session.
	    super.onStart();

	    // Invoke startSession. The String parameter specifies the key assigned to this app on the Flurry dev portal.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	  }
	  
	  @Override
	  protected void onStop() {
	    super.onStop();
	    // Invoke endSession.
	    Log.e("SCAN", "here in on stop");
	    FlurryAgent.onEndSession(this);
	  }
	  
	  @Override
		public void onPause() {
			super.onPause();
			Log.e("SCAN", "here in on pause");
			pauseAds();
		}
	  
		@Override
		protected void onResume() {
			super.onResume();
			resumeAds();
		}
	  
	  @Override
	protected void onDestroy() {
		// The ads are destroyed before the superclass teardown, and the list is cleared so no
		// destroyed AdView is resumed or destroyed again.
		destroyAds();
		super.onDestroy();
	}
	  
	  private void pauseAds() {
		  int len = adViewsList.size();
		  for(int i = 0; i < len; i++) {
			  adViewsList.get(i).pause();
		  }
	}
	  
		private void resumeAds() {
			int len = adViewsList.size();
			for(int i = 0; i < len; i++) {
				adViewsList.get(i).resume();
			}
		}
		
		private void destroyAds() {
			int len = adViewsList.size();
			for(int i = 0; i < len; i++) {
				adViewsList.get(i).destroy();
			}
			adViewsList.clear();
		}

	/**
	 * Both tasks use execute(), which on current platforms runs AsyncTasks one after another on a
	 * serial executor, so the carousel request finishes before the list request begins.
	 */
	private void doAPICALL(){
		if(isNetworkAvailable()){
			DoSpotLightTask spotTask = new DoSpotLightTask();
			spotTask.execute();
	        
	        DoAllList list = new DoAllList();
	        list.execute();
		}else{
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}
	
	public void onPageChanged(){
		if(isNetworkAvailable()){
			if(!flag){
				// The pre-increment result is assigned back, so pageId goes up by exactly one
				// before the request reads it.
				pageId = ++pageId;
				DoAllList list = new DoAllList();
		        list.execute();
			}
		}else{
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}
	
	@SuppressLint("NewApi")
	public class DoAllList extends AsyncTask<Void, Void, Byte> {
		JSONObject jsonResponse = null;
		private boolean iserror = false;
		String distID;
		String stateID = "";
		@SuppressLint("NewApi")
		@Override
		 protected void onPreExecute() {
			flag = true;
		 super.onPreExecute();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			try {
			String url = "http://media-portal.example/api/global_api.php";
				Log.v("MediaApp", "url:   "+url);
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			
			HttpPost httppost = new HttpPost(url);
			
			httppost.setHeader("domain", "MEDIA-PORTAL.EXAMPLE");
			httppost.setHeader("username", "MEDIA-PORTAL.EXAMPLE");
			httppost.setHeader("password", "API_PASSWORD");
			
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			
			JSONObject postData = new JSONObject();
			String data = "";
			postData.put("section", "mtv_hp_mobile");
			 postData.put("image_size", "ls_l");
			 // page and limit are sent as strings, e.g. "2" and "16".
			 postData.put("page", ""+pageId);
			 postData.put("limit", ""+limit);
			 
			 data = postData.toString();
			
			 // Base64.DEFAULT wraps long output with line breaks; the JSON bytes come from the
			 // platform default charset.
			 String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
		  
			 Log.v("MediaApp", "base64:    "+base);
			 
			entity.addPart("params", new StringBody(base,Charset.forName("UTF-8")));
			
			
			entity.addPart("isbase64", new StringBody("1"));
			entity.addPart("get", new StringBody("sectiondata"));
			entity.addPart("type", new StringBody(""));
			
			httppost.setEntity(entity);
			
			HttpResponse response = httpclient.execute(httppost, localContext);
			
			String responseofmain = EntityUtils.toString(response.getEntity());

			Log.v("MediaApp", "response  mtv_hp_mobile:   " + responseofmain);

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
		protected void onPostExecute(Byte result) {
			if (!iserror){
				
				if((jsonResponse!=null) && (jsonResponse.length()>0)){
					
				try {
					
					
			listRecordList = new ArrayList<Spotlight>();
			JSONArray dataArray = jsonResponse.getJSONArray("data");
			
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject mainObject = dataArray.getJSONObject(i);

				String contentTypeId = mainObject.getString("contentTypeId");
				String contentId = mainObject.getString("contentId");
				
				JSONObject dataObject = dataArray.getJSONObject(i).getJSONObject("data");
				String titleString= dataObject.getString("title");
				String imageString= dataObject.getString("image");

				Log.v("MediaApp", "title is:   " + titleString);
				Spotlight sp=new Spotlight();
				sp.setImage(imageString);
				sp.setId(contentId);
				sp.setTitle(titleString);
				
				if(contentTypeId!=null && contentTypeId.length()>0){
					
					// Content type "88" maps to BLOG, "86" to VIDEO and "87" to BUZZ; any other
					// value leaves the category unset.
					if(contentTypeId.equalsIgnoreCase("88"))
					{
						sp.setCategory("BLOG");
					}else if(contentTypeId.equalsIgnoreCase("86"))
					{
						sp.setCategory("VIDEO");
					}else if(contentTypeId.equalsIgnoreCase("87"))
					{
						sp.setCategory("BUZZ");
					}
					
					
				}
				listRecordList.add(sp);
			}
			
			if(listRecordList!=null && listRecordList.size()>0){
			
				// With limit 16, a page of more than 11 rows keeps the spinner visible, and a
				// short page hides it.
				if(listRecordList.size()>11){
					progressBar.setVisibility(View.VISIBLE);
				}else{
					progressBar.setVisibility(View.GONE);
				}
				
				// A banner ad goes in every 8 rows; on the first page the first one comes after 8 rows.
				int m;
				// Trace for full 16-row pages: page 1 places an ad before index 8, and 16 is never
				// reached; each later page places ads before index 0 and index 8. Across pages
				// this gives rows 1-8, ad, 9-16, ad, 17-24, ad, so there is always one ad per
				// eight rows.
				if(pageId==1){m=8;}else{m=0;}
			for (int i = 0; i < listRecordList.size(); i++) {
				
				 // Each row has its own try, so a failure in one row hides the spinner and skips
				 // that row while the loop goes on with the rest.
				 try {
					
					 if(m == i) {
		                    AdView adView1 = new AdView(MainActivity_bckp.this);
		                    adView1.setAdSize(AdSize.SMART_BANNER);
		                    adView1.setAdUnitId(getString(R.string.banner_ad_unit_id));
		                    lv.addView(adView1);
		                    AdRequest adRequest = new AdRequest.Builder().build();
		                    adView1.loadAd(adRequest);
		                    adViewsList.add(adView1);
		                    m = m + 8;
		                }
					 Spotlight rowItem = listRecordList.get(i);
		          
					 LayoutInflater mInflater =  (LayoutInflater)MainActivity_bckp.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			          View convertView = mInflater.inflate(R.layout.article_list_item, null);
			          
			          TextView txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
			          TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_listTitle);
			          ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbIcon);
			          

			          txtTitle.setText(rowItem.getTitle());
			          // The text colour matches the category colours used for the carousel labels
			          // in DoSpotLightTask.
			          if(rowItem.getCategory().equalsIgnoreCase("BLOG"))
						{
			        	  txtDesc.setTextColor(Color.parseColor("#2db200"));
						}else if(rowItem.getCategory().equalsIgnoreCase("BUZZ"))
						{
							txtDesc.setTextColor(Color.parseColor("#ff9326"));
						}else if(rowItem.getCategory().equalsIgnoreCase("VIDEO"))
						{
							txtDesc.setTextColor(Color.parseColor("#00d8d8"));
						}
			          
			          txtDesc.setText(rowItem.getCategory());
			          // An image is only loaded when the URL contains "http"; otherwise the
			          // thumbnail keeps its layout default.
			          if(rowItem.getImage()!=null && rowItem.getImage().length()>0 && rowItem.getImage().contains("http"))
					  {
						  imageLoader.displayImage(rowItem.getImage(),imageView, options);
					  }
					  
			          // ID and CATEGORY are copied into final locals so the click listener keeps
			          // this row's values and not later loop state.
			          final String ID = rowItem.getId();
			          final String CATEGORY = rowItem.getCategory();
			          convertView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(CATEGORY.equalsIgnoreCase("BLOG"))
								{
								Intent myIntent = new Intent(MainActivity_bckp.this,BlogDetail.class);
								myIntent.putExtra("ID", ID);
								MainActivity_bckp.this.startActivity(myIntent);
								}else if(CATEGORY.equalsIgnoreCase("BUZZ"))
								{
									Intent myIntent = new Intent(MainActivity_bckp.this,BuzzDetail.class);
									myIntent.putExtra("ID", ID);
									MainActivity_bckp.this.startActivity(myIntent);
								}else if(CATEGORY.equalsIgnoreCase("VIDEO"))
								{
									Intent myIntent = new Intent(MainActivity_bckp.this,ShowsDetail.class);
									myIntent.putExtra("ID", ID);
									MainActivity_bckp.this.startActivity(myIntent);
								}
							}
						});
			          lv.addView(convertView);
			          
				 // flag is cleared after each row that is added, so one row on the page is enough
				 // for onPageChanged to accept the next page.
				 flag = false;
				 progressBar.setVisibility(View.VISIBLE);
				
				
				} catch (Exception e) {
					progressBar.setVisibility(View.GONE);
					e.printStackTrace();
				}
				
				
			}
			}
					} catch (JSONException e) {
					
						// A parse failure clears flag so paging can try again, hides the spinner
						// and clears the scroll view's mainActivity field.
						flag = false;
						scroll.mainActivity = null;
						progressBar.setVisibility(View.GONE);
					Log.v("MediaApp", "JSONException in parsing is:   " + e.getMessage());
					e.printStackTrace();
				}
				}else{
					scroll.mainActivity = null;
					progressBar.setVisibility(View.GONE);
				}
			}else{
				// A request error resets the same state as a parse failure.
				flag = false;
				scroll.mainActivity = null;
				progressBar.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}
	
	
	
	/**
	 * Makes the chat button visible and starts the chat SDK with this activity when it is tapped.
	 */
	private void showChatIcon(){
		Button chatButton = (Button) findViewById(R.id.chatLogo);
		chatButton.setVisibility(View.VISIBLE);
		chatButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iCouchApp.getInstance().startiCouchAppSDK(MainActivity_bckp.this);
			}
		});
	}
	
	/**
	 * Fetches the carousel items once and adds one full-width page per item to the ViewFlipper,
	 * then starts it flipping automatically. It shares the request shape of DoAllList but sends
	 * its own section and no page or limit.
	 */
	public class DoSpotLightTask extends AsyncTask<Void, Void, Byte> {
		JSONObject jsonResponse = null;
		private boolean iserror = false;
		String distID;
		String stateID = "";
		@Override
		 protected void onPreExecute() {
			// myWaitDialog is dismissed at the start of onPostExecute, whatever the outcome, so
			// the dialog never outlives the request.
			myWaitDialog.run();
			FlurryAgent.logEvent("Home Page Spotlight");
		 super.onPreExecute();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			try {
			String url = "http://media-portal.example/api/global_api.php";
				Log.v("MediaApp", "url:   "+url);
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			
			HttpPost httppost = new HttpPost(url);
			
			httppost.setHeader("domain", "MEDIA-PORTAL.EXAMPLE");
			httppost.setHeader("username", "MEDIA-PORTAL.EXAMPLE");
			httppost.setHeader("password", "API_PASSWORD");
			
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			
			JSONObject postData = new JSONObject();
			String data = "";
			postData.put("section", "mtv_hp_spotlight_mobile");
			 postData.put("image_size", "ls_l");
			 
			 data = postData.toString();
			
			 String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
		  
			 
			 
			entity.addPart("params", new StringBody(base,Charset.forName("UTF-8")));
			
			
			entity.addPart("isbase64", new StringBody("1"));
			entity.addPart("get", new StringBody("sectiondata"));
			entity.addPart("type", new StringBody(""));
			
			
			
			httppost.setEntity(entity);
			
			HttpResponse response = httpclient.execute(httppost, localContext);
			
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
		protected void onPostExecute(Byte result) {
			// The dialog is dismissed before any result check, so errors and empty bodies also
			// remove it.
			myWaitDialog.dismiss();
			if (!iserror) {
				if (jsonResponse != null && (jsonResponse.length()>0)) {
					try {
					
					spotLightList= new ArrayList<Spotlight>();
					JSONArray dataArray = jsonResponse.getJSONArray("data");
					
					// Unlike the list task, pages are added to the flipper inside the loop, so a
					// JSONException on a later item leaves the earlier pages in place.
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject mainObject = dataArray.getJSONObject(i);

						String contentTypeId = mainObject.getString("contentTypeId");
						String contentId = mainObject.getString("contentId");
						
						JSONObject dataObject = dataArray.getJSONObject(i).getJSONObject("data");
						String titleString= dataObject.getString("title");
						String imageString= dataObject.getString("image");

					
						Spotlight sp=new Spotlight();
						sp.setImage(imageString);
						sp.setTitle(titleString);
						sp.setId(contentId);
						
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View rootView = inflater.inflate(R.layout.spot_row, null);
						
						ImageView imagetarget = (ImageView) rootView.findViewById(R.id.imageView2);
						
						
						DisplayMetrics metrics = getResources().getDisplayMetrics();
						
						// Spotlight images fill the screen width at a 16:9 ratio.
						int width = metrics.widthPixels;
						// Integer division happens before the multiply: a 1080-pixel width gives
						// 1080/16 = 67, then 67*9 = 603, a little under the exact 607.5.
						int height = (width/16)*9;
						imagetarget.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
						rootView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
						
						TextView spsotTitle = (TextView) rootView.findViewById(R.id.txt_bigTitle);
						TextView category = (TextView) rootView.findViewById(R.id.categoryText);
						// Codes "88", "86" and "87" set the label text and colour; any other value
						// keeps the spot_row layout's own text.
						if(contentTypeId!=null && contentTypeId.length()>0){
							
							if(contentTypeId.equalsIgnoreCase("88"))
							{
								category.setText("BLOG");
								category.setTextColor(Color.parseColor("#2db200"));
							}else if(contentTypeId.equalsIgnoreCase("86"))
							{
								category.setText("VIDEO");
								category.setTextColor(Color.parseColor("#00d8d8"));
							}else if(contentTypeId.equalsIgnoreCase("87"))
							{
								category.setText("BUZZ");
								category.setTextColor(Color.parseColor("#ff9326"));
							}
							
							
						}
						
						// The category is read back from the label, so a page with an unknown
						// content type gets whatever text the layout holds, and its click does
						// nothing.
						sp.setCategory(category.getText().toString());
						
						spotLightList.add(sp);
						
						spsotTitle.setText(titleString);
						
						final String ID = sp.getId();
						final String CATEGORY = sp.getCategory();
						rootView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(CATEGORY.equalsIgnoreCase("BLOG"))
								{
								Intent myIntent = new Intent(MainActivity_bckp.this,BlogDetail.class);
								myIntent.putExtra("ID", ID);
								MainActivity_bckp.this.startActivity(myIntent);
								}else if(CATEGORY.equalsIgnoreCase("BUZZ"))
								{
									Intent myIntent = new Intent(MainActivity_bckp.this,BuzzDetail.class);
									myIntent.putExtra("ID", ID);
									MainActivity_bckp.this.startActivity(myIntent);
								}else if(CATEGORY.equalsIgnoreCase("VIDEO"))
								{
									Intent myIntent = new Intent(MainActivity_bckp.this,ShowsDetail.class);
									myIntent.putExtra("ID", ID);
									MainActivity_bckp.this.startActivity(myIntent);
								}
							}
						});
						
					  if(imageString!=null && imageString.length()>0 && imageString.contains("http"))
					  {
						  imageLoader.displayImage(imageString,imagetarget, options);
					  }
						
						vf.addView(rootView);
						// Every page shares this activity as its touch listener, so swipes work on
						// any page.
						rootView.setOnTouchListener(MainActivity_bckp.this);
				
					}
					
					
				   // The animations set here also apply to automatic flips; onTouch changes them
				   // for backward swipes and restores them on forward ones.
				   vf.startFlipping();
				   vf.setInAnimation(MainActivity_bckp.this, R.anim.in_from_right);
				   vf.setOutAnimation(MainActivity_bckp.this, R.anim.out_to_left);
				     
				      
						
					} catch (JSONException e) {
					Log.v("MediaApp", "JSONException in parsing is:   " + e.getMessage());
					e.printStackTrace();
				}
				}
			}

			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Swipes of more than 20 pixels flip the carousel: down at x=300 and up at x=250 gives 50 and
	 * shows the next page, while up at x=330 gives -30 and shows the previous one. A swipe returns
	 * true, which consumes it, so the page's click does not fire.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent touchevent) 
	{
		
			switch (touchevent.getAction()) 
			{
				// when user first touches the screen we get the x coordinate
				case MotionEvent.ACTION_DOWN: 
				{
					
					Log.v("MediaApp", "here in on touch:    down");
					// Auto-flipping stops on the first touch and only restarts after a swipe, so
					// after a plain tap the carousel stays on the current page.
					vf.stopFlipping();
					
					// Returning false after ACTION_DOWN lets the clickable page handle the press
					// itself, so the UP event still reaches this listener and the click.
					lastX = touchevent.getX();                    
					
					
					break;
				}
				
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: 
				{
					Log.v("MediaApp", "here in on touch:    up");
					float finalX = touchevent.getX();
					
					//getting right to left swipe change to next view
					if (lastX - finalX > 20) 
					{
						Log.v("MediaApp", "viewflipper :   "+ vf.getDisplayedChild());
						
						 // Both animations are set again because a backward swipe leaves the
						 // reversed pair in place for later flips.
						 vf.setInAnimation(this, R.anim.in_from_right);
						    vf.setOutAnimation(this, R.anim.out_to_left);
						vf.showNext();
						vf.startFlipping();

						return true;
					}
					//getting left to right swipe change to previous view
					else if (lastX - finalX < -20) 
					{
						Log.v("MediaApp", "viewflipper else:   "+ vf.getDisplayedChild());
						
						vf.setInAnimation(this, R.anim.in_from_left);
					    vf.setOutAnimation(this, R.anim.out_to_right);
						
						
						vf.showPrevious();
						vf.startFlipping();

						return true;
					}
					else
					{
						// Movement of 20 pixels or less counts as a tap; returning false lets the
						// page's click listener open the detail screen.
						return false;
					}
					
				}
			}
		
		
		// Other actions, such as ACTION_MOVE and the ACTION_DOWN break above, are not consumed.
		return false;
	}
	
	
}
