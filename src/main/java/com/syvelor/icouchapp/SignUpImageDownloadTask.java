/*
 * Downloads an image on a worker thread and, if that succeeds, makes it the SignUp screen's user
 * picture. doInBackground expects the command "DownloadImage" and two values, the second being the
 * local path read back later. It echoes the command and that path in the response. onPostExecute
 * records the path on the activity, decodes it with Util.loadBitmapForUpload and shows it in
 * imgUser.
 */
package com.syvelor.icouchapp;

import android.os.AsyncTask;
import android.view.View;

import com.syvelor.icouchapp.api.RegisterApi;
import com.syvelor.icouchapp.util.Logger;
import com.syvelor.icouchapp.util.Util;

class SignUpImageDownloadTask extends AsyncTask<String, Void, String[]> {
    
    final SignUp activity;
    /**
     * Holds the result of RegisterApi.downloadImage; it stays false if the call throws, and then
     * the picture is not changed.
     */
    boolean downloaded = false;

    SignUpImageDownloadTask(SignUp activity){
        this.activity = activity;
    }
    
    protected String[] downloadImageInBackground(String... args){
        String[] response = new String[2];
        try{
            if(args != null){
                if(args[0] != null){
                    if(args[0].equalsIgnoreCase("DownloadImage")){
                        response[0] = "DownloadImage";
                        // The path is copied into the response so onPostExecute knows which file
                        // to read without keeping the arguments.
                        response[1] = args[2];
                        downloaded = RegisterApi.downloadImage(args[1], args[2]);
                    }
                }
            }
           
        } catch(Exception e){
            Logger.error("SignUp::",e);
        }
        return response;
    }
    
    protected void handleImageResult(String[] result){
        try{
            if(result != null && result[0] != null){
                if(result[0].equalsIgnoreCase("DownloadImage")){
                    if(downloaded){//Download succeeded
                        activity.imgPath = result[1];
                        Logger.debug("SignUp::", "Sel img path: " + activity.imgPath);
                        
                        try{
                            activity.bitmapUserImg = Util.loadBitmapForUpload(activity.imgPath);
                            // A null bitmap leaves the previous picture in place.
                            if(activity.bitmapUserImg != null){
                                activity.imgUser.setImageBitmap(activity.bitmapUserImg);    
                            }else{
                                Logger.debug("SignUp::", "decode file failed");
                            }                           
                        }catch(Exception e){
                            Logger.error("SignUp::",e);
                        }catch(Error e){
                            Logger.error("SignUp::",e);
                        }
                    }else{//Download failed
                        //no code here
                    }
                }
            }
        } catch(Exception e){
            Logger.error("SignUp::",e);
        }       
    }
    
    @Override
    protected void onPreExecute(){
        // Hides any earlier error message before a new download starts.
        activity.txtError.setVisibility(View.GONE);
    }
    
    @Override
    protected String[] doInBackground(String... params) {
        return downloadImageInBackground(params);
    }
    
    @Override
    protected void onPostExecute(String[] result){
        handleImageResult(result);
    }
}
