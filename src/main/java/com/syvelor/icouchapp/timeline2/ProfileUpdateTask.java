/*
 * Performs profile changes off the UI thread and then applies their outcome to the profile
 * fragment's views and preferences. The background step returns a two-slot array, the action tag
 * and, for an image upload, the path of the local copy, and the UI step branches on that tag. The
 * fragment's progress dialog is shown before the work starts and is dismissed after the UI step,
 * whatever its outcome.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.syvelor.icouchapp.R;
import com.syvelor.icouchapp.api.RegisterApi;
import com.syvelor.icouchapp.api.UserHomeApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

import java.io.File;

/**
 * Runs one profile change per execute, chosen by args[0]: "updateImage", "removeImage",
 * "updateUsername" or "SetDemographic". Image actions ignore the updated flag, so the removeImage
 * UI step runs even when the server call fails.
 */
public class ProfileUpdateTask extends AsyncTask<String, Void, String[]>
{
	final ProfileFragment fragment;
	/**
	 * Set only by the username and demographic actions; the UI step reads it, not the returned
	 * array, to decide between success and failure.
	 */
	boolean updated = false;

	public ProfileUpdateTask(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	protected String[] performUpdate(String... args)
	{
		// Both slots start null; an unknown action or an exception before assignment leaves
		// result[0] null, and the UI step then only dismisses the dialog.
		String[] result = new String[2];
		try
		{
			if ((args != null) && (args[0] != null))
			{
				if (args[0].equalsIgnoreCase("updateImage"))
				{
					result[0] = "updateImage";
					// The upload comes before the local copy is made, so an exception here skips
					// the copy and leaves result[1] null.
					RegisterApi.uploadProfileImage(fragment.activity, Util.getOldUserToken(fragment.activity), args[1], fragment.prefs.getString("user_image",""));
					// keep a local copy of the uploaded image
					result[1] = Util.createMediaFilePath(fragment.activity, 3);
					Util.copyRecursive(new File(args[1]), new File(result[1]));
				}
				else if (args[0].equalsIgnoreCase("removeImage"))
				{
					result[0] = "removeImage";
					RegisterApi.removeProfileImage(fragment.activity, Util.getOldUserToken(fragment.activity), fragment.prefs.getString("user_image",""));
				}
				else if (args[0].equalsIgnoreCase("updateUsername"))
				{
					result[0] = "updateUsername";
					updated = UserHomeApi.setName(fragment.activity, args[1]);
				}
				else if (args[0].equalsIgnoreCase("SetDemographic"))
				{
					result[0] = "SetDemographic";
					// Both values are converted with Util.parseInt before the call, and the saved
					// flag is logged whatever its value.
					updated = UserHomeApi.setUserDemographic(fragment.activity, Util.parseInt(args[1]), Util.parseInt(args[2]));
					Logger.debug("FragmentProfile : ", "isSaved : " + updated);
				}
			}
		}
		catch (Exception e)
		{
			Logger.error("FragmentProfile : ", e);
		}
		return result;
	}

	protected void applyUpdateResult(String[] result)
	{
		try
		{
			if ((result != null) && (result[0] != null))
			{
				if (result[0].equalsIgnoreCase("updateImage"))
				{
					// result[1] is null if the upload threw; the earlier local path is then kept.
					if (result[1] != null)
					{
						fragment.localImagePath = result[1];
						SharedPreferences.Editor editor1 = fragment.prefs.edit();
						editor1.putString("userImagePathLocal", fragment.localImagePath);
						editor1.commit();
					}
					else
					{
						Util.showToast(fragment.activity, "Oops! Profile not updated. Please try again");
					}
				}
				else if (result[0].equalsIgnoreCase("removeImage"))
				{
					fragment.userImage.setImageResource(R.drawable.default_user_icouchapp);
				}
				else if (result[0].equalsIgnoreCase("updateUsername"))
				{
					if (updated)
					{
						Util.showToast(fragment.activity, "Profile updated successfully");
						// The name is read again from the edit field when the result arrives,
						// rather than from the argument that was sent.
						fragment.nameText.setText(fragment.nameEdit.getText().toString());
						fragment.editNameButton.setVisibility(View.VISIBLE);
						fragment.updateNameButton.setVisibility(View.GONE);
						fragment.nameEdit.setVisibility(View.GONE);
						fragment.nameText.setVisibility(View.VISIBLE);
						// The stored user_name is written only after a successful server update,
						// so a failed save keeps the old stored name.
						SharedPreferences.Editor editor = fragment.prefs.edit();
						editor.putString("user_name", fragment.nameEdit.getText().toString());
						editor.commit();
					}
					else
					{
						Util.showToast(fragment.activity, "Oops! Profile not updated. Please try again");
					}
				}
				else if (result[0].equalsIgnoreCase("SetDemographic"))
				{
					if (updated)
					{
						Util.showToast(fragment.activity, "Profile updated successfully");
						// Age and gender are read back from the button labels, not from the values
						// sent to the server.
						fragment.userAge = Util.parseInt(fragment.ageButton.getText().toString());
						// The male label maps to 2 and the female label to 1; any other label
						// leaves userGender as it was, and that value is still saved.
						if (fragment.maleLabel.equals(fragment.genderButton.getText().toString()))
						{
							fragment.userGender = 2;
						}
						else if (fragment.femaleLabel.equals(fragment.genderButton.getText().toString()))
						{
							fragment.userGender = 1;
						}
						SharedPreferences.Editor editor = fragment.prefs.edit();
						editor.putInt("user_age", fragment.userAge);
						editor.putInt("user_gender", fragment.userGender);
						// Both demographic flags are set to true in the same commit.
						editor.putBoolean("demographicData", true);
						editor.putBoolean("IsDemographicDataSet", true);
						editor.commit();
					}
					else
					{
						Util.showToast(fragment.activity, "Oops! Profile not updated. Please try again");
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.error("FragmentProfile : ", e);
		}
		finally
		{
			// The dismiss sits in finally, so the dialog closes even when applying the result
			// throws.
			if ((fragment.progressDialog != null) && (fragment.progressDialog.isShowing()))
			{
				fragment.progressDialog.dismiss();
			}
		}
	}

	@Override
	protected String[] doInBackground(String... params)
	{
		return this.performUpdate(params);
	}

	@Override
	protected void onPreExecute()
	{
		// When the dialog is present it is shown here, and the finally block in applyUpdateResult
		// closes it.
		if (fragment.progressDialog != null)
		{
			fragment.progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(String[] params)
	{
		this.applyUpdateResult(params);
	}
}
