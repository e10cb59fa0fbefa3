/*
 * Runs one of two commands on a worker thread for the SignUp screen: sending the app version, or
 * reporting the user's location to the user-details API. For location it reads latitude and
 * longitude from SignUp, reverse-geocodes them into one address when supported, and sends city and
 * country or the raw coordinates. The two-element result carries the command and, for location,
 * "Success" or "Error". On the UI thread a successful location report sets a saved flag in shared
 * preferences and unregisters SignUp's location listener.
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
import com.syvelor.icouchapp.util.Util;

import java.util.List;
import java.util.Locale;

class SignUpLocationTask extends AsyncTask<String, Void, String[]> {

    final SignUp signUp;
    // This is the background method, which is executed in a worker thread
    protected String[] runInBackground(String... params) {
        // Slot 0 echoes the command; slot 1 holds the location outcome and stays null for the
        // app-version command.
        String[] resultArray = new String[2];
        try {
            if(params != null){
                if(params[0] != null){
                    // Commands match in any case; any other command leaves both slots null.
                    if(params[0].equalsIgnoreCase("SetAppVersion")){
                        resultArray[0] = "SetAppVersion";
                        // params[1] is the version string; a missing second element throws, which
                        // is caught below after slot 0 is already set.
                        UserDetailsApi.setAppVersion(signUp.getApplicationContext(), params[1]);
                    } else
                    if(params[0].equalsIgnoreCase("setLocation")){
                        resultArray[0] = "setLocation";
                        List<Address> addresses = null;
                        if(signUp.isGeocodeSupport){
                            Geocoder geocoder = new Geocoder(signUp.getApplicationContext(), Locale.getDefault());
                            try{
                                // Any exception from geocoding is caught here, not just I/O
                                // errors, and leaves addresses null so the coordinates are sent.
                                addresses = geocoder.getFromLocation(
                                        signUp.latitude,
                                        signUp.longitude,
                                        // Get just a single address.
                                        1);
                            } catch(Exception ex){
                                Logger.error("SignUp::", ex);
                            }
                        }
                        // Handle case where no address was found.
                        if (addresses == null || addresses.size()  == 0) {
                            // Coordinates become decimal strings by concatenation, e.g. 12.5 and
                            // -3.25 become "12.5" and "-3.25".
                            boolean resultFlag = UserDetailsApi.setUserLocation(signUp.getApplicationContext(), signUp.latitude+"", signUp.longitude+"");
                            if(resultFlag) {
                                resultArray[1] = "Success";
                            } else {
                                resultArray[1] = "Error";
                            }
                        } else {
                            Address address = addresses.get(0);
                            // Locality and country name go into the same two API arguments that
                            // carry latitude and longitude in the branch above.
                            boolean resultFlag = UserDetailsApi.setUserLocation(signUp.getApplicationContext(), address.getLocality(), address.getCountryName());
                            SharedPreferences.Editor editor = signUp.sharedPref.edit();
                            editor.putString("user_city", address.getLocality());
                            editor.putString("user_country", address.getCountryName());
                            // commit blocks until the values are written, which this worker thread
                            // can afford.
                            editor.commit();
                            if(resultFlag){
                                resultArray[1] = "Success";
                            } else {
                                resultArray[1] = "Error";
                            }
                        }
                    }
                }
            }
        } catch(Exception ex) {
            Logger.error("SignUp::", ex);
        }
        return resultArray;
    }

    protected void handleResult(String[] result){
        try {
            // Slot 0 must pass the blank check before any command is matched.
            if(result != null && !Util.isBlank(result[0])) {
                if (result[0].equalsIgnoreCase("SetAppVersion")) {

                } else if (result[0].equalsIgnoreCase("setLocation")) {
                    // A null or "Error" outcome saves nothing and keeps the location listener
                    // registered for another attempt.
                    if (result[1] != null && result[1].equalsIgnoreCase("Success")) {
                        SharedPreferences.Editor editor = signUp.sharedPref.edit();
                        editor.putBoolean("isUserLocSaved", true);
                        editor.commit();
                        Logger.error("SignUp::", "User Location Saved Successfully: " + result[1]);
                        LocationManager appLocationService = (LocationManager) signUp.getSystemService(Context.LOCATION_SERVICE);
                        // Unregistering SignUp's listener stops further fixes from starting new
                        // location tasks.
                        appLocationService.removeUpdates(signUp.locationListener);
                        Logger.error("SignUp::", "Location Listener Stopped.");
                    }
                }
            }
        } catch(Exception ex){
            Logger.error("SignUp::", ex);
        }
    }

    SignUpLocationTask(SignUp signUp){
        super();
        this.signUp = signUp;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String[] result) {
        handleResult(result);
    }

    @Override
    protected String[] doInBackground(String... params) {
        return runInBackground(params);
    }
}
