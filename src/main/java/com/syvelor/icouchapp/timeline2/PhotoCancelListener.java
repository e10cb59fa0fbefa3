/*
 * Closes the photo options dialog when its cancel button is pressed, with no other effect.
 */
package com.syvelor.icouchapp.timeline2;

import android.content.DialogInterface;

class PhotoCancelListener implements DialogInterface.OnClickListener
{

	final ProfileFragment fragment;

	PhotoCancelListener(ProfileFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

}
