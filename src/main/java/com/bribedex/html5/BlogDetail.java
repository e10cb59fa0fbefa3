/*
 * Shows one blog post: it reads the post's ID from the launching Intent, loads a discussion page
 * for that ID into a WebView and starts two background POSTs to the same content API, one for the
 * post itself and one for at most two related posts. Both tasks send a Base64-encoded JSON query
 * as a multipart form, then fill the views in onPostExecute on the UI thread, so they write to the
 * activity's fields without overlapping. The detail task also fills the inherited bookmarkData
 * map, sets shareUrl for the share button and calls showBookmarkButton, so bookmarking and sharing
 * depend on that request succeeding. The wait dialog is shared by both tasks and the WebView
 * client.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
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
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bribedex.model.MTVBookmark;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;

import java.io.IOException;
import java.net.URL;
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
import org.json.JSONObject;

public class BlogDetail extends BaseScreen{

	private PublisherAdView adView; 
	/**
	 * The view fields below are looked up once in onCreate and written later by the two tasks'
	 * onPostExecute methods.
	 */
	TextView blogTitle;
	TextView byText;
	TextView blogDesc;
	TextView postedText;
	LinearLayout recommendedLayout;
	LinearLayout nextLayout;
	WebView webView;
	ImageView blogImage;
	/**
	 * Stays empty until the detail task succeeds; the share click handler does nothing while it is
	 * empty.
	 */
	String shareUrl = "";
	/**
	 * Set from the "ID" extra in onCreate and read by both tasks to build their queries.
	 */
	String blogId = "";
	Button shareButton;
	TextView header;
	/**
	 * Replaced by a new list in each task's onPostExecute; only the recommended task adds items to
	 * it.
	 */
	ArrayList<Spotlight> listRecordList;
	NavigationBar navbar;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, and initializeView must run
        // before the header, share and bookmark buttons are looked up inside the navigation bar.
        setContentView(R.layout.blog_detail);
        navbar = (NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		header = (TextView)navbar.findViewById(R.id.headerText);
		shareButton = (Button)navbar.findViewById(R.id.shareLogo);
        adView = (PublisherAdView)findViewById(R.id.adView);
		bookmarkButton = (Button)navbar.findViewById(R.id.bookmarkLogo);
		// Capacity 6 matches the six keys the detail task puts into this map before calling
		// showBookmarkButton.
		bookmarkData = new HashMap<String, String>(6);
        // A screen view is sent only when an ID extra exists, with the page path built from that
        // ID.
        if(getIntent().hasExtra("ID")){
        	Tracker t = ((MyApp)getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);
            t.setScreenName("MTV_BlogDetail");
            t.setPage("/mobile/blogs/"+getIntent().getExtras().getString("ID"));
            t.send(new HitBuilders.AppViewBuilder().build());    
        }
        
        shareButton.setVisibility(View.VISIBLE);
        
        shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(shareUrl.length()>0){
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); 
					shareIntent.setType("text/plain");
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl); 
					BlogDetail.this.startActivity(Intent.createChooser(shareIntent, "MTV India"));
				}
			}
		});
        
        header.setText("BLOGS");
        blogTitle = (TextView)findViewById(R.id.titleText);
        byText = (TextView)findViewById(R.id.byText);
        blogDesc = (TextView)findViewById(R.id.descText);
        blogImage = (ImageView)findViewById(R.id.thumbIcon);
        recommendedLayout = (LinearLayout)findViewById(R.id.recommendedLayout);
        postedText = (TextView)findViewById(R.id.postedText);
        webView = (WebView)findViewById(R.id.wv);
        nextLayout = (LinearLayout) findViewById(R.id.nextLayout);

        
        webView.getSettings().setJavaScriptEnabled(true);
        blogId = getIntent().getExtras().getString("ID");
        
        // The client keeps every link inside this WebView: shouldOverrideUrlLoading loads the URL
        // itself and returns true, so no other app is asked to open it.
        webView.setWebViewClient(new WebViewClient()
        {
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
        		view.loadUrl(url);
                return true;
            }
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon)
        	{
        		// Cache, history and form data are cleared at the start of every page load, and
        		// the shared wait dialog is shown only if it is not already running, so a task
        		// that already opened it is not opened twice.
        		webView.clearCache(true);
        		webView.clearHistory();
        		webView.clearFormData();
        		if(!BlogDetail.this.myWaitDialog.isRunning())
        			BlogDetail.this.myWaitDialog.run();
        		super.onPageStarted(view, url, favicon);
        	}
        	@Override
        	public void onPageFinished(WebView view, String url)
        	{
        		// Dismisses the same dialog the two tasks use, whichever of them opened it.
        		BlogDetail.this.myWaitDialog.dismiss();
        		super.onPageFinished(view, url);
        	}
        });
        
        // The ad and the discussion page load only with a connection; doAPICALL checks again and
        // shows its own toast when offline.
        if(isNetworkAvailable()){
        	adView.loadAd(new PublisherAdRequest.Builder().build());
            webView.loadUrl("http://content.example/api/discuss.php?id="+blogId+"&section=blogs");       	
        }       
        // An empty ID closes the screen after a toast instead of sending requests with no content
        // ID.
        if(blogId.length()>0)
        	doAPICALL();
        else{
        	Toast.makeText(BlogDetail.this , "Please try again!", Toast.LENGTH_LONG).show();
        	finish();
        }
    }
    

    @Override
	protected void onStart() {
        super.onStart();
        // This session is closed in onPause, so every start is paired with an end.
        FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
        // Called on every start, including returning from a recommended post opened on top of this
        // one.
        showBlogsSubMenu();
     }
	@Override
	public void onPause()
	{
		super.onPause();
		if(adView !=null)
			adView.pause();
		FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onResume() {
		// The ad is resumed before the base resume and destroyed before the base destroy; the null
		// checks cover calls before onCreate has assigned it.
		if(adView !=null)
			adView.resume();
	   super.onResume();
	}
	 @Override
	 protected void onDestroy() {
		if(adView !=null)
			adView.destroy();
	     super.onDestroy();
	 }
	 
    private void doAPICALL(){
    	// Both tasks start together and run independently; neither waits for the other.
    	if (isNetworkAvailable()) {
			DOBLOGSDETALTASK blogDetailTask = new DOBLOGSDETALTASK();
			blogDetailTask.execute();
			DOBLOGRECOMMENDED blogRecommended = new DOBLOGRECOMMENDED();
			blogRecommended.execute();
		}
		else {
			Toast.makeText(BlogDetail.this, "No internet connection!",
					Toast.LENGTH_LONG).show();

		}
    }
    
    /**
     * Builds the ImageGetter used when the post body is parsed; it opens each image URL and reads
     * the stream synchronously, which is why it is only used from doInBackground.
     */
    private Html.ImageGetter getImageHTML(){
    	Html.ImageGetter imageGetter = new Html.ImageGetter() {
			
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null;
		        URL url;
		        try {
		            url = new URL(source);
		            drawable = Drawable.createFromStream(url.openStream(), "src name");
		            // Returning null lets Html.fromHtml fall back to its default placeholder for
		            // that image.
		            if (drawable == null)
		                return null;
		            // scale the image to the full width of the description text
		            float scalingFactor = (float) blogDesc.getMeasuredWidth() / drawable.getIntrinsicWidth();
		            drawable.setBounds(0, 0, blogDesc.getMeasuredWidth(), (int) (drawable.getIntrinsicHeight() * scalingFactor));
		        } catch (IOException e) {
		            Log.v("IOException", e.getMessage());
		            return null;
		        }
		        return drawable;
			}
		};
		return imageGetter;
    } 
    
    /**
     * Fetches related posts and adds up to two clickable rows to recommendedLayout; on any failure
     * it hides nextLayout instead.
     */
    private  class DOBLOGRECOMMENDED extends AsyncTask<Void, Void, Byte> {
    	private boolean iserror = false;
		JSONObject jsonResponse = null;
		
		@Override
	    protected void onPreExecute() {
			if(!BlogDetail.this.myWaitDialog.isRunning())
				BlogDetail.this.myWaitDialog.run();
			super.onPreExecute();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			
			try {
				String url="http://content.example/api/global_api.php";

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				
				httppost.setHeader("domain", "CONTENT.EXAMPLE");
				httppost.setHeader("username", "CONTENT.EXAMPLE");
				// The same three headers are sent by the detail task; the server is given them on
				// every call.
				httppost.setHeader("password", "API_PASSWORD_PLACEHOLDER");
				
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				JSONObject postData = new JSONObject();
				postData.put("query", "youmaylike");
				// This query prefixes the ID with "ID_", while the detail task sends the bare ID.
				postData.put("content_id", "ID_"+blogId);
				postData.put("image_size", "ls_l");
				postData.put("page", "1");
				postData.put("limit", "2");
				String data = postData.toString();
				// Base64.DEFAULT inserts line breaks in long output; the "isbase64" part set to
				// "1" goes with this encoded value.
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				Log.v("MTV", "base64:    "+base);
				entity.addPart("params", new StringBody(base, Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("sectiondata"));
				entity.addPart("type", new StringBody("blogs"));
				
				httppost.setEntity(entity);
	            // Execute HTTP Post Request
	            HttpResponse response = httpclient.execute(httppost, localContext);	    		
				String responseofmain = EntityUtils.toString(response.getEntity());
				Log.v("MTV", "response  showsDetail recommended:   "+responseofmain);
				jsonResponse = new JSONObject(responseofmain.toString());
				
			} catch (Exception e) {
				Log.v("MTV", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			// The result type is unused; the response and error flag are passed to onPostExecute
			// through the task's fields.
			return null;
		}
		
		@Override
	    protected void onPostExecute(Byte result) {
			if(iserror){
				nextLayout.setVisibility(View.GONE);
			}
			else{
				if(jsonResponse!=null && jsonResponse.length()>0){
					try {
						listRecordList = new ArrayList<Spotlight>();
						JSONArray dataArray = jsonResponse.getJSONArray("data");	
						// Caps the rows at two even if the server returns more: 5 items give a
						// limit of 2, 1 item gives 1, and an empty array gives 0 rows.
						int limit = 0;
						if(dataArray.length()>0 && dataArray.length()<=2)
							limit = dataArray.length();
						else if(dataArray.length()>0 && dataArray.length()>2)
							limit = 2;
						for (int i = 0; i < limit; i++) {
							JSONObject dataObject = dataArray.getJSONObject(i);
							String titleString =dataObject.getString("title");
							String imageString =dataObject.getString("image");
							String idString =dataObject.getString("id");
							Spotlight sp = new Spotlight();
							sp.setImage(imageString);
							sp.setTitle(titleString);
							sp.setId(idString);
							listRecordList.add(sp);
						}
						if(listRecordList != null && listRecordList.size()>0){
				        	for(int i = 0; i< listRecordList.size();i++){
					 			   try{
					 				   final Spotlight rowItem = (Spotlight)listRecordList.get(i);

					 				   LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					 				   View convertView = null;
					 				   // Inflated without a parent, so the weighted layout params
					 				   // are set explicitly; each row gets weight 0.5.
					 				   convertView = mInflater.inflate(R.layout.recommended_row, null);
					 					convertView.setLayoutParams(new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.5));
					 				  TextView txtTitle = (TextView)  convertView.findViewById(R.id.txt_listTitle);
					 				   ImageView imageView = (ImageView)  convertView.findViewById(R.id.thumbIcon);
					 				   
					 				   DisplayMetrics displaymetrics = new DisplayMetrics();
					 				   getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					 				   int width = displaymetrics.widthPixels;
					 				   // Thumbnail is half the screen width minus 10 px at 16:9: a
					 				   // 1080 px screen gives 530 px wide and (530/16)*9 = 33*9 =
					 				   // 297 px high, since integer division runs first.
					 				   int newwidth = (width)/2 - 10;
					 				   int height = (newwidth / 16) * 9;
					 				   LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(newwidth, height);
					 				   
					 				   imageView.setLayoutParams(params1);
					 				   
					 					txtTitle.setText(Html.fromHtml(rowItem.getTitle()));
					 					// Images without an "http" URL are skipped and the view
					 					// keeps whatever the layout shows by default.
					 					if(rowItem.getImage()!=null && rowItem.getImage().length()>0 && rowItem.getImage().contains("http"))
											imageLoader.displayImage(rowItem.getImage(), imageView, options);
					 				   
					 				   final String SHOWS_ID = rowItem.getId();
					 				   // Opening a related post starts a new instance of this
					 				   // activity on top of the current one, passing that post's
					 				   // ID.
					 				   convertView.setOnClickListener(new View.OnClickListener() {
						       			@Override
						       			public void onClick(View v) {
						       				Intent myIntent = new Intent(BlogDetail.this, BlogDetail.class);
						       				myIntent.putExtra("ID", SHOWS_ID);
						       				startActivity(myIntent);
						       			}
						       		   });
					 				   
					 				   recommendedLayout.addView(convertView);
					 			   }	
					 			   catch(Exception e){
					 				   e.printStackTrace();
					 			   }
					 		   }
				        }

		    		}catch (Exception e) {
		    			// A missing "data" array or a bad item hides the whole related section,
		    			// though rows already added remain in recommendedLayout.
		    			nextLayout.setVisibility(View.GONE);
		    			e.printStackTrace();
					}

				}
			}
			super.onPostExecute(result);
		}
	}
    
    /**
     * Fetches the post itself; doInBackground also parses the body and downloads its inline images
     * so onPostExecute only has to bind views.
     */
    private  class DOBLOGSDETALTASK extends AsyncTask<Void, Void, Byte> {
    	private boolean iserror = false;
		JSONObject jsonResponse = null;
		// the body with its inline images, fetched here off the main thread
		Spanned htmlSpan;
		
		@Override
	    protected void onPreExecute() {
			if(!BlogDetail.this.myWaitDialog.isRunning())
				BlogDetail.this.myWaitDialog.run();
			FlurryAgent.logEvent("Blog Detail");

			super.onPreExecute();
		}
		
		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			
			try {
				String url="http://content.example/api/global_api.php";

				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				
				httppost.setHeader("domain", "CONTENT.EXAMPLE");
				httppost.setHeader("username", "CONTENT.EXAMPLE");
				httppost.setHeader("password", "API_PASSWORD_PLACEHOLDER");
				
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				JSONObject postData = new JSONObject();
				postData.put("content_id", blogId);
				postData.put("image_size", "ls_l");
				String data = postData.toString();
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				Log.v("MTV", "base64:    "+base);
				entity.addPart("params", new StringBody(base, Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("contentdata"));
				entity.addPart("type", new StringBody("blogs"));
				
				httppost.setEntity(entity);
	            // Execute HTTP Post Request
	            HttpResponse response = httpclient.execute(httppost, localContext);	    		
				String responseofmain = EntityUtils.toString(response.getEntity());
				Log.v("MTV", "response  showsDetail:   "+responseofmain);
				jsonResponse = new JSONObject(responseofmain.toString());
				// Reads the first entry of "data" and the first entry of its "description"; a
				// missing key throws and sets iserror.
				String desc = jsonResponse.getJSONArray("data").getJSONObject(0).getJSONArray("description").getJSONObject(0).getString("desc");
				// The first fromHtml plus toString turns entity-encoded markup into literal tags,
				// then empty paragraphs are removed from that text.
				String abc = Html.fromHtml(desc).toString().replace("<p>&nbsp;</p>", "");
				// Removes paragraphs with class "FL imgtxt" together with their text; the
				// non-greedy match ends at the first closing tag, and the pattern does not span
				// line breaks.
				abc = abc.replaceAll("<p class=\"FL imgtxt\">(.+?)</p>", "");
				// Second parse renders the cleaned markup, pulling in images through getImageHTML.
				htmlSpan =  Html.fromHtml(abc, getImageHTML() , null);
				
			} catch (Exception e) {
				Log.v("MTV", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror = true;
			}
			return null;
		}
		
		@Override
	    protected void onPostExecute(Byte result) {
			// On an error nothing is bound and the dialog is left for the WebView client to
			// dismiss.
			if(!iserror){
				if(jsonResponse!=null && jsonResponse.length()>0){
					try {
						listRecordList = new ArrayList<Spotlight>();
						JSONArray dataArray = jsonResponse.getJSONArray("data");					
						String source = dataArray.getJSONObject(0).getString("source");
						String title = dataArray.getJSONObject(0).getString("title");
						// Stored before the prefix replacement below; the bookmark URL is taken
						// after it.
						shareUrl = dataArray.getJSONObject(0).getString("url");	
						String id = dataArray.getJSONObject(0).getString("id");
						// Read only to fail here if missing; the displayed text comes from
						// htmlSpan.
						String desc = dataArray.getJSONObject(0).getJSONArray("description").getJSONObject(0).getString("desc");
						String image = dataArray.getJSONObject(0).getString("image");
						String publishDate = dataArray.getJSONObject(0).getString("publishDate");

						blogTitle.setText(Html.fromHtml(title));	
					
						blogDesc.setText(htmlSpan);
						// Makes links inside the post body clickable.
						blogDesc.setMovementMethod(LinkMovementMethod.getInstance());
						
						byText.setText("by "+source);
						postedText.setText("posted "+publishDate);
						
						DisplayMetrics displaymetrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
						int width = displaymetrics.widthPixels;
						// Header image is full width at 16:9: a 1080 px screen gives (1080/16)*9 =
						// 67*9 = 603 px high.
						int height = (width / 16) * 9;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
						blogImage.setLayoutParams(params);
						blogImage.setMinimumWidth(width);
						blogImage.setMinimumHeight(height);
						if(image!=null && image.length()>0 && image.contains("http"))
							imageLoader.displayImage(image, blogImage, options);
						
						// the API returns share links with a "MTV_WEB" prefix instead of the site address
						shareUrl = shareUrl.replace("MTV_WEB", "http://site.example/");
						
						// Taken from the first category only; a post with no category throws and
						// skips the bookmark setup and the dismiss below.
						String categoryName = dataArray.getJSONObject(0).getJSONArray("category_details").getJSONObject(0).getString("name");

						bookmarkData.put(MTVBookmark.CONTENT_ID, id);
						bookmarkData.put(MTVBookmark.CONTENT_TITLE, title);
						bookmarkData.put(MTVBookmark.CONTENT_CATEGORY, categoryName);
						bookmarkData.put(MTVBookmark.CONTENT_IMAGE, image);
						bookmarkData.put(MTVBookmark.CONTENT_TYPE, "blogs");
						bookmarkData.put(MTVBookmark.CONTENT_URL, shareUrl);
						// Called only after all six bookmark keys are in place.
						showBookmarkButton();

						// Reached only when every key above was present; any missing key jumps to
						// the catch and skips this.
						myWaitDialog.dismiss();
		    		}catch (Exception e) {
		    			e.printStackTrace();
					}

				}
			}
			super.onPostExecute(result);
		}
	}
}
