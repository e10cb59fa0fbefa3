/*
 * Tracks the device location through one lazily created shared instance that listens to Android's
 * LocationManager. Building the instance checks which providers are enabled, registers for
 * updates, and seeds latitude and longitude from the last known fix. After that, onLocationChanged
 * keeps those public fields current. stopTracking unregisters the listener and clears the shared
 * instance, so the next getInstance builds and registers a fresh tracker. getCityName
 * reverse-geocodes the stored coordinates to a locality name.
 */
package Eywa;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;

public final class GpsTracker implements LocationListener {
    /**
     * Shared instance: null before the first getInstance call, and null again after stopTracking.
     */
    private static GpsTracker instance = null;
    public static String defaultCity = "India";
    private Context context = null;
    public boolean isGpsEnabled = false;
    private boolean isNetworkEnabled = false;
    public boolean hasLocation = false;
    /**
     * Latest fix from either provider; once hasLocation is true, latitude and longitude hold its
     * coordinates.
     */
    public Location lastLocation = null;
    /**
     * Both stay 0 until a fix arrives, so only hasLocation tells a real 0,0 position from no fix
     * at all.
     */
    public double latitude = 0;
    public double longitude = 0;
    private LocationManager locationManager = null;

    private GpsTracker(final Context context) {
        this.context = context;
        startTracking();
    }

    /**
     * Only the first call's context is used; later calls return the existing tracker and ignore
     * their argument.
     */
    public static GpsTracker getInstance(final Context inst) {
        if (instance == null) {
            instance = new GpsTracker(inst);
        }
        return instance;
    }

    /**
     * GPS is tried first: it registers for updates at 1 ms and 1 m minimums and returns early if a
     * last known GPS fix exists. Otherwise, when the network provider is enabled, it also
     * registers network updates and seeds from that provider's last fix, so both listeners can end
     * up active. Any exception, such as a SecurityException when location permission is missing,
     * is swallowed and leaves the fields as they were when it was thrown.
     */
    private void startTracking() {
        if (lastLocation != null) {
            lastLocation = null;
        }
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Get GPS status
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Logger.info("mIsGPSEnabled " + isGpsEnabled);
            // Get Network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Logger.debug("m_bIsNetworkEnabled=" + isNetworkEnabled);
            if (isGpsEnabled && lastLocation == null) {
                // If GPS enabled, get latitude/longitude using GPS Services
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 1, this);
                Logger.debug("GPS Enabled");
                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                        hasLocation = true;
                        return;
                    }
                }
            }
            if (isNetworkEnabled) {
                lastLocation = null;
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
                Logger.debug("Network");


                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                        hasLocation = true;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes updates and clears the shared instance only when both the manager and the instance
     * are set, so a second call does nothing. This object's location fields keep their last values
     * afterwards.
     */
    public void stopTracking() {
        try {
            if ((locationManager != null) && (instance != null)) {
                locationManager.removeUpdates(instance);
                instance = null;
            }
        } catch (final Exception e) {
            Logger.error("GPSTrackerHandle releaseGPS() " + e);
        }
    }

    /**
     * Returns an empty string when AppConfig.appContext is null, and null when geocoding finds no
     * address or throws. Otherwise it returns the locality of the first address, which may itself
     * be null. It reads the latitude and longitude fields directly, so without a fix it geocodes
     * 0,0.
     */
    public String getCityName() {
        String city = "";
        if (AppConfig.appContext == null) {
            return city;
        }
        final Geocoder geocoder = new Geocoder(AppConfig.appContext);
        Logger.debug("Getting city name");
        city = null;
        try {
            Logger.error("lat is " + latitude);
            Logger.error("long is  " + longitude);
            // Asks for at most one result; Geocoder performs this lookup synchronously on the
            // calling thread.
            final List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            Logger.error("getCity", "getCity " + latitude + " +m_dLatitude " + addresses + " " + geocoder);
            Logger.error("got location ");
            if ((addresses != null) && (addresses.size() > 0)) {
                city = addresses.get(0).getLocality();
                Logger.error("In gps tracker city is " + city);
            } else {
                Logger.error("addresses is null");
                city = null;
            }
        } catch (final IOException e) {
            Logger.error("getCity IOException " + e);
        } catch (Exception e) {
            Logger.error("getCity Exception " + e);
            city = null;
        }
        return city;
    }

    /**
     * Refreshes the field from lastLocation when there is one; otherwise it returns the stored
     * value, which is 0 before any fix.
     */
    public double getLatitude() {
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        }
        return latitude;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        }
        return longitude;
    }

    /**
     * Called by LocationManager for each update from any registered provider; it overwrites the
     * stored fix and sets hasLocation.
     */
    @Override
    public void onLocationChanged(final Location location) {
        lastLocation = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        hasLocation = true;
    }

    /**
     * These three provider callbacks are empty. A provider switched on after construction is
     * therefore not registered until a new tracker is built.
     */
    @Override
    public void onProviderDisabled(final String provider) {
    }

    @Override
    public void onProviderEnabled(final String provider) {
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    }
}
