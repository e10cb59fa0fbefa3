/*
 * Shows a news screen: a swipeable, auto-flipping row of featured slides at the top and a paged
 * list of items below, with banner ads mixed into the list. Two background tasks post
 * Base64-encoded JSON parameters as a multipart form to the same API and parse the JSON reply. The
 * slide task fills the ViewFlipper and the list task appends rows to the LinearLayout.
 * onPageChanged loads later pages; the flag field keeps a new page from being requested while one
 * is still loading. Ad views built for the list are kept so the lifecycle callbacks can pause,
 * resume and destroy them.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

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

/**
 * Relies on the inherited wait dialog, image loader, image options and network check, which are
 * not declared in this class.
 */
@SuppressLint("NewApi")
public class BuzzHomePage extends BaseScreen implements View.OnTouchListener {

	ScrollViewExt scroll;
	TextView header;
	NavigationBar navbar;
	LinearLayout lv;
	/**
	 * X of the last ACTION_DOWN on a slide; onTouch compares the lift-off X against it to pick the
	 * swipe direction.
	 */
	private float lastX;
	ViewFlipper vf;
	ProgressBar progressBar;
	/**
	 * True while a list page is loading: set in DoAllList.onPreExecute, cleared once rows are
	 * added or the request fails; onPageChanged starts no new page while it is true.
	 */
	private boolean flag=false;
	/**
	 * 1-based page number sent to the list API; the first load uses 1, and each onPageChanged
	 * increments it before its request.
	 */
	int pageId=1;
	/**
	 * Items asked for per list page; with 16, a full page also shows the progress bar, because
	 * more than 11 records turns it on.
	 */
	int limit=16;
	/**
	 * Holds only the records of the most recent list page; rebuilt on each DoAllList result.
	 */
	ArrayList<Spotlight> listRecordList;
	DrawableManager dwm;
	/**
	 * Slides parsed by DOBLOGTASK, rebuilt each time it completes.
	 */
	ArrayList<Spotlight> spotLightList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		dwm=   new DrawableManager(this);
		navbar=(NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		scroll=(ScrollViewExt)findViewById(R.id.scrollMain);
		// Gives the scroll view a back-reference to this screen; the list task sets it back to
		// null when a page fails or comes back empty.
		scroll.buzzHomePage=this;
		header=(TextView)navbar.findViewById(R.id.headerText);
		header.setText("BUZZ");
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		vf=(ViewFlipper)findViewById(R.id.bigImageContainer);
		lv=(LinearLayout)findViewById(R.id.listViews);
		// Both loads start before the analytics screen view is sent.
		doAPICALL();
		
		// ----- START GOOGLE ANALYTICS CODE ---------

		// Get tracker.
		Tracker t = ((MyApp) getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);

		// Set screen name.
		// Where path is a String representing the screen name.
		t.setScreenName("App_BuzzHome");

		//Set page
		t.setPage("/mobile/buzz");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		// ----- END GOOGLE ANALYTICS CODE ---------
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opened here is ended in onPause.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		showBuzzSubMenu();

	}

	@Override
	protected void onPause() {
		// Ads are paused before the superclass call here, and resumed before it in onResume.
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
		for (int i = 0; i < len; i++) {
			adViewsList.get(i).pause();
		}
	}

	private void resumeAds() {

		int len = adViewsList.size();
		for (int i = 0; i < len; i++) {
			adViewsList.get(i).resume();
		}
	}

	/**
	 * Destroys every ad view built so far and empties the list, so a repeated call does nothing.
	 */
	private void destroyAds() {

		int len = adViewsList.size();
		for (int i = 0; i < len; i++) {
			adViewsList.get(i).destroy();
		}
		adViewsList.clear();

	}
	
	@Override
	protected void onDestroy() {
		destroyAds();
		super.onDestroy();
	}
	
