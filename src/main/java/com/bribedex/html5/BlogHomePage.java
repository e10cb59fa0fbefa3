/*
 * Shows a blogs screen with a swipeable, auto-flipping carousel of featured items on top and a
 * paged list of blog rows below, with banner ads mixed into the rows. onCreate wires the views and
 * calls doAPICALL, which starts DOBLOGTASK to fill the ViewFlipper and DoAllList to append page
 * pageId of rows to the LinearLayout. Both tasks POST a Base64-encoded JSON parameter set as
 * multipart form data to the same endpoint, then parse the reply on the UI thread and inflate one
 * view per entry. Later pages come through onPageChanged, which increments pageId and reruns
 * DoAllList, while the flag field keeps page loads from overlapping. Every banner is kept in
 * adViewsList so the lifecycle callbacks can pause, resume and destroy it.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogHomePage extends BaseScreen implements View.OnTouchListener {

	DrawableManager dwm;
	TextView header;
	NavigationBar navbar;
	LinearLayout lv;
	/**
	 * Rebuilt from scratch on each featured-items response; it holds one Spotlight per slide added
	 * to vf.
	 */
	ArrayList<Spotlight> spotLightList;
	/**
	 * Holds only the most recently fetched page; the rows already added to lv stay on screen when
	 * the next page replaces this list.
	 */
	ArrayList<Spotlight> listRecordList;
	ViewFlipper vf;
	ScrollViewExt scroll;
	/**
	 * True while a DoAllList page load is pending; onPageChanged ignores calls while it is set.
	 */
	private boolean flag = false;
	/**
	 * Starts at 1 for the first page; the first page also decides where the first banner goes.
	 */
	int pageId = 1;
	/**
	 * Rows requested per page, sent to the server as a string.
	 */
	int limit = 16;
	ProgressBar progressBar;
	private List<PublisherAdView> adViewsList = new ArrayList<PublisherAdView>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Get tracker.
		Tracker t = ((MyApp) BlogHomePage.this.getApplication())
				.getTracker(MyApp.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("MediaApp_BlogHome");
		t.setPage("/mobile/blogs");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		dwm = new DrawableManager(this);
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		header = (TextView) navbar.findViewById(R.id.headerText);
		header.setText("BLOGS");

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scroll = (ScrollViewExt) findViewById(R.id.scrollMain);
		// The scroll view gets a reference to this screen; DoAllList sets it back to null when a
		// page fails or comes back empty.
		scroll.blogsHomePage = BlogHomePage.this;
		vf = (ViewFlipper) findViewById(R.id.bigImageContainer);
		lv = (LinearLayout) findViewById(R.id.listViews);
		// Runs after every view lookup above, because both tasks write into vf, lv and progressBar
		// when they finish.
		doAPICALL();
	}

	@Override
	protected void onStart() {
		// The Flurry session started here is ended in onPause.
		super.onStart();
		// Flurry code
		FlurryAgent.onStartSession(BlogHomePage.this,
				"YOUR_FLURRY_API_KEY");
		// End of Flurry code
		showBlogsSubMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseAds();
		Log.e("SCAN", "here in on pause blog");
		FlurryAgent.onEndSession(BlogHomePage.this);
	}

	@Override
	protected void onResume() {
		// Resumes banners that onPause paused; on the first resume the list is still empty, so
		// nothing happens.
		resumeAds();
		super.onResume();
	}

	private void pauseAds() {
	    for (int i=0; i<adViewsList.size();i++) {
	        adViewsList.get(i).pause();
	    }
	}

	private void resumeAds() {
	    for (int i=0; i<adViewsList.size();i++) {
	        adViewsList.get(i).resume();
	    }
	}

	private void destroyAds() {
	    for (int i=0; i<adViewsList.size();i++) {
	        adViewsList.get(i).destroy();
	    }
	    // Cleared after destroying so no later pause or resume reaches a destroyed banner.
	    adViewsList.clear();
	}

	@Override
	protected void onDestroy() {
	    destroyAds();
	    super.onDestroy();
	}
	
	/**
	 * Loads the next page only when online and no load is pending; with no network, pageId stays
	 * the same and a toast is shown.
	 */
	public void onPageChanged() {
		if (isNetworkAvailable()) {
			if (!flag) {
				// Increments pageId by one before the task reads it, so the request asks for the
				// next page.
				pageId = ++pageId;
				DoAllList list = new DoAllList();
				list.execute();
			}
		} else {
			Toast.makeText(BlogHomePage.this, "No internet connection!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts the two requests independently; each fills its own container and neither waits for
	 * the other.
	 */
	private void doAPICALL() {
		if (isNetworkAvailable()) {
			// get the spotlight
			DOBLOGTASK showListTask = new DOBLOGTASK();
			showListTask.execute();
			// get list
			DoAllList list = new DoAllList();
			list.execute();
		} else {
			Toast.makeText(BlogHomePage.this, "No internet connection!",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * X position where the current touch began, compared against the release point in onTouch.
	 */
	private float lastX;

	@Override
	public boolean onTouch(View v, MotionEvent touchevent) {
		switch (touchevent.getAction()) {
		// when user first touches the screen we get the x coordinate
		case MotionEvent.ACTION_DOWN: {
			// Auto-flipping stops as soon as a finger lands; it restarts only after a swipe longer
			// than 20 pixels, so a tap or a small drag leaves the carousel stopped.
			vf.stopFlipping();
			lastX = touchevent.getX();

			break;
		}
		// A cancelled gesture is treated like a release, so a swipe the parent takes over can
		// still flip slides.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			float currentX = touchevent.getX();
			// if right to left sweep event on screen
			if (lastX - currentX > 20) {

				Log.v("MediaApp", "viewflipper :   " + vf.getDisplayedChild());
				vf.setInAnimation(this, R.anim.in_from_right);
				vf.setOutAnimation(this, R.anim.out_to_left);
				vf.showNext();
				vf.startFlipping();

				// Returning true consumes the release so the slide's click listener does not also
				// open a detail screen.
				return true;
			}
			// if left to right sweep event on screen
			if (lastX - currentX < -20) {
				Log.v("MediaApp", "viewflipper else:   " + vf.getDisplayedChild());
				vf.setInAnimation(this, R.anim.in_from_left);
				vf.setOutAnimation(this, R.anim.out_to_right);
				vf.showPrevious();
				vf.startFlipping();
				return true;
			}
			break;
		}
		}
		// Returning false for downs and short moves lets the slide's click listener handle
		// ordinary taps.
		return false;
	}

	// API Call Task
	public class DOBLOGTASK extends AsyncTask<Void, Void, Byte> {

		String stateID = "", distID;
		private boolean iserror = false;
		JSONObject jsonResponse = null;

		@Override
		protected void onPreExecute() {
			// myWaitDialog is started here and dismissed in either task's onPostExecute.
			myWaitDialog.run();
			// Flurry code
			FlurryAgent.logEvent("Blogs Page");
			// End of Flurry code
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {

			// Any failure in the request or the parsing of the reply sets iserror; onPostExecute
			// then skips building slides.
			try {
				String url = "http://media-portal.example/api/global_api.php";
				Log.v("MediaApp", "url:   " + url.toString());

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA-PORTAL.EXAMPLE");
				httppost.setHeader("username", "YOUR_API_USERNAME");
				httppost.setHeader("password", "YOUR_API_PASSWORD");

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				JSONObject postData = new JSONObject();

				postData.put("section", "mtv_featured_blog");
				postData.put("image_size", "ls_l");

				String data = postData.toString();

				// The JSON parameters are Base64-encoded, and the isbase64 part added below marks
				// them as encoded.
				String base = Base64.encodeToString(data.getBytes(),
						Base64.DEFAULT);
				Log.v("MediaApp", "base64:    " + base);

				entity.addPart("params", new StringBody(base, Charset
						.forName(HTTP.UTF_8)));

				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("sectiondata"));
				entity.addPart("type", new StringBody(""));

				httppost.setEntity(entity);

				HttpResponse response;
				response = httpclient.execute(httppost, localContext);

				String responseofmain = EntityUtils.toString(response
						.getEntity());
				Log.v("MediaApp", "response:   " + responseofmain.toString());

				// The reply is parsed here on the background thread; a reply that is not a JSON
				// object counts as an error.
				jsonResponse = new JSONObject(responseofmain.toString());

			} catch (Exception e) {
				Log.v("MediaApp", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}

			// The Byte result is always null; iserror and jsonResponse carry the outcome to
			// onPostExecute.
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			// An empty JSON object is treated like a failure and leaves the flipper unchanged.
			if (!iserror && jsonResponse != null && jsonResponse.length() > 0) {
				try {
					spotLightList = new ArrayList<Spotlight>();

					// A missing data array or missing key throws JSONException and ends the loop;
					// slides already added stay in vf, but flipping is not started.
					JSONArray dataArray = jsonResponse.getJSONArray("data");

					for (int i = 0; i < dataArray.length(); i++) {

						JSONObject mainObject = dataArray.getJSONObject(i);

						String contentTypeId = mainObject
								.getString("contentTypeId");
						String contentId = mainObject.getString("contentId");

						// Each entry keeps contentTypeId and contentId at the top level and its
						// title and image in a nested data object.
						JSONObject dataObject = dataArray.getJSONObject(i)
								.getJSONObject("data");

						String titleString = dataObject.getString("title");
						String imageString = dataObject.getString("image");

						Log.v("MediaApp", "title is:   " + titleString);

						Spotlight sp = new Spotlight();
						sp.setImage(imageString);
						sp.setTitle(titleString);
						sp.setId(contentId);

						LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View rootView = inflater.inflate(R.layout.spot_row,
								null);

						ImageView imagetarget = (ImageView) rootView
								.findViewById(R.id.imageView2);

						// 16:9 image area spanning the screen width
						DisplayMetrics metrics = getResources()
								.getDisplayMetrics();
						int width = (int) metrics.widthPixels;
						// Divides before multiplying, so the height is a 16:9 box rounded down in
						// steps of 9. For example, width 1080 gives 1080/16 = 67 and 67*9 = 603.
						int height = (width / 16) * 9;
						imagetarget.setLayoutParams(new RelativeLayout.LayoutParams(width,
								height));
						rootView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

						TextView spsotTitle = (TextView) rootView
								.findViewById(R.id.txt_bigTitle);
						TextView category = (TextView) rootView
								.findViewById(R.id.categoryText);

						// An unmatched type ID leaves whatever text the layout gives the category
						// view, and that text becomes the item's category.
						if (contentTypeId != null && contentTypeId.length() > 0) {
							if (contentTypeId.equalsIgnoreCase("88")) {
								category.setText("BLOG");
								category.setTextColor(Color
										.parseColor("#2db200"));

							} else if (contentTypeId.equalsIgnoreCase("86")) {
								category.setText("VIDEO");
								category.setTextColor(Color
										.parseColor("#00d8d8"));

							} else if (contentTypeId.equalsIgnoreCase("87")) {
								category.setText("BUZZ");
								category.setTextColor(Color
										.parseColor("#ff9326"));
							}

						}

						spsotTitle.setText(titleString);
						// The category is read back from the label, so click routing below follows
						// what the slide displays.
						sp.setCategory(category.getText().toString());

						spotLightList.add(sp);

						// Copied into final locals so each slide's listener keeps its own item's
						// values.
						final String ID = sp.getId();
						final String CATEGORY = sp.getCategory();
						rootView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Each label opens its own detail screen with the content ID; a
								// category that matches none of the three labels makes the slide
								// open nothing.
								if (CATEGORY.equalsIgnoreCase("BLOG")) {
									Intent myIntent = new Intent(
											BlogHomePage.this,
											BlogDetail.class);
									myIntent.putExtra("ID", ID);
									startActivity(myIntent);
								} else if (CATEGORY.equalsIgnoreCase("BUZZ")) {
									Intent myIntent = new Intent(
											BlogHomePage.this,
											BuzzDetail.class);
									myIntent.putExtra("ID", ID);
									startActivity(myIntent);
								} else if (CATEGORY.equalsIgnoreCase("VIDEO")) {
									Intent myIntent = new Intent(
											BlogHomePage.this,
											ShowsDetail.class);
									myIntent.putExtra("ID", ID);
									startActivity(myIntent);
								}
							}
						});

						// Only image values that contain "http" are loaded; otherwise the layout's
						// own image stays.
						if (imageString != null && imageString.length() > 0
								&& imageString.contains("http")) {
							imageLoader.displayImage(imageString, imagetarget,
									options);
						}

						vf.addView(rootView);
						// Every slide gets this activity as its touch listener, so a swipe on any
						// slide moves the carousel.
						rootView.setOnTouchListener(BlogHomePage.this);
					}

					// Flipping starts only after every slide has been added without a parsing
					// error.
					vf.startFlipping();
					vf.setInAnimation(BlogHomePage.this, R.anim.in_from_right);
					vf.setOutAnimation(BlogHomePage.this, R.anim.out_to_left);
				} catch (JSONException e) {
					Log.v("MediaApp", "JSONException in parsing is:   "
							+ e.getMessage());
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches one page of blog rows, pageId in size limit, and appends them with banners to lv.
	 */
	public class DoAllList extends AsyncTask<Void, Void, Byte> {

		String stateID = "", distID;
		private boolean iserror = false;
		JSONObject jsonResponse = null;

		@Override
		protected void onPreExecute() {
			// Set before the request, so overlapping onPageChanged calls are ignored until a row
			// is added or the load fails.
			flag = true;
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			try {
				String url = "http://media-portal.example/api/global_api.php";
				Log.v("MediaApp", "url:   " + url.toString());

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA-PORTAL.EXAMPLE");
				httppost.setHeader("username", "YOUR_API_USERNAME");
				httppost.setHeader("password", "YOUR_API_PASSWORD");

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				JSONObject postData = new JSONObject();
				postData.put("image_size", "ls_l");
				// pageId and limit are read when the request is built, after onPageChanged has
				// already incremented pageId.
				postData.put("page", "" + pageId);
				postData.put("limit", "" + limit);

				String data = postData.toString();

				String base = Base64.encodeToString(data.getBytes(),
						Base64.DEFAULT);
				Log.v("MediaApp", "base64:    " + base);

				entity.addPart("params", new StringBody(base, Charset
						.forName(HTTP.UTF_8)));

				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("blogs"));

				httppost.setEntity(entity);

				HttpResponse response;
				response = httpclient.execute(httppost, localContext);
				String responseofmain = EntityUtils.toString(response
						.getEntity());

				Log.v("MediaApp", "response  mtv_hp_mobile:   "
						+ responseofmain.toString());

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
			myWaitDialog.dismiss();
			// A failed request hides the loader, clears the flag and detaches the scroll view from
			// this screen.
			if (iserror) {
				flag = false;
				progressBar.setVisibility(View.GONE);
				scroll.blogsHomePage = null;
			} else {
				if (jsonResponse != null && jsonResponse.length() > 0) {
					try {
						listRecordList = new ArrayList<Spotlight>();
						JSONArray dataArray = jsonResponse.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject mainObject = dataArray.getJSONObject(i);

							String titleString = mainObject.getString("title");
							String imageString = mainObject.getString("image");
							String idString = mainObject.getString("id");

							Log.v("MediaApp", "title is:   " + titleString);

							Spotlight sp = new Spotlight();
							sp.setImage(imageString);
							sp.setId(idString);
							sp.setTitle(titleString);
							// List rows are always labelled BLOG, so they get the green label and
							// all open BlogDetail.
							sp.setCategory("BLOG");

							listRecordList.add(sp);
						}
						int m;
						if (listRecordList != null && listRecordList.size() > 0) {
							// A full page (more than 11 rows, for example 16) keeps the loader
							// visible for more; a short page, for example 5 rows, hides it.
							if (listRecordList.size() > 11) {
								progressBar.setVisibility(View.VISIBLE);
							} else {
								progressBar.setVisibility(View.GONE);
							}
							// index of the next ad banner; one every 8 rows
							if (pageId == 1) {
								m = 8;
							} else {
								m = 0;
							}
							for (int i = 0; i < listRecordList.size(); i++) {
								try {
									// The banner is added before row i itself, and m moves 8 rows
									// ahead.
									if (m == i) {
										PublisherAdView adView1 = new PublisherAdView(BlogHomePage.this);
										adView1.setAdSizes(AdSize.SMART_BANNER);
										adView1.setAdUnitId(getString(R.string.banner_ad_unit_id));
										lv.addView(adView1);
										adView1.loadAd(new PublisherAdRequest.Builder().build());
										// Kept so that pauseAds, resumeAds and destroyAds reach
										// this banner.
										adViewsList.add(adView1);
										m = m + 8;
									}
									final Spotlight rowItem = listRecordList .get(i);
									LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View convertView = mInflater
											.inflate(R.layout.article_list_item,
													null);

									TextView txtDesc = (TextView) convertView
											.findViewById(R.id.txt_desc);
									TextView txtTitle = (TextView) convertView
											.findViewById(R.id.txt_listTitle);
									ImageView imageView = (ImageView) convertView
											.findViewById(R.id.thumbIcon);

									txtTitle.setText(rowItem.getTitle());
									if (rowItem.getCategory().equalsIgnoreCase(
											"BLOG")) {
										txtDesc.setTextColor(Color
												.parseColor("#2db200"));

									} else if (rowItem.getCategory()
											.equalsIgnoreCase("BUZZ")) {
										txtDesc.setTextColor(Color
												.parseColor("#ff9326"));
									} else if (rowItem.getCategory()
											.equalsIgnoreCase("VIDEO")) {
										txtDesc.setTextColor(Color
												.parseColor("#00d8d8"));
									}
									txtDesc.setText(rowItem.getCategory());

									if (rowItem.getImage() != null
											&& rowItem.getImage().length() > 0
											&& rowItem.getImage().contains(
													"http")) {
										imageLoader.displayImage(
												rowItem.getImage(), imageView,
												options);
									}
									final String ID = rowItem.getId();
									convertView
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent myIntent = new Intent(
															BlogHomePage.this,
															BlogDetail.class);
													myIntent.putExtra("ID", ID);
													startActivity(myIntent);

												}
											});

									lv.addView(convertView);
									// The flag clears after the first row is added, so the next
									// page can be requested while this page is still being built.
									flag = false;
								} catch (Exception e) {
									progressBar.setVisibility(View.GONE);
									e.printStackTrace();
								}
							}
						}
					} catch (JSONException e) {
						flag = false;
						scroll.blogsHomePage = null;
						progressBar.setVisibility(View.GONE);
						Log.v("MediaApp", "JSONException in parsing is:   "
								+ e.getMessage());
						e.printStackTrace();
					}
				} else {
					// An empty reply detaches the scroll view but leaves flag set, so later
					// onPageChanged calls load nothing.
					scroll.blogsHomePage = null;
				}
			}
			super.onPostExecute(result);
		}
	}

}
