/*
 * Collects location fixes and provider on/off events from the Android LocationManager and passes
 * them on to registered listeners. The constructor checks the fine and coarse permissions and
 * creates one LocListener per usable provider. startMonitor has each listener post its
 * requestLocationUpdates call to the main thread, and stopMonitor removes those requests and marks
 * the monitor destroyed for good. Every platform callback goes through the proxy, which loops over
 * the listener set. Each fix is also cached in a static field shared by all monitors, and
 * getLastKnownLocation returns that field. startMonitor, stopMonitor and the posted registration
 * all synchronize on the monitor, so a registration that runs after a stop is undone.
 */
package com.garvevo.mobilesdk.commons.monitors;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;

import com.garvevo.mobilesdk.commons.location.LocationProviderType;
import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.commons.threading.SafeRunnable;
import com.garvevo.mobilesdk.publisher.BaseConfiguration;
import com.garvevo.mobilesdk.publisher.LocationFilter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Provides callbacks regarding changes in location and the status of the {@link LocationProviderType} registered.
 */
public class LocationMonitor
{
    private static final SDKLogger LOGGER = SDKLogger.getInstance(LocationMonitor.class);

    final int INTERVAL = 1000 * 1;

    /**
     * Static, so one cache is shared by every LocationMonitor in the process. It is written on
     * each fix and filled lazily by getLastKnownLocation.
     */
    private static Location lastKnownLocation = null;

    private LocationManager locationManager;
    private LocListener gpsLocationProvider;
    private LocListener networkLocationProvider;

    /**
     * Handler on the context's main looper. start() posts requestLocationUpdates through it so the
     * platform has a Looper to deliver callbacks on. It stays null when neither permission is
     * granted.
     */
    private Handler mainLooper;

    private boolean allowLocationServices = false;
    /**
     * Set true once a start has been posted, before the main thread has actually registered;
     * stopMonitor removes updates only while this is true.
     */
    private boolean isRegistered = false;
    /**
     * One-way flag: stopMonitor sets it and nothing clears it. Once it is set, registerListener is
     * ignored and any posted start undoes itself.
     */
    private boolean isDestroyed = false;
    /**
     * Copy-on-write set: adding a listener twice has no effect, and the proxy iterates a snapshot.
     * A listener can therefore add or remove listeners during a callback without a
     * ConcurrentModificationException. Every write copies the array.
     */
    private Set<LocationMonitorListener> listeners = new CopyOnWriteArraySet<LocationMonitorListener>();
    /**
     * Single sink for both LocListeners; it forwards each event to every listener present when the
     * loop starts.
     */
    private LocationMonitorListener proxy = new LocationMonitorListener()
    {

        @Override
        public void onProviderStateChanged(final LocationProviderType locationProviderType, final boolean isEnabled)
        {
            for(LocationMonitorListener listener : listeners)
            {
                listener.onProviderStateChanged(locationProviderType, isEnabled);
            }
        }

        @Override
        public void onLocationReceived(final Location location)
        {
            for(LocationMonitorListener listener : listeners)
            {
                listener.onLocationReceived(location);
            }
        }

        @Override
        public void onLocationFailed()
        {
            for(LocationMonitorListener listener : listeners)
            {
                listener.onLocationFailed();
            }
        }
    };

    public interface LocationMonitorListener
    {
        public void onLocationFailed();

        public void onLocationReceived(final Location location);

        public void onProviderStateChanged(LocationProviderType locationProvider, boolean enabled);
    }

    /**
     * Adapts one named provider to LocationListener and routes all of its callbacks through the
     * proxy.
     */
    private class LocListener implements LocationListener
    {
        private String provider;

        private LocListener(final String provider)
        {
            this.provider = provider;
        }

