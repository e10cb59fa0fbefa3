/*
 * Downloads an image on a background thread and then, on the UI thread, shows it in the profile
 * fragment and saves its path in preferences. The background step returns the action tag and the
 * local path, and the post-execute step applies them only when the download reported success.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.syvelor.icouchapp.api.RegisterApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class ImageDownloadTask extends AsyncTask<String, Void, String[]>
{
	final ProfileFragment fragment;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible to the UI thread.
	 */
	boolean downloaded = false;

	ImageDownloadTask(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	protected String[] downloadImage(String... args)
	{
		String[] result = new String[2];
		try
		{
			// Only the "DownloadImage" action is handled; any other or missing action returns an
			// array of two nulls, and the post step then does nothing.
			if ((args != null) && (args[0] != null) && (args[0].equalsIgnoreCase("DownloadImage")))
			{
				result[0] = "DownloadImage";
				// args[2] is the path that becomes the fragment's local image path; args[1] is
				// passed to the download call as its first argument.
				result[1] = args[2];
				downloaded = RegisterApi.downloadImage(args[1], args[2]);
			}
		}
		catch (Exception e)
		{
			Logger.error("FragmentProfile : ", e);
		}
		return result;
	}

	protected void applyDownloadedImage(String[] result)
	{
		try
		{
			// The download call must have returned true, so a failed download leaves the current
			// image and the stored path untouched.
			if ((result != null) && (result[0] != null) && (result[0].equalsIgnoreCase("DownloadImage")) && (downloaded))
			{
				fragment.localImagePath = result[1];
				Logger.debug("FragmentProfile : ", "Sel img path: " + fragment.localImagePath);
				try
				{
					fragment.profileBitmap = Util.loadBitmapForUpload(fragment.localImagePath);
					if (fragment.profileBitmap != null)
					{
						fragment.userImage.setImageBitmap(fragment.profileBitmap);
					}
					else
					{
						Logger.debug("FragmentProfile : ", "decode file failed");
					}
					// The path is saved even when decoding returned null, so the preference can
					// point to a file the view does not show.
					SharedPreferences.Editor editor = fragment.prefs.edit();
					editor.putString("userImagePathLocal", fragment.localImagePath);
					editor.commit();
				}
				catch (Exception e)
				{
					Logger.error("FragmentProfile : ", e);
				}
				catch (Error e)
				{
					Logger.error("FragmentProfile : ", e);
				}
			}
		}
		catch (Exception e)
		{
			Logger.error("FragmentProfile : ", e);
		}
	}

	@Override
	protected String[] doInBackground(String... params)
	{
		return this.downloadImage(params);
	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected void onPostExecute(String[] params)
	{
		this.applyDownloadedImage(params);
	}
}
