/*
 * Shows a scrolling list of videos for one show, picked by the launching intent's "id" extra, plus
 * a drop-down of other shows to switch to. onCreate starts two background posts to the same
 * endpoint. CATEGORYTASK fetches up to 200 shows, sorts them newest first and builds the popup
 * from "title::id" strings, while DOSHOWSTASK fetches one page of 15 videos and appends a row per
 * item to lv. The scroll view calls onPageChanged for the next page: flag blocks a second request
 * while one is loading, and clearing scroll.showsSubPage stops paging. Picking a show resets
 * pageId, clears the rows and reloads.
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.bribedex.model.Spotlight;
import com.bribedex.utils.NavigationBar;
import com.bribedex.utils.Utils;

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

public class ShowsSubPage extends BaseScreen {

	String title = "";
	TextView titleTextView;
	TextView header;
	NavigationBar navbar;
	LinearLayout lv;
	LinearLayout row_layout;
	PopupWindow popupWindowDogs;
	ArrayList<String> categoryMap;
	List<showData> showsMap;
	String[] popUpContents;
	/**
	 * True from DOSHOWSTASK.onPreExecute until a row is added or the load fails; onPageChanged
	 * skips paging while it is set.
	 */
	private boolean flag=false;
	ArrayList<Spotlight> listRecordList;
	/**
	 * One-based page number sent as "page"; incremented before each scroll-triggered load and
	 * reset to 1 on a new popup selection.
	 */
	int pageId=1;
	/**
	 * Page size sent as "limit"; a page returning more than 14 items keeps the progress bar
	 * visible because more pages may follow.
	 */
	int limit=15;
	String category_id="";
	DrawableManager dwm;
	ProgressBar progressBar;
	ScrollViewExt scroll;
	ImageView downArrow;
	/**
	 * Show id used to look up chat room ids; it starts as category_id and follows each popup
	 * selection.
	 */
	private String MTVShowID = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_sub_main);
		dwm = new DrawableManager(this);
		navbar = (NavigationBar) findViewById(R.id.nav);
		navbar.initializeView(this, 0);
		
		downArrow = (ImageView)findViewById(R.id.downArrowImage);
		downArrow.setVisibility(View.VISIBLE);

		header = (TextView)navbar.findViewById(R.id.headerText);
		header.setText("SHOWS");
		chatButton = (Button)navbar.findViewById(R.id.chatLogo);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scroll = (ScrollViewExt) findViewById(R.id.scrollMain);
		// Registering this activity lets the scroll view call onPageChanged; setting it to null
		// later turns paging off.
		scroll.showsSubPage = this;

		// If the intent has no extras, the exception is swallowed, no analytics hit is sent, and
		// title and category_id keep their empty defaults.
		try{
			title=getIntent().getExtras().getString("title");
			category_id = getIntent().getExtras().getString("id");

			this.MTVShowID = category_id;
			
			titleTextView = (TextView) findViewById(R.id.title);
			titleTextView.setText(title);
			Tracker t = ((MyApp) getApplication()).getTracker(MyApp.TrackerName.APP_TRACKER);
			t.setScreenName("ShowApp_VideoSubPage");
			t.setPage("/mobile/videos/" + title);
			t.send(new HitBuilders.AppViewBuilder().build());
			Log.v("appa", "id:   "+category_id);
		}
		catch (Exception ex) {
			
		}
		lv = (LinearLayout)findViewById(R.id.listViews);
		row_layout = (LinearLayout)findViewById(R.id.row_layout);
		row_layout.setVisibility(View.VISIBLE);
		row_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The popup exists only after CATEGORYTASK has filled categoryMap, so taps before
				// that do nothing.
				if(categoryMap !=null && categoryMap.size() >0)
				popupWindowDogs.showAsDropDown(v,  10,5);
			} 
		});
		
		// Must exist before doAPICALL, because CATEGORYTASK appends every parsed show to it.
		showsMap = new ArrayList<ShowsSubPage.showData>();

		doAPICALL();
		showChatIcon();
	}
	private Button chatButton;
	private void showChatIcon(){
		chatButton.setVisibility(View.VISIBLE);

		chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first four entries of the array returned for the current show id are passed
				// as the chat room arguments.
				String     chatIDs[] = Utils.getChatIDs(MTVShowID);
				iCouchApp.getInstance().startProgramChatRoom(ShowsSubPage.this,chatIDs[0],chatIDs[1],chatIDs[2],chatIDs[3]);         
			}
		});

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
	 * Called by the scroll view; it loads the next page only when no page is loading, and
	 * otherwise does nothing.
	 */
	public void onPageChanged()
	{
		if(isNetworkAvailable())
		{
			if(!flag)
			{
				// Incremented before the task runs, so doInBackground reads the new value; after
				// the first page the next request asks for page 2.
				pageId++;
				DOSHOWSTASK list = new DOSHOWSTASK();
				list.execute();
			}
		}
		else

		{
			Toast.makeText(this,"No internet connection!",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * One show from the category listing; compareTo compares the argument's date with this one's,
	 * so sorting puts the newest publishDate first.
	 */
	public class showData implements Comparable<showData> {
		public String showTitle;
		public String showId;
		public String showSummary;
		public String isTVShow;
		public String showImage;
		public String publishDateStr;
		public Date publishDate;

		@Override
		public int compareTo(showData show) {
			return show.publishDate.compareTo(this.publishDate);
		}
	}

	/**
	 * Sorts shows newest first, then adds a "title::id" entry for every show whose isTvShow is not
	 * "2" and rebuilds the popup. For example, a show titled "News" with id 42 becomes "News::42",
	 * which dogsAdapter splits back into label and tag.
	 */
	public void sortAndDisplayShows() {
		Collections.sort(showsMap, new Comparator<showData>(){
			@Override
			public int compare(showData lhs, showData rhs) {
				return lhs.compareTo(rhs);
			}});


		showData sd;
		for(int i=0;i<showsMap.size();i++){
			sd = showsMap.get(i);
			if(!sd.isTVShow.equals("2"))
				categoryMap.add(sd.showTitle + "::" + sd.showId);
		}

		// The adapter gets an array copy, so later changes to categoryMap do not appear until this
		// method runs again.
		popUpContents = new String[categoryMap.size()];
		categoryMap.toArray(popUpContents);
		popupWindowDogs = popupWindowDogs();
	}


	private void doAPICALL()
	{
		if(isNetworkAvailable())
		{
			DOSHOWSTASK list = new DOSHOWSTASK();
			list.execute();
			CATEGORYTASK task = new CATEGORYTASK();
			task.execute();
		}
		else

		{
			Toast.makeText(this,"No internet connection!",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fetches up to 200 "tv_shows" listings for the popup; it is started once from doAPICALL,
	 * right after the first video page.
	 */
	public class CATEGORYTASK extends AsyncTask<Void, Void, Byte>{  

		private boolean iserror=false;
		JSONObject jsonResponse=null;
		String distID,stateID="";
		@Override
		protected void onPreExecute() {
			// Both tasks share myWaitDialog; DOSHOWSTASK already ran it for page 1, so it is
			// started here only if isRunning reports it idle.
			if(!myWaitDialog.isRunning())
			myWaitDialog.run();
			super.onPreExecute();

		}

		@Override
		protected Byte doInBackground(Void... dis) {
			try
			{ 
				String url = "http://api.showapp.example/api/global_api.php";
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "SHOWAPP.EXAMPLE"); 
				httppost.setHeader("username", "SHOWAPP.EXAMPLE");
				httppost.setHeader("password", "YOUR_API_PASSWORD"); 
				MultipartEntity entity =new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				// Parameters travel as a JSON object, Base64-encoded into the "params" part with
				// "isbase64" set to "1"; "get" and "type" select the listing.
				JSONObject postData = new JSONObject();  
				postData.put("limit","200");
				postData.put("image_size", "ls_l");
				String data = postData.toString();
				// and then Base64 Encode it
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				entity.addPart("params",new StringBody(base,Charset.forName("UTF-8")));
				entity.addPart("isbase64",new StringBody("1"));
				entity.addPart("get",new StringBody("listingdata"));
				entity.addPart("type",new StringBody("tv_shows"));


				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost,localContext);
				String responseofmain=EntityUtils.toString(response.getEntity());
				jsonResponse = new JSONObject(responseofmain.toString());
			}  catch (Exception e){
				Log.v("ShowApp", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror=true;
			}
			// The result goes through fields rather than the return value: jsonResponse on
			// success, iserror on any exception.
			return null;
		}

		@Override
		protected void onPostExecute(Byte param) {
			// The shared wait dialog is dismissed by whichever task finishes first.
			myWaitDialog.dismiss();
			if(!iserror && jsonResponse!=null && jsonResponse.length()>0)
			{
				try
				{
					// A new list per response; the popup is built from it only if every item
					// parses.
					categoryMap = new ArrayList<String>();
					JSONArray dataArray = jsonResponse.getJSONArray("data");	

					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					for (int i=0;i<dataArray.length();i++)
					{
						JSONObject mainObject = dataArray.getJSONObject(i);
						String titleString = mainObject.getString("title");
						String idString = mainObject.getString("id");

						showData sd = new showData();
						sd.showTitle = titleString;
						sd.showId = idString;
						sd.showSummary = mainObject.getString("summary");
						sd.isTVShow = mainObject.getString("isTvShow");
						// A missing image or publishDate falls back to a fixed default, so every
						// show has a date to sort on.
						sd.showImage = mainObject.optString("image","http://static.showapp.example/8363feb419193c49665461a9062734b2_t.jpg");
						sd.publishDateStr = mainObject.optString("publishDate","2008-05-19 18:43:17");
						// A date not in "yyyy-MM-dd HH:mm:ss" form throws ParseException, which
						// ends the loop, and the popup is not built.
						sd.publishDate = format.parse(sd.publishDateStr);

						showsMap.add(sd);
					}//for loop ends here
					sortAndDisplayShows();

				}catch(JSONException ex)
				{
					Log.v("ShowApp", "JSONException in parsing is:   " + ex.getMessage());
					ex.printStackTrace();
				}
				catch (ParseException e) {
				}
			}
			
			super.onPostExecute(param);
		}
	}

	/**
	 * Fetches one page of "videos" for category_id and appends a tappable row per item to lv;
	 * earlier rows stay, so pages pile up until a new selection clears lv.
	 */
	public class DOSHOWSTASK extends AsyncTask<Void, Void, Byte>{  

		private boolean iserror=false;
		JSONObject jsonResponse=null;
		String distID,stateID="";
		@Override
		protected void onPreExecute() {
			// Only the first page shows the wait dialog; later pages rely on the progress bar
			// below the list.
			if(pageId == 1)
			{
				myWaitDialog.run();
			}

			FlurryAgent.logEvent("Show Sub Page");
			
			// Set before the request starts so scroll events during the load cannot start another
			// page.
			flag = true;  
			super.onPreExecute();

		}

		@SuppressLint("NewApi")
		@Override
		protected Byte doInBackground(Void... params) {
			try{ 
				String url = "http://api.showapp.example/api/global_api.php";
				Log.v("ShowApp", "url:   "+url);
				HttpClient httpclient = new DefaultHttpClient();
				HttpContext localContext = new BasicHttpContext();
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				httppost.setHeader("domain", "SHOWAPP.EXAMPLE"); 
				httppost.setHeader("username", "SHOWAPP.EXAMPLE");
				httppost.setHeader("password", "YOUR_API_PASSWORD"); 
				MultipartEntity entity =new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				JSONObject postData = new JSONObject(); 
				postData.put("show_id", category_id);
				postData.put("image_size", "ls_l");
				// Page and limit are sent as strings; the third page, for example, sends
				// "page":"3" and "limit":"15".
				postData.put("page", ""+pageId);
				postData.put("limit", ""+limit);
				String data = postData.toString();
				// and then Base64 Encode it
				String base = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
				Log.v("ShowApp", "base64:    "+base);
				entity.addPart("params",new StringBody(base,Charset.forName("UTF-8")));
				entity.addPart("isbase64",new StringBody("1"));
				entity.addPart("get",new StringBody("listingdata"));
				entity.addPart("type",new StringBody("videos"));


				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost,localContext);
				String responseofmain=EntityUtils.toString(response.getEntity());
				Log.v("ShowApp", "response  blogs love nd rel:   "+responseofmain);
				jsonResponse = new JSONObject(responseofmain.toString());

			}  catch (Exception e){
				Log.v("ShowApp", "error is:   "+e.getMessage());
				e.printStackTrace();
				iserror=true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte param) {
			myWaitDialog.dismiss();
			// After a network or parse failure, paging stays off until a popup selection registers
			// the scroll view again.
			if(iserror)
			{
				flag=false;
				progressBar.setVisibility(View.GONE);
				scroll.showsSubPage = null;
			}
			else if(jsonResponse!=null && jsonResponse.length()>0)
			{
				try
				{
					// Rebuilt per page, so it holds only this response's items.
					listRecordList = new ArrayList<Spotlight>();
					JSONArray dataArray = jsonResponse.getJSONArray("data");
					for (int i=0;i<dataArray.length();i++)
					{
						JSONObject dataObject = dataArray.getJSONObject(i);
						String titleString = dataObject.getString("title");
						String imageString = dataObject.getString("image");
						String idString = dataObject.getString("id");
						Log.v("ShowApp", "title is:   "+titleString);
						Spotlight sp=new Spotlight ();
						sp.setImage(imageString);
						sp.setTitle(titleString);
						sp.setCategory("SHOWS");
						sp.setId(idString);
						listRecordList.add(sp);
					}
					if((listRecordList !=null) && (listRecordList.size()>0))
					{
						// A full page (15 items with the default limit) keeps the bar visible; a
						// shorter page hides it.
						if (listRecordList.size()>14){
							progressBar.setVisibility(View.VISIBLE);
						}
						else
						{
							progressBar.setVisibility(View.GONE);
						}
						if(pageId == 1)
						{
							
						}
						for(int i=0;i< listRecordList.size();i++)
						{
							try
							{   
								Spotlight rowItem=listRecordList.get(i);
								LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
								View convertView= mInflater.inflate(R.layout.article_list_item, null);

								TextView txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);
								TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_listTitle);
								ImageView imageView = (ImageView) convertView.findViewById(R.id.thumbIcon);

								txtTitle.setText(rowItem.getTitle());

								// Every row built here has category "SHOWS", so only the last
								// color branch applies.
								if(rowItem.getCategory().equalsIgnoreCase("BLOG"))
									txtDesc.setTextColor(Color.parseColor("#2DB200"));
								else if(rowItem.getCategory().equalsIgnoreCase("BUZZ"))
									txtDesc.setTextColor(Color.parseColor("#FF9326"));
								else if(rowItem.getCategory().equalsIgnoreCase("VIDEO"))
									txtDesc.setTextColor(Color.parseColor("#00D8D8"));
								else if(rowItem.getCategory().equalsIgnoreCase("SHOWS"))
									txtDesc.setTextColor(Color.parseColor("#33FF99"));

								// Images load only from values containing "http"; otherwise the
								// row keeps the layout's default thumbnail.
								if(rowItem.getImage() !=null && rowItem.getImage().length() > 0 && rowItem.getImage().contains("http")){
									imageLoader.displayImage(rowItem.getImage(), imageView,options);
								}
								// Copied into a final local so each row's listener opens
								// ShowsDetail with its own id.
								final String SHOWS_ID = rowItem.getId();
								convertView.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View arg0) {

										Intent myIntent = new Intent(ShowsSubPage.this, ShowsDetail.class);
										myIntent.putExtra("ID",SHOWS_ID); 
										startActivity(myIntent);  
									}
								});	
								
								lv.addView(convertView);
								// Cleared after each successful row, so a page with at least one
								// row allows paging again.
								flag=false;
							}
							catch(Exception ex)
							{
								progressBar.setVisibility(View.GONE);
								ex.printStackTrace();
							}
						}
					}
					else
					{
						// An empty page means the end of the list, so paging is switched off and
						// the bar hidden.
						flag=false;
						scroll.showsSubPage = null;
						progressBar.setVisibility(View.GONE);
					}

				}catch(JSONException ex)
				{
					flag=false;
					scroll.showsSubPage = null;
					progressBar.setVisibility(View.GONE);
					Log.v("ShowApp", "JSONException in parsing is:   " + ex.getMessage());
					ex.printStackTrace();
				}
			}
			else
			{
				// An empty or missing response also switches paging off and hides the bar.
				scroll.showsSubPage = null;
				progressBar.setVisibility(View.GONE);
			}
			super.onPostExecute(param);
		}// on post execution ends here
	}

	/**
	 * Builds a focusable, full-width popup listing popUpContents; popUpContents must be filled
	 * first, as sortAndDisplayShows does.
	 */
	public PopupWindow popupWindowDogs() {

		// initialize a pop up window type
		PopupWindow popupWindow = new PopupWindow(this);

		// the drop down list is a list view
		ListView listViewDogs = new ListView(this);

		listViewDogs.setScrollingCacheEnabled(false);
		// set our adapter and pass our pop up window contents
		listViewDogs.setAdapter(dogsAdapter(popUpContents));

		// set the item click listener
		listViewDogs.setOnItemClickListener(new DropdownOnItemClickListener());

		// some other visual settings
		popupWindow.setFocusable(true);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// set the list view as pop up window content
		popupWindow.setContentView(listViewDogs);

		return popupWindow;
	}
	/*
	 *  dropdown click listener
	 * */
	public class DropdownOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View v, int position,
				long id) {
			// add some animation when a list item was clicked
			android.view.animation.Animation fadeInAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
			// A 10 ms fade only flashes the tapped row before the popup closes.
			fadeInAnimation.setDuration(10);
			v.startAnimation(fadeInAnimation);

			// dismiss the pop up
			popupWindowDogs.dismiss();


			if(isNetworkAvailable())
			{
				// get the text and set it as the title text
				pageId = 1;
				// The clicked view is the TextView from dogsAdapter.getView: its text is the show
				// title and its tag the show id.
				String selectedItemText = ((TextView) v).getText().toString();
				String selectedItemTag = ((TextView) v).getTag().toString();

				category_id = selectedItemTag;
				MTVShowID = category_id;
				// Turns paging back on if an earlier failure or last page switched it off.
				scroll.showsSubPage = ShowsSubPage.this;
				titleTextView.setText(selectedItemText);

				// Old rows are removed before page 1 of the newly chosen show is loaded.
				lv.removeAllViews();
				DOSHOWSTASK list = new DOSHOWSTASK();
				list.execute();
			}
			else

			{
				Toast.makeText(ShowsSubPage.this,"No internet connection!",Toast.LENGTH_LONG).show();
			}

		}
	}


	private ArrayAdapter<String> dogsAdapter(String dogsArray[]) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,

				android.R.layout.simple_list_item_1, dogsArray) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Entries have the form "title::id"; for example "News::42" displays "News" and
				// tags the row with "42".
				String itemArr[] = getItem(position).split("::");  
				String text = itemArr[0];
				String id = itemArr[1];  
				// Reuse existing view
				TextView listItem = (TextView) super.getView(position, convertView, parent);
				listItem.setText(text);
				listItem.setTag(id);
				listItem.setTextSize(18.0f);
				listItem.setPadding(10, 10, 10, 10);
				listItem.setTextColor(Color.WHITE);
				// return the view
				return listItem;
			}
		};
		return adapter;
	}  


}
