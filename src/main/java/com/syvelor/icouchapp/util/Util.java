/*
 * Static helpers used across the app: lenient string and number parsing that turns null, blank or
 * the text "null" into defaults; reading and writing tokens and the blocked flag in the
 * "iCouchAppSDKSharedPref" preferences file; dialogs, toasts and EditText edits; share intents and
 * media file paths; JSON conversion for messages and quizzes; and bitmap loading that downsamples
 * large photos. Many methods catch and log their own exceptions through Logger and return an empty
 * string, zero, false, -1 or null instead of throwing, so callers must check for those values.
 * isBlank, parseInt, parseLong and getJsonString underpin the parsing helpers. parseMessage reads
 * the same JSON keys that messageToJson writes. The two bitmap loaders share one two-pass scheme:
 * read only the image bounds, pick a sample size, then decode and resize to a pixel-area cap.
 */
package com.syvelor.icouchapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.bean.Article;
import com.syvelor.icouchapp.bean.Message;
import com.syvelor.icouchapp.bean.Program;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Helper class providing methods common to other classes in the app.
 */
public class Util {

	static SharedPreferences sharedPrefs = null;

	/**
	 * Returns "" for null, empty or "null" input; otherwise removes every "<b>", "</b>" and "<br>"
	 * occurrence. "<br/>" is not matched by these patterns and stays in the text.
	 */
	public static String stripHtmlTags(String message) {
		String newMessage = "";
		if (message != null && !message.equalsIgnoreCase("null")
				&& message.length() > 0) {

			newMessage = message;

			// <b>
			if (newMessage.contains("<b>"))
				newMessage = newMessage.replaceAll("<b>", "");
			// </b>
			if (newMessage.contains("</b>"))
				newMessage = newMessage.replaceAll("</b>", "");
			// <br>
			if (newMessage.contains("<br>"))
				newMessage = newMessage.replaceAll("<br>", "");
		}
		return newMessage;
	}

	/**
	 * Returns "" for null, empty or "null" input; otherwise replaces &#39; with an apostrophe,
	 * &amp; with &, &nbsp; with a space and <br/> with a newline, in that order. For example,
	 * "Tom&#39;s<br/>show" becomes "Tom's" followed by a newline and "show".
	 */
	public static String decodeHtml(String message) {
		String newMessage = "";
		if (message != null && !message.equalsIgnoreCase("null")
				&& message.length() > 0) {

			newMessage = message;

			// single quote '
			if (newMessage.contains("&#39;"))
				newMessage = newMessage.replaceAll("&#39;", "'");
			// &
			if (newMessage.contains("&amp;"))
				newMessage = newMessage.replaceAll("&amp;", "&");
			if (newMessage.contains("<br/>")) {
				newMessage = newMessage.replaceAll("<br/>", "\n");
			}
			// <space>
			if (newMessage.contains("&nbsp;"))
				newMessage = newMessage.replaceAll("&nbsp;", " ");
			// new line
			if (newMessage.contains("<br/>"))
				newMessage = newMessage.replaceAll("<br/>", "\n");
			// <b>
			if (newMessage.contains("<b>"))
				newMessage = newMessage.replaceAll("<b>", "<b>");
			if (newMessage.contains("</b>"))
				newMessage = newMessage.replaceAll("</b>", "</b>");
		}
		return newMessage;
	}

