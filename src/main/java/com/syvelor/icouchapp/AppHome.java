/*
 * Shows a two-tab home screen whose action-bar tabs are kept in step with a ViewPager, each tab
 * drawn from a custom view with a caption, a bottom strip shown only while selected, and a count
 * badge. onCreate reads the program list and launch extras from the intent, builds the tab list,
 * and creates the tabs and pager. It then asks for store data and, if a user token is stored, for
 * the user's block. processStoreData, callable from the package, starts location updates and may
 * send the app version for signed-in users. Static fields (activity, arrProgs, checkIn) are shared
 * with other classes, and finishActivity and setProgParticipation work through them.
 */
package com.syvelor.icouchapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flurry.android.FlurryAgent;
import com.syvelor.icouchapp.bean.Program;
import com.syvelor.icouchapp.bean.TabItem;
import com.syvelor.icouchapp.bean.iCouchApp;
import com.syvelor.icouchapp.callback.TabCountListener;
import com.syvelor.icouchapp.util.NetworkChecker;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.util.ArrayList;

public class AppHome extends TrackedActivity implements ViewPager.OnPageChangeListener,
		ActionBar.TabListener, TabCountListener {

	// A constant to identify each activity with a tag
	private static final String TAG = "AppHome::";
	/**
	 * Tag for the lifecycle debug logs in onCreate, onStart, onResume, onPause and onStop;
	 * onRestart and onDestroy log under TAG instead.
	 */
	private static final String TAG_ACTIVITY = "ActivityLifecycle";
	/**
	 * Set in onCreate to the most recently created instance; finishActivity and hideKeyboard act
	 * on this reference rather than on their own instance.
	 */
	private static Activity activity;

	SharedPreferences sharedPref;
	private ActionBar actionBar;
	private ViewPager vpAppHome;
	private CharSequence mTitleAppName;
	/**
	 * Index into arrTabs whose caption becomes the first action-bar title; nothing in this class
	 * assigns it, so it keeps the int default 0, the timeline tab.
	 */
	private int landingTabIndex;
	private HomePagerAdapter adapterVpAppHome;

	/**
	 * Read from the "launchPageType" extra with default 0 and only logged here.
	 */
	private int landingPageType;

	/**
	 * Replaced in onCreate by the parcelable list from the intent, so it is null when that extra
	 * is absent; setProgParticipation searches it.
	 */
	public static ArrayList arrProgs = new ArrayList();
	private String scheduleId;

	/**
	 * Cancelled in onDestroy only when non-null.
	 */
	private static CountDownTimer timerLiveStream;

	/**
	 * Reset to true on every onCreate.
	 */
	public static boolean checkIn = true;

	/**
	 * List order defines both tab positions and pager pages; initTabDetails must fill it before
	 * any tab or title is built.
	 */
	ArrayList<TabItem> arrTabs = new ArrayList<>();
	
	private int postionTabSelected;

	// variables to get user location
	double latitude;
	double longitude;
	/**
	 * Set from Geocoder.isPresent in getUserLocation on API levels above 8; otherwise it stays
	 * false.
	 */
	boolean isGeocodeSupport = false;
	LocationListener locationListener = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pins the screen to portrait after every configuration change that reaches this activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Finishes the last created instance, if any; Error is caught as well as Exception so a caller
	 * is never interrupted.
	 */
	public static void finishActivity() {
		try {
			if (activity != null) {
				activity.finish();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}catch (Error e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_home_icouchapp);
		try {

			Logger.debug(TAG_ACTIVITY, "AppHome onCreate");
			// Stored before anything else runs, because hideKeyboard in onPause reads the static
			// reference.
			activity = this;
			checkIn = true;

			sharedPref = getApplicationContext().getSharedPreferences(
					"iCouchAppSDKSharedPref", MODE_PRIVATE);
			arrProgs = getIntent().getParcelableArrayListExtra(
					"com.syvelor.icouchapp.arrProgData");

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				landingPageType = bundle.getInt("launchPageType", 0);
				scheduleId = bundle.getString("ScheduleId");
			}
Logger.debug(TAG, "scheduleId : "+scheduleId);
			Logger.debug(TAG, "landingPageType : "+landingPageType);
			// Must precede the title and tab setup below, which index into arrTabs.
			initTabDetails();

			actionBar = getSupportActionBar();
			actionBar.setIcon(getResources().getDrawable(R.drawable.ab_logo));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			postionTabSelected = landingTabIndex;
			setActionBarTitle(((TabItem) arrTabs.get(postionTabSelected))
					.getCaption());

			vpAppHome = (ViewPager) findViewById(R.id.vp_app_home);

			for (int i = 0; i < arrTabs.size(); i++) {

				ActionBar.Tab tab = actionBar.newTab();
				tab.setTabListener(this);
				tab.setCustomView(getTabView(((TabItem) arrTabs.get(i))
						.getType()));
				actionBar.addTab(tab);
			}

			adapterVpAppHome = new HomePagerAdapter(this,
					getSupportFragmentManager());
			// A limit equal to the tab count (2 here) keeps every page alive instead of recreating
			// pages when swiping.
			vpAppHome.setOffscreenPageLimit(arrTabs.size());
			vpAppHome.setAdapter(adapterVpAppHome);
			vpAppHome.setOnPageChangeListener(this);
			// The user block is fetched only when a token is stored, whereas store data below is
			// always requested, with "-1" sent for a blank token.
			if (!Util.isBlank(Util.getUserToken(this))) {
					// download user's block
				getUserBlock();
			}
			
			getStoreData();

		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Linear search that returns the caption of the first tab with the given type, or "" when none
	 * matches.
	 */
	private String getTabCaptionByType(int tab_type) {
		String tabCaption = "";
		try {
			for (int i = 0; i < arrTabs.size(); i++) {
				if (tab_type == ((TabItem) arrTabs.get(i)).getType()) {
					tabCaption = ((TabItem) arrTabs.get(i)).getCaption();
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return tabCaption;
	}

	/**
	 * Returns the position of the first tab with the given type, or -1 when none matches.
	 */
	private int getTabIndexByType(int tab_type) {
		int tabIndex = -1;
		try {
			for (int i = 0; i < arrTabs.size(); i++) {
				if (tab_type == ((TabItem) arrTabs.get(i)).getType()) {
					tabIndex = i;
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return tabIndex;
	}

	/**
	 * The strip starts hidden and onTabSelected reveals it; types 0 and 1 get the same colour and
	 * background, other types keep the layout defaults. Returns null if inflation fails.
	 */
	private View getTabView(int tab_type) {
		View view = null;
		try {

			@SuppressWarnings("static-access")
			LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.custom_tab_app_home_icouchapp,
					null);

			TextView txt_tab = (TextView) view.findViewById(R.id.txt_tab);
			txt_tab.setText(getTabCaptionByType(tab_type));

			TextView txt_notification = (TextView) view
					.findViewById(R.id.txt_notification);

			View strip_tab_bottom = (View) view
					.findViewById(R.id.strip_tab_bottom);
			strip_tab_bottom.setVisibility(View.GONE);
			RelativeLayout rl_tab = (RelativeLayout) view
					.findViewById(R.id.rl_tab);
			switch (tab_type) {
			case 0:
				strip_tab_bottom.setBackgroundColor(getResources().getColor(
						R.color.tab_bottom_line_app_home));
				rl_tab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_selector_app_home));
				break;
			case 1:
				strip_tab_bottom.setBackgroundColor(getResources().getColor(
						R.color.tab_bottom_line_app_home));
				rl_tab.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tab_selector_app_home));
				break;

			default:
				break;
			}
		} catch (Resources.NotFoundException e) {
			Logger.error(TAG, e);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return view;
	}

	/**
	 * Both numeric arguments equal the list position, so type and index coincide: timeline is 0
	 * and chats is 1.
	 */
	private void initTabDetails() {
		try {
			// for broadcast program tab
			arrTabs.add(new TabItem(0, 0,
					((Resources) getResources())
							.getString(R.string.tab_app_home_timeline)));
				arrTabs.add(new TabItem(1, 1,
						((Resources) getResources())
								.getString(R.string.tab_app_home_chats)));
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		try {
			getMenuInflater().inflate(R.menu.icouchapp_menu, menu);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home acts like back. Profile needs a network: with a blank token it opens RegisterHome,
	 * otherwise ProfilePage with the token as an extra. The method returns true for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
		} else if (itemId == R.id.action_profile) {
			if (NetworkChecker.isNetworkAvailable(this)) {
				if (Util.isBlank(Util.getUserToken(this))) {
					 startActivity(new Intent(this, RegisterHome.class));
				} else {
					Intent returnIntent = new Intent(AppHome.this, ProfilePage.class);
			           returnIntent.putExtra("userToken", Util.getUserToken(AppHome.this));
			            startActivity(returnIntent);
				}
			} else {
				Util.showNoInternetToast(this);
			}

		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		 // Forced visible each time the menu is prepared; onStart invalidates the menu so this
		 // runs again.
		 menu.findItem(R.id.action_profile).setVisible(true);
	    return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Swiping selects the matching action-bar tab, whose onTabSelected sets the pager to the
	 * position it already has.
	 */
	@Override
	public void onPageSelected(int position) {
		try {
			actionBar.setSelectedNavigationItem(position);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	/**
	 * Reveals the strip, moves the pager to the tab's position, and retitles the action bar with
	 * that tab's caption.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		try {
			// Show the strip for the selected tab
			if (tab != null && tab.getCustomView() != null
					&& tab.getCustomView().findViewById(R.id.strip_tab_bottom) != null) {
				tab.getCustomView().findViewById(R.id.strip_tab_bottom)
						.setVisibility(View.VISIBLE);
			}
			if (vpAppHome != null && tab != null) {
				vpAppHome.setCurrentItem(tab.getPosition());
			}

			// A null tab throws here and is caught and logged, leaving the previous position and
			// title.
			postionTabSelected = tab.getPosition();
			setActionBarTitle(((TabItem) arrTabs.get(postionTabSelected))
					.getCaption());
			((TabItem) arrTabs.get(vpAppHome.getCurrentItem())).getType();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction arg1) {
		try {
			// Hide the strip when the tab is not selected
			if (tab != null && tab.getCustomView() != null
					&& tab.getCustomView().findViewById(R.id.strip_tab_bottom) != null) {
				tab.getCustomView().findViewById(R.id.strip_tab_bottom)
						.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	public void setActionBarTitle(String title) {
		try {
			// Set the title of the action bar
			actionBar.setTitle(title);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Each press first pops a fragment back-stack entry, then returns to the first page, and only
	 * then falls through to the default. On chats with an empty back stack, one press goes to
	 * timeline and a second leaves. The two logs run outside the try, so they need vpAppHome set.
	 */
	@Override
	public void onBackPressed() {
		Logger.debug(TAG, "BackStackEntryCount : "+getSupportFragmentManager().getBackStackEntryCount());

		Logger.debug(TAG, "Current tab: "+vpAppHome.getCurrentItem());
		try {

			if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
				getSupportFragmentManager().popBackStack();
				return;
			}
			if (vpAppHome != null && vpAppHome.getCurrentItem() != 0) {
				vpAppHome.setCurrentItem(0);
				return;
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		super.onBackPressed();
	}

	@Override
	public void setTabNewCount(int tabType, int arg1, int maxCount) {
		try {
			System.out.println("The actionBarTab position is : "+actionBar.getTabAt(
					getTabIndexByType(tabType))+" "+maxCount);
			setTabNotificationCount(actionBar.getTabAt(getTabIndexByType(tabType)),arg1, maxCount);
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * With maxCount 99, a count of 120 shows "99+", 42 shows "42", and zero or a negative count
	 * hides the badge.
	 */
	private void setTabNotificationCount(ActionBar.Tab actionBarTab, int count, int maxCount) {
		try {
			if (actionBarTab != null) {
				TextView txt_notification = (TextView) actionBarTab.getCustomView()
						.findViewById(R.id.txt_notification);
				if (count > 0) {
					System.out.println("The actionBarTab position is : "+count);
					txt_notification.setVisibility(View.VISIBLE);
					if(count>maxCount){
						txt_notification.setText(maxCount+"+");
					}else{
						txt_notification.setText(""+count);	
					}
					
				} else {
					txt_notification.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Flips the joined flag and moves the count by one, never below zero: joining from 0 gives 1,
	 * and leaving at 0 stays 0. It works on the static list, so every holder of those Program
	 * objects sees the change; an unknown id changes nothing.
	 */
	public static void setProgParticipation(boolean isParticipated,
			String progID) {
		try {
			Program program = Util.findProgram(arrProgs, progID);
			if (program != null) {
				program.setJoined(!program.isJoined());
				if (isParticipated) {
					if (program.getCount() > 0) {
						program.setCount(program.getCount() + 1L);
					} else {
						program.setCount(1L);
					}
				} else {
					if (program.getCount() > 0) {
						program.setCount(program.getCount() - 1L);
					} else {
						program.setCount(0L);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			Logger.debug(TAG_ACTIVITY, "AppHome onStart");
			FlurryAgent.logEvent("AppHome Page");
			// invalidateOptionsMenu exists from Honeycomb on; older devices use the
			// support-library call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				invalidateOptionsMenu();
			} else {
				supportInvalidateOptionsMenu();
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			Logger.debug(TAG, "onRestart called");
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			Logger.debug(TAG_ACTIVITY, "AppHome onResume");
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			Logger.debug(TAG_ACTIVITY, "AppHome onPause");
			// Clears the soft keyboard before the screen leaves the foreground.
			hideKeyboard();
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			Logger.debug(TAG_ACTIVITY, "AppHome onStop");
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Logger.debug(TAG, "onDestory called");
			// The timer is static, so this cancels whatever was last assigned to it.
			if (timerLiveStream != null) {
				timerLiveStream.cancel();
			}
			// cancel the pending requests of this screen
			iCouchApp.getInstance().cancelPendingRequests("rTagAppHomeNewCount");
			iCouchApp.getInstance().cancelPendingRequests("rTagAppHome");
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Uses the static activity for the input service and current focus; nothing is hidden when no
	 * view has focus.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				// Hide the softkeypad
				View focusLayout = activity.getCurrentFocus();
				if (focusLayout != null) {
					imm.hideSoftInputFromWindow(focusLayout.getWindowToken(),
							0);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Builds a GET with the stored app key, the token (or "-1"), actid 3 and the stored store id;
	 * missing preferences become empty strings.
	 */
	private void getStoreData() {
		try {
			// get user token
			String token = Util.getUserToken(this);
			if (Util.isBlank(token)) {
				token = "-1";
			}

			// To get store information by passing store id(Acessing Web Service
			// API using Vollay HTTP Request
			Uri.Builder builder = Uri.parse("https://api.companion.example/web_api/api_masters.aspx").buildUpon();
			builder.appendQueryParameter("key",
					sharedPref.getString("spAppKey", ""));
			builder.appendQueryParameter("token", token);
			builder.appendQueryParameter("actid", "3");
			builder.appendQueryParameter("storeid",
					sharedPref.getString("spAppStoreId", ""));

			Logger.debug(TAG, "Get App Store Data Url: " + builder.toString());

			JsonObjectRequest storeDataReq = new JsonObjectRequest(Method.GET,
					builder.toString(), null, new StoreDataResponseListener(
							this), new StoreDataErrorListener(this));
			// The "rTagAppHome" tag matches the cancellation in onDestroy.
			iCouchApp.getInstance().addToRequestQueue(storeDataReq, "rTagAppHome");
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Does nothing without a user token. Otherwise it starts location updates, then compares the
	 * current app version with "appVersionUser", ignoring case; an empty stored value never
	 * matches, so SetAppVersionTask runs.
	 */
	final void processStoreData() {
		try {

			// check user token not blank
			if (!Util.isBlank(Util.getUserToken(getApplicationContext()))) {

				// get user location
				getUserLocation();

				// checking App is old or new android app version
				String newAppVersion = Util
						.getAppVersion(getApplicationContext());
				// It is A NEW VERSION IF User's NOT Prev. SETTED APP VERSION
				// OR Prev. APP VERSION NOT MATCHES WITH CURRENT APP VERSION
				if (!newAppVersion.equalsIgnoreCase(sharedPref.getString(
						"appVersionUser", ""))) {

					new SetAppVersionTask(this).execute("SetAppVersion",
							Util.getAppVersion(getApplicationContext()));
				}

			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
		
	}

	/**
	 * Tries the user token first, then the dummy token, then "-1". onCreate calls this only with a
	 * non-blank token, so the fallbacks are not reached from there.
	 */
	private void getUserBlock() {
		try {
			String token = Util.getUserToken(this);
			if (Util.isBlank(token)) {
				token = Util.getDummyTokenNew(getApplicationContext());
				if (Util.isBlank(token)) {
					token = "-1";
				}
			}

			Uri.Builder builder = Uri.parse("https://api.companion.example/web_api/api_signup.aspx").buildUpon();
			builder.appendQueryParameter("key",
					sharedPref.getString("spAppKey", ""));
			builder.appendQueryParameter("actid", "7");
			builder.appendQueryParameter("token", token);

			Logger.debug(TAG, "Get User Block Url: " + builder.toString());

			JsonObjectRequest userBlockReq = new JsonObjectRequest(Method.GET,
					builder.toString(), null, new UserBlockResponseListener(
							this), new UserBlockErrorListener(this));
			// Queued without a tag, so onDestroy's tag-based cancellation does not cover it.
			iCouchApp.getInstance().addToRequestQueue(userBlockReq);		

		} catch (Exception e) {
			Logger.error(TAG, e);
		}catch (Error e) {
			Logger.error(TAG, e);
		}
	}

	/**
	 * Returns early in effect once "isUserLocSaved" is true. Otherwise it registers a new
	 * UserLocationListener on the network provider only, logging rather than failing when that
	 * provider is disabled or registration throws.
	 */
	private void getUserLocation() {

		if (Build.VERSION.SDK_INT > 8) {
			isGeocodeSupport = Geocoder.isPresent();
		}

		if (sharedPref.getBoolean(
				"isUserLocSaved", false) == false) {
			// getting the location
			LocationManager locManager = (LocationManager) this
					.getSystemService(this.LOCATION_SERVICE);
			locationListener = new UserLocationListener(this);
			// checking the network provider
			if (locManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				try {
					locManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							20L * 60L * 1000L, 1000.0f, locationListener);
					Logger.error(TAG, "Location Listener Started.");
				} catch (Exception ex) {
					Logger.debug(TAG,
							"Exception in starting Location Listener: "
									+ ex.getMessage());
				}
			} else {
				Logger.info(TAG, "Network provider is not enabled.");
			}
		} else {
			Logger.error(TAG, "User Location Already Saved.");
		}
	}

}
