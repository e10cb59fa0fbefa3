/*
 * Acts on the profile photo options dialog: item 0 opens the camera, item 1 opens an image picker,
 * and item 2 removes the current profile image both locally and through a background update. Any
 * other index does nothing and leaves the dialog open.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;

import com.syvelor.icouchapp.util.Util;

class PhotoOptionListener implements DialogInterface.OnClickListener
{
	final ProfileFragment fragment;

	PhotoOptionListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
		{
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The request codes 1888 and 1 are what the fragment's activity result handling
			// receives back for camera and picker results.
			fragment.startActivityForResult(cameraIntent, 1888);
			dialog.dismiss();
		}
		else if (which == 1)
		{
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.setType("image/*");
			photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
			fragment.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
			dialog.dismiss();
		}
		else if (which == 2)
		{
			fragment.profileBitmap = null;
			Util.clearProfileImages(fragment.activity);
			// The server removal runs asynchronously, while the local bitmap, the stored images
			// and the saved path are cleared at once.
			new ProfileUpdateTask(fragment).execute(new String[] { "removeImage" });
			fragment.localImagePath = "";
			SharedPreferences.Editor editor = fragment.prefs.edit();
			editor.putString("userImagePathLocal", fragment.localImagePath);
			editor.commit();
			dialog.dismiss();
		}
	}
}
