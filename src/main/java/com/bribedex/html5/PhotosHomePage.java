/*
 * Shows a scrolling list of photo gallery entries that are fetched page by page from a remote JSON
 * listing API and added as rows to a LinearLayout. onCreate builds the views, registers this
 * activity with ScrollViewExt and starts the first fetch. Each time the scroll view reaches the
 * bottom it calls onPageChanged, which raises pageId and runs another DOPHOTOSTASK. The shared
 * flag is true while a request is in flight, so scroll events during a fetch start no second
 * request. An error or an empty response unregisters the activity from the scroll view, which ends
 * paging.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;

import java.nio.charset.Charset;
import java.util.ArrayList;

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

public class PhotosHomePage extends BaseScreen {
	NavigationBar navbar;
	TextView header;
	ArrayList<Spotlight> listRecordList;
	String title = "";
	LinearLayout lv;
	/**
	 * True from onPreExecute until rows are added or a failure is handled; onPageChanged starts no
	 * task while it is set.
	 */
	private boolean flag = false;
	ScrollViewExt scroll;
	/**
	 * One-based page number sent with each request; onPageChanged raises it before each later
	 * fetch.
	 */
	int pageId = 1;
	TextView titleTextView;
	DrawableManager dwm;
	LinearLayout row_layout;
	ProgressBar progressBar;
	/**
	 * Rows asked for per page, sent as a string; onPostExecute treats more than 11 returned rows
	 * as a full page.
	 */
	int limit = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.blog_sub_main);

		dwm = new DrawableManager(this);

		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		header = (TextView) navbar.findViewById(R.id.headerText);
		header.setText("PHOTOS");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		row_layout = (LinearLayout) findViewById(R.id.row_layout);
		row_layout.setVisibility(View.GONE);
		scroll = (ScrollViewExt) findViewById(R.id.scrollMain);
		// Registering here makes scroll-to-bottom call onPageChanged; the task sets it back to
		// null on failure or an empty response, which stops paging.
		scroll.photosHomePage = this;
		lv = (LinearLayout) findViewById(R.id.listViews);

		// Loads page 1; pageId still holds its initial value here.
		doAPICALL();

		// Get tracker.
		Tracker t = ((MyApp) this.getApplication())
				.getTracker(MyApp.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("MediaApp_Photos");
		t.setPage("/mobile/photos");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start the Flurry session.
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
	 * Called by ScrollViewExt at the bottom of the list; for example, after page 1 has loaded and
	 * flag is false, pageId becomes 2 and a new task fetches it.
	 */
	public void onPageChanged() {
		if (isNetworkAvailable()) {
			if (flag == false) {
				// Raised before the task starts so that doInBackground reads the new page number.
				pageId = pageId + 1;
				DOPHOTOSTASK list = new DOPHOTOSTASK();
				list.execute();
			}
		} else
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG)
					.show();
	}

	private void doAPICALL() {
		if (isNetworkAvailable()) {
			DOPHOTOSTASK list = new DOPHOTOSTASK();
			list.execute();
		} else
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG)
					.show();
	}

	/**
	 * Runs one POST per page and hands its outcome to onPostExecute through jsonResponse and
	 * iserror; the Byte result is always null.
	 */
	public class DOPHOTOSTASK extends AsyncTask<Void, Void, Byte> {
		JSONObject jsonResponse = null;
		String stateID = "", distID;
		private boolean iserror = false;

		@Override
		protected void onPreExecute() {
			FlurryAgent.logEvent("Photo Home Page");
			// Set on the UI thread before the background work begins, so a scroll event that
			// arrives during the request sees it.
			flag = true;
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			try {
				String url = "http://media-portal.example/api/global_api.php";
				Log.v("MediaApp", "url:   " + url);

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA-PORTAL.EXAMPLE");
				httppost.setHeader("username", "MEDIA-PORTAL.EXAMPLE");
				httppost.setHeader("password", "API_PASSWORD");
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// For page 2 this object holds orderby "latest", image_size "ls_l", page "2" and
				// limit "12"; it is serialized, Base64-encoded and sent as the multipart field
				// "params", and isbase64 is set to "1".
				JSONObject postData = new JSONObject();
				postData.put("orderby", "latest");
				postData.put("image_size", "ls_l");
				postData.put("page", "" + pageId);
				postData.put("limit", "" + limit);
				String data = postData.toString();
				String base = Base64.encodeToString(data.getBytes(),
						Base64.DEFAULT);
				Log.v("MediaApp", "base64:    " + base);

				StringBody replace = new StringBody(base,
						Charset.forName(HTTP.UTF_8));
				entity.addPart("params", replace);
				entity.addPart("isbase64", new StringBody("1"));

				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("photogallery"));

				httppost.setEntity(entity);
				HttpResponse response = httpclient
						.execute(httppost, localContext);
				String responseofmain = EntityUtils.toString(response
						.getEntity());

				Log.v("MediaApp", "response  blogs love nd rel:   " + responseofmain);
				// A body that is not a JSON object throws here and reaches the catch, which sets
				// iserror.
				jsonResponse = new JSONObject(responseofmain.toString());

			} catch (Exception e) {
				Log.v("MediaApp", "error is:   " + e.getMessage());
				e.printStackTrace();
				// Any network, HTTP or parsing failure ends up here, and onPostExecute then takes
				// the error branch.
				iserror = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			// Error branch: clears flag, hides the spinner and detaches from the scroll view, so
			// no further pages are requested.
			if (iserror == true) {
				flag = false;
				progressBar.setVisibility(View.GONE);
				scroll.photosHomePage = null;
			} else {
				// A JSON object with no keys is treated the same as no response.
				if (jsonResponse != null && jsonResponse.length() > 0) {
					try {
						// Rebuilt for each page; earlier pages survive only as views already added
						// to lv.
						listRecordList = new ArrayList<Spotlight>();
						JSONArray dataArray = jsonResponse.getJSONArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataObject = dataArray.getJSONObject(i);
							// getString throws JSONException if title, image or id is missing,
							// which drops the whole page before any of its rows are added.
							String titleString = dataObject.getString("title");
							String imageString = dataObject.getString("image");
							String idString = dataObject.getString("id");

							Spotlight sp = new Spotlight();
							sp.setImage(imageString);
							sp.setTitle(titleString);
							sp.setId(idString);
							sp.setCategory("PHOTOS");
							listRecordList.add(sp);
						}

						if (listRecordList != null && listRecordList.size() > 0) {
							// With limit 12, a page of 12 rows keeps the spinner visible because
							// another page may follow; a page of 7 hides it.
							if (listRecordList.size() > 11) {
								progressBar.setVisibility(View.VISIBLE);
							} else {
								progressBar.setVisibility(View.GONE);
							}
							if (pageId == 1) {
							}
							for (int i = 0; i < listRecordList.size(); i++) {
								try {
									// getting list and values
									Spotlight rowItem = listRecordList.get(i);
									LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View convertView = mInflater
											.inflate(R.layout.photo_row, null);
									Button txtTitle = (Button) convertView
											.findViewById(R.id.txt_listTitle);
									ImageView imageView = (ImageView) convertView
											.findViewById(R.id.thumbIcon);
									DisplayMetrics displaymetrics = new DisplayMetrics();
									getWindowManager().getDefaultDisplay()
											.getMetrics(displaymetrics);
									int width = displaymetrics.widthPixels;
									// Gives a 16:9 box at full screen width, dividing first in
									// integer arithmetic; for example, a width of 1080 gives
									// 1080/16 = 67, and 67 * 9 = 603.
									int height = (int) ((width / 16) * 9);
									LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
											width, height);
									imageView.setLayoutParams(parms);

									txtTitle.setText(Html.fromHtml(rowItem
											.getTitle()));

									// Only image values that contain "http" are loaded; for other
									// rows no image is requested.
									if (rowItem.getImage() != null
											&& rowItem.getImage().length() > 0
											&& rowItem.getImage().contains(
													"http"))
										imageLoader.displayImage(
												rowItem.getImage(), imageView,
												options);

									// The final copy lets each row's listener capture its own id,
									// which PhotoDetail receives as the "ID" extra.
									final String ID = rowItem.getId();
									convertView
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent myIntent = new Intent(
															PhotosHomePage.this,
															PhotoDetail.class);
													myIntent.putExtra("ID", ID);
													startActivity(myIntent);

												}
											});

									lv.addView(convertView);

									// Cleared after each added row, so the next scroll to the
									// bottom can fetch the following page.
									flag = false;
								} catch (Exception e) {
									// A row that throws is skipped and the spinner is hidden; the
									// loop still tries the remaining rows.
									progressBar.setVisibility(View.GONE);
									e.printStackTrace();

								}

							}

						}
					} catch (JSONException e) {
						// Malformed data is handled like a network error: paging stops and the
						// spinner is hidden.
						flag = false;
						scroll.photosHomePage = null;
						progressBar.setVisibility(View.GONE);
						Log.v("MediaApp", "JSONException in parsing is:   "
								+ e.getMessage());
						e.printStackTrace();
					}
				} else {
					// An empty or missing response also detaches from the scroll view, so no
					// further pages are requested.
					scroll.photosHomePage = null;
					progressBar.setVisibility(View.GONE);
				}
			}

			super.onPostExecute(result);
		}

	}

}
