/*
 * Shows one buzz article, identified by the "ID" intent extra, and the discussion and
 * recommendations around it. onCreate wires the navigation bar's share and bookmark buttons, loads
 * an ad and the article's discussion page into the web view, and then starts two AsyncTasks. Both
 * tasks POST a base64-encoded JSON "params" part to the same API endpoint and differ mainly in the
 * "get" part. The detail task fills the text views, shareUrl and bookmarkData, then reveals the
 * bookmark button. The recommended task inflates up to two tappable rows, and each row opens a
 * fresh instance of this screen for its item.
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

/**
 * The wait dialog, image loader, bookmark fields, network check and menu helpers used here are
 * inherited rather than declared in this class.
 */
public class BuzzDetail extends BaseScreen {
	NavigationBar navbar;
	TextView header;
	Button shareButton;
	WebView webView;
	/**
	 * Stays empty until the detail task succeeds, so a share tap before then does nothing.
	 */
	String shareUrl="";
	/**
	 * Taken from the "ID" extra; when it is empty the screen shows a toast and closes instead of
	 * calling the API.
	 */
	String blogId="";
	private PublisherAdView adView;
	TextView blogTitle;
	TextView byText;
	TextView postedText;
	TextView blogDesc;
	ImageView blogImage ;
	/**
	 * Reassigned by both tasks; only the recommended task reads it back to build rows.
	 */
	ArrayList<Spotlight> listRecordList;
	LinearLayout recommendedLayout;
	LinearLayout nextLayout;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzz_detail);
		
		
		//nav bar
		navbar=(NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(this,0);
		header=(TextView)navbar.findViewById(R.id.headerText);
		shareButton=(Button)navbar.findViewById(R.id.shareLogo);
		// The share button is hidden by default in the bar and is revealed for this screen.
		shareButton.setVisibility(View.VISIBLE);
		
		adView=(PublisherAdView)findViewById(R.id.adView);
		//OnClickListener
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against sharing before the detail response has set a link.
				if(shareUrl.length()>0)
				{
					//share the url through the chooser
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl);

					// The chooser lets the user pick the target app; the title string is only the
					// chooser's heading.
					startActivity(Intent.createChooser(sharingIntent, "MTV India"));
				}
			}
		});
		
		bookmarkButton=(Button)navbar.findViewById(R.id.bookmarkLogo);
		// Sized for the six bookmark keys that the detail task puts once parsing succeeds.
		bookmarkData=new HashMap<String,String>(6);
		
		// The screen view is sent only when an ID was passed, and the page path embeds that ID.
		if(getIntent().hasExtra("ID"))
		{
			// Get tracker.
			Tracker t = ((MyApp) getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);
			// Set screen name.
			t.setScreenName("MTV_BuzzDetail");
			// Send a screen view.
			t.setPage("/mobile/buzz/"+getIntent().getExtras().getString("ID"));
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		
		//set the text
		header.setText("BUZZ");
		
		blogTitle=(TextView)findViewById(R.id.titleText);
		byText=(TextView)findViewById(R.id.byText);
		blogDesc=(TextView)findViewById(R.id.descText);
		blogImage =(ImageView)findViewById(R.id.thumbIcon);
		recommendedLayout=(LinearLayout)findViewById(R.id.recommendedLayout);
		postedText=(TextView)findViewById(R.id.postedText);
		webView=(WebView)findViewById(R.id.wv);
		nextLayout=(LinearLayout)findViewById(R.id.nextLayout);
		
		// JavaScript is needed by the discussion page loaded below.
		webView.getSettings().setJavaScriptEnabled(true); // enable javascript
		blogId=getIntent().getExtras().getString("ID");
		//webview client
		webView.setWebViewClient(new WebViewClient() 
		{

			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) 
		    {
		        	// Loading every link inside this same web view and returning true keeps
		        	// navigation in the app instead of handing it to an external browser.
		        	view.loadUrl(url);
		            return true;
		    }
			
			@Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	           
	            // Each page start wipes the cache, history and form data, so the web view never
	            // keeps earlier pages to go back to.
	            webView.clearCache(true);
	            webView.clearHistory();
	            webView.clearFormData();
	        
	        	// The dialog is shared with both tasks, so it is started only if one of them has
	        	// not already shown it.
	        	if(!myWaitDialog.isRunning())
	        	{
	        		myWaitDialog.run();
	        	}
	        	super.onPageStarted(view, url, favicon);
	       }
			
			@Override
	        public void onPageFinished(WebView view, String url) {
	        	
	            // Dismisses the shared dialog even if a task started it.
	            myWaitDialog.dismiss();
	            super.onPageFinished(view, url);
	        }
		});
		
		//load data
		if(isNetworkAvailable()==true)
		{
			//load the ad
			PublisherAdRequest adRequest1;
			adRequest1 = new PublisherAdRequest.Builder().build();
			adView.loadAd(adRequest1);
			//webview
			webView.loadUrl("http://portal.example/api/discuss.php?id="+blogId+"&section=buzz");
		}
		
		// The API tasks run only for a non-empty ID.
		if(blogId.length()>0)
		{
			//doapicall
			doAPICALL();
		}
		else
		{
			Toast.makeText(BuzzDetail.this, "Please try again!", Toast.LENGTH_LONG).show();
			// Closes the screen because nothing can be shown without an article ID.
			finish();
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is ended in onPause.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
		
		// The buzz submenu is shown again on every start, including returns from other screens.
		showBuzzSubMenu();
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
	private void doAPICALL()
	{
		// Both tasks are started together and update separate views, so they do not depend on each
		// other's result.
		if(isNetworkAvailable()==true)
		{
			//get the latest blog detail data
			DOBLOGSDETALTASK callshowstask=new DOBLOGSDETALTASK();
			callshowstask.execute();
			
			//get the "you may like" recommended data
			DOBLOGRECOMMENDED callrecommendedtask=new DOBLOGRECOMMENDED();
			callrecommendedtask.execute();
		}
		else
		{
			Toast.makeText(BuzzDetail.this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns the image getter that Html.fromHtml calls for each img tag while building the
	 * article body.
	 */
	private Html.ImageGetter getImageHTML()
	{
		Html.ImageGetter imgGet = new Html.ImageGetter() {
	       
			@Override
	        public Drawable getDrawable(String source) {
	         
	        Drawable drawable = null;
	        try {
	        
	            // Each img source is opened as a URL and fetched synchronously; a malformed URL is
	            // also an IOException and is caught below.
	            URL url = new URL(source);
	           
	            drawable = Drawable.createFromStream(url.openStream(), "src name");
	            if (drawable == null) {
	                // A null drawable makes Html fall back to its default placeholder for that
	                // image.
	                return null;
	            }

	            float dw= drawable.getIntrinsicWidth();
	            float bw=blogDesc.getMeasuredWidth();
	            //get multiplier
	            float multiplier=bw/dw;
	            //scale the height by the multiplier
	            int finalheight=(int)(drawable.getIntrinsicHeight()* multiplier);
	            // The bounds use the text width and the scaled height, which keeps the image's
	            // aspect ratio.
	            drawable.setBounds(0, 0, blogDesc.getMeasuredWidth(), finalheight);
	            
	        } 
	        catch (IOException e) {
	            Log.v("IOException", e.getMessage());
	            // A failed fetch drops only that image; the rest of the text still renders.
	            return null;
	        }
	         
	        return drawable;
	    }
	       
		};
	        
	    return imgGet;
	}
	
	
	
	
	//async task for the recommended content
	private class DOBLOGRECOMMENDED  extends AsyncTask<Void, Void, Byte>{
	    	
	    	/**
	    	 * Set in the background on any exception and read in onPostExecute on the main thread.
	    	 */
	    	private boolean iserror=false;
	    	JSONObject jsonResponse=null;
	    	@Override
	    	protected void onPreExecute (){
	    		
	    		// Shares the dialog with the detail task and the web view client.
	    		if(!myWaitDialog.isRunning())
	    		{
					myWaitDialog.run();
	    		}
	    		super.onPreExecute();
	    		 
	    	}
	    	
	    	@SuppressLint("NewApi")
			@Override
	    	protected Byte doInBackground(Void... urls) {
	        	 
	        	try{
	        		 
	        		 // Same endpoint as the detail task; only the params and the "get" part
	        		 // differ.
	        		 String url = "http://portal.example/api/global_api.php";
					HttpClient httpclient = new DefaultHttpClient();
					HttpContext localContext = new BasicHttpContext();
					httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
					HttpPost httppost = new HttpPost(url);
					httppost.setHeader("domain", "PORTAL.EXAMPLE");
					httppost.setHeader("username", "PORTAL.EXAMPLE");
					httppost.setHeader("password", "API_PASSWORD");
					
					//set multi part entity
					MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					
					
					// Asks for the first page, limited to two items, of "you may like" content for
					// this article; the content id here carries an "ID_" prefix.
					JSONObject postData = new JSONObject();
					postData.put("query", "youmaylike");
					postData.put("content_id", "ID_"+blogId);
					postData.put("image_size", "ls_l");
					postData.put("page", "1");
					postData.put("limit", "2");
					
					String base64data=postData.toString();
					//get base 64 string
					String base = Base64.encodeToString(base64data.getBytes(),Base64.DEFAULT);
					Log.v("MTV","base64:    "+base);
					
					//append the params region
					entity.addPart("params", new StringBody(base, Charset.forName("UTF-8")));
				
					//isbase64
					entity.addPart("isbase64", new StringBody("1"));
					//get
					entity.addPart("get", new StringBody("sectiondata"));
					//type
					entity.addPart("type", new StringBody("news"));
					
					httppost.setEntity(entity);
					
					// Runs on the background thread; a network, HTTP or JSON parse failure lands
					// in the catch and marks the task as failed.
					HttpResponse response = httpclient.execute(httppost,localContext);
					
					final String responseofmain=EntityUtils.toString(response.getEntity());
					
					Log.v("MTV", "response  showsDetail recommended:   "+responseofmain);
				    
					jsonResponse = new JSONObject(responseofmain.toString());//become json object
				
	        	 }
	        	 catch(Exception e)
	        	 {
	        		Log.v("MTV", "error is:   "+e.getMessage());
	        		e.printStackTrace();
	        		iserror=true;
	             }
	    		// The Byte result is always null; the outcome travels through jsonResponse and
	    		// iserror.
	    		return null;
	     	}
	       
	    	@Override
	    	protected void onPostExecute(Byte result) {
	    		
	    		// Dismisses the shared dialog when this task finishes.
	    		myWaitDialog.dismiss();
	    		 
	    		 // On failure the whole "next" section is hidden rather than left empty.
	    		 if(iserror==true)
	    		 {
	    			//remove the layout
	    				nextLayout.setVisibility(View.GONE);
	    		 }
	    		 else if(jsonResponse!=null && jsonResponse.length()>0)
	    		 {
	    	            try {
							//initialize the array
							listRecordList = new ArrayList<Spotlight>();
							//json array from the response
						 	JSONArray dataArray=jsonResponse.getJSONArray("data");
						 	
						 	//the limit of data to load
						 	int k=0;
						 	//just check the length of array
						 	if(dataArray.length()>0 && dataArray.length()<=2)//if less then 2 than it should be that number only
						 	{
						 		// The count is capped at two. For example, 1 item gives k=1, 5
						 		// items give k=2, and an empty array gives k=0, so no rows are
						 		// built.
						 		k=dataArray.length();
						 	}
						 	else
						 	  if(dataArray.length()>0 && dataArray.length()>2)//if more than two then it should be 2 only
						 	{
						 		k=2;
						 	}
						 	
						 	for(int i=0;i<k;i++)
						 	{
						 		JSONObject dataObject = dataArray.getJSONObject(i);
						 		//parse here
						 		
						 		String titleString=dataObject.getString("title");
						 		// A missing title, image or id key throws, which sends control to
						 		// the outer catch and hides the section.
						 		String imageString=dataObject.getString("image");
						 		String idString=dataObject.getString("id");
						 		Spotlight sp=new Spotlight();
						 		sp.setImage(imageString);
						 		sp.setTitle(titleString);
						 		sp.setId(idString);
						 		
						 		//add the object in list
						 		listRecordList.add(sp);
						 	}
						 						 	
						 	//check the array list
						 	if(listRecordList!=null && listRecordList.size()>0)
						 	{
						 		//loop
						 		for(int i=0;i<listRecordList.size();i++)
						 		{
						 			
						 			try {
						 				
						 				// Each row is built in its own try, so one bad row is
						 				// skipped and the rest are still added.
						 				Spotlight rowItem = (Spotlight)listRecordList.get(i);
						 				
						 				// Inflate a row view for each item
										LayoutInflater mInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						 				
										//row item as the xml file
										View convertView = mInflater.inflate(R.layout.recommended_row, null);	
										// Each row gets a weight of 0.5, so the two rows share the
										// parent's space equally.
										convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f));
										
										//initialize the row items
										TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_listTitle);
						 				ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbIcon);
						 				
						 				
										//set the title
										txtTitle.setText(Html.fromHtml(rowItem.getTitle()));
										
										
										
										//set height and width of images
										//getting screen width
										DisplayMetrics displaymetrics = new DisplayMetrics();
										getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
										int width = displaymetrics.widthPixels;
										
										//half the screen width, 16:9 ratio
										int newwidth=(width/2)-10;
										// The thumbnail is half the screen width minus 10, at 16:9
										// with integer math. For example, a 1080-pixel screen
										// gives width 530 and height (530/16)*9 = 33*9 = 297.
										int height=(newwidth/16)*9;
										imageView.setLayoutParams(new LinearLayout.LayoutParams(newwidth, height));
										
										if(rowItem.getImage()!=null && rowItem.getImage().length()>0)
										{
											// Only values containing "http" are loaded; any other
											// value leaves the thumbnail empty.
											if(rowItem.getImage().contains("http"))
											{
												imageLoader.displayImage(rowItem.getImage(), imageView,options);
											}
										
										}
										
										
										// Copied into a final local so that the click listener can
										// capture it.
										final String SHOWS_ID=rowItem.getId();
										//set the onclick listener to the item
										convertView.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												//open the selected item in a new detail screen
												Intent myIntent = new Intent(BuzzDetail.this, BuzzDetail.class);
											   	myIntent.putExtra("ID",SHOWS_ID);
											   	BuzzDetail.this.startActivity(myIntent);
											}
										});
										
										//finally add the row view
										recommendedLayout.addView(convertView);
										
										
						 			} catch (Exception e) {
										e.printStackTrace();
									}
						 		}
						 		
						 		
							}
							
	
	    	            } catch (Exception e) 
	    		    	{
	    	            	// A parse failure hides the "next" section, just as a network error
	    	            	// does.
	    	            	nextLayout.setVisibility(View.GONE);
	    	            	e.printStackTrace();
						}
	    	            		    	           
	    		 }
	    		 
	    		 super.onPostExecute(result);
	    		
	    	}
	    }
	
	
	 //async task for do blogs detail
		private class DOBLOGSDETALTASK  extends AsyncTask<Void, Void, Byte>{
		    	
		    	/**
		    	 * Set in the background on any failure, including a missing "data" or
		    	 * "description" path while building the body.
		    	 */
		    	private boolean iserror=false;
		    	JSONObject jsonResponse=null;
		    	// the body with its inline images, fetched here off the main thread
		    	Spanned htmlSpan;
		    	@Override
		    	protected void onPreExecute (){
		    		
		    		if(!myWaitDialog.isRunning())
		    		{
						myWaitDialog.run();
		    		}
		    		
		    		//FLURRY EVENT
		    		FlurryAgent.logEvent("Buzz Detail");
		    		
		    		super.onPreExecute();
		    		 
		    	}
		    	
		    	@SuppressLint("NewApi")
				@Override
		    	protected Byte doInBackground(Void... urls) {
		        	 
		        	try{
		        		 
		        		 String url = "http://portal.example/api/global_api.php";
						HttpClient httpclient = new DefaultHttpClient();
						HttpContext localContext = new BasicHttpContext();
						httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
						HttpPost httppost = new HttpPost(url);
						httppost.setHeader("domain", "PORTAL.EXAMPLE");
						httppost.setHeader("username", "PORTAL.EXAMPLE");
						httppost.setHeader("password", "API_PASSWORD");
						
						//set multi part entity
						MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
						
						
						JSONObject postData = new JSONObject();
						// Unlike the recommended request, the content id is sent without a prefix.
						postData.put("content_id", blogId);
						postData.put("image_size", "ls_l");
						
						String base64data=postData.toString();
						//get base 64 string
						String base = Base64.encodeToString(base64data.getBytes(),Base64.DEFAULT);
						Log.v("MTV","base64:    "+base);
						
						//append the params region
						entity.addPart("params", new StringBody(base, Charset.forName("UTF-8")));
					
						//isbase64
						entity.addPart("isbase64", new StringBody("1"));
						
						//get
						entity.addPart("get", new StringBody("contentdata"));
						
						//type
						entity.addPart("type", new StringBody("news"));
						
						httppost.setEntity(entity);
						
						HttpResponse response = httpclient.execute(httppost,localContext);
						
						final String responseofmain=EntityUtils.toString(response.getEntity());
						
						Log.v("MTV", "response  showsDetail:   "+responseofmain);
					    
						jsonResponse = new JSONObject(responseofmain.toString());//become json object
						// The body HTML is read from the first description of the first data
						// entry; a missing key throws and marks the task as failed.
						String desc=jsonResponse.getJSONArray("data").getJSONObject(0).getJSONArray("description").getJSONObject(0).getString("desc");
						// The text is run through fromHtml once to decode the markup, and then
						// empty paragraphs are stripped from the result.
						String abc =Html.fromHtml(desc).toString().replace("<p>&nbsp;</p>", "");
						// Removes image-caption paragraphs with the "FL imgtxt" class.
						abc=abc.replaceAll("<p class=\"FL imgtxt\">(.+?)</p>", "");
						// Parsed here, in the background, because the image getter downloads every
						// inline image synchronously.
						htmlSpan = Html.fromHtml(abc, getImageHTML(), null);
					
		        	 }
		        	 catch(Exception e)
		        	 {
		        		Log.v("MTV", "error is:   "+e.getMessage());
		        		e.printStackTrace();
		        		iserror=true;
		             }
		    		return null;
		     	}
		       
		    	@Override
		    	protected void onPostExecute(Byte result) {
		    		
		    		myWaitDialog.dismiss();
		    		 
		    		 // Views are filled only on success; otherwise the screen keeps its empty
		    		 // layout.
		    		 if(!iserror && jsonResponse!=null && jsonResponse.length()>0)
		    		 {
		    	            try {
								//initialize the array
								listRecordList = new ArrayList<Spotlight>();
								
								//json array from the response
							 	JSONArray dataArray=jsonResponse.getJSONArray("data");
							 	
							 	//the blog ID, title,link
							 	String source=dataArray.getJSONObject(0).getString("source");
							 	String title=dataArray.getJSONObject(0).getString("title");
							 	// The shareUrl is set before the remaining fields are parsed, so a
							 	// later exception can leave it set while the bookmark stays
							 	// hidden.
							 	shareUrl=dataArray.getJSONObject(0).getString("url");
							 	String id=dataArray.getJSONObject(0).getString("id");
							 	String desc=dataArray.getJSONObject(0).getJSONArray("description").getJSONObject(0).getString("desc");
							 	String image=dataArray.getJSONObject(0).getString("image");
							 	String publishDate=dataArray.getJSONObject(0).getString("publishDate");
							 	
							 	//set text
							 	blogTitle.setText(Html.fromHtml(title));						 	
							 	
							// Uses the span prepared in doInBackground, including its scaled
							// images.
							blogDesc.setText(htmlSpan);
							 	
							// Makes links in the body tappable.
							blogDesc.setMovementMethod(LinkMovementMethod.getInstance());
							//set by and posted by
							byText.setText("by "+source);
							postedText.setText("posted "+publishDate);
							
							//hide the image feed
							blogImage.setVisibility(View.GONE);
							
							//TDIM SHOW PUSH
							if(title.contains("TDIM"))
							{
								//show the image
								blogImage.setVisibility(View.VISIBLE);
								
								if(image!=null && image.length()>0)
								{
									if(image.contains("http"))
									{
										if(image.contains("ls_l"))//replace with the non ls_l format
										{
											// Strips the size suffix to request the base image.
											// For example, "a_ls_l.jpg" becomes "a.jpg".
											image=image.replace("_ls_l", "");
										}
										
										imageLoader.displayImage(image, blogImage,options);
									}
								
								}
								
							}
							
							
							
							//set the share url here(replace)
							
							shareUrl=shareUrl.replace("MTV_WEB", "http://www.portal.example/");
							
							// Reads the first category's name; if the category is missing, the
							// catch skips the bookmark setup below.
							String categoryName=dataArray.getJSONObject(0).getJSONArray("category_details").getJSONObject(0).getString("name");
							
							//set the data to the bookmark
							bookmarkData.put(MTVBookmark.CONTENT_ID,id);
							bookmarkData.put(MTVBookmark.CONTENT_TITLE,title);
							bookmarkData.put(MTVBookmark.CONTENT_CATEGORY,categoryName);
							bookmarkData.put(MTVBookmark.CONTENT_IMAGE,image);
							// The content type is fixed for everything bookmarked from this
							// screen.
							bookmarkData.put(MTVBookmark.CONTENT_TYPE,"thebuzz");
							bookmarkData.put(MTVBookmark.CONTENT_URL,shareUrl);
							
							
							//show the bookmark button
							showBookmarkButton();
		    	            
							} catch (Exception e) {
								e.printStackTrace();
							}
		    	 				    	           
		    		 }
		    		 
		    		 super.onPostExecute(result);
		    		
		    	}
		    }
	
	
}
