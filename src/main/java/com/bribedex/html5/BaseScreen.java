package com.bribedex.html5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bribedex.utils.constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvonia.android.sdk.NorvoNiaAPI;
import com.obvavel.ObvaVel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * The base of the app's screens: the wait dialog, the image loader, the network check, the
 * navigation bar's home and menu buttons with the section menu (and the blog or buzz categories
 * on their screens), the bookmark button of the detail screens, wallpaper downloads, and the push
 * and engagement SDK handles.
 */
public class BaseScreen extends Activity implements constants {

	/** The blog categories of the menu: {category id, name}. */
	static final String[][] BLOG_CATEGORIES = {{"11", "Music"}, {"12", "Movies"}, {"13", "Style"}};
	/** The buzz (news) categories of the menu: {category id, name}. */
	static final String[][] BUZZ_CATEGORIES = {{"21", "Celebs"}, {"22", "Shows"}, {"23", "Gigs"}};

	static final int MENU_HOME = 1, MENU_BLOGS = 2, MENU_BUZZ = 3, MENU_VIDEOS = 4, MENU_PHOTOS = 5,
			MENU_WALLPAPERS = 6, MENU_SONGS = 7, MENU_SELECT = 8, MENU_HOROSCOPE = 9,
			MENU_BOOKMARKS = 10, MENU_SETTINGS = 11, MENU_BLOG_CATEGORY = 100, MENU_BUZZ_CATEGORY = 200;
	static final int REQUEST_SETTINGS = 1;

	protected WaitDialog myWaitDialog;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	protected Button bookmarkButton;
	protected HashMap<String, String> bookmarkData;

	protected ObvaVel obvaVel;
	protected NorvoNiaAPI wr;

	private String[][] subMenu;
	private int subMenuBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myWaitDialog = new WaitDialog(this);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		obvaVel = ((MyApp) getApplication()).obvaVel;
		try {
			wr = NorvoNiaAPI.getInstance(this);
		} catch (Exception e) {
			Log.e(DEBUG_LOG, "engagement SDK not available: " + e);
		}
	}

	/** Wires the navigation bar's home button once the screen has built its views. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		View home = findViewById(R.id.home);
		if (home != null) {
			home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BaseScreen.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		myWaitDialog.dismiss();
		super.onDestroy();
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The navigation bar's menu button (android:onClick of R.id.logo). */
	public void onClickMenuLogo(View v) {
		openOptionsMenu();
	}

	/** Adds the blog categories to the menu. */
	public void showBlogsSubMenu() {
		subMenu = BLOG_CATEGORIES;
		subMenuBase = MENU_BLOG_CATEGORY;
		invalidateOptionsMenu();
	}

	/** Adds the buzz categories to the menu. */
	public void showBuzzSubMenu() {
		subMenu = BUZZ_CATEGORIES;
		subMenuBase = MENU_BUZZ_CATEGORY;
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_HOME, 0, "Home");
		menu.add(0, MENU_BLOGS, 0, "Blogs");
		menu.add(0, MENU_BUZZ, 0, "The Buzz");
		menu.add(0, MENU_VIDEOS, 0, "Videos");
		menu.add(0, MENU_PHOTOS, 0, "Photos");
		menu.add(0, MENU_WALLPAPERS, 0, "Wallpapers");
		menu.add(0, MENU_SONGS, 0, "Music");
		menu.add(0, MENU_SELECT, 0, "Select");
		menu.add(0, MENU_HOROSCOPE, 0, "Horoscope");
		menu.add(0, MENU_BOOKMARKS, 0, "Bookmarks");
		menu.add(0, MENU_SETTINGS, 0, "Settings");
		if (subMenu != null) {
			SubMenu categories = menu.addSubMenu(0, subMenuBase, 0, "Categories");
			for (int i = 0; i < subMenu.length; i++) {
				categories.add(0, subMenuBase + 1 + i, 0, subMenu[i][1]);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Class<?> screen = null;
		switch (id) {
		case MENU_HOME: screen = MainActivity.class; break;
		case MENU_BLOGS: screen = BlogHomePage.class; break;
		case MENU_BUZZ: screen = BuzzHomePage.class; break;
		case MENU_VIDEOS: screen = ShowsHomePage.class; break;
		case MENU_PHOTOS: screen = PhotosHomePage.class; break;
		case MENU_WALLPAPERS: screen = DownloadPage.class; break;
		case MENU_SONGS: screen = MusicHomePage.class; break;
		case MENU_SELECT: screen = SelectActivity.class; break;
		case MENU_HOROSCOPE: screen = HoroscopeActivity.class; break;
		case MENU_BOOKMARKS: screen = BookmarkList.class; break;
		case MENU_SETTINGS:
			startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
			return true;
		default:
			break;
		}
		if (screen != null) {
			startActivity(new Intent(this, screen));
			return true;
		}
		if (subMenu != null && id > subMenuBase && id <= subMenuBase + subMenu.length) {
			String[] category = subMenu[id - subMenuBase - 1];
			Intent intent = new Intent(this, subMenuBase == MENU_BLOG_CATEGORY ? BlogSubPage.class : BuzzSubPage.class);
			intent.putExtra("CATEGORY_ID", category[0]);
			intent.putExtra("NAME", category[1]);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Shows the navigation bar's bookmark button of a detail screen once bookmarkData is filled. */
	public void showBookmarkButton() {
		if (bookmarkButton != null) {
			bookmarkButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Downloads a wallpaper in the background into the MTV-INDIA folder of the external storage,
	 * named by the time in seconds, and tells the user where it went.
	 */
	public void DownloadFromUrl(final String DownloadUrl) {
		Toast.makeText(this, "Download started", Toast.LENGTH_LONG).show();
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), "MTV-INDIA");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File file = new File(dir, (System.currentTimeMillis() / 1000) + ".jpg");
					InputStream is = new URL(DownloadUrl).openConnection().getInputStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = is.read(buffer)) != -1) {
						fos.write(buffer, 0, n);
					}
					fos.close();
					is.close();
					return file;
				} catch (Exception e) {
					Log.d(DEBUG_LOG, "error: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file) {
				if (file == null) {
					Toast.makeText(BaseScreen.this, "Download failed!", Toast.LENGTH_LONG).show();
					return;
				}
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				Toast.makeText(BaseScreen.this, "File is downloaded to " + file.getParent(), Toast.LENGTH_LONG).show();
			}
		}.execute();
	}

	/** The "please wait" dialog shown while a feed loads. */
	public static class WaitDialog {
		private final Activity activity;
		private ProgressDialog dialog;

		WaitDialog(Activity activity) {
			this.activity = activity;
		}

		public void run() {
			if (activity.isFinishing()) {
				return;
			}
			if (dialog == null) {
				dialog = new ProgressDialog(activity);
				dialog.setMessage("Please wait...");
				dialog.setCancelable(true);
			}
			dialog.show();
		}

		public void dismiss() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		public boolean isRunning() {
			return dialog != null && dialog.isShowing();
		}
	}
}
