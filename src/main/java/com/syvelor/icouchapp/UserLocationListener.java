/*
 * Feeds each location fix into AppHome's latitude and longitude fields and starts a
 * SetLocationTask to report it; provider status callbacks are ignored.
 */
package com.syvelor.icouchapp;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.syvelor.icouchapp.util.Logger;

class UserLocationListener implements LocationListener {

    final AppHome home;

    UserLocationListener(AppHome home){
        super();
        this.home = home;
    }

    @Override
    public void onLocationChanged(Location location) {
        if(location != null){
            try{
                Logger.error("AppHome::", "User Location Changed- Latitude: " + location.getLatitude() + ", Longitude: " + location.getLongitude());
                // The fields are written before the task starts because the task reads them, not
                // the Location, in the background.
                home.latitude = location.getLatitude();
                home.longitude = location.getLongitude();
                // A new task is needed for each fix, since an AsyncTask instance can run only
                // once; after a successful report the task unregisters this listener.
                new SetLocationTask(home).execute("setLocation");
            } catch(Exception ex){
                Logger.debug("AppHome::", "Exception in onLocationChanged: " + ex.getMessage());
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
