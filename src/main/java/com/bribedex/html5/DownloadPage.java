/*
 * Shows a scrolling list of downloadable wallpapers, fetched page by page from a JSON API.
 * onCreate wires the views and runs the first DOWNLOADTASK, and onPageChanged runs later ones with
 * pageId raised by one. Each task sends pageId and limit as Base64-encoded JSON in a multipart
 * form on a background thread. Back on the UI thread it parses the "data" array into Spotlight
 * items and inflates one row per item into lv. The flag field is shared by both entry points and
 * the task so that only one load runs at a time.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPage extends BaseScreen {

	LinearLayout lv;
	/**
	 * Set from a task's onPreExecute until a row is added or the load fails, and onPageChanged
	 * starts nothing while it is set. A response whose data array is empty leaves it set.
	 */
	private boolean flag = false;
	LinearLayout row_layout;
	ScrollViewExt scroll;
	ArrayList<Spotlight> listRecordList;
	DrawableManager dwm;
	ProgressBar progressBar;
	/**
	 * One-based page number sent as "page". It only grows, by one for each onPageChanged call that
	 * starts a task.
	 */
	int pageId = 1;
	/**
	 * Page size sent as "limit". onPostExecute treats more than 11 items, which is a full page, as
	 * a sign that more may follow.
	 */
	int limit = 12;
	NavigationBar navbar;
	TextView header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_sub_main);

		row_layout = (LinearLayout) findViewById(R.id.row_layout);
		row_layout.setVisibility(View.GONE);
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		header = (TextView) navbar.findViewById(R.id.headerText);
		header.setText("DOWNLOADS");

		lv = (LinearLayout) findViewById(R.id.listViews);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scroll = (ScrollViewExt) findViewById(R.id.scrollMain);
		// Hands the scroll view a reference to this page. The task clears it again when a load
		// fails or returns nothing.
		scroll.downloadPage = this;

		doAPICALL();

		// Get a Tracker
		Tracker t = ((MyApp) getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);
		t.setScreenName("Portal_Downloads");
		t.setPage("/mobile/downloads");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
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
	 * The counter is raised only when a task will actually start, so a call made offline or during
	 * a running load does not skip a page.
	 */
	public void onPageChanged() {
		if (DownloadPage.this.isNetworkAvailable()) {
			if (!flag) {
				// Pre-increment and then assign, so pageId grows by exactly one, for example from
				// 1 to 2.
				pageId = ++pageId;
				DOWNLOADTASK downloadTask = new DOWNLOADTASK();
				downloadTask.execute();
			}
		} else {
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG)
					.show();
		}
	}

	private void doAPICALL() {
		if (DownloadPage.this.isNetworkAvailable()) {
			DOWNLOADTASK downloadTask = new DOWNLOADTASK();
			downloadTask.execute();
		} else {
			Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Reports its outcome through the iserror and jsonResponse fields, not through the Byte
	 * result, which is always null.
	 */
	public class DOWNLOADTASK extends AsyncTask<Void, Void, Byte> {

		private boolean iserror = false;
		String distID, stateID = "";

		@Override
		protected void onPreExecute() {
			FlurryAgent.logEvent("Download Page");
			// Set on the UI thread before doInBackground runs, so paging stays blocked for the
			// whole request.
			flag = true;
			super.onPreExecute();
		}

		JSONObject jsonResponse = null;

		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			try {

				String url = "https://portal.example/api/global_api.php";
				Log.v("Portal", "url:   " + url);
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);

				httppost.setHeader("domain", "PORTAL.EXAMPLE");
				httppost.setHeader("username", "PORTAL.EXAMPLE");
				httppost.setHeader("password", "YOUR_API_PASSWORD");

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// For the first page this sends image_size ls_l, orderby mr, page "1" and limit
				// "12", all as strings.
				JSONObject postData = new JSONObject();
				postData.put("image_size", "ls_l");
				postData.put("orderby", "mr");

				postData.put("page", "" + pageId);
				postData.put("limit", "" + limit);
				String data = postData.toString();

				// Flag 0 is Base64.DEFAULT, which wraps the encoded output into lines of 76
				// characters.
				String base = Base64.encodeToString(data.getBytes(), 0);

				Log.v("Portal", "base64:    " + base);
				entity.addPart("params", new StringBody(base, Charset
						.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));

				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("wallpapers"));
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost, localContext);
				String responseofmain = EntityUtils.toString(response.getEntity());
				Log.v("Portal", "response  mwallpaper:   " + responseofmain);

				// Any network, I/O or JSON error lands in the catch below and sets iserror,
				// leaving jsonResponse null.
				jsonResponse = new JSONObject(responseofmain.toString());
			} catch (Exception e) {
				Log.v("Portal", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
		
			if (iserror) {
				progressBar.setVisibility(View.GONE);
				flag = false;
				scroll.downloadPage = null;
			} else {
				if (jsonResponse != null && jsonResponse.length() > 0) {
					try {
						// A fresh list is made for each response, but rows are appended to lv, so
						// earlier pages stay on screen.
						listRecordList = new ArrayList<Spotlight>();
						// A missing "data", "title" or "image" key throws JSONException. Rows are
						// built only after every item is parsed, so then no row from this page is
						// added.
						JSONArray dataObject = jsonResponse.getJSONArray("data");
						for (int i = 0; i < dataObject.length(); i++) {
							String titleString = dataObject.getJSONObject(i).getString(
									"title").toString();
							String imageString = dataObject.getJSONObject(i).getString(
									"image").toString();
							String smallImage = "";
							String mediumImage = "";
							String largeImage = "";
							// The three download sizes come from the listing image by swapping its
							// size suffix. For example, "pic_ls_l.jpg" becomes "pic_w_s.jpg",
							// "pic_w_m.jpg" and "pic_w_l.jpg". A URL without "_ls_l" yields three
							// copies of itself. An empty image leaves all three empty, and the
							// buttons below then report no image.
							if (imageString != null && imageString.length() > 0) {
								 smallImage = imageString.replace("_ls_l",
										"_w_s");
								 mediumImage = imageString.replace("_ls_l",
										"_w_m");
								 largeImage = imageString.replace("_ls_l",
										"_w_l");
							}

							Spotlight latestnews = new Spotlight();
							latestnews.setImage(imageString);
							latestnews.setTitle(titleString);
							latestnews.setSmallImage(smallImage);
							latestnews.setMediumImage(mediumImage);
							latestnews.setLargeImage(largeImage);
							listRecordList.add(latestnews);
						}

						if (listRecordList != null && listRecordList.size() > 0) {
							// With limit 12, a page of 12 items keeps the bottom spinner showing,
							// while a page of 7 hides it.
							if (listRecordList.size() > 11) {
								progressBar.setVisibility(View.VISIBLE);
							} else {
								progressBar.setVisibility(View.GONE);
							}
							if (pageId == 1) {

							}

							for (int i = 0; i < listRecordList.size(); i++) {
								try {
									Spotlight rowItem = listRecordList.get(i);

									// Copied into final locals so that each button's listener
									// keeps its own row's URLs.
									final String smallImages,mediumImages,largeImages;
									LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View convertView = mInflater.inflate(
											R.layout.download_row, null);
									TextView txtTitle = (TextView) convertView
											.findViewById(R.id.txt_listTitle);
									ImageView imageView = (ImageView) convertView
											.findViewById(R.id.thumbIcon);
									Button smallImage = (Button)convertView.findViewById(R.id.smallImage);
									Button mediumImage = (Button)convertView.findViewById(R.id.mediumImage);
									Button largeImage = (Button)convertView.findViewById(R.id.largeImage);

									int height;
									txtTitle.setText(rowItem.getTitle());

									DisplayMetrics displaymetrics = new DisplayMetrics();
									getWindowManager().getDefaultDisplay()
											.getMetrics(displaymetrics);
									int width = displaymetrics.widthPixels;
									// Fits a 16:9 thumbnail to the screen width. The integer
									// division truncates first, so a width of 1080 gives 1080/16 =
									// 67, then 67*9 = 603 pixels.
									height = (width / 16) * 9;
									imageView
											.setLayoutParams(new LinearLayout.LayoutParams(
													width, height));
									// Only URLs containing "http" go to imageLoader; any other
									// value leaves the thumbnail empty.
									if (rowItem.getImage() != null
											&& rowItem.getImage().length() > 0
											&& rowItem.getImage().contains("http")) {
										imageLoader.displayImage(
												rowItem.getImage(), imageView,
												options);
									}

									smallImages = rowItem.getSmallImage();
									mediumImages = rowItem.getMediumImage();
									largeImages = rowItem.getLargeImage();
									
									smallImage.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if (smallImages != null && smallImages.length() > 0) {
												DownloadFromUrl(smallImages);
											}else{
												Toast.makeText(DownloadPage.this, "No image available to download", Toast.LENGTH_LONG).show();
												}
										}
									});
									
									mediumImage.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if (mediumImages != null && mediumImages.length() > 0) {
												DownloadFromUrl(mediumImages);
											}else{
												Toast.makeText(DownloadPage.this, "No image available to download", Toast.LENGTH_LONG).show();
												}
										}
									});

									largeImage.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											if (largeImages != null && largeImages.length() > 0) {
												DownloadFromUrl(largeImages);
											}else{
												Toast.makeText(DownloadPage.this, "No image available to download", Toast.LENGTH_LONG).show();
												}
										}
									});
									lv.addView(convertView);
									// Reset after each added row, so paging reopens as soon as the
									// first row of the page is on screen.
									flag = false;
								} catch (Exception e) {
									// A failure in one row hides the spinner, but the loop goes on
									// with the next row.
									progressBar.setVisibility(View.GONE);
									e.printStackTrace();
								}

							}
						}
					} catch (JSONException e) {
						// A malformed response reopens paging, drops the scroll view's reference
						// and hides the spinner.
						flag = false;
						scroll.downloadPage = null;
						progressBar.setVisibility(View.GONE);
						Log.v("Portal",
								"JSONException in parsing is:   "
										+ e.getMessage());
						e.printStackTrace();
					}
				} else {
					// An empty JSON object adds no rows and hides the spinner. Unlike the two
					// error branches, flag is left as it is.
					scroll.downloadPage = null;
					progressBar.setVisibility(View.GONE);
				}

			}

			super.onPostExecute(result);
		}

	}

}
