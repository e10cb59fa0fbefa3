/*
 * Reports the user's location to the user-details API on a worker thread, then on the UI thread
 * records success and stops location updates. The background step reads latitude and longitude
 * from AppHome, reverse-geocodes them into one address when geocoding is supported, and sends city
 * and country, or the raw coordinates when no address is found. Its two-element result carries the
 * command and "Success" or "Error", which the post-execute step checks before writing a saved flag
 * to shared preferences and unregistering AppHome's location listener.
 */
package com.syvelor.icouchapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.syvelor.icouchapp.api.UserDetailsApi;
import com.syvelor.icouchapp.util.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

class SetLocationTask extends AsyncTask<String, Void, String[]> {

    final AppHome home;
    // This is the background method, which is executed in a worker thread
    protected String[] updateLocation(String... params) {
        // Slot 0 holds the echoed command and slot 1 the outcome; both stay null when the command
        // doesn't match or an exception comes before they are set.
        String[] resultArray = new String[2];
        try {
            // Only exactly one parameter, "setLocation" in any case, is accepted.
            if(params != null && params.length == 1 && params[0] != null && params[0].equalsIgnoreCase("setLocation")){
                resultArray[0] = "setLocation";
                List<Address> addresses = null;
                if(home.isGeocodeSupport){
                    Geocoder geocoder = new Geocoder(home.getApplicationContext(), Locale.getDefault());
                    try{
                        // Reads the AppHome fields that the location listener writes just before
                        // starting this task.
                        addresses = geocoder.getFromLocation(
                                home.latitude,
                                home.longitude,
                                // Get just a single address.
                                1);
                    } catch(IOException ex){
                        // An I/O failure leaves addresses null, so the coordinates are sent
                        // instead.
                        Logger.error("AppHome::", ex);
                    }
                }
                // Handle case where no address was found.
                if (addresses == null || addresses.size()  == 0) {
                    // Coordinates are sent as decimal strings built by concatenation, e.g. 12.5
                    // becomes "12.5".
                    boolean resultFlag = UserDetailsApi.setUserLocation(home.getApplicationContext(), home.latitude+"", home.longitude+"");
                    if(resultFlag) {
                        resultArray[1] = "Success";
                    } else {
                        resultArray[1] = "Error";
                    }
                } else {
                    Address address = addresses.get(0);
                    // Locality and country name go into the same two API arguments that carry
                    // latitude and longitude in the branch above.
                    boolean resultFlag = UserDetailsApi.setUserLocation(home.getApplicationContext(), address.getLocality(), address.getCountryName());
                    SharedPreferences.Editor editor = home.sharedPref.edit();
                    editor.putString("user_city", address.getLocality());
                    editor.putString("user_country", address.getCountryName());
                    // commit writes synchronously, which this worker thread can afford.
                    editor.commit();
                    if(resultFlag){
                        resultArray[1] = "Success";
                    } else {
                        resultArray[1] = "Error";
                    }
                }
            }
        } catch(Exception ex) {
            Logger.error("AppHome::", ex);
        }
        return resultArray;
    }

    protected void handleLocationResult(String[] result) {
        try {
            if(result != null && result[0] != null){
                if (result[0].equalsIgnoreCase("setLocation")) {
                    // A null or "Error" outcome saves nothing and leaves the location listener
                    // registered, so the next fix tries again.
                    if (result[1] != null && result[1].equalsIgnoreCase("Success")) {
                        SharedPreferences.Editor editor = home.sharedPref.edit();
                        editor.putBoolean("isUserLocSaved", true);
                        editor.commit();
                        Logger.error("AppHome::", "User Location Saved Successfully: " + result[1]);
                        LocationManager appLocationService = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
                        // Unregistering the listener ends the cycle in which each new location fix
                        // starts another task.
                        appLocationService.removeUpdates(home.locationListener);
                        Logger.error("AppHome::", "Location Listener Stopped.");
                    }
                }
            }
        } catch(Exception ex){
            Logger.error("AppHome::", ex);
        }
    }

    SetLocationTask(AppHome home){
        super();
        this.home = home;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String[] result) {
        handleLocationResult(result);
    }

    protected String[] doInBackground(String... params) {
        return updateLocation(params);
    }
}
