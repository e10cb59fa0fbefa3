/*
 * Shows a paged list of blog entries for one category, taken from the launching intent, with
 * banner ads mixed in among the rows. onCreate reads the category and title, then starts the first
 * load. Each load runs DOBlogsList, which posts Base64-encoded JSON paging parameters to the
 * listing endpoint on a background thread, then builds row views from the returned data array on
 * the UI thread. The scroll view holds a reference back to this screen, and onPageChanged asks for
 * the next page while the flag field keeps one load in flight at a time. Each ad view created is
 * kept in adViewsList so the lifecycle callbacks can pause, resume and destroy it.
 */
package com.bribedex.html5;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogSubPage extends BaseScreen{

	NavigationBar navbar;  
	TextView header;
	DrawableManager dwm;
	ArrayList<Spotlight> listRecordList;
	TextView titleTextView;
	String title="";
	ScrollViewExt scroll;
	/**
	 * True from onPreExecute until rows are added or a load ends with no rows or an error; while
	 * true, onPageChanged starts no further load.
	 */
	private boolean flag=false;
	/**
	 * Page number sent to the server, starting at 1. Only onPageChanged raises it, so page 1 is
	 * the only one that shows the wait dialog and gets the ad offset of 8.
	 */
	int pageId=1;
	ProgressBar progressBar;
	/**
	 * Rows asked for per page. A page with more than 14 rows keeps the progress bar shown, so a
	 * full page of 16 hints that more may follow.
	 */
	int limit=16;
	LinearLayout lv;
	String category_id="";
	private List<PublisherAdView> adViewsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_sub_main);
		dwm= new DrawableManager(BlogSubPage.this);

		navbar = (NavigationBar)findViewById(R.id.nav);
		navbar.initializeView(BlogSubPage.this, 0);
		header=(TextView)navbar.findViewById(R.id.headerText);
		header.setText("BLOGS");

		adViewsList=new ArrayList<PublisherAdView>();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		scroll=(ScrollViewExt)findViewById(R.id.scrollMain);
		// The scroll view keeps this back-reference; the task sets it to null when a load fails or
		// returns nothing.
		scroll.blogsSubPage=this;
		try {


			// If the intent has no extras, getExtras() returns null and the exception is swallowed
			// below, so title and category_id stay empty, tracking is skipped and the load still
			// runs with an empty category.
			title=getIntent().getExtras().getString("NAME");

			category_id=getIntent().getExtras().getString("CATEGORY_ID");
			titleTextView = (TextView) findViewById(R.id.title);
			titleTextView.setText(title);
						
			if(getIntent().hasExtra("NAME")) {
				
				Tracker t = ((MyApp)getApplication()).getTracker(
				MyApp.TrackerName.APP_TRACKER);
				t.setScreenName("MTV_BlogSubPage");
				t.setPage("/mobile/blogs/"+title);
				t.send(new HitBuilders.AppViewBuilder().build());
			}
			
		} catch (Exception e) {
		}
		lv = (LinearLayout)findViewById(R.id.listViews);
		doAPICALL();
	}


	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(BlogSubPage.this, "YOUR_FLURRY_API_KEY");
		showBlogsSubMenu();
	}


	@Override
	protected void onResume() {
		// Ads are resumed before super.onResume, mirroring onPause, which pauses them before
		// super.onPause.
		resumeAds();
		super.onResume();
	}	
	
	@Override
	protected void onPause() {
		pauseAds();
		super.onPause();
		FlurryAgent.onEndSession(BlogSubPage.this);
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

	private void destroyAds() {
	
		int len = adViewsList.size();
		for (int i = 0; i < len; i++) {
			adViewsList.get(i).destroy();
		}
		// Clearing after destroy means no later lifecycle call can reach a destroyed ad view.
		adViewsList.clear();
	}	
	
	@Override
	protected void onDestroy() {
		destroyAds();
		super.onDestroy();
	}	

	public void onPageChanged() 
	{
		if(isNetworkAvailable())
		{
			if(!flag)
			{
				// pageId is raised before the task starts, so the request asks for the next page.
				// A failed load still leaves pageId raised.
				pageId = pageId + 1;
				DOBlogsList doBlogs = new DOBlogsList();
				doBlogs.execute();
			}
		}
		else
		{
			Toast.makeText(BlogSubPage.this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}

	private void doAPICALL() 
	{
		if(isNetworkAvailable())
		{
			DOBlogsList doBlogs = new DOBlogsList();
			doBlogs.execute();
		}
		else
		{
			Toast.makeText(BlogSubPage.this, "No internet connection!", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Runs one page request. The Byte result is always null and carries nothing; the outcome is
	 * passed through iserror and jsonResponse instead.
	 */
	public class DOBlogsList extends AsyncTask<Void, Void, Byte> {

		private boolean iserror = false;
		JSONObject jsonResponse = null;
		String stateID = "", distID;

		@Override
		protected void onPreExecute() 
		{
			// Only the first page blocks the screen with the wait dialog; later pages rely on the
			// progress bar under the list.
			if(pageId ==1)
				myWaitDialog.run();
			
			FlurryAgent.logEvent("Blog Sub Page");
			// Set before the background work starts, so a second scroll event cannot start a
			// parallel load of the same page.
			flag=true;
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) 
		{
			try {
				String url = "https://content-api.example/api/global_api.php";
				Log.v("MTV","url:   "+url);
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(org.apache.http.params.CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "CONTENT-API.EXAMPLE");
				httppost.setHeader("username", "CONTENT-API.EXAMPLE");  
				httppost.setHeader("password", "YOUR_API_PASSWORD");


				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				JSONObject postData = new JSONObject();


				postData.put("category",category_id);

				postData.put("image_size", "ls_l");
				// page and limit are sent as strings, e.g. page "2" and limit "16".
				postData.put("page", ""+pageId);
				postData.put("limit", ""+limit);


				String data = postData.toString();
				// Base64.DEFAULT may insert line breaks into the encoded text; the isbase64 part
				// below tells the server the params part is encoded.
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);

				Log.v("MTV", "base64:    "+base);
				entity.addPart("params", new StringBody(base, Charset.forName("UTF-8")));
				entity.addPart("isbase64", new StringBody("1"));
				entity.addPart("get", new StringBody("listingdata"));
				entity.addPart("type", new StringBody("blogs"));
				  

				httppost.setEntity(entity);

				HttpResponse response = httpclient.execute(httppost, localContext);

				String responseofmain  = EntityUtils.toString(response.getEntity());

				Log.v("MTV", "response  blogs love nd rel:   "+responseofmain);

				jsonResponse= new JSONObject(responseofmain.toString());

			}  
			catch (Exception e) 
			{
				Log.v("MTV","error is:   "+e.getMessage());
				e.printStackTrace();
				// Any network, HTTP or JSON parse failure lands here, so onPostExecute only has to
				// check this one flag.
				iserror = true;
			}

			return null;
		}



		@Override
		protected void onPostExecute(Byte result) 
		{
			// Dismissed on every page, although only page 1 showed the dialog.
			myWaitDialog.dismiss();
			if(iserror)
			{
				progressBar.setVisibility(View.GONE);
				flag=false;
				// Dropping the back-reference stops further paging on this screen after an error.
				scroll.blogsSubPage=null;
			}
			else
			{
				
				
				
				if(jsonResponse!=null && jsonResponse.length()>0)
				{
					try 
					{
						listRecordList = new ArrayList<Spotlight>();

						JSONArray dataArray= jsonResponse.getJSONArray("data");
						for(int i=0;i<dataArray.length();i++)
						{
							JSONObject dataObject = dataArray.getJSONObject(i);
							// getString throws if a key is missing, which jumps to the
							// JSONException handler and drops the whole page, even rows already
							// parsed.
							String titleString = dataObject.getString("title");
							String imageString = dataObject.getString("image");
							String isString= dataObject.getString("id");
							Log.v("MTV","title is:   "+titleString);

							Spotlight sp = new Spotlight();
							sp.setImage(imageString);
							sp.setTitle(titleString);
							sp.setId(isString);
							// Every row gets the fixed category BLOG, so the colour chain below
							// always takes its first branch here.
							sp.setCategory("BLOG");
							

							listRecordList.add(sp);

						}
						if(listRecordList!=null && listRecordList.size()>0)
						{
							if(listRecordList.size()>14)
							{
								progressBar.setVisibility(View.VISIBLE);
							}
							else
							{
								progressBar.setVisibility(View.GONE);
							}

							// Banner ad goes before every eighth row
							int m = pageId==1?8:0;
							// Worked example: page 1 with 16 rows starts m at 8, so one ad goes
							// before index 8 and m becomes 16, which i never reaches. A later page
							// starts m at 0, so ads go before index 0 and index 8.
							for(int i=0;i<listRecordList.size();i++)
							{
								try 
								{

		   		        			if(m==i) {
		   		        				
		   		        				PublisherAdView adView1 = new PublisherAdView(BlogSubPage.this);
		   		        				adView1.setAdSizes(AdSize.SMART_BANNER);
		   		        				adView1.setAdUnitId(BlogSubPage.this.getString(R.string.banner_ad_unit_id));
		   		        				lv.addView(adView1);
		   		        			 	adView1.loadAd(new PublisherAdRequest.Builder().build());
		   		        			 	
		   		        			 	adViewsList.add(adView1);  
		   		        				m=m+8; 
		   		        			} 
									
									
									final Spotlight rowItem = listRecordList.get(i);

									LayoutInflater mInflater = (LayoutInflater)BlogSubPage.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
									View convertView = mInflater.inflate(R.layout.article_list_item, null);

									TextView txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
									TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_listTitle);
									final ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbIcon);
									
									txtTitle.setText(rowItem.getTitle());
									
									if (rowItem.getCategory().equalsIgnoreCase("BLOG"))
									{
										txtDesc.setTextColor(Color.parseColor("#2db200"));
									}
									else if(rowItem.getCategory().equalsIgnoreCase("BUZZ"))
									{
										txtDesc.setTextColor(Color.parseColor("#ff9326"));
									}
									else if(rowItem.getCategory().equalsIgnoreCase("VIDEO"))
									{
										txtDesc.setTextColor(Color.parseColor("#00d8d8"));
									}
									txtDesc.setText(rowItem.getCategory());

									// Only values containing http are passed to the image loader;
									// other rows keep the layout's default thumbnail.
									if(rowItem.getImage()!=null && rowItem.getImage().length()>0 && rowItem.getImage().contains("http"))
									{	
										imageLoader.displayImage(rowItem.getImage(), imageView,options);
									}
									
									
									final String ID=rowItem.getId();
									
									convertView.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent myIntent= new Intent(BlogSubPage.this,BlogDetail.class);
											// BlogDetail gets only the row id, captured in a final
											// local so the click listener can use it.
											myIntent.putExtra("ID", ID);
			
											startActivity(myIntent);
										}
									});
									
									
									lv.addView(convertView);
									// Cleared after each added row, so one successful row on a
									// page is enough to let the next page load.
									flag=false;
								}
								catch (Exception e) 
								{
									progressBar.setVisibility(View.GONE);
									e.printStackTrace();
								}
							}
						}
						else
						{
							// An empty data array means no more pages, so paging is switched off
							// and the progress bar hidden.
							flag=false;
							scroll.blogsSubPage=null;
							progressBar.setVisibility(View.GONE);
						}

					} 
					catch (JSONException e) 
					{
						flag=false;
						scroll.blogsSubPage=null;
						progressBar.setVisibility(View.GONE);
						Log.v("MTV","JSONException in parsing is:   "+e.getMessage());
						e.printStackTrace();
					}
				}
				else
				{
					// A missing or empty response object also detaches the scroll view, ending
					// paging, but flag is not cleared on this path.
					scroll.blogsSubPage=null;
					progressBar.setVisibility(View.GONE);
				}
				
			}
			super.onPostExecute(result);
		}

	}
}
