/*
 * Builds the shows screen from three background POST requests to one API endpoint. A featured
 * section fills a swipeable, auto-flipping image carousel. A paged listing appends tappable rows
 * below the carousel, and a shows listing feeds a drop-down popup opened from the header row. Each
 * request runs in its own AsyncTask whose onPostExecute inflates views on the UI thread and writes
 * the activity's shared fields. Paging depends on pageId and flag: flag is raised while a page
 * request runs so onPageChanged cannot start another, and is lowered once rows are added or the
 * request fails.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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
 * The activity is the touch listener for every carousel slide so that swipes reach onTouch; its
 * own onClick does nothing.
 */
public class ShowsHomePage extends BaseScreen implements OnClickListener,
		OnTouchListener {

	/**
	 * Manage Spot light
	 */
		
	ArrayList<Spotlight> spotLightList;
	/**
	 * Manage older list
	 */
	ArrayList<Spotlight> listRecordList;
	// Initialize variables
	DrawableManager dwm;
	/**
	 * Carousel container holding one slide per featured item; it flips automatically until a slide
	 * is touched.
	 */
	ViewFlipper vf;
	/**
	 * Scroll view given a back-reference to this activity; the listing task sets that reference to
	 * null when a page fails or comes back empty.
	 */
	ScrollViewExt scroll;
	/**
	 * lv receives one inflated row per listing item, appended across pages; row_layout is the
	 * header row that opens the shows popup.
	 */
	LinearLayout row_layout, lv;
	/**
	 * Visible while the last listing page came back full, meaning more rows may follow; hidden
	 * after a short page or an error.
	 */
	ProgressBar progressBar;
	NavigationBar navbar;
	TextView  header;
	/**
	 * X position of the last ACTION_DOWN, compared with the X at release to detect a swipe.
	 */
	private float lastX;
	/**
	 * Manage older list preloader
	 */
	private boolean flag = false;
	/**
	 * One-based page number sent with each listing request; onPageChanged increments it before
	 * starting the next request, so the first request fetches page 1 and the next page 2.
	 */
	int pageId = 1;
	/**
	 * Page size sent to the server; the full-page check in DoAllList (more than 11 rows) matches
	 * this value of 12.
	 */
	int limit = 12;
	/**
	 * Popup entries in the form title::id built by sortAndDisplayShows; null until the shows
	 * response parses, which the header click checks.
	 */
	ArrayList<String> categoryMap;
	/**
	 * Static, so it is shared by every instance of this activity; rebuilt each time the shows list
	 * is sorted and displayed.
	 */
	static PopupWindow popupWindowDogs;
	/**
	 * Array copy of categoryMap passed to the popup adapter.
	 */
	String[] popUpContents;
	
	/**
	 * Every parsed show, including those left out of the popup; each shows response appends to it.
	 */
	List<showData> showsMap;
	
/**
 * One entry from the shows listing; its natural order is by publishDate, newest first.
 */
public class showData implements Comparable<showData>
{
	public String showTitle;
	public String showId;
	public String showSummary;
	public String isTVShow;
	public String showImage;
	public String publishDateStr;
	public Date publishDate;
	
	/**
	 * Compares in reverse, the argument's date against this one's: if A is earlier than B,
	 * A.compareTo(B) is positive, so sorting places B before A. Both entries need publishDate set.
	 */
	public int compareTo(showData show) {
		return  show.publishDate.compareTo(publishDate);
	}
};

	/**
	 * Views and the scroll back-reference are assigned before doAPICALL because the tasks'
	 * onPostExecute methods write into vf, lv, progressBar and scroll.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		dwm = new DrawableManager(this);
		// Initialize Navigation Bar
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		header = (TextView)navbar.findViewById(R.id.headerText);
		header.setText("SHOWS");
		 
		// Initialize Progress Bar
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		scroll = (ScrollViewExt) findViewById(R.id.scrollMain);
		scroll.showsHomePage = this;
		vf = (ViewFlipper) findViewById(R.id.bigImageContainer);
		lv = (LinearLayout) findViewById(R.id.listViews);
		row_layout = (LinearLayout) findViewById(R.id.row_layout);
		row_layout.setVisibility(View.VISIBLE);
		showsMap = new ArrayList<showData>();
		// Get tracker.
		Tracker t = ((MyApp) getApplication())
				.getTracker(MyApp.TrackerName.APP_TRACKER);

		// Set screen name. Where path is a String representing the screen name.
		t.setScreenName("MTV_VideoHome");

		// The screen name and page path set here travel with the screen-view hit sent next.
		t.setPage("/mobile/videos");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		// Taps before the shows request has finished do nothing, because categoryMap is still null
		// or empty; once it is filled, the popup drops below the row offset by 10 and 5 pixels.
		row_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(categoryMap != null && categoryMap.size() > 0)
				popupWindowDogs.showAsDropDown(v, 10, 5);
			}
		});

		/**
		 * Call API
		 */
		doAPICALL();
		
		// Shows the chat button and wires it to start the chat SDK with this activity as context.
		showChatIcon();
		
	}

	private void showChatIcon() {
		
		Button chatButton = (Button) findViewById(R.id.chatLogo);
		chatButton.setVisibility(View.VISIBLE);
		chatButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iCouchApp.getInstance().startiCouchAppSDK(ShowsHomePage.this);
			}
		});
		
	}


	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onPause.
		FlurryAgent.onStartSession(ShowsHomePage.this, "FLURRY_API_KEY");
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryAgent.onEndSession(ShowsHomePage.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Method called when page changes
	 */
	public void onPageChanged() {
		// Entry point for loading the next listing page; without network only a toast is shown and
		// pageId stays unchanged.
		if (isNetworkAvailable()) {
			// flag is true while a page request is running; for example, two scroll callbacks
			// during the page 2 load leave pageId at 2 because the second is ignored.
			if (!flag) {
				pageId = pageId + 1;
				// set page id
				DoAllList list = new DoAllList();
				list.execute(new Void[] {});

			}

		} else
			Toast.makeText(ShowsHomePage.this, "No internet connection!",
					Toast.LENGTH_LONG).show();
	}
	
	/**
	 * MEthod to call all API
	 */
	private void doAPICALL(){
		
		// Starts all three requests; the featured and shows tasks start the shared wait dialog if
		// it is not already running, and each task dismisses it when it finishes.
		if (isNetworkAvailable()) {
			SPotLight spotLight = new SPotLight();
			spotLight.execute(new Void[] {});
			DoAllList list = new DoAllList();
			list.execute(new Void[] {});
			CATEGORYTASK task2 = new CATEGORYTASK();
			task2.execute(new Void[] {});
			
		} else
			Toast.makeText(ShowsHomePage.this, "No internet connection!",
					Toast.LENGTH_LONG).show();
	
		
	}

	/**
	 * Preloaded All list Async
	 */
	public class DoAllList extends AsyncTask<Void, Void, Byte> {
		/**
		 * Set by doInBackground on any exception (network, encoding or JSON parsing) and read
		 * afterwards on the UI thread in onPostExecute.
		 */
		private boolean iserror = false;
		JSONObject jsonResponse = null;
		String stateID = "";
		String distID;

		@Override
		protected void onPreExecute() {

			// Raised before the request starts so onPageChanged ignores further scroll events
			// until onPostExecute lowers it again.
			flag = true;
			super.onPreExecute();
		}

		@Override
		@SuppressLint("NewApi") 
		protected Byte doInBackground(Void... params) {
			try {

				String url = "https://media.example/api/global_api.php";

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA.EXAMPLE");
				httppost.setHeader("username", "MEDIA.EXAMPLE");
				httppost.setHeader("password", "API_PASSWORD");
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				// Request parameters form a JSON object that is Base64-encoded into the "params"
				// part; the isbase64 part signals that encoding, and the get and type parts select
				// the dataset.
				JSONObject postData = new JSONObject();

				postData.put("image_size", "ls_l");
				postData.put("status", "1");
				// Page and limit are sent as strings, so the second page carries page "2" and
				// limit "12".
				postData.put("page", pageId + "");
				postData.put("limit", limit + "");
				
				String data = postData.toString();

				String base = Base64.encodeToString(data.getBytes(),
						Base64.DEFAULT);
				entity.addPart("params", new StringBody(base,
						Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("shows_videos"));

				httppost.setEntity(entity);

				HttpResponse response = httpclient.execute(httppost, localContext);
				// The whole body is read and parsed as JSON; a body that is not a JSON object
				// throws here and sets iserror.
				String responseofmain = EntityUtils.toString(response.getEntity());
				jsonResponse = new JSONObject(responseofmain.toString());
				
			} catch (Exception e) {
				Log.v("MTV", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			// The shared wait dialog is dismissed even though this task never starts it.
			myWaitDialog.dismiss();

			// On failure the preloader is re-enabled, the indicator hidden and the scroll view
			// detached from this activity.
			if (iserror) {
			  flag = false;
				progressBar.setVisibility(View.GONE);				
				scroll.showsHomePage = null;
			} else {

				if (jsonResponse != null && jsonResponse.length() > 0) {
					try {
						// Replaced for every page, so it holds only the current page's items,
						// while lv keeps the rows of every page.
						listRecordList = new ArrayList<Spotlight>();
						JSONArray dataArray = jsonResponse.getJSONArray("data");

						for (int i = 0; i < dataArray.length(); i++) {

							JSONObject mainObject = dataArray.getJSONObject(i);
							String contentTypeId = mainObject
									.getString("contentTypeId");
							String titleString = mainObject.getString("title");
							String imageString = mainObject.getString("image");
							String id = mainObject.getString("id");

							Spotlight sp = new Spotlight();
							sp.setImage(imageString);
							sp.setTitle(titleString);
							sp.setId(id);
							// Maps the numeric content type to a category label; an empty or
							// unmatched type leaves the category unset.
							if(contentTypeId!=null && contentTypeId.length()>0 ){
							if (contentTypeId.equalsIgnoreCase("88")) {  
								// Represents blog
								sp.setCategory("BLOG");
							} else if (contentTypeId.equalsIgnoreCase("86")) {
								// Represents Video
								sp.setCategory("VIDEO");
							} else if (contentTypeId.equalsIgnoreCase("87")) {
								// Represents Buzz
								sp.setCategory("BUZZ");
							} else if (contentTypeId.equalsIgnoreCase("91")) {
								// Represents Shows
								sp.setCategory("SHOWS");
							}
							}
							listRecordList.add(sp);

						}

						if (listRecordList != null && listRecordList.size() > 0) {

							// A full page, 12 rows with limit 12, keeps the loading indicator
							// visible below the list; a short page such as 7 rows hides it.
							if(listRecordList.size()>11){
								progressBar.setVisibility(View.VISIBLE);
							}
						  else
							{
								progressBar.setVisibility(View.GONE);
							}
								
							if (pageId == 1) {
						
							}

							/**
							 * Make List View
							 */
							for (int i = 0; i < listRecordList.size(); i++) {

								// Each row is built inside its own try, so a row that throws hides
								// the indicator but the remaining rows are still added.
								try{
								Spotlight rowItem = listRecordList.get(i);
								LayoutInflater mInflater = (LayoutInflater) getSystemService(
										Context.LAYOUT_INFLATER_SERVICE);
								View convertView = mInflater.inflate(
										R.layout.article_list_item, null);

								TextView txtDesc = (TextView) convertView
										.findViewById(R.id.txt_desc);
								TextView txtTitle = (TextView) convertView
										.findViewById(R.id.txt_listTitle);
								ImageView imageView = (ImageView) convertView
										.findViewById(R.id.thumbIcon);

								txtTitle.setText(rowItem.getTitle());

								// Description colors per category match the label colors used on
								// the carousel slides.
								if (rowItem.getCategory().equalsIgnoreCase("BLOG")) {
									txtDesc.setTextColor(Color
											.parseColor("#2db200"));
								} else if (rowItem.getCategory().equalsIgnoreCase(
										"BUZZ")) {
									txtDesc.setTextColor(Color
											.parseColor("#ff9326"));
								} else if (rowItem.getCategory().equalsIgnoreCase(
										"VIDEO")) {
									txtDesc.setTextColor(Color
											.parseColor("#00d8d8"));
								} else if (rowItem.getCategory().equalsIgnoreCase(
										"SHOWS")) {
									txtDesc.setTextColor(Color
											.parseColor("#33ff99"));
								}
								// An image is requested only when the URL is non-empty and
								// contains "http"; otherwise the thumbnail keeps its inflated
								// content.
								if ((rowItem.getImage()) != null && rowItem.getImage().length()>0) {
									if(rowItem.getImage().contains("http")){
									imageLoader.displayImage(rowItem.getImage(),
											 imageView,
											options);
									}
								}

								// Captured as a final local per row so that each click listener
								// opens its own item.
								final String SHOWS_ID = rowItem.getId();

								convertView.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent myIntent = new Intent(
												ShowsHomePage.this,
												ShowsDetail.class);
										// ShowsDetail receives the item id under the key "ID".
										myIntent.putExtra("ID", SHOWS_ID);
										startActivity(myIntent);

									}

								});

								// Rows are appended to lv, so pages accumulate in request order.
								lv.addView(convertView);
								/**
								 * Enable Preloader
								 */
								flag = false;
								}
								catch(Exception e){
									progressBar.setVisibility(View.GONE);
									e.printStackTrace();
								}
							}

						}

					}

					catch (JSONException e) {
						// A JSON parse failure is handled like a network failure: paging stops and
						// the indicator is hidden.
						flag = false;
						scroll.showsHomePage = null;
						progressBar.setVisibility(View.GONE);
						Log.v("MTV", "JSONException in parsing is:   " + e.getMessage());
						e.printStackTrace();
					}

				}
                else {
					
				
							// An empty response ends paging: the scroll view is detached from this
							// activity and the indicator hidden.
							scroll.showsHomePage = null;
							progressBar.setVisibility(View.GONE);
						
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Preloaded Spot Light async
	 */
	public class SPotLight extends AsyncTask<Void, Void, Byte> {
		private boolean iserror = false;
		JSONObject jsonResponse = null;
		String stateID = "";
		String distID;

		@Override
		protected void onPreExecute() {

			// The dialog is started only if it is not already showing, since CATEGORYTASK starts
			// the same dialog.
			if (!myWaitDialog.isRunning()) {
				myWaitDialog.run();
			}
			// Logs one analytics event each time the featured request starts.
			FlurryAgent.logEvent("Show Home Page");
			super.onPreExecute();
		}

		@Override
		@SuppressLint("NewApi")  
		protected Byte doInBackground(Void... params) {
			try {

				String url = "https://media.example/api/global_api.php";

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA.EXAMPLE");
				httppost.setHeader("username", "MEDIA.EXAMPLE");
				httppost.setHeader("password", "API_PASSWORD");
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				JSONObject postData = new JSONObject();

				// Requests a named section rather than a listing, so the type part below is left
				// empty.
				postData.put("section", "mtv_featured_shows");
				postData.put("image_size", "ls_l");
				String data = postData.toString();

				String base = Base64.encodeToString(data.getBytes(),
						Base64.DEFAULT);
				entity.addPart("params", new StringBody(base,
						Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("sectiondata"));
				entity.addPart("type", new StringBody(""));

				httppost.setEntity(entity);

				HttpResponse response = httpclient.execute(httppost, localContext);
				String responseofmain = EntityUtils.toString(response.getEntity());
				jsonResponse = new JSONObject(responseofmain.toString());
				
			} catch (Exception e) {
				Log.v("MTV", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();

			if (iserror) {

			} else {

				if (jsonResponse != null && jsonResponse.length() > 0) {
					try {
						spotLightList = new ArrayList<Spotlight>();
						JSONArray dataArray = jsonResponse.getJSONArray("data");

						for (int i = 0; i < dataArray.length(); i++) {

							JSONObject mainObject = dataArray.getJSONObject(i);
							String contentTypeId = mainObject
									.getString("contentTypeId");
							String contentId = mainObject.getString("contentId");
							// Section entries nest title and image under an inner "data" object,
							// while contentTypeId and contentId sit on the outer entry.
							JSONObject dataObject = dataArray.getJSONObject(i)
									.getJSONObject("data");
							String titleString = dataObject.getString("title");
							String imageString = dataObject.getString("image");

							Spotlight sp = new Spotlight();
							sp.setImage(imageString);
							sp.setTitle(titleString);
							sp.setId(contentId);

							LayoutInflater inflater = (LayoutInflater) ShowsHomePage.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View rootView = inflater.inflate(R.layout.spot_row, null);
							ImageView imagetarget = (ImageView) rootView
									.findViewById(R.id.imageView2);

							// Each slide spans the screen width at a 16:9 height; integer division
							// runs first, so a width of 1080 gives 67 * 9 = 603 rather than 607.5.
							final DisplayMetrics metrics = getResources()
									.getDisplayMetrics();
							final int width = metrics.widthPixels;

							final int height = (width / 16) * 9;
							imagetarget.setLayoutParams(new RelativeLayout.LayoutParams(
									width, height));
							rootView.setLayoutParams(new RelativeLayout.LayoutParams(
									width, height));
							TextView spsotTitle = (TextView) rootView
									.findViewById(R.id.txt_bigTitle);
							TextView category = (TextView) rootView
									.findViewById(R.id.categoryText);

							if(contentTypeId!=null && contentTypeId.length()>0 ){
							if (contentTypeId.equalsIgnoreCase("88")) { 
								// Represents blog
								
								category.setText("BLOG");
								category.setTextColor(Color.parseColor("#2db200"));
								
							} else if (contentTypeId.equalsIgnoreCase("86")) {
								// Represents Video
								
								category.setText("VIDEO");
								category.setTextColor(Color.parseColor("#00d8d8"));
							
							} else if (contentTypeId.equalsIgnoreCase("87")) {
								// Represents Buzz
							
								category.setText("BUZZ");
								category.setTextColor(Color.parseColor("#ff9326"));
								
							} else if (contentTypeId.equalsIgnoreCase("91")) {
								// Represents Shows
								
								category.setText("SHOWS");
								category.setTextColor(Color.parseColor("#33ff99"));
							
							}
							}
							spsotTitle.setText(titleString);
							// The category is read back from the label text after the type check,
							// so the click handler below routes by the same text the slide shows.
							sp.setCategory(category.getText().toString());
							spotLightList.add(sp);
							final String ID = sp.getId();
							final String CATEGORY = sp.getCategory();
							final String show_title = sp.getTitle();
							rootView.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// BLOG and BUZZ open their detail screens with the key "ID";
									// SHOWS and VIDEO both open ShowsSubPage with lowercase "id"
									// plus the title; any other category ignores the tap.
									if (CATEGORY.equalsIgnoreCase("BLOG")) {
										Intent myIntent = new Intent(
												ShowsHomePage.this, BlogDetail.class);
										myIntent.putExtra("ID", ID);
										startActivity(myIntent);
									} else if (CATEGORY.equalsIgnoreCase("BUZZ")) {
										Intent myIntent = new Intent(ShowsHomePage.this,
												BuzzDetail.class);
										myIntent.putExtra("ID", ID);
										startActivity(myIntent);
									} else if (CATEGORY.equalsIgnoreCase("SHOWS")) {
										Intent myIntent = new Intent(ShowsHomePage.this,
												ShowsSubPage.class);
										myIntent.putExtra("id", ID);
										myIntent.putExtra("title", show_title);
										startActivity(myIntent);
									} else if (CATEGORY.equalsIgnoreCase("VIDEO")) {
										Intent myIntent = new Intent(ShowsHomePage.this,
												ShowsSubPage.class);
										myIntent.putExtra("id", ID);
										myIntent.putExtra("title", show_title);
										startActivity(myIntent);
									}
								}
							});

							if (imageString != null  && imageString.length()>0) {
								if(imageString.contains("http")){
								imageLoader.displayImage(imageString, imagetarget,options);
								}
								
							}

							// Slides are added in response order, and each gets this activity as
							// touch listener so a swipe works on any slide.
							vf.addView(rootView);
							rootView.setOnTouchListener(ShowsHomePage.this);

						}

						// Flipping starts once all slides are added; the right-to-left animations
						// match a forward swipe.
						vf.startFlipping();
						vf.setInAnimation(ShowsHomePage.this, R.anim.in_from_right);
						vf.setOutAnimation(ShowsHomePage.this, R.anim.out_to_left);

					}

					catch (JSONException e) {
						Log.v("MTV", "JSONException in parsing is:   "+ e.getMessage());
						e.printStackTrace();
					}

				}

			}
			super.onPostExecute(result);
		}

	}
	
	
	
	public class CATEGORYTASK extends AsyncTask<Void, Void, Byte> {
		private boolean iserror = false;
		JSONObject jsonResponse = null;
		String stateID = "";
		String distID;

		@Override
		protected void onPreExecute() {

			if (!myWaitDialog.isRunning()) {
				myWaitDialog.run();
			}
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... params) {
			try {

				String url = "https://media.example/api/global_api.php";

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA.EXAMPLE");
				httppost.setHeader("username", "MEDIA.EXAMPLE");
				httppost.setHeader("password", "API_PASSWORD");
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				JSONObject postData = new JSONObject();
				// Requests up to 200 shows in a single call, with no paging.
				postData.put("limit", "200");
				postData.put("image_size", "ls_l");
				String data = postData.toString();

				String base = Base64.encodeToString(data.getBytes(),
						Base64.DEFAULT);
				entity.addPart("params", new StringBody(base,
						Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("tv_shows"));

				httppost.setEntity(entity);

				HttpResponse response = httpclient.execute(httppost, localContext);
				String responseofmain = EntityUtils.toString(response.getEntity());
				jsonResponse = new JSONObject(responseofmain.toString());

			} catch (Exception e) {
				Log.v("MTV", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();

			if (iserror) {

			} else {

				if (jsonResponse != null && jsonResponse.length() > 0) {
					try {
						categoryMap = new ArrayList<String>();
						JSONArray dataArray = jsonResponse.getJSONArray("data");
						
						// publishDate must follow the pattern yyyy-MM-dd HH:mm:ss; a value in
						// another form throws ParseException, which leaves the loop and skips
						// sortAndDisplayShows.
						SimpleDateFormat dateFormatter =
					             new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

						for (int i = 0; i < dataArray.length(); i++) {

							JSONObject mainObject = dataArray.getJSONObject(i);
							String titleString = mainObject.getString("title");
							String idString = mainObject.getString("id");
							
							showData sd = new showData();
							sd.showTitle = titleString;
							sd.showId = idString;
							sd.showSummary = mainObject.getString("summary");
							sd.isTVShow = mainObject.getString("isTvShow");
							// A missing image or publishDate falls back to a fixed default, so an
							// entry without a date still parses.
							sd.showImage = mainObject.optString("image", "http://static.example/8363feb419193c49665461a9062734b2_t.jpg");
							sd.publishDateStr = mainObject.optString("publishDate", "2008-05-19 18:43:17");
							sd.publishDate = dateFormatter.parse(sd.publishDateStr);
							
							// Appended to showsMap, which this task does not clear first.
							showsMap.add(sd);
						}
						
						// Runs only after every entry has parsed, since any exception jumps past
						// it.
						sortAndDisplayShows();
					} 
					catch (JSONException e) {
						Log.v("MTV", "JSONException in parsing is:   " + e.getMessage());
						e.printStackTrace();
					}
					catch (ParseException e)
					{
					}

				}

			}
			super.onPostExecute(result);
		}

	}
	
	public void sortAndDisplayShows()
	{
		// The comparator delegates to showData.compareTo, so the list ends up newest first.
		Collections.sort(showsMap, new Comparator<showData>() {
		    public int compare(showData e1, showData e2) {
		    	return e1.compareTo(e2);
		    }
		});
		
		for (int i = 0; i < showsMap.size(); i++) {
			showData sd = showsMap.get(i);
			// Shows whose isTvShow value is "2" stay in showsMap but are left out of the popup.
			if (sd.isTVShow.equals("2"))
				continue;			
			// entry format: title::id
			categoryMap.add(sd.showTitle+"::"+sd.showId);
		}
		
		
		// Built after categoryMap is filled, because the popup adapter receives this array, not
		// the list.
		popUpContents = new String[categoryMap.size()];
		categoryMap.toArray(popUpContents);
		popupWindowDogs = popupWindowDogs();
	}
	
	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent touchevent) {
		switch (touchevent.getAction()) {
		// when user first touches the screen we get x coordinate
		case MotionEvent.ACTION_DOWN: {
			// Touching stops auto flipping so the slide does not change under the finger; both
			// swipe branches restart it.
			vf.stopFlipping();

			lastX = touchevent.getX();
			break;
		}
		// A cancelled gesture is treated like a release and compared against lastX in the same
		// way.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			float currentX = touchevent.getX();

			// if right to left swipe on screen
			if (lastX - currentX > 20) {
				Log.v("MTV",
						"viewflipper :   " + vf.getDisplayedChild());
				vf.setInAnimation(this, R.anim.in_from_right);
				vf.setOutAnimation(this, R.anim.out_to_left);
				vf.showNext();
				vf.startFlipping();
				return true;
			}

			// if left to right swipe on screen
			if (lastX - currentX < -20) {

				Log.v("MTV",
						"viewflipper else:   " + vf.getDisplayedChild());
				vf.setInAnimation(this, R.anim.in_from_left);
				vf.setOutAnimation(this, R.anim.out_to_right);
				vf.showPrevious();
				vf.startFlipping();
				return true;
			}

			break;
		}
		}
		// Returning false when no swipe happened lets the slide's own click listener still receive
		// the event.
		return false;
	}
	
	public class DogsDropdownOnItemClickListener implements
	        AdapterView.OnItemClickListener {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int pos,
	            long rowId) {

	        // The clicked view is the TextView built in dogsAdapter, whose tag holds the show id.
	        TextView tvSample= (TextView) view;
	        String stuff  = (String) tvSample.getText();
	        tvSample.setTextColor(Color.WHITE);
	        
	        ((TextView) findViewById(R.id.headerText)).setText(stuff);
	        // pop-up window is no longer needed
            popupWindowDogs.dismiss();
	        // open the videos of the picked show
	        Intent myIntent = new Intent(ShowsHomePage.this, ShowsSubPage.class);
	        // The id comes from the tag set in getView, and the title from the visible text.
	        myIntent.putExtra("id", (String) tvSample.getTag());
	        myIntent.putExtra("title", stuff);
	        startActivity(myIntent);
	    }

	}
	
	
	/**
	 * Builds a new focusable, full-width popup whose list shows popUpContents and opens a show
	 * when an item is clicked.
	 */
	public PopupWindow popupWindowDogs() {

        // initialize a pop up window type
        PopupWindow popupWindow = new PopupWindow(this);

        // the drop down list is a list view
        ListView listViewDogs = new ListView(this);

        // set our adapter and pass our pop up window contents
        listViewDogs.setScrollingCacheEnabled(false);
        listViewDogs.setAdapter(dogsAdapter(popUpContents));

        // set the item click listener
        listViewDogs.setOnItemClickListener(new DogsDropdownOnItemClickListener());

        popupWindow.setFocusable(true);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

        // set the list view as pop up window content
        popupWindow.setContentView(listViewDogs);

        return popupWindow;
    }
	
	
	/**
	 * Adapter over title::id strings; each row displays only the title and keeps the id as its
	 * tag.
	 */
	private ArrayAdapter<String> dogsAdapter(String dogsArray[]) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, dogsArray){

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

            	// For example, "Some Show::42" becomes the text "Some Show" and the tag "42"; each
            	// entry needs "::" followed by an id.
            	String[] itemArr = getItem(position).split("::");
            	
            	String text  = itemArr[0];
            	String id = itemArr[1];
            	TextView listItem = (TextView) super.getView(position, convertView, parent);

                listItem.setText( text );
                listItem.setTag(id);
                listItem.setTextSize(18);
                listItem.setPadding(10, 10, 10, 10);
                listItem.setTextColor(Color.WHITE);
                return listItem;
            }
        };

        return adapter;
    }

	
}
