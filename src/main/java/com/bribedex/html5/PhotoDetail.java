/*
 * Shows one photo gallery. It reads a gallery id from the launching intent, loads a discussion
 * page into the embedded web view, and starts two background POST requests to the same JSON API.
 * One request fetches the gallery's title, cover image, share url and photo list; the other
 * fetches up to two recommended galleries. The detail task fills photoRecordList and shareUrl,
 * which the share button and the cover-image click handler read later, so both do nothing until
 * that task succeeds. Tapping the cover opens a full-screen dialog whose ViewFlipper holds one
 * image per photo. The activity is the touch listener for those images, so horizontal swipes page
 * through them, and each recommended row relaunches this same screen with another id.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;

import java.io.IOException;
import java.net.URL;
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
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PhotoDetail extends BaseScreen implements OnTouchListener{
	
	//class declaration
	ViewFlipper vf;
	WebView webView;
	TextView header, photoTitle;
	/**
	 * X position of the last ACTION_DOWN, compared with the ACTION_UP position to choose the swipe
	 * direction.
	 */
	private float lastX;
	LinearLayout recommendedLayout, nextLayout;
	Button shareButton;
	
	/**
	 * Stays empty until the detail response arrives; the share button checks its length, so taps
	 * before then are ignored.
	 */
	String shareUrl = "";
	NavigationBar navbar;
	ImageView photoImage;
	
	/**
	 * At most two recommended galleries, filled by the recommended task.
	 */
	ArrayList<Spotlight> listRecordList;
	/**
	 * One entry per gallery photo with its size suffix stripped; null until the detail task parses
	 * a response, which the cover click handler checks.
	 */
	ArrayList<Spotlight> photoRecordList;

	/**
	 * Sent as content_id in both requests and as the id in the discussion page query.
	 */
	String photoId = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail);
		
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this , 0);
		
		shareButton = (Button) navbar.findViewById(R.id.shareLogo);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty url means the detail response has not arrived or could not be parsed,
				// so nothing is shared.
				if(shareUrl.length() > 0)
				{
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
					startActivity(Intent.createChooser(sendIntent,"Media Portal"));
				}
			}
		});
			
		// GaTracker
		final Tracker t = ((MyApp) getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);
		t.setScreenName("MTV_Photos");
		t.setPage("/mobile/photos");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		header = (TextView) navbar.findViewById(R.id.headerText);
		header.setText("PHOTOS");

		photoTitle = (TextView) findViewById(R.id.titleText);
		photoImage = (ImageView) findViewById(R.id.thumbIcon);
		recommendedLayout = (LinearLayout) findViewById(R.id.recommendedLayout);
		webView = (WebView) findViewById(R.id.wv);
		nextLayout = (LinearLayout) findViewById(R.id.nextLayout) ;
		webView.getSettings().setJavaScriptEnabled(true);
		
		Intent intNew = getIntent();
		// The launching intent must carry an "ID" extra; every request below keys on it.
		this.photoId = intNew.getExtras().getString("ID");
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url in the same view and returning true keeps link navigation inside
				// this screen instead of handing it to another app.
				view.loadUrl(url);		
				return true;
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Every page start wipes cache, history and form data, and starts the shared wait
				// dialog only if it is not already showing, so overlapping loads and tasks share
				// one dialog.
				webView.clearCache(true);
				webView.clearHistory();
				webView.clearFormData();
				if(!myWaitDialog.isRunning())
				{
					myWaitDialog.run();
				}
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				myWaitDialog.dismiss();
				super.onPageFinished(view, url);
			}
			
			
		});
		
		// Without a network the web view stays blank; doAPICALL below shows the only message.
		if(isNetworkAvailable() == true)
		{
			webView.loadUrl("http://media-portal.example/api/discuss.php?id=" + photoId + "&section=photos");
		}
		
		// An empty id closes the screen with a retry toast; the web view load above has already
		// been issued by then.
		if(photoId.length() > 0)
		{
			doAPICALL();
		}
		else
		{
			Toast.makeText(PhotoDetail.this, "Please try again!", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//FLURRY INTEGRATION
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		//FLURRY INTEGRATION
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Each task dismisses the shared wait dialog in its onPostExecute, so the dialog closes when
	 * the first of them finishes, not when both have. Without a network neither runs and only a
	 * toast appears.
	 */
	private void doAPICALL()
	{
		if(isNetworkAvailable() == true)
		{
			//API Call
			DOPHOTODETALTASK photoDetailTask = new DOPHOTODETALTASK();
			photoDetailTask.execute();

			//API Call
			DOPHOTORECOMMENDED photoRecommended = new DOPHOTORECOMMENDED();
			photoRecommended.execute();
		}
		else
		{
			Toast.makeText(PhotoDetail.this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The returned getter downloads each image source on the calling thread and sizes the drawable
	 * to its intrinsic bounds; on an IOException it logs and returns null, so that image is left
	 * out.
	 */
	private Html.ImageGetter getImageHTML()
	{
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
	        public Drawable getDrawable(String source) {
	            Drawable drawable = null;
	            try
	            {
	            URL url = new URL(source);
	              drawable = Drawable.createFromStream(url.openStream(), "src name"); 
	              if (drawable == null)
	                  return null;
	              drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

	            } catch (IOException e) {
	              Log.v("IOException",e.getMessage());
	            }
	            return drawable;
	        }
	    };
	    return imageGetter;
	    
	}

	/**
	 * Runs the detail request off the UI thread and applies the result on it. Any request or parse
	 * failure only sets iserror, which makes onPostExecute skip all UI work.
	 */
	private class DOPHOTODETALTASK extends AsyncTask<Void, Void, Byte> {

		private boolean iserror = false;
		JSONObject jsonResponse = null;

		@Override
		protected void onPreExecute() {
			if(!myWaitDialog.isRunning())
			{
				myWaitDialog.run();
			}
			//FLURRY INTEGRATION
			FlurryAgent.logEvent("Photo Detail");
				
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			try
			{
				String url = "http://media-portal.example/api/global_api.php";
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA-PORTAL.EXAMPLE");
				httppost.setHeader("username", "API_USERNAME");
				httppost.setHeader("password", "API_PASSWORD");

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// The JSON parameters are serialized, Base64-encoded and sent as the "params"
				// part; "isbase64" marks them as encoded, and "get" plus "type" select the query.
				JSONObject postData = new JSONObject();
				postData.put("content_id", photoId);
				postData.put("image_size", "ls_l");
				String data = postData.toString();

				// Base64.DEFAULT ends the output with a newline and wraps long output, so a
				// 10-byte JSON string becomes 16 characters plus a trailing newline.
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				Log.v("MediaPortal","base64:    "+base);


				entity.addPart("params", new StringBody(base,
						Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody(
						"1"));
				entity.addPart("get", new StringBody(
						"contentdata"));
				entity.addPart("type", new StringBody(
						"photogallery"));

				httppost.setEntity(entity);
				HttpResponse response = httpclient
						.execute(httppost, localContext);
				String responseofmain = EntityUtils.toString(response
						.getEntity());

				Log.v("MediaPortal", "response  showsDetail:   "
						+ responseofmain);

				jsonResponse = new JSONObject(responseofmain.toString());
			}
			catch (Exception e)
			{
				Log.v("MediaPortal", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			// The Byte result is always null; the outcome reaches onPostExecute through the
			// iserror and jsonResponse fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			// A failed request and an empty JSON object both leave the screen unchanged, with no
			// message.
			if(iserror == false)
			{

				if(jsonResponse != null)
				{
					if(jsonResponse.length() > 0)
					{
						try
						{
							photoRecordList = new ArrayList<Spotlight>();

							// Here "data" must be an object, unlike the recommended response,
							// where it is an array.
							JSONObject dataArray = jsonResponse.getJSONObject("data");


							String title = dataArray.getString("title");
							shareUrl = dataArray.getString("url");
							// Swaps the literal token in the returned url for a fixed absolute
							// host prefix, so the shared text is a full url.
							shareUrl = shareUrl.replace("MTV_WEB", "http://media-portal-web.example/");
							// The value is discarded, but getString throws when the key is absent,
							// so a response without "gallery_id" sends the whole block to the
							// catch below.
							dataArray.getString("gallery_id");
							String image = dataArray.getString("image");

							photoTitle.setText(Html.fromHtml(title));

							JSONArray photosArray = dataArray.getJSONArray("photos");

							for (int j = 0; j < photosArray.length(); j++) 
							{
								String photo_id = photosArray.getJSONObject(j).getString("id");
								String photo_title = photosArray.getJSONObject(j).getString("title");
								String photo_image = photosArray.getJSONObject(j).getString("image");
								
								// Removes every "_ls_l" from the photo url, so "a_ls_l.jpg"
								// becomes "a.jpg".
								if(photo_image.contains("_" + "ls_l"))
								{
									photo_image = photo_image.replace("_" + "ls_l", "");
								}
								
								Log.v("appa", ">>>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>   " + photo_image);
								Spotlight sp = new Spotlight();
								sp.setImage(photo_image);
								sp.setTitle(photo_title);
								sp.setId(photo_id);
								photoRecordList.add(sp);
							}
							
							//Dynamically set ImageView
							DisplayMetrics displaymetrics = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						    int width = displaymetrics.widthPixels;
						    // Integer division happens first, so a 1080-pixel-wide screen gives
						    // (1080/16)*9 = 67*9 = 603 rather than 607.
						    int height = (width / 16) * 9;
							RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(width, height);
							photoImage.setLayoutParams(rParam);
							
							if(image != null)
							{
								if(image.length() > 0)
								{
									// Only urls containing "http" go to the image loader; any
									// other value leaves the view empty.
									if(image.contains("http"))
									{
										imageLoader.displayImage(image , photoImage, options);
									}
								}
							}
							
							// A final copy lets the click listener below read the title after this
							// method returns.
							final String albumName = title;
							photoImage.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) 
								{
									if(photoRecordList != null)
									{
										if(photoRecordList.size() > 0)
										{
											try {
												final Dialog dialog = new Dialog(PhotoDetail.this);
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												// Not cancelable, so the back key does not close it;
												// only the close button dismisses it.
												dialog.setCancelable(false);
												dialog.setContentView(R.layout.photo_detail_row);
												dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
												// Rebinding vf here points onTouch at this dialog's
												// flipper.
												vf = (ViewFlipper) dialog.findViewById(R.id.bigImageContainer);
												LinearLayout.LayoutParams vParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
												vf.setLayoutParams(vParam);

												TextView albumNameText = (TextView) dialog.findViewById(R.id.albumNameText);

												for(int i = 0; i < photoRecordList.size(); i++)
												{
													String imageString = photoRecordList.get(i).getImage();
													
													LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
													ImageView imageView = new ImageView(getApplicationContext());
													imageView.setLayoutParams(lp);
													imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

													if(imageString != null)
													{
														if(imageString.length() > 0)
														{
															if(imageString.contains("http"))
															{
																imageLoader.displayImage(imageString , imageView, options);														
															}
														}
													}
													// Every image sends its touches to the activity's
													// onTouch, which consumes them all.
													imageView.setOnTouchListener(PhotoDetail.this);
													vf.addView(imageView);
												}

												albumNameText.setText(Html.fromHtml(albumName));

												ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
												closeButton.setOnClickListener(new OnClickListener() {
													
													@Override
													public void onClick(View arg0) {
														dialog.dismiss();
													}
												});

												dialog.show();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							});
						}
						catch (Exception e) {
							Log.v("appa", "error:    >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + e.getMessage());
							e.printStackTrace();
						}
					}
				}
				
			}
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Fetches recommended galleries with the same encoded multipart POST and adds one tappable row
	 * per result to recommendedLayout. A request or parse failure hides nextLayout instead.
	 */
	private class DOPHOTORECOMMENDED extends AsyncTask<Void, Void, Byte> {

		private boolean iserror = false;
		JSONObject jsonResponse = null;

		@Override
		protected void onPreExecute() {
			if(!myWaitDialog.isRunning())
			{
				myWaitDialog.run();
			}
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			try
			{
				String url = "http://media-portal.example/api/global_api.php";
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "MEDIA-PORTAL.EXAMPLE");
				httppost.setHeader("username", "API_USERNAME");
				httppost.setHeader("password", "API_PASSWORD");

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				JSONObject postData = new JSONObject();
				postData.put("query", "youmaylike");
				// The id sent here carries an "ID_" prefix, while the detail request sends photoId
				// bare.
				postData.put("content_id", "ID_" + photoId);
				postData.put("image_size", "ls_l");
				postData.put("page", "1");
				postData.put("limit", "2");
				String data = postData.toString();

				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				Log.v("MediaPortal","base64:    "+base);

				entity.addPart("params", new StringBody(base,
						Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody(
						"1"));
				entity.addPart("get", new StringBody(
						"sectiondata"));
				entity.addPart("type", new StringBody(
						"photogallery"));

				httppost.setEntity(entity);
				HttpResponse response = httpclient
						.execute(httppost, localContext);
				String responseofmain = EntityUtils.toString(response
						.getEntity());

				Log.v("MediaPortal", "response  photo recommended:   "
						+ responseofmain);

				jsonResponse = new JSONObject(responseofmain.toString());
			}
			catch (Exception e)
			{
				Log.v("MediaPortal", "error is:   " + e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			
			// Only a failed request or a bad "data" array hides nextLayout; an empty JSON object
			// leaves it visible with no rows.
			if(iserror == true)
			{
				nextLayout.setVisibility(View.GONE);
			}
			else
			{
				if(jsonResponse != null)
				{
					if(jsonResponse.length() > 0)
					{
						try
						{
							listRecordList = new ArrayList<Spotlight>();
							JSONArray dataArray = jsonResponse.getJSONArray("data");

							int k = 0;
							// Clamps the row count to two whatever the server returns: 0 items
							// give 0, 1 gives 1, 5 give 2.
							if(dataArray.length() > 0 && dataArray.length() <= 2)
							{
								k = dataArray.length();
							}
							else if(dataArray.length() > 0 && dataArray.length() > 2)
							{
								k = 2;
							}
							
							for(int i = 0; i < k; i++)
							{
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
							
							if(listRecordList != null)
							{
								if(listRecordList.size() > 0)
								{
									for(int i = 0; i < listRecordList.size(); i++)
									{
										try
										{
											Spotlight rowItem = listRecordList.get(i);
											
											LayoutInflater mInflater =
													(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

											View convertView = mInflater.inflate(R.layout.recommended_row, null);
											LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
													LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.5f);
											convertView.setLayoutParams(params);

											TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_listTitle);
											ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbIcon);

											txtTitle.setText(Html.fromHtml(rowItem.getTitle()));


											DisplayMetrics displaymetrics = new DisplayMetrics();
											getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
											int width = displaymetrics.widthPixels;
											// Each thumbnail is half the screen minus 10 pixels:
											// 1080 gives width 530 and height (530/16)*9 = 33*9 =
											// 297.
											width = width / 2;
											width = width - 10;
											int height = (width / 16) * 9;
											LinearLayout.LayoutParams rParam = new LinearLayout.LayoutParams(width, height);
											imageView.setLayoutParams(rParam);


											if(rowItem.getImage() != null)
											{
												if(rowItem.getImage().length() > 0)
												{
													if(rowItem.getImage().contains("http"))
													{
														imageLoader.displayImage(rowItem.getImage() , imageView, options);
													}
												}
											}
											final String PHOTO_ID = rowItem.getId();
											
											convertView.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Opens a new instance of this screen on top; the
													// current one stays in the back stack.
													Intent myIntent = new Intent(PhotoDetail.this , PhotoDetail.class);
													myIntent.putExtra("ID", PHOTO_ID);
													startActivity(myIntent);
												}
											});

											// Rows are appended to whatever recommendedLayout
											// already holds.
											recommendedLayout.addView(convertView);
										}
										catch (Exception e) {
											// A failing row is skipped; the other rows are still
											// added.
											e.printStackTrace();
										}
									}
								}
							}
						}
						catch (Exception e)
						{
							nextLayout.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Only DOWN and UP are handled, and returning true for every event means the images consume
	 * all touches.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent touchevent) {
		switch (touchevent.getAction()) 
		{
		// when user first touches the screen we record the x coordinate
		case MotionEvent.ACTION_DOWN:
			Log.v("MediaPortal","here in on touch:    down");
			lastX = touchevent.getX();
			break;
		case MotionEvent.ACTION_UP: {
			Log.v("MediaPortal","here in on touch:    up");
			float currentX = touchevent.getX();

			// Handling right to left swipe: show the next image.
			if (lastX > currentX) 
			{
				Log.v("MediaPortal","viewflipper :   "+vf.getDisplayedChild());
				// These checks stop at the first and last image, whereas ViewFlipper would
				// otherwise wrap around.
				if(vf.getDisplayedChild() != vf.getChildCount() - 1)
				{
					vf.setInAnimation(this,R.anim.in_from_right);
					vf.setOutAnimation(this,R.anim.out_to_left);
					vf.showNext();
				}
			}
			// Handling left to right swipe: show the previous image.
			else {

				Log.v("MediaPortal","viewflipper else:   "+vf.getDisplayedChild());
				if(vf.getDisplayedChild() != 0)
				{
					vf.setInAnimation(this,R.anim.in_from_left);
					vf.setOutAnimation(this,R.anim.out_to_right);
					vf.showPrevious();

				}
			}
			break;
		}
		}
		return true;
	}
}
