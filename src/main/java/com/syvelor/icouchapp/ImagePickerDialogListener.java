/*
 * Handles the three choices of the register page's profile-image dialog. Index 0 launches the
 * camera, index 1 opens a chooser for any image, and index 2 resets the picture to the default
 * icon and clears the stored profile images. The request codes 1888 and 1 come back to
 * registerPage's onActivityResult.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvelor.icouchapp.util.Util;

class ImagePickerDialogListener implements DialogInterface.OnClickListener {

	final Register registerPage;
	
	ImagePickerDialogListener(Register registerPage) {
		this.registerPage = registerPage;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			registerPage.startActivityForResult(cameraIntent, 1888);
			dialog.dismiss();
		} else if (which == 1) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			registerPage.startActivityForResult(
					Intent.createChooser(intent, "Select Picture"),
					1);
			dialog.dismiss();
		} else if(which == 2) {
			registerPage.bitmapUserImg = null;
			registerPage.imgUser.setImageResource(R.drawable.default_user_icouchapp);
			Util.clearProfileImages(registerPage);
			dialog.dismiss();	
		}
	}

}