	/**
	 * Blank input, including "null", gives 0 without logging; text that Float.parseFloat rejects
	 * is logged and also gives 0, so 0 cannot tell a real zero from bad input.
	 */
	public static float parseFloat(String tempStr) {
		float f = 0;
		if (!isBlank(tempStr)) {
			try {
				f = Float.parseFloat(tempStr);
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}
		return f;
	}

	/**
	 * Only the exact string "1" counts as true; "true", " 1" and null all give false. This pairs
	 * with boolToInt and boolToFlag, which emit 1/0.
	 */
	public static boolean isTrueFlag(String tempStr) {
		return tempStr != null && tempStr.equals("1");
	}

	public static int boolToInt(boolean flag) {
		if (flag)
			return 1;
		else
			return 0;
	}

	public static String boolToFlag(boolean flag) {
		if (flag)
			return "1";
		else
			return "0";
	}

	/**
	 * Encodes as UTF-8 form data, so a space becomes "+"; null gives "" rather than throwing.
	 */
	public static String urlEncode(String tempStr) {
		String newStr = "";
		if (tempStr != null) {
			try {
				newStr = URLEncoder.encode(tempStr, "UTF-8");
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}
		return newStr;
	}

	/**
	 * True for null, for whitespace-only text, and for "null" in any letter case with optional
	 * surrounding spaces, e.g. " NULL ". Server fields that arrive as the literal text "null" are
	 * therefore treated as empty.
	 */
	public static boolean isBlank(String tempStr) {
		if (tempStr == null || tempStr.trim().isEmpty()
				|| tempStr.trim().equalsIgnoreCase("")
				|| tempStr.trim().equalsIgnoreCase("null")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The blank check trims, but the parse does not, so " 7 " is logged as a parse failure and
	 * gives 0. Likewise "12.5" and values beyond the int range give 0.
	 */
	public static int parseInt(String tempStr) {
		int newInt = 0;
		if (!isBlank(tempStr)) {
			try {
				newInt = Integer.parseInt(tempStr);
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}
		return newInt;
	}

	/**
	 * Follows the same rules as parseInt for long values: blank, malformed or out-of-range text
	 * gives 0.
	 */
	public static long parseLong(String tempStr) {
		long newLong = 0l;
		if (!isBlank(tempStr)) {
			try {
				newLong = Long.parseLong(tempStr);
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}
		return newLong;
	}

	/**
	 * Reads "user_token_old" from the shared preferences file. A null context, a missing key or
	 * any thrown Exception or Error gives "". The token getters below follow the same pattern with
	 * other keys.
	 */
	public static String getOldUserToken(Context context) {
		String user_token = "";
		try {
			if (context != null) {
				SharedPreferences sharedPref = context.getSharedPreferences(
						"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
				if (sharedPref != null) {
					user_token = sharedPref.getString("user_token_old", "");
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}
		return user_token;
	}

	/**
	 * Reads "user_dummy_token_new". getUserTokenOrDummy falls back to this key when the real user
	 * token is blank.
	 */
	public static String getDummyTokenNew(Context context) {
		String user_token = "";
		try {
			if (context != null) {
				SharedPreferences sharedPref = context.getSharedPreferences(
						"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
				if (sharedPref != null) {
					user_token = sharedPref.getString(
							"user_dummy_token_new", "");
				}
			}

		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}
		return user_token;
	}

	/**
	 * Fetches the dummy old token
	 * 
	 * @return the token
	 */
	public static String getDummyTokenOld(Context context) {
		String user_token = "";
		try {
			if (context != null) {
				SharedPreferences sharedPref = context.getSharedPreferences(
						"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
				if (sharedPref != null) {
					user_token = sharedPref.getString(
							"user_dummy_token_old", "");
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}
		return user_token;
	}

	/**
	 * Fetches the user token for the iCouchApp user
	 * 
	 * @return the token
	 */
	public static String getUserToken(Context context) {
		String user_token = "";
		try {
			if (context != null) {
				SharedPreferences sharedPref = context.getSharedPreferences(
						"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
				if (sharedPref != null) {
					user_token = sharedPref.getString("user_token", "");
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}
		return user_token;
	}

	/**
	 * Reads the real user token and falls back to the new dummy token only when the first is
	 * blank. Each value is cut to 24 characters, so a 30-character token comes back as its first
	 * 24. A null preferences object gives "".
	 */
	public static String getUserTokenOrDummy(SharedPreferences sharedPreferences) {
		String user_token = "";
		try {
			if (sharedPreferences != null) {
				user_token = sharedPreferences.getString("user_token", "");
				user_token = Util.truncate(user_token, 24);

				if (isBlank(user_token)) {
					user_token = sharedPreferences.getString(
							"user_dummy_token_new", "");
					user_token = Util.truncate(user_token, 24);
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}
		return user_token;
	}

	/**
	 * Returns the first limit characters, or the whole string when it is no longer than limit;
	 * null gives "". A negative limit makes substring throw, which is logged and yields "".
	 */
	public static String truncate(String source, int limit) {
		String newSource = "";
		if (source != null) {
			try {
				if (source.length() > limit)
					newSource = source.substring(0, limit);
				else
					newSource = source;
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}
		return newSource;
	}

	/**
	 * Walks the view tree depth-first and attaches a HideKeyboardOnTouchListener to every view
	 * that is neither an EditText nor a Button, including the container ViewGroups themselves.
	 * instanceof also excludes subclasses of those two widgets. It must run after the layout is
	 * inflated, because views added later get no listener.
	 */
	public static void attachHideKeyboard(Activity context, View v) {
		try {
			// Set up touch listener for non-text box views to hide keyboard.
			if (!(v instanceof EditText) && !(v instanceof Button)) {
				v.setOnTouchListener(new HideKeyboardOnTouchListener(context));
			}
			// If a layout container, iterate over children and seed recursion.
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					View innerView = ((ViewGroup) v).getChildAt(i);
					attachHideKeyboard(context, innerView);
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
	}

	/**
	 * Replaces the field's whole content with a space followed by text, then puts the cursor at
	 * the end so typing continues after it.
	 */
	public static void setTextWithSpace(Activity activity, EditText editText,
			String text) {
		try {
			String appendText = " " + text;

			editText.setText(appendText);
			editText.setSelection(editText.getText().length());
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}
	}

	/**
	 * Replaces the field's whole content with text plus one trailing space, then puts the cursor
	 * at the end; existing content is not kept.
	 */
	public static void appendText(Activity activity, EditText editText,
			String text) {

		try {
			String appendText = text + " ";

			editText.setText(appendText);
			editText.setSelection(editText.getText().length());
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}

	}

	/**
	 * Adds a user name to the field unless it already appears there, then forces the soft keyboard
	 * open and focuses the field. An empty or blank field is replaced by the bare name; otherwise
	 * the name is appended after a space.
	 */
	public static void insertMention(Activity activity, EditText editText,
			String userName) {
		try {
			String origText = editText.getText().toString();
			if (!isBlank(origText)) {
				// This is a plain substring test, so "Al" counts as already mentioned when the
				// text contains "Alice".
				if (origText.indexOf(userName) == -1) {
					Logger.debug("Util::", "text appended");
					editText.append(" " + userName);
				} else
					Logger.debug("Util::", "already mentioned");
			} else {
				Logger.debug("Util::", "text was empty,new text set");
				editText.setText(userName);
			}
			editText.setSelection(editText.getText().length());
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly; the focus calls
			// that follow ensure the field receives the input.
			imm.toggleSoftInput(
					InputMethodManager.SHOW_FORCED,
					0);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();

		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showNoInternetToast(Context context) {
		Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Null title or message is replaced by "" before the dialog is built, and any failure while
	 * showing it, for example with a finished activity, is logged instead of thrown. The parameter
	 * order is message before header.
	 */
	public static void showAlert(Context context, String message, String header) {
		try {
			if (header == null)
				header = "";
			if (message == null)
				message = "";
			new AlertDialog.Builder(context)
					.setTitle(header)
					.setMessage(message)
					.setPositiveButton("Ok", new DismissDialogOnClickListener())
					.show();
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}

	}

	/**
	 * Shows the no-internet message from string resources with an empty title and a single Ok
	 * button.
	 */
	public static void showNoInternetDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("")
				.setMessage(R.string.txt_no_internet)
				.setPositiveButton("Ok", new DismissDialogListener()).show();

	}

	/**
	 * A non-blank message is shown under the given header. Otherwise flag picks the blocked or
	 * unblocked text and header from resources. A null context shows nothing.
	 */
	public static void showBlockedMessage(Context context, String header,
			String message, boolean flag) {
		if (context != null) {
			try {
				if (!isBlank(message)) {
					Util.showAlert(context, message, header);
				} else if (flag) {
					Util.showAlert(context,
							context.getResources()
									.getString(R.string.txt_blocked), context
									.getResources()
									.getString(R.string.header_blocked));
				} else {
					Util.showAlert(context,
							context.getResources().getString(
									R.string.txt_un_blocked), context
									.getResources().getString(
											R.string.header_un_blocked));
				}
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}

	}

	/**
	 * Builds an ACTION_SEND plain-text intent whose body is text, then one space, then deepLink.
	 * The intent is returned but not started, and a caller normally wraps it in a chooser.
	 */
	public static Intent createTextIntent(String text, String deepLink) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.setType("text/plain");
		String shareBody = "";
		try {
			shareBody = text + " " + deepLink;
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return sharingIntent;
	}

	/**
	 * Only source 2 gets a body: the "spStrSharePopup" preference, a space, then url. Every other
	 * source gets an intent with an empty EXTRA_TEXT.
	 */
	public static Intent createShareIntent(Context context, int source,
			String url, String title) {
		SharedPreferences prefs = context.getSharedPreferences(
				"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.setType("text/plain");
		String shareBody = "";
		try {
			// only articles carry share text
			if (source == 2) {
				shareBody = prefs.getString("spStrSharePopup", "") + " " + url;
			}
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return sharingIntent;
	}

	/**
	 * Returns a fresh .jpg path under external storage: source 1 uses the "spMediaDirImage" folder
	 * with prefix IMG_, source 3 uses "spMediaDirProfileImage" with prefix PRO_, and any other
	 * source gives null. Only the path is produced; no file is created.
	 */
	public static String createMediaFilePath(Context context, int source) {
		String path = null;
		SharedPreferences sharedPreference = context.getSharedPreferences(
				"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

		String mediaDir = null;
		String prefix = "";
		if (source == 1) {
			mediaDir = sharedPreference
					.getString("spMediaDirImage", "");
			prefix = "IMG_";
		} else if (source == 3) {
			mediaDir = sharedPreference.getString("spMediaDirProfileImage",
					"");
			prefix = "PRO_";
		} else {
			return path;
		}

		// The folder name is taken relative to the external storage root, so it must be a relative
		// path.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
				mediaDir);
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// A directory that cannot be created makes the method return null, so callers must
			// handle a null path.
			if (!mediaStorageDir.mkdirs()) {
				Logger.debug("Util::", "failed to create directory: " + mediaDir);
				return null;
			}
		} else {
			// For profile images, every entry in an already existing folder is deleted first,
			// leaving at most the new image there once the caller writes it.
			if (source == 3) {
				// clear the previous profile image
				try {
					String[] children = mediaStorageDir.list();
					for (int i = 0; i < children.length; i++) {
						new File(mediaStorageDir, children[i]).delete();
					}
				} catch (Exception e) {
					Logger.error("Util::", e);
				}
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		// The name is the prefix followed by a yyyyMMdd_HHmmss timestamp in local time, then .jpg,
		// so calls within the same second produce the same name.
		path = mediaStorageDir.getPath() + File.separator + prefix + timeStamp
				+ ".jpg";

		return path;
	}

	/**
	 * Stores the blocked flag under "isUserBlocked", which isUserBlocked and isUserBlockedPrefs
	 * read back.
	 */
	public static void saveUserBlocked(Context context, boolean flag) {
		try {
			SharedPreferences sharedPref = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
			if (sharedPref != null) {
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("isUserBlocked", flag);
				// commit writes synchronously, so a read made right after this call sees the new
				// value.
				editor.commit();
			}

		} catch (Exception e) {
			Logger.error("Util::", e);
		}

	}

	/**
	 * Same choice as showBlockedMessage, except a custom message is shown with an empty title
	 * instead of a caller-given header.
	 */
	public static void showBlockStatus(final Context context, String message,
			boolean flag) {
		if (context != null) {
			try {
				if (!isBlank(message)) {
					Util.showAlert(context, message, "");
				} else if (flag) {
					Util.showAlert(context,
							context.getResources()
									.getString(R.string.txt_blocked), context
									.getResources()
									.getString(R.string.header_blocked));
				} else {
					Util.showAlert(context,
							context.getResources().getString(
									R.string.txt_un_blocked), context
									.getResources().getString(
											R.string.header_un_blocked));
				}

			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}

	}

	/**
	 * Reads "isUserBlocked" and gives false when the key is missing or the read fails.
	 */
	public static boolean isUserBlocked(Context context) {
		boolean result = false;
		try {
			SharedPreferences sharedPref = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);
			if (sharedPref != null) {
				result = sharedPref.getBoolean("isUserBlocked", false);
			}

		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return result;
	}

	/**
	 * Mirrors src into dst: directories are created and walked recursively, and files are copied
	 * in 1 KB chunks, overwriting any existing target. Every recursive call has its own try/catch,
	 * so a failure on one entry is logged and the loop goes on with the next sibling.
	 */
	public static void copyRecursive(File src, File dst) {
		try {
			if (src.isDirectory()) {
				if (!dst.exists()) {
					if (!dst.mkdirs()) {
						throw new IOException("Cannot create dir "
								+ dst.getAbsolutePath());
					}

				}
				String[] children = src.list();
				for (int i = 0; i < children.length; i++) {
					copyRecursive(new File(src, children[i]), new File(dst,
							children[i]));
				}
			} else {
				// make sure the parent directory of the target exists
				File directory = dst.getParentFile();
				if (directory != null && !directory.exists()
						&& !directory.mkdirs()) {
					throw new IOException("Cannot create dir "
							+ directory.getAbsolutePath());
				}
				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst);

				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();

			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}

	}

	public static boolean isValidPrefs(Context context, int source,
			SharedPreferences prefs) {
		return true;
	}

	/**
	 * Works like isUserBlocked for callers that already hold the preferences object; null gives
	 * false.
	 */
	public static boolean isUserBlockedPrefs(SharedPreferences prefs) {
		boolean result = false;
		if (prefs != null) {
			try {
				result = prefs.getBoolean("isUserBlocked", false);
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}

		return result;
	}

	/**
	 * Collects each key whose value occurs inside title, each followed by a comma, in the map's
	 * iteration order. For {a: "Cricket", b: "News"} and the title "Cricket News" the result is
	 * "a,b," or "b,a,", depending on the map. A null value makes contains throw, and then only the
	 * keys gathered so far are returned.
	 */
	public static String getMatchingKeys(Map<String, String> hashmap,
			String title) {
		String matchedKeys = "";
		try {
			if (hashmap != null && hashmap.size() > 0 && !isBlank(title)) {
				for (String key : hashmap.keySet()) {
					String value = hashmap.get(key);
					if (title.contains(value)) {
						matchedKeys = matchedKeys + key + ",";
					}
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return matchedKeys;
	}

	/**
	 * The contains test is literal, but replaceAll treats pattern as a regular expression and the
	 * replacement as a template. So "." matches every character: "a.b" with "." and "-" gives
	 * "---". Blank text gives "".
	 */
	public static String replaceText(String text, String pattern,
			String replacementPattern) {
		String newText = "";
		try {
			if (!isBlank(text)) {
				newText = text;
				if (text.contains(pattern)) {
					newText = text.replaceAll(pattern, replacementPattern);
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return newText;
	}

	/**
	 * Returns the text after the first startPattern, up to the next "#$URL:" marker or to the end.
	 * For example, "A:hello#$URL:x" with "A:" gives "hello". If startPattern is absent, the whole
	 * text is returned; blank text gives "".
	 */
	public static String extractBetween(String text, String startPattern) {
		String newText = "";
		try {
			if (!isBlank(text)) {
				newText = text;
				int startIndex = text.indexOf(startPattern);
				if (startIndex != -1) {
					// The marker search starts at the pattern's own position, so if startPattern
					// itself begins with "#$URL:" the end index falls before the start. substring
					// then throws, and the catch returns "".
					int endIndex = text.indexOf("#$URL:", startIndex);
					if (endIndex == -1) {
						newText = text.substring(startIndex
								+ startPattern.length());
					} else
						newText = text.substring(startIndex
								+ startPattern.length(), endIndex);
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
			newText = "";
		}
		return newText;
	}

	/**
	 * Keeps the text before the first dot: "a.b.c" becomes "a". Null or blank input is returned
	 * unchanged rather than turned into "".
	 */
	public static String stripAfterDot(String text) {
		String newText = text;
		try {
			if (!isBlank(text)) {
				int pos = text.indexOf(".");
				if (pos != -1) {
					newText = text.substring(0, pos);
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}
		return newText;
	}

	/**
	 * Unlike stripAfterDot, this cuts at the last dot, so "a.b.c" becomes "a.b".
	 */
	public static String trimBeforeDot(String text) {
		String newText = text;
		if (!isBlank(text)) {
			int pos = text.lastIndexOf(".");
			// Drops the extension from the last dot on. E.g. "abc.jpg" becomes "abc"; no dot keeps the text.
			if (pos != -1) newText = text.substring(0, pos);
		}
		return newText;
	}

	/**
	 * Returns the text after the last dot: "photo.jpg" gives "jpg". With no dot the index is -1,
	 * so substring(0) returns the whole text.
	 */
	public static String getLastSegment(String text) {
		String newText = "";
		if (!isBlank(text)) {
			int pos = text.lastIndexOf(".");
			newText = text.substring(pos + 1);
		}
		return newText;
	}

	/**
	 * Issues a blocking HTTP GET, so it must not run on the main thread. It returns only the last
	 * body line longer than two characters. A body of a JSON line followed by blank lines
	 * therefore yields the JSON line. Failure, an empty address or no qualifying line gives null.
	 */
	public static String fetchResponse(String address) {
		String response = null;
		if (address != null && !address.equals("")) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet request = new HttpGet(address);

				HttpParams httpParameters = request.getParams();
				// Both the connect timeout and the socket read timeout are 60,000 ms.
				int timeoutConnection = 1000 * 60;
				httpParameters.setIntParameter("http.connection.timeout",
						timeoutConnection);

				int timeoutSocket = 1000 * 60;
				httpParameters.setIntParameter("http.socket.timeout",
						timeoutSocket);

				HttpResponse responseBody = httpclient.execute(request);

				BufferedInputStream buffer = new BufferedInputStream(
						responseBody.getEntity().getContent(), 8192);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(buffer), 8192);
				String line = "";

				while ((line = reader.readLine()) != null) {
					if (line.length() > 2) {
						response = line;
					}
				}
			} catch (Exception ex) {
				Logger.error("Util::Exception in getResponse: ", ex);
			}
		} else {
			Logger.info("Util::", "Null or empty URL in getResponse");
		}
		return response;
	}

	/**
	 * Returns the versionName from the package manager; "" if the lookup fails.
	 */
	public static String getAppVersion(Context context) {
		String appVersion = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appVersion = pInfo.versionName;
			Logger.error("Util::", "App Version: " + appVersion);
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return appVersion;
	}

	/**
	 * Builds a Message from one feed JSON object. Any missing required key makes getString throw,
	 * and the whole item comes back null. Image and ReplyCount are read through getJsonString and
	 * ScheduleId has its own catch, so those three may be absent.
	 */
	public static Message parseMessage(JSONObject jsonObject) {
		Message item = null;
		try {
			if (jsonObject != null) {
				int source = 1;
				int newType = 1;
				boolean isYoutube = false;
				int msgType = parseInt(jsonObject.getString("MediaType"));

				String profileImage = Util.getJsonString(jsonObject, "Image");
				// 103 marks a YouTube message
				if (msgType == 103) {
					source = 103;
					newType = 2;
					isYoutube = true;
				} else if (!isBlank(jsonObject.getString("MediaUrl"))) {
					source = 2;
				}

				// A type of 0 or less becomes 1, and a YouTube item is forced to type 2. For
				// example, MediaType "0" with a non-blank MediaUrl gives source 2 and type 1.
				if (msgType <= 0 || isYoutube)
					msgType = newType;

				String scheduleId = "";
				try {
					scheduleId = jsonObject.getString("ScheduleId");
				} catch (Exception e) {
					Logger.error("Util::", e);
				}
				String feedId = jsonObject.getString("FeedId");
				item = new Message(
						scheduleId, feedId, source,
						decodeHtml(jsonObject.getString("Name")),
						profileImage,
						decodeHtml(jsonObject.getString("Message")),
						jsonObject.getString("DateTime"),
						jsonObject.getString("MediaUrl"),
						Util.parseLong(jsonObject.getString("LikeCount")),
						Util.parseLong(getJsonString(jsonObject, "ReplyCount")),
						Util.isTrueFlag(jsonObject.getString("IsLike")),
						Util.isTrueFlag(jsonObject.getString("Me")),
						Util.isTrueFlag(jsonObject.getString("IsSpam")),
						msgType, Util.parseInt(jsonObject.getString("IsFlag")));
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return item;
	}

	/**
	 * Builds an Article from quiz JSON; only Name may be missing without effect. A missing key
	 * before the constructor gives null. A missing key after it, such as AnswerId, returns the
	 * partly filled object.
	 */
	public static Article parseQuiz(JSONObject jsonObject) {
		Article newQuiz = null;
		if (jsonObject != null) {
			try {
				String name = "";
				try {
					name = decodeHtml(jsonObject.getString("Name"));
				} catch (Exception e) {
					Logger.error("Util::", e);
				}
				newQuiz = new Article(jsonObject.getString("QuizId"),
						jsonObject.getString("ScheduleId"),
						decodeHtml(jsonObject.getString("Question")),
						decodeHtml(jsonObject.getString("Option1")),
						decodeHtml(jsonObject.getString("Option2")),
						decodeHtml(jsonObject.getString("Option3")),
						decodeHtml(jsonObject.getString("Option4")),
						name);
				// A positive AnswerId marks the item featured and stores that id through setRank.
				if (parseInt(jsonObject.getString("AnswerId")) > 0) {
					newQuiz.setFeatured(true);
					newQuiz.setRank(parseInt(jsonObject.getString("AnswerId")));
				}
				newQuiz.setNote(getJsonString(jsonObject, "DateTime"));

				// The quiz Type is stored through setViews. Type 1 is tagged "Quiz"; any other
				// value, including a missing Type that parses to 0, is tagged "Poll".
				newQuiz.setViews(parseInt(getJsonString(jsonObject, "Type")));

				if (newQuiz.getViews() == 1)
					newQuiz.setTag("Quiz");
				else
					newQuiz.setTag("Poll");

				newQuiz.setTimestamp(parseLong(getJsonString(jsonObject,
						"QuizPlayCount")));
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}

		return newQuiz;
	}

	/**
	 * Returns the first program whose name matches case-insensitively; a null list, a blank name
	 * or no match gives null.
	 */
	public static Program findProgram(ArrayList<Program> programList,
			String programName) {
		Program newProgram = null;
		if (programList != null && !isBlank(programName)) {
			for (Program program : programList) {
				if (programName.equalsIgnoreCase(program.getName()))
					return program;
			}
		}
		return newProgram;
	}

	/**
	 * Matches messageID against getSubject, which messageToJson writes out as FeedId; the
	 * comparison ignores case and returns the first match or null.
	 */
	public static Message findMessage(ArrayList<Message> messageList,
			String messageID) {
		Message newMessage = null;
		if (messageList != null && !isBlank(messageID)) {
			for (Message program : messageList) {
				if (messageID.equalsIgnoreCase(program.getSubject()))
					return program;
			}
		}
		return newMessage;
	}

	/**
	 * Returns "" instead of throwing when the object is null, the field name is blank or the key
	 * is missing.
	 */
	public static String getJsonString(JSONObject jsonObject, String fieldName) {
		String newString = "";
		if (jsonObject != null) {
			try {
				if (!isBlank(fieldName)) {
					newString = jsonObject.getString(fieldName);
				}
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}
		return newString;
	}

	/**
	 * Maps null and "null" in any case to ""; other text, including whitespace, is returned
	 * untouched.
	 */
	public static String nullToEmpty(String text) {
		String strText = "";
		if (text != null && !text.equalsIgnoreCase("null")) {
			strText = text;
		}
		return strText;
	}

	/**
	 * Deletes each direct entry of the profile image folder. File.delete does not remove non-empty
	 * subdirectories, so those remain.
	 */
	public static void clearProfileImages(Context context) {
		try {
			SharedPreferences sharedPreference = context.getSharedPreferences(
					"iCouchAppSDKSharedPref", Context.MODE_PRIVATE);

			String mediaDir = sharedPreference.getString(
					"spMediaDirProfileImage", "");
			File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					mediaDir);
			if (mediaStorageDir.exists()) {
				try {
					String[] children = mediaStorageDir.list();
					for (int i = 0; i < children.length; i++) {
						new File(mediaStorageDir, children[i]).delete();
					}
				} catch (Exception e) {
					Logger.error("Util::", e);
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		} catch (Error e) {
			Logger.error("Util::", e);
		}

	}

	/**
	 * Writes a message as JSON text under the keys parseMessage reads, each value taken from the
	 * getter beside its key. Numbers and the 0/1 flags are unquoted, and strings are quoted. Me
	 * comes from the flag argument, not from the message, and isTrueFlag reads the 1 back as true.
	 */
	public static String messageToJson(Message item, boolean flag) {
		String jsonString = "";
		if (item != null) {
			try {
				jsonString = "{" + "\"FeedId\": " + item.getSubject() + ","
						+ "\"ScheduleId\": " + item.getSender() + ","
						+ "\"Name\": \"" + item.getImage() + "\","
						+ "\"Image\": \"" + item.getLink() + "\","
						+ "\"Message\": \"" + item.getCaption() + "\","
						+ "\"LikeCount\": " + item.getCreatedTime() + ","
						+ "\"Me\": " + boolToInt(flag) + "," + "\"IsLike\": "
						+ boolToInt(item.getRead()) + "," + "\"IsSpam\": "
						+ boolToInt(item.getSent()) + "," + "\"IsFlag\": "
						+ item.getCount() + "," + "\"MediaType\": \""
						+ item.getType() + "\"," + "\"MediaUrl\": \""
						+ item.getAddress() + "\"," + "\"DateTime\": \""
						+ item.getCategory() + "\"," + "\"ReplyCount\": "
						+ item.getUpdatedTime() + "}";
			} catch (Exception e) {
				Logger.error("Util::", e);
			}
		}
		return jsonString;
	}

	/**
	 * When the resolver returns no cursor, the Uri's own path is used. Otherwise the DATA column
	 * of the first row is returned.
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = context.getContentResolver().query(contentUri, null,
				null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
		}
	}

	/**
	 * Loads an image file for upload, capped at about 1.2 megapixels. The first decode reads only
	 * the bounds. Small images are decoded at full size, and large ones are subsampled, then
	 * resized to the cap with the aspect ratio kept. I/O failure gives null.
	 */
	public static Bitmap loadBitmapForUpload(String filePath) {
		// decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		Bitmap bitmap = null;

		try {

			FileInputStream fis = new FileInputStream(filePath);

			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			// Find the smallest scale that brings the area below the limit.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;

			// scale to reach 1.2MP
			int scale = 1;
			double maxArea = 1200000; // 1.2MP

			double imageArea = (width_tmp * height_tmp)
					* (1.0 / Math.pow(scale, 2));
			// Finds the smallest integer scale whose area divided by scale squared fits the cap.
			// For 4000 by 3000 (12,000,000 px): scale 3 leaves 1,333,333, which is still too
			// large, and scale 4 leaves 750,000, so the loop stops at 4.
			while (imageArea > maxArea) {
				scale++;
				imageArea = (width_tmp * height_tmp)
						* (1.0 / Math.pow(scale, 2));
			}

			Logger.debug("Util::", "scale = " + scale + ", orig-width: "
					+ o.outWidth + ", orig-height: " + o.outHeight);

			FileInputStream fis1 = new FileInputStream(filePath);

			if (scale > 1) {
				// Stepping back one (4 to 3 in the example) keeps the sampled image above the cap,
				// so the final resize only shrinks it to the cap rather than leaving it well
				// under.
				scale--;

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				Bitmap scaledbitmap =

				BitmapFactory.decodeStream(fis1, null, o2);

				// scale up again to 1.2MP
				height_tmp = scaledbitmap.getHeight();
				width_tmp = scaledbitmap.getWidth();
				Logger.debug("Util::", "1th scale operation dimenions - width: "
						+ width_tmp + ", height: " + height_tmp);
				// Solves height times width equals maxArea at the decoded aspect ratio. For a 1333
				// by 1000 decode: height = sqrt(1,200,000 / 1.333) ≈ 948, width = 1333 × 948.7 /
				// 1000 ≈ 1264.
				double height = Math.sqrt(maxArea / ((double) width_tmp / height_tmp));
				int width = (int) (width_tmp * (height / height_tmp));
				bitmap = Bitmap.createScaledBitmap(scaledbitmap, width,
						(int) height, true);
				scaledbitmap.recycle();
				// The intermediate bitmap is recycled right away so its pixel memory is freed
				// before the caller gets the result.
				System.gc();
			} else
				bitmap = BitmapFactory.decodeStream(fis1);

			fis1.close();

			if (bitmap != null) {
				Logger.debug("Util::", "bitmap size - width: "
						+ bitmap.getWidth() + ", height: "
						+ bitmap.getHeight());
			}

			return bitmap;
		} catch (IOException e) {
			Logger.error("Util::", e);
		}

		return null;

	}

	/**
	 * Scales a size designed for a 320-wide layout to the given length. For example, value 50 with
	 * length 720 gives a factor of 2.25 and 112 after truncation toward zero.
	 */
	public static int scaleFor320Width(int value, int length) {
		float f = (float) 320;
		float factor = length / f;
		return (int) (value * factor);
	}

	/**
	 * Same as scaleFor320Width with a 480 base: 50 on a 1080 length gives 112.
	 */
	public static int scaleFor480Width(int value, int length) {
		float f = (float) 480;
		float factor = length / f;
		return (int) (value * factor);
	}

	/**
	 * Returns the default display's width in pixels, or 0 if the lookup fails.
	 */
	public static int getScreenWidth(Context context) {
		int width = 0;
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Display.getSize exists from API 13; older devices use the deprecated getWidth.
			if (Build.VERSION.SDK_INT > 12) {
				// new method supported
				Point size = new Point();
				display.getSize(size);
				width = size.x;

			} else {
				// old method
				width = display.getWidth();
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return width;
	}

	public static int getScreenHeight(Context context) {
		int height = 0;
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			if (Build.VERSION.SDK_INT > 12) {
				// new method supported
				Point size = new Point();
				display.getSize(size);
				height = size.y;

			} else {
				// old method
				height = display.getHeight();
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return height;
	}

	/**
	 * Same two-pass scheme as loadBitmapForUpload with a 1 megapixel cap, then rotates the result
	 * by the EXIF angle so the image shows upright. The rotation is read before decoding, from the
	 * same file.
	 */
	public static Bitmap loadScaledBitmap(String filePath) {

		int rotation = getExifRotation(filePath);

		// decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		Bitmap bitmap = null;

		try {

			InputStream fis1 = new FileInputStream(filePath);

			BitmapFactory.decodeStream(fis1, null, o);
			fis1.close();

			// Find the smallest scale that brings the area below the limit.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;

			// scale to reach 1MP
			int scale = 1;
			double maxArea = 1000000; // 1MP
			double imageArea = (width_tmp * height_tmp)
					* (1.0 / Math.pow(scale, 2));
			// For 3264 by 2448 (7,990,272 px): scale 2 leaves 1,997,568 and scale 3 leaves
			// 887,808, so scale ends at 3 and sampling uses 2. A 1632 by 1224 decode is then
			// resized to about 1154 by 866.
			while (imageArea > maxArea) {
				scale++;
				imageArea = (width_tmp * height_tmp)
						* (1.0 / Math.pow(scale, 2));
			}

			Logger.debug("Util::", "scale = " + scale + ", orig-width: "
					+ o.outWidth + ", orig-height: " + o.outHeight);

			InputStream fis = new FileInputStream(filePath);

			if (scale > 1) {
				scale--;

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				Bitmap scaledbitmap =

				BitmapFactory.decodeStream(fis, null, o2);

				// scale up again to 1MP
				height_tmp = scaledbitmap.getHeight();
				width_tmp = scaledbitmap.getWidth();
				Logger.debug("Util::", "1th scale operation dimenions - width: "
						+ width_tmp + ", height: " + height_tmp);
				double height = Math.sqrt(maxArea / ((double) width_tmp / height_tmp));
				int width = (int) (width_tmp * (height / height_tmp));
				bitmap = Bitmap.createScaledBitmap(scaledbitmap, width,
						(int) height, true);
				scaledbitmap.recycle();
				System.gc();
			} else
				bitmap = BitmapFactory.decodeStream(fis);

			fis.close();

			Logger.debug("Util::", "bitmap size - width: " + bitmap.getWidth()
					+ ", height: " + bitmap.getHeight());

			// Rotating by 90 or 270 swaps the dimensions, so the 1154 by 866 example ends up about
			// 866 by 1154. A rotation of 0 still yields a new bitmap from createBitmap.
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			Logger.error("Util::", e);
		}

		return null;
	}

	/**
	 * Blank names give false without touching the file system.
	 */
	public static boolean fileExists(String fileName) {
		boolean result = false;
		if (!isBlank(fileName)) {
			File file = new File(fileName);
			if (file.exists())
				result = true;
		}
		return result;
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees. An unreadable file, a missing tag (-1),
	 * or a flipped or transposed orientation gives 0.
	 */
	public static int getExifRotation(String filePath) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		int rotation = 0;
		if (exif != null) {
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;

					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;

					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;

					break;

				default:
					rotation = 0;

					break;
				}
			}
		}
		return rotation;
	}

	/**
	 * Parses with the given pattern in the fixed GMT+05:30 zone, whatever the device zone is. Null
	 * or empty input, or text that fails to parse, gives null.
	 */
	public static Date parseDate(String dateStr, String formatStr) {
		Date newDate = null;
		if (dateStr != null && dateStr.length() > 0) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
				TimeZone timezone = TimeZone.getTimeZone("GMT+05:30");
				formatter.setTimeZone(timezone);
				newDate = formatter.parse(dateStr);
			} catch (ParseException e) {
				Logger.error("Util::", e);
			}
		}

		return newDate;
	}

	/**
	 * Replaces the date part before the first comma with "Today" or "Tomorrow" when the parsed
	 * month and day match. Any other date is returned as given, and blank input gives "".
	 */
	public static String formatRelativeDate(String dateStr, String formatStr) {
		String newDate = "";
		try {
			if (!isBlank(dateStr)) {
				newDate = dateStr;

				Date d = parseDate(dateStr, formatStr);

				if (d != null) {
					Calendar msgCal = Calendar.getInstance();
					msgCal.setTime(d);

					Calendar currentCal = Calendar.getInstance();

					Calendar tomorrowCal = Calendar.getInstance();
					tomorrowCal.add(Calendar.DATE, 1);

					// The month and the day are compared (the callers' formats carry no year). Today
					// is tested first.
					if (msgCal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) && msgCal.get(Calendar.DATE) == currentCal
							.get(Calendar.DATE)) {
						// The suffix is kept from the first comma on, so "12 Mar, 8:00 PM" becomes
						// "Today, 8:00 PM". With no comma, substring(-1) throws and the catch
						// returns the original text.
						newDate = "Today"
								+ dateStr.substring(dateStr.indexOf(","));
					} else if (msgCal.get(Calendar.MONTH) == tomorrowCal.get(Calendar.MONTH) && msgCal.get(Calendar.DATE) == tomorrowCal
							.get(Calendar.DATE)) {
						newDate = "Tomorrow"
								+ dateStr.substring(dateStr.indexOf(","));
					}
				}

			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return newDate;
	}

	/**
	 * Returns the position of the first message whose getSubject equals newsId ignoring case, or
	 * -1. A null subject throws, which is logged, and the search ends at -1.
	 */
	public static int indexOfMessageById(ArrayList<Message> list, String newsId) {
		int index = -1;
		try {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					Message item = list.get(i);
					if (item.getSubject().equalsIgnoreCase(newsId)) {
						index = i;
						break;
					}
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return index;
	}

	/**
	 * Looks up a message by its getSubject value, skipping null entries. A null list, a null
	 * message or a blank id gives -1.
	 */
	public static int indexOfMessage(ArrayList<Message> list, Message message) {
		try {
			if (list != null && message != null) {
				String feedId = message.getSubject();
				if (!isBlank(feedId)) {
					for (int i = 0; i < list.size(); i++) {
						Message item = list.get(i);
						if (item != null
								&& feedId.equalsIgnoreCase(item.getSubject())) {
							return i;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error("Util::", e);
		}
		return -1;
	}

	/**
	 * Adds the bitmap to the device media store with the title "Title" and returns the content Uri
	 * parsed from the string the store returns.
	 */
	public static Uri insertImageUri(Context context, Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path =

		MediaStore.Images.Media.insertImage(context.getContentResolver(),
				bitmap, "Title", null);
		return Uri.parse(path);
	}
}
