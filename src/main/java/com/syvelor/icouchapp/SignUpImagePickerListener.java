/*
 * Handles a three-item choice dialog for the SignUp picture. Item 0 opens the camera, item 1 opens
 * a chooser for any image content, and item 2 removes the current picture. Camera and gallery
 * results return to the activity's onActivityResult tagged with request codes 1888 and 1.
 */
package com.syvelor.icouchapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.syvelor.icouchapp.util.Util;

class SignUpImagePickerListener implements DialogInterface.OnClickListener {
    
    final SignUp activity;
    
    SignUpImagePickerListener(SignUp activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An index outside 0 to 2 matches no branch, so nothing happens and the dialog stays open.
        if(which == 0){
            //Call camera
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(intent, 1888);              
            dialog.dismiss();
        }else if(which == 1){
         // Call gallery   
            Intent intent = new Intent();   
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);                
            activity.startActivityForResult(Intent.createChooser(intent,"Select Picture"), 1);
               dialog.dismiss();
        }else if(which == 2){            
            // Resets to no picture: the bitmap is cleared, the default icon is shown, and then
            // Util.clearProfileImages runs.
            activity.bitmapUserImg = null;
            activity.imgUser.setImageResource(R.drawable.default_user_icouchapp);   
            
            //clear old images..
            Util.clearProfileImages(activity);
            
            dialog.dismiss();
        }
    }
    
}