	/**
	 * Every ad banner inserted into the list across all pages, in creation order; the lifecycle
	 * methods walk it.
	 */
	private List<PublisherAdView> adViewsList=new ArrayList<PublisherAdView>();

	/**
	 * Requests the next list page. When offline it only shows a toast and leaves pageId as is;
	 * when online but a page is still loading it does nothing.
	 */
	public void onPageChanged(){
		if(isNetworkAvailable()){
			if(!flag){
				pageId++;
				DoAllList list=new DoAllList();
				list.execute();
			}
		}
		else{
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Initial load: launches the slide task and page 1 of the list together; the wait dialog shown
	 * by the slide task is dismissed in both tasks' onPostExecute.
	 */
	private void doAPICALL(){
		if(isNetworkAvailable()){
			DOBLOGTASK showListTask = new DOBLOGTASK();
			showListTask.execute();

			DoAllList list=new DoAllList();
			list.execute();
		}
		else{
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Swipe handling for the slides. A press stops auto-flipping and records X; on release or
	 * cancel, a drag of more than 20 pixels flips and restarts auto-flipping. Example: down at
	 * 300, up at 250 gives 50, so the next slide comes in from the right; up at 330 gives -30, so
	 * the previous one shows. Smaller drags return false and flipping stays stopped.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent touchevent) 
	{
		// Returned only for a handled swipe; the down event and short drags return false, so the
		// slide's click listener can still fire.
		boolean consumed = true;
		switch (touchevent.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			vf.stopFlipping();
			lastX = touchevent.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			float currentX = touchevent.getX();
			// Swipe to the left: show the next item.
			if (lastX - currentX > 20) //-----more than 20 pixels drag
			{
				Log.v("App", "viewflipper :   "+ vf.getDisplayedChild());

				vf.setInAnimation(this, R.anim.in_from_right);
				vf.setOutAnimation(this, R.anim.out_to_left);
				vf.showNext();
				vf.startFlipping();
				return consumed;
			}
			// Swipe to the right: show the previous item.
			if (lastX - currentX < -20) //----more than 20 pixels drag
			{
				Log.v("App", "viewflipper else:   "+ vf.getDisplayedChild());

				vf.setInAnimation(this, R.anim.in_from_left);
				vf.setOutAnimation(this, R.anim.out_to_right);
				vf.showPrevious();
				vf.startFlipping();
				return consumed;
			}
			break;
		}
		return false;
	}

	/**
	 * Loads the featured slides: posts the section request off the UI thread, then on the UI
	 * thread builds one slide view per item and adds it to the ViewFlipper.
	 */
	public class DOBLOGTASK extends AsyncTask<Void, Void, Byte> { 

		String stateID="";
		String distID;
		private boolean iserror;
		JSONObject jsonResponse;
		public DOBLOGTASK(){
			iserror=false;
			jsonResponse=null;
		}
		@Override
		protected void onPreExecute() {
			// Shows the shared wait dialog; both tasks dismiss it in onPostExecute.
			myWaitDialog.run();
			FlurryAgent.logEvent("Buzz");
			super.onPreExecute();
		}
		@Override
		protected Byte doInBackground(Void... params) {

			try {
				String url="https://media.example/api/global_api.php"; //---------- web address
				Log.v("App", "url:   "+url);

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA.EXAMPLE");
				httppost.setHeader("username", "MEDIA.EXAMPLE");
				httppost.setHeader("password", "YOUR_API_PASSWORD");
				// Browser-compatible multipart form; the JSON parameters travel as a Base64 string
				// in the params part, marked by the isbase64 part.
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				JSONObject postData=new JSONObject();

				postData.put("section","mtv_featured_news");
				postData.put("image_size","ls_l");

				String data=postData.toString();
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);//----conver to base 64

				Log.v("App", "base64:    "+base);

				entity.addPart("params", new StringBody(base,Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("sectiondata"));
				entity.addPart("type", new StringBody(""));

				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost, localContext);

				String responseofmain=EntityUtils.toString((response.getEntity()));
				Log.v("App", "response:   "+responseofmain);

				// Any failure above, including a body that is not JSON, lands in the catch and
				// sets iserror, so onPostExecute builds nothing.
				jsonResponse = new JSONObject(responseofmain.toString());

			} catch (Exception e) {
				Log.v("App", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror=true;
			}
			// The result is always null; the outcome is passed through iserror and jsonResponse.
			return null;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Byte result) {

			myWaitDialog.dismiss();
			// On error, or on a null or empty JSON object, the flipper is left untouched.
			if(!iserror){
				if(jsonResponse!=null && jsonResponse.length()>0){

					try {
						spotLightList=new ArrayList<Spotlight>();
						// Each item needs contentTypeId, contentId and a nested data object with
						// title and image; a missing key throws and ends the loop, keeping slides
						// already added but skipping startFlipping.
						JSONArray dataArray=jsonResponse.getJSONArray("data");
						for(int i=0;i<dataArray.length();i++){

							JSONObject mainObject=dataArray.getJSONObject(i);
							
							String contentTypeId=mainObject.getString("contentTypeId");
							String contentId=mainObject.getString("contentId");
							
							JSONObject dataObject=dataArray.getJSONObject(i).getJSONObject("data");
							String titleString=dataObject.getString("title");
							String imageString=dataObject.getString("image");
							Log.v("App", "title is:   "+titleString);

							Spotlight sp=new Spotlight();
							sp.setImage(imageString);
							sp.setTitle(titleString);
							sp.setId(contentId);
							
							LayoutInflater inflater = (LayoutInflater) BuzzHomePage.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
							View rootView = inflater.inflate(R.layout.spot_row, null); 						
							ImageView imagetarget=(ImageView) rootView.findViewById(R.id.imageView2);

							DisplayMetrics metrics =getResources().getDisplayMetrics();
							int width = metrics.widthPixels;
							// 16:9 slide sized to the screen width, dividing first in integers: a
							// 1080-pixel width gives 1080/16 = 67, times 9 = 603 pixels high.
							int itemHeight = width / 16 * 9;
							imagetarget.setLayoutParams(new RelativeLayout.LayoutParams(width, itemHeight));
							rootView.setLayoutParams(new RelativeLayout.LayoutParams(width, itemHeight));

							TextView spsotTitle=(TextView) rootView.findViewById(R.id.txt_bigTitle);
							TextView category=(TextView) rootView.findViewById(R.id.categoryText);
						
							// An unknown or empty type id leaves the category label at the
							// layout's own text, which then becomes the item's category.
							if(contentTypeId!=null && contentTypeId.length()>0){
						
							// Content type 88: blog
							if(contentTypeId.equalsIgnoreCase("88")){
								category.setText("BLOG");
								category.setTextColor(Color.parseColor("#2db200"));

							}
							// Content type 86: video
							else if(contentTypeId.equalsIgnoreCase("86")){
								category.setText("VIDEO");
								category.setTextColor(Color.parseColor("#00d8d8"));

							}
							// Content type 87: buzz
							else if(contentTypeId.equalsIgnoreCase("87")){
								category.setText("BUZZ");
								category.setTextColor(Color.parseColor("#ff9326"));

							}
						}
							
							spsotTitle.setText(titleString);
							sp.setCategory(category.getText().toString());
							spotLightList.add(sp);


							// Copied into finals for the click listener, which opens the detail
							// screen matching the label; a label outside the three known ones
							// opens nothing.
							final String ID=sp.getId();
							final String CATEGORY=sp.getCategory();
							
							rootView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(CATEGORY.equalsIgnoreCase("BLOG")){
										Intent myIntent = new Intent(BuzzHomePage.this, BlogDetail.class);
										myIntent.putExtra("ID", ID);
										startActivity(myIntent);
									}
									else if(CATEGORY.equalsIgnoreCase("BUZZ")){
										Intent myIntent = new Intent(BuzzHomePage.this, BuzzDetail.class);
										myIntent.putExtra("ID", ID);
										startActivity(myIntent);
									}
									else if(CATEGORY.equalsIgnoreCase("VIDEO")){
										Intent myIntent = new Intent(BuzzHomePage.this, ShowsDetail.class);
										myIntent.putExtra("ID", ID);
										startActivity(myIntent);
									}
								}
							});
							
							
							// Only strings containing http are handed to the image loader;
							// otherwise the image view keeps its layout default.
							if(imageString!=null && imageString.length()>0 && imageString.contains("http")){
								imageLoader.displayImage(imageString, imagetarget, options);
							}
							vf.addView(rootView);
							// Each slide gets the swipe listener so drags anywhere on it move the
							// flipper.
							rootView.setOnTouchListener(BuzzHomePage.this);
						}

						// Auto-flipping starts only after all slides parse; these animations bring
						// the next slide in from the right.
						vf.startFlipping();
						vf.setInAnimation(BuzzHomePage.this, R.anim.in_from_right);
						vf.setOutAnimation(BuzzHomePage.this, R.anim.out_to_left);

					} catch (JSONException e) {
						Log.v("App", "JSONException in parsing is:   "+e.getMessage());
						e.printStackTrace();
					}
				}	
			}			
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads one page of list items for pageId and appends rows, with ad banners interleaved, to
	 * the LinearLayout below the slides.
	 */
	public class DoAllList extends AsyncTask<Void, Void, Byte> { 

		String stateID="";
		String distID;
		private boolean iserror;
		JSONObject jsonResponse;
		public DoAllList(){
			iserror=false;
			jsonResponse=null;
		}
		@Override
		protected void onPreExecute() {
			// Marks a page as in flight so onPageChanged skips further requests until this one
			// settles.
			flag=true;
			super.onPreExecute();
		}
		@Override
		protected Byte doInBackground(Void... params) {
			try {
				String url="https://media.example/api/global_api.php"; //---------- web address
				Log.v("App", "url:   "+url);

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA.EXAMPLE");
				httppost.setHeader("username", "MEDIA.EXAMPLE");
				httppost.setHeader("password", "YOUR_API_PASSWORD");
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				JSONObject postData=new JSONObject();

				postData.put("image_size","ls_l");
				// Page and limit are sent as strings and read when the task runs in the
				// background, so that value of pageId is what the server sees.
				postData.put("page",pageId+"");
				postData.put("limit",limit+"");


				String data=postData.toString();
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);//----conver to base 64

				Log.v("App", "base64:    "+base);

				entity.addPart("params", new StringBody(base,Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				// Asks for listingdata of type news, where the slide task asks for sectiondata.
				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("news"));

				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost, localContext);

				String responseofmain=EntityUtils.toString((response.getEntity()));
				Log.v("App", "response  mtv_hp_mobile:   "+responseofmain);
				jsonResponse = new JSONObject(responseofmain.toString());

			} catch (Exception e) {
				Log.v("App", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror=true;
			}
			return null;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Byte result) {

			myWaitDialog.dismiss();
			// A failed request clears the busy flag, hides the progress bar and clears the scroll
			// view's back-reference.
			if(iserror){
				flag=false;
				progressBar.setVisibility(View.GONE);
				scroll.buzzHomePage=null;
			}
			else{
				if(jsonResponse!=null && jsonResponse.length()>0){
					try {
						listRecordList=new ArrayList<Spotlight>();
						// Items are read flat, with title, image and id at top level; every record
						// is tagged BUZZ.
						JSONArray dataArray=jsonResponse.getJSONArray("data");
						for(int i=0;i<dataArray.length();i++){
							JSONObject mainObject=dataArray.getJSONObject(i);
							String titleString=mainObject.getString("title");
							String imageString=mainObject.getString("image");
							String idString = mainObject.getString("id");

							Spotlight sp=new Spotlight();
							sp.setImage(imageString);

							sp.setTitle(titleString);
							sp.setCategory("BUZZ");		
							sp.setId(idString);
							listRecordList.add(sp);
						}
						if(listRecordList!=null && listRecordList.size()>0){
							// More than 11 records shows the progress bar below the list; 11 or
							// fewer hides it.
							if(listRecordList.size()>11)
								progressBar.setVisibility(View.VISIBLE);
							else
								progressBar.setVisibility(View.GONE);
							//--------Adding list of records
							// Index of the next ad banner; on the first page the first ad comes after three items
							int i1=0;
							if(pageId==1)
								i1=3;
							// i1 grows by 8 after each ad: a 16-item page 1 gets ads before items
							// 3 and 11, while later pages start at 0 and get them before items 0
							// and 8.
							for(int i=0;i<listRecordList.size();i++){
								// Per-row try: a failure on one row hides the progress bar and the
								// loop goes on with the next row.
								try{
									if(i1==i){
										PublisherAdView adView=new PublisherAdView(BuzzHomePage.this);

										adView.setAdSizes(AdSize.SMART_BANNER);
										adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
										lv.addView(adView);

										PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

										// Start loading the ad in the background.
										adView.loadAd(adRequest);
										// Registered so pause, resume and destroy reach this
										// banner.
										adViewsList.add(adView);
										i1=i1+8;
									}

									Spotlight rowItem=listRecordList.get(i);

									LayoutInflater mInflater = (LayoutInflater)BuzzHomePage.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View convertView = mInflater.inflate(R.layout.article_list_item, null);
									TextView txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
									TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_listTitle);
									ImageView imageView=(ImageView)convertView.findViewById(R.id.thumbIcon);

									txtTitle.setText(rowItem.getTitle());

									
									// Every record here is tagged BUZZ, so only the BUZZ colour
									// branch is reached.
									if(rowItem.getCategory().equalsIgnoreCase("BLOG")){
										txtDesc.setTextColor(Color.parseColor("#2db200"));
									}
									else if(rowItem.getCategory().equalsIgnoreCase("BUZZ")){
										txtDesc.setTextColor(Color.parseColor("#ff9326"));

									}
									else if(rowItem.getCategory().equalsIgnoreCase("VIDEO")){
										txtDesc.setTextColor(Color.parseColor("#00d8d8"));

									}
									txtDesc.setText(rowItem.getCategory());

									if(rowItem.getImage()!=null && rowItem.getImage().length()>0 && rowItem.getImage().contains("http")){
										imageLoader.displayImage(rowItem.getImage(), imageView, options);
									}

									final String ID=rowItem.getId(); 
									// Each list row opens BuzzDetail with its id, whatever its
									// category.
									convertView.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {										
											Intent myIntent = new Intent(BuzzHomePage.this, BuzzDetail.class);
											myIntent.putExtra("ID", ID);

											startActivity(myIntent);
										}
									});

									lv.addView(convertView);
									// Cleared once a row has been added, so the next page can be
									// requested after this result is shown.
									flag=false;
								}
								catch (Exception e) {
									progressBar.setVisibility(View.GONE);
									e.printStackTrace();
								}
							}
							
						}
					}
					catch(JSONException e){
						// A malformed page clears the busy flag, clears the scroll view's
						// back-reference and hides the progress bar; no rows from this page are
						// added.
						flag=false;
						scroll.buzzHomePage=null;
						progressBar.setVisibility(View.GONE);
						Log.v("App", "JSONException in parsing is:   "+e.getMessage());
						e.printStackTrace();
					}

				}
				else{
					// A null or empty reply clears the scroll view's back-reference and hides the
					// progress bar, leaving flag as it is.
					scroll.buzzHomePage=null;
					progressBar.setVisibility(View.GONE);
				}
			}
			super.onPostExecute(result);
		}

	}
}
