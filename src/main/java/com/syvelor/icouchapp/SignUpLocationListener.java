/*
 * Copies each non-null location fix into the SignUp activity's latitude and longitude. It then
 * starts a SignUpLocationTask with "setLocation"; provider and status callbacks do nothing.
 */
package com.syvelor.icouchapp;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.syvelor.icouchapp.util.Logger;

class SignUpLocationListener implements LocationListener {
    
    final SignUp activity;
    
    SignUpLocationListener(SignUp activity){
        this.activity = activity;
    }
    
    @Override
    public void onLocationChanged(Location location) {
        if(location != null) {
            try{               
                Logger.error("SignUp::","User Location Changed- Latitude: " + String.valueOf( location.getLatitude()) + ", Longitude: " + String.valueOf(location.getLongitude()));
                activity.latitude = location.getLatitude();
                activity.longitude = location.getLongitude();
                
                // A new task is built for every fix, because an AsyncTask instance can be executed
                // only once; each update therefore starts its own request.
                SignUpLocationTask task = new SignUpLocationTask(this.activity);
                task.execute("setLocation");
            } catch(Exception e){
                // A failure here is logged at debug level and that fix is dropped.
                Logger.debug("SignUp::","Exception in onLocationChanged: " + e.getMessage());
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        
    }

    @Override
    public void onProviderEnabled(String provider) {
        
    }

    @Override
    public void onProviderDisabled(String provider) {
        
    }

    
    
}
