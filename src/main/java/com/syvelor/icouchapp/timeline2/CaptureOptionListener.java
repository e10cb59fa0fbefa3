package com.syvelor.icouchapp.timeline2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Handles the chat room's two-item photo menu: 0 takes a camera picture (request 1888), 1 picks an
 * image from the gallery (request 1); ChatRoomFragment.onActivityResult handles both.
 */
class CaptureOptionListener implements DialogInterface.OnClickListener
{
	final ChatRoomFragment chatRoom;

	CaptureOptionListener(ChatRoomFragment chatRoom)
	{
		this.chatRoom = chatRoom;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
		{
			chatRoom.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1888);
			dialog.dismiss();
		}
		else if (which == 1)
		{
			Intent photoPickerIntent = new Intent();
			photoPickerIntent.setType("image/*");
			photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
			chatRoom.startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1);
			dialog.dismiss();
		}
	}
}