        @Override
        public void onLocationChanged(Location location)
        {
            // Listeners are notified before the cache is written, so a listener that calls
            // getLastKnownLocation inside onLocationReceived still sees the previous fix.
            proxy.onLocationReceived(location);
            LocationMonitor.lastKnownLocation = location;
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            // Uses the callback's provider argument, which shadows the field; any name that does
            // not contain "gps" is reported as NETWORK.
            if(provider.contains("gps"))
            {
                proxy.onProviderStateChanged(LocationProviderType.GPS, false);
            }
            else
            {
                proxy.onProviderStateChanged(LocationProviderType.NETWORK, false);
            }
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            if(provider.contains("gps"))
            {
                proxy.onProviderStateChanged(LocationProviderType.GPS, true);
            }
            else
            {
                proxy.onProviderStateChanged(LocationProviderType.NETWORK, true);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            // Only OUT_OF_SERVICE is reported, as a failure; AVAILABLE and TEMPORARILY_UNAVAILABLE
            // are ignored.
            switch(status)
            {
                case LocationProvider.OUT_OF_SERVICE:
                    proxy.onLocationFailed();
                    break;
            }
        }

        public void start()
        {
            if(locationManager != null)
            {
                // Registration runs on the main thread. requestLocationUpdates with a provider
                // name needs a Looper on the calling thread, and the criteria variant with a null
                // Looper uses the calling thread's Looper, so both paths deliver callbacks on the
                // main thread.
                mainLooper.post(new SafeRunnable()
                {
                    @Override
                    public void safeRun()
                    {
                        final LocationFilter locationFilter = BaseConfiguration.getLocationFilter();
                        if(locationFilter != null)
                        {
                            LocationMonitor.LOGGER.d("Obtained location filter.");
                            long minTime = locationFilter.getMinTime();
                            float minDistance = locationFilter.getMinDistance();
                            Criteria criteria = locationFilter.getCriteria();

                            // With criteria, the platform picks the provider, and this listener's
                            // own provider name is not used.
                            if(criteria != null)
                            {
                                LocationMonitor.LOGGER
                                        .d("Will apply location filter with properties: minTime, minDistance and criteria.");

                                locationManager.requestLocationUpdates(minTime, minDistance, criteria, LocListener.this, null);
                            }
                            else
                            {
                                LocationMonitor.LOGGER
                                        .d("Will apply location filter with properties: minTime and minDistance.");

                                locationManager.requestLocationUpdates(LocListener.this.provider, minTime, minDistance,
                                                                       LocListener.this);
                            }
                        }
                        else
                        {
                            LocationMonitor.LOGGER.d("No location filter found. Will apply default values.");
                            // 0 ms and 0 m ask for every update the provider produces.
                            locationManager.requestLocationUpdates(LocListener.this.provider, 0, 0, LocListener.this);
                        }
                        // stopMonitor may have run between the post and this point, and it removed
                        // nothing for this listener because the request did not exist yet.
                        // Checking isDestroyed under the same lock and removing the request just
                        // made keeps updates from continuing after a stop.
                        synchronized(LocationMonitor.this)
                        {
                            if(isDestroyed)
                            {
                                LocListener.this.stop();
                            }
                        }
                    }
                });
            }
        }

        public void stop()
        {
            // removeUpdates cancels whatever request this listener object holds, so it covers both
            // the criteria and the provider-name registrations.
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Creates the LocationMonitor which retrieves data from the GPS provider and the Network provider.
     * 
     * @param context Surrounding context.
     */
    public LocationMonitor(final Context context)
    {
        if(!isRegistered && !isDestroyed)
        {
            final boolean hasFineLocationPermission = hasFineLocationPermission(context);
            final boolean hasCoarseLocationPermission = hasCoarseLocationPermission(context);

            // If neither permission is granted, locationManager, mainLooper and both listeners
            // stay null. startMonitor then does nothing, and getLastKnownLocation returns only
            // what another monitor cached.
            if(!hasFineLocationPermission && !hasCoarseLocationPermission)
            {
                allowLocationServices = false;
                LOGGER.d("Locations can not be provided to the ad container without the ACCESS_FINE_LOCATION permission.");
            }
            else
            {
                locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                mainLooper = new Handler(context.getMainLooper());

                // Each provider needs its own permission and must exist on the device. For
                // example, with only coarse granted and both providers present, only the network
                // listener is created.
                if(hasFineLocationPermission && (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null))
                {
                    gpsLocationProvider = new LocListener(LocationManager.GPS_PROVIDER);
                }

                if(hasCoarseLocationPermission && (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null))
                {
                    networkLocationProvider = new LocListener(LocationManager.NETWORK_PROVIDER);
                }

                // Set true whenever either permission is granted, even if neither provider exists
                // and no listener was created.
                allowLocationServices = true;
            }
        }
    }

    private boolean hasFineLocationPermission(final Context context)
    {
        final String applicationPackage = context.getPackageName();
        // Checks the grant for this app's own package through PackageManager.
        return context.getPackageManager()
                .checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, applicationPackage) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCoarseLocationPermission(final Context context)
    {
        final String applicationPackage = context.getPackageName();
        return context.getPackageManager()
                .checkPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION, applicationPackage) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers the passed {@link LocationMonitorListener} and starts listening for location updates.
     * 
     * @param listener {@link LocationMonitorListener} to be registered.
     */
    public void registerListener(final LocationMonitorListener listener)
    {
        // Every call reruns startMonitor, which requests updates again for the same LocListener
        // objects. After stopMonitor the call is ignored and the listener is not added.
        if(!isDestroyed)
        {
            startMonitor();
            this.listeners.add(listener);
        }
    }

    public boolean areLocationServicesAvailable()
    {
        return allowLocationServices;
    }

    /**
     * Removes the passed {@link LocationMonitorListener} from the internal listener collection.
     * 
     * @param listener {@link LocationMonitorListener} to be removed.
     */
    public void removeListener(final LocationMonitorListener listener)
    {
        // Does not stop updates, even when the set becomes empty; only stopMonitor stops them.
        this.listeners.remove(listener);
    }

    /**
     * Starts the GPS and Network listeners for location updates.
     */
    public synchronized void startMonitor()
    {
        try
        {
            // isRegistered is set as soon as a start is posted; the actual request happens later
            // on the main thread.
            if(gpsLocationProvider != null)
            {
                gpsLocationProvider.start();
                isRegistered = true;
            }

            if(networkLocationProvider != null)
            {
                networkLocationProvider.start();
                isRegistered = true;
            }

            if(this.isRegistered)
            {
                LOGGER.d("LocationMonitor started.");
            }
        }
        catch(Exception ex)
        {
            // Any failure while posting is logged at warning level and swallowed, so callers see
            // no error.
            LOGGER.w("Exception in LocationMonitor.", ex);
        }
    }

    /**
     * Stops listening for location updates.
     */
    public synchronized void stopMonitor()
    {
        try
        {
            // Set before the registration check, so a start that was posted but has not yet run
            // removes its own request when it sees this flag.
            this.isDestroyed = true;
            // When nothing was started, the call only marks the monitor destroyed, which still
            // blocks later registerListener calls.
            if(isRegistered)
            {
                this.isRegistered = false;

                if(gpsLocationProvider != null)
                {
                    gpsLocationProvider.stop();
                }

                if(networkLocationProvider != null)
                {
                    networkLocationProvider.stop();
                }

                LOGGER.d("LocationMonitor stopped.");

            }
        }
        catch(Exception ex)
        {
            LOGGER.w("Exception in LocationMonitor.", ex);
        }
    }

    /**
     * Returns the last known location, as provided by the location manager or having been cached in a previous location call.
     * 
     * @return Last known location information or <code>null</code> if no location is found.
     */
    public Location getLastKnownLocation()
    {
        // Falls back to the network provider's platform-cached fix only while the static cache is
        // empty. That result is stored, so later calls return it until a new fix replaces it; the
        // result can still be null.
        if(lastKnownLocation == null && this.locationManager != null
                && this.locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null)
        {
            lastKnownLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        return lastKnownLocation;
    }

    /**
     * Starts the network location provider manually.
     */
    public void startNetworkLocation()
    {
        // Unlike the constructor, this creates the network listener without checking the
        // permission or that the provider exists. start() does nothing when no manager was
        // obtained.
        if(networkLocationProvider == null)
        {
            networkLocationProvider = new LocListener(LocationManager.NETWORK_PROVIDER);
        }
        networkLocationProvider.start();
        isRegistered = true;
    }
}
