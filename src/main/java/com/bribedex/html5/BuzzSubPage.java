/*
 * Shows a paged list of buzz items for one category, fetched from a portal API and appended as
 * rows into a LinearLayout inside a scroll view, with ad banners mixed in. onCreate reads the name
 * and category from the intent, gives the scroll view a reference back to this activity and starts
 * the first fetch. DOBUZZTASK posts a base64-encoded JSON request on a background thread, then on
 * the UI thread parses the "data" array into Spotlight items and inflates one row for each. The
 * flag field marks a fetch in progress so onPageChanged won't start another, and
 * scroll.buzzSubPage is set to null when paging should stop. Every banner created is kept in
 * adViewsList so the lifecycle methods can pause, resume and destroy it.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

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

public class BuzzSubPage extends BaseScreen{
	LinearLayout lv;
	TextView titleTextView;
	String title="";
	ScrollViewExt scroll;
	/**
	 * True from onPreExecute until a row of the new page is added or the fetch fails;
	 * onPageChanged starts no fetch while it is true.
	 */
	private boolean flag=false;
	ArrayList<Spotlight> listRecordList;
	/**
	 * One-based page number sent to the API; page 1 also gets the wait dialog and its first ad
	 * after three rows.
	 */
	int pageId =1;
	/**
	 * Page size sent to the server as a string.
	 */
	int limit=15;
	String category_id="";
	ProgressBar progressBar;
	NavigationBar navbar;
	TextView header;
	/**
	 * Holds every banner added to the list so pause, resume and destroy can reach each one.
	 */
	private List<PublisherAdView> adViewsList = new ArrayList<PublisherAdView>();
	DrawableManager dwm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_sub_main);
		dwm=new DrawableManager(this);
		navbar=(NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		
		header = (TextView) navbar.findViewById(R.id.headerText);
		header.setText("BUZZ");
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scroll = (ScrollViewExt) findViewById(R.id.scrollMain);
		// The task sets this back to null when no further pages should be requested.
		scroll.buzzSubPage = BuzzSubPage.this;
		// If the intent has no extras, the exception is swallowed, title and category_id keep
		// their empty defaults, analytics is skipped, and the list still loads.
		try{
		title = getIntent().getExtras().getString("NAME");
		category_id = getIntent().getExtras().getString("CATEGORY_ID");
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(title);
		Tracker t = ((MyApp) getApplication()).getTracker(
			      MyApp.TrackerName.APP_TRACKER);

			  // All subsequent hits will be send with screen name = "main screen"
			  t.setScreenName("MTV_BuzzSubPage");

			  // This will send a hit on views
			  t.setPage("/mobile/buzz/"+title);
			  t.send(new HitBuilders.AppViewBuilder().build());
		}catch(Exception e){
			
		}
		lv = (LinearLayout) findViewById(R.id.listViews);
		// First fetch, with pageId still 1.
		doAPICALL();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		showBuzzSubMenu();
	}
	
	@Override
	protected void onPause() {
	pauseAds();
	super.onPause();
	FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onResume() {
	resumeAds();
	super.onResume();
	}
	
	private void pauseAds() {
	int len = adViewsList.size();
	for (int i=0 ; i<len ; i++) {
	PublisherAdView adView = adViewsList.get(i);
	adView.pause();
	}
	}
	
	private void resumeAds() {
	int len = adViewsList.size();
	for (int i=0 ; i<len ; i++) {
	PublisherAdView adView = adViewsList.get(i);
	adView.resume();
	}
	}
	
	/**
	 * The list is cleared after destroying so no destroyed view is paused or resumed later.
	 */
	private void destroyAds() {
	int len = adViewsList.size();
	for (int i=0 ; i<len ; i++) {
	PublisherAdView adView = adViewsList.get(i);
	adView.destroy();
	}
	adViewsList.clear();
	}

	@Override
	protected void onDestroy() {
	destroyAds();
	super.onDestroy();
	}

	/**
	 * pageId is raised only when a fetch will actually start, so with no network or a fetch still
	 * running no page is skipped.
	 */
	public void onPageChanged(){
		if (isNetworkAvailable()) {
			if(!flag){
				pageId++;
				DOBUZZTASK list = new DOBUZZTASK();
				list.execute();
			}
		}else{
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Same network check as onPageChanged but without raising pageId, so it loads the current
	 * page, page 1 at startup.
	 */
	private void doAPICALL() {
		if (isNetworkAvailable()) {
			DOBUZZTASK list = new DOBUZZTASK();
			list.execute();
		}else{
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns no value; the result reaches onPostExecute through the iserror and jsonResponse
	 * fields.
	 */
	public class DOBUZZTASK extends AsyncTask<Void, Void, Byte>{
		String distID;
		String stateID = "";
		private boolean iserror = false;
		JSONObject jsonResponse = null;
		protected void onPreExecute(){
			// Only the first page blocks with the wait dialog; later pages rely on the progress
			// bar at the bottom of the list.
			if(pageId==1){
				myWaitDialog.run();
			}
			FlurryAgent.logEvent("Buzz Sub Page");
			// Set on the UI thread before the request begins, so a scroll event during the request
			// cannot queue a second fetch.
			flag = true;
			super.onPreExecute();
		}

		
		@SuppressLint("NewApi")
		protected Byte doInBackground(Void... arg0) {
			try{
				String url = "https://portal.example/api/global_api.php";
				Log.v("MTV", "url:   "+url);
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();    
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				
				httppost.setHeader("domain", "PORTAL.EXAMPLE");
				httppost.setHeader("username", "PORTAL.EXAMPLE");
				httppost.setHeader("password", "YOUR_API_PASSWORD");
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				// All values go in as strings; page 2 with limit 15 gives "page":"2","limit":"15"
				// next to the category, and the whole JSON text is sent base64-encoded in the
				// "params" part with "isbase64" set to 1.
				JSONObject postData= new JSONObject();
				postData.put("category",category_id);
				postData.put("image_size", "ls_l");
				postData.put("page", ""+pageId);
				postData.put("limit", ""+limit);
				String data = postData.toString();
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				Log.v("MTV", "base64:    "+base);
				
				entity.addPart("params", new StringBody(base, Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("news"));
				
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost, localContext);
				String responseofmain = EntityUtils.toString(response.getEntity());
				Log.v("MTV", "response  blogs love nd rel:   "+responseofmain);
				// A network failure or a body that is not a JSON object lands in the catch and
				// sets iserror.
				jsonResponse = new JSONObject(responseofmain.toString());
			}catch(Exception e){
				Log.v("MTV", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			return null;
		}

		protected void onPostExecute (Byte result){
			// Dismissed on every page, including pages where it was never shown.
			myWaitDialog.dismiss();
			// On failure paging stops: the flag is cleared, the scroll view loses its reference
			// and the spinner is hidden.
			if(iserror){
				flag = false;
				scroll.buzzSubPage=null;
				progressBar.setVisibility(View.GONE);
			}else if(jsonResponse!=null && jsonResponse.length()>0){
			
				// A missing "data" array or a missing title, image or id in any entry throws
				// JSONException, which is handled below and stops paging.
				try {
					// Rebuilt for each page, so it holds only the latest page; earlier rows stay
					// in lv.
					listRecordList = new ArrayList<Spotlight>();
					JSONArray dataArray = jsonResponse.getJSONArray("data");
					for(int i=0;i<dataArray.length();i++){
						
						JSONObject dataObject = dataArray.getJSONObject(i);
						String titleString = dataObject.getString("title");
						String imageString = dataObject.getString("image");
						String idString = dataObject.getString("id");
					
						Log.v("MTV", "title is:   "+titleString);
						Spotlight sp = new Spotlight();
						sp.setImage(imageString);
						sp.setTitle(titleString);
						sp.setCategory("BUZZ");
						sp.setId(idString);
						listRecordList.add(sp);
					}
					if(listRecordList!=null && listRecordList.size()>0){
					
						// A full page of 15 keeps the spinner visible because more may follow; 14
						// or fewer is treated as the last page.
						if(listRecordList.size()>14){
							progressBar.setVisibility(View.VISIBLE);
						}else{
							progressBar.setVisibility(View.GONE);
						}
						// m is the row index before which the next ad goes; on page 1 with 15 rows
						// ads land before rows 3 and 11, on later pages before rows 0 and 8.
						int m=0;
						if(pageId ==1){
							m=3;
						}else{
							m=0;
						}
					
					// an ad banner goes before the first row on later pages, before the fourth on page 1, then every 8 rows
					for(int i=0;i<listRecordList.size();i++){
						// Each row has its own try, so a failing row hides the spinner but the
						// loop goes on with the next rows.
						try{
							if(m==i){
								PublisherAdView adView = new PublisherAdView(BuzzSubPage.this);
								adView.setAdSizes(AdSize.SMART_BANNER);
								adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
								lv.addView(adView);
								
								adView.loadAd(new PublisherAdRequest.Builder().build());
								adViewsList.add(adView);
								m = m+8;
							}
							Spotlight rowItem = listRecordList.get(i);
							LayoutInflater mInflater = (LayoutInflater)BuzzSubPage.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							
								View	convertView = mInflater.inflate(R.layout.article_list_item, null);
								final	TextView txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
								final	TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_listTitle);
								final	ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbIcon);
								
								txtTitle.setText(rowItem.getTitle());
								if(rowItem.getCategory().equalsIgnoreCase("BLOG")){
									txtDesc.setTextColor(Color.parseColor("#2db200"));
								}else if(rowItem.getCategory().equalsIgnoreCase("BUZZ")){
									txtDesc.setTextColor(Color.parseColor("#ff9326"));
								}else if(rowItem.getCategory().equalsIgnoreCase("VIDEO")){
									txtDesc.setTextColor(Color.parseColor("#00d8d8"));
								}
								txtDesc.setText(rowItem.getCategory());
								// Only URLs containing "http" are loaded; other rows keep the
								// layout's default image.
								if (rowItem.getImage() != null && rowItem.getImage().length()>0 && rowItem.getImage().contains("http")) {
									imageLoader.displayImage(rowItem.getImage(), imageView, options);
							    
								}
								// Captured as a final so the click handler opens BuzzDetail with
								// this row's id.
								final String ID = rowItem.getId();
								convertView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent myIntent = new Intent(BuzzSubPage.this, BuzzDetail.class);
										myIntent.putExtra("ID", ID);
										startActivity(myIntent);
									}
								});
								lv.addView(convertView);
						// Cleared after each added row, so paging can resume once any row of the
						// page is shown.
						flag=false;
						}catch(Exception e){
							progressBar.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}
				}else{
					// An empty "data" array ends paging.
					flag=false;
					scroll.buzzSubPage=null;
					progressBar.setVisibility(View.GONE);
				}
				} catch (JSONException e) {
					// Parsing failed; paging ends the same way as on a network error.
					flag=false;
					scroll.buzzSubPage=null;
					progressBar.setVisibility(View.GONE);
					Log.v("MTV", "JSONException in parsing is:   "+e.getMessage());
					e.printStackTrace();
				}
			}else{
				// A null or empty JSON object also ends paging.
				scroll.buzzSubPage=null;
				progressBar.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}
}
