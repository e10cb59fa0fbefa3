/*
 * Turns logged event types into fully populated AnalyticsEvent objects and passes them to
 * EventDelivery, which posts to a URL built from the configuration. The constructor wires up the
 * device monitors and the device info provider, and registers a network listener so that a
 * reconnect triggers a delivery retry. logEvent goes through createEvent, which fills in the event
 * on a single worker thread and then runs its callback on that same thread. That callback reloads
 * the monitors and reinitializes delivery before an APP_START is delivered, and tears both down
 * after an APP_CLOSE.
 */
package com.garvevo.mobilesdk.analytics;

import android.content.Context;
import android.os.Build;

import com.garvevo.mobilesdk.analytics.AnalyticsEvent.AnalyticsEventType;
import com.garvevo.mobilesdk.commons.API;
import com.garvevo.mobilesdk.commons.deviceinfo.DeviceID;
import com.garvevo.mobilesdk.commons.deviceinfo.DeviceInformationProvider;
import com.garvevo.mobilesdk.commons.log.SDKLogLevel;
import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.commons.monitors.DeviceMonitors;
import com.garvevo.mobilesdk.commons.monitors.NetworkMonitor;
import com.garvevo.mobilesdk.commons.utils.SDKVersionProvider;
import com.garvevo.mobilesdk.commons.utils.UserAgentProvider;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds events on a background thread and hands them to EventDelivery; retries delivery when the
 * network comes back.
 */
class AnalyticsController {

	/**
	 * Invoked on eventThread once an event is filled in, so logEvent can chain its delivery steps
	 * onto the build.
	 */
	private interface AnalyticsEventCreatedCallback {
		public void onEventCreated(AnalyticsEvent event);
	}
	
	private static final SDKLogger LOGGER = SDKLogger.getInstance(AnalyticsController.class);
	
	private static final String DEFAULT_PATH = "/analytic/event";
	private static final String SCHEME_DOMAIN_SEPARATOR = "://";
	private static final String DOMAIN_PORT_SEPARATOR = ":";

	private GarvevoMobileAnalyticsConfiguration configuration;
	private EventDelivery eventDelivery;
	private DeviceInformationProvider deviceInfoProvider;
	private DeviceMonitors deviceMonitors;
	private Context context;
	/**
	 * A single worker thread, so every build and every deliver, reinit or stop call made from a
	 * callback is serialized with the others.
	 */
	private final ExecutorService eventThread = Executors.newSingleThreadExecutor();
	
	/**
	 * Acts only on a reconnect, by asking EventDelivery to retry; a change to disconnected does
	 * nothing.
	 */
	private NetworkMonitor.NetworkMonitorListener networkMonitorListener = new NetworkMonitor.NetworkMonitorListener() {
		
		@Override
		public void onNetworkStateChanged(boolean deviceConnected) {
			if (deviceConnected) {
				eventDelivery.retry();
			}
		}
	};
	
	public AnalyticsController(GarvevoMobileAnalyticsConfiguration configuration, Context context) {
		this.context = context;
		this.configuration = configuration;
		this.eventDelivery = new EventDelivery(context, createUrlFromConfiguration(configuration));
		this.deviceMonitors = new DeviceMonitors(context);
		// The provider is given the same NetworkMonitor instance that the listener below is
		// registered on.
		this.deviceInfoProvider = new DeviceInformationProvider(context, deviceMonitors.getNetworkMonitor());
		
		deviceMonitors.getNetworkMonitor().registerNetworkMonitorListener(networkMonitorListener);
		
		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.I.getLevel()) {
			LOGGER.i(AnalyticsController.class.getSimpleName() + " has been initialized.");
		}
	}
	
	/**
	 * Events already queued but not yet built will see the new location flag, because run() reads
	 * this field when it executes; the delivery URL is recomputed at the same time.
	 */
	protected void setConfiguration(GarvevoMobileAnalyticsConfiguration configuration) {
		this.configuration = configuration;
		eventDelivery.setUrl(createUrlFromConfiguration(configuration));
	}
	
	protected void createEvent(final AnalyticsEventType type, final HashMap<String, String> dictionary, final AnalyticsEventCreatedCallback callback) {
		
		// Events are built and handed on one at a time on one thread, in the order they were
		// logged, so a close and the start after it never overlap.
		eventThread.execute(new Runnable() {
			
			@Override
			public void run() {
				// All values come from state at build time rather than call time, so a queued
				// event's timestamp can be later than its logEvent call.
				AnalyticsEvent event = new AnalyticsEvent();
				
				event.setType(type);
				event.setTimeStamp(System.currentTimeMillis());
				event.setSpecificParameters(dictionary);
				
				event.setAppId(deviceInfoProvider.getApplicationId());
				event.setAppIdSource(deviceInfoProvider.getApplicationIdSource());
				event.setAppVersion(deviceInfoProvider.getApplicationVersion());
				event.setCarrier(deviceInfoProvider.getCarrier());
				
				DeviceID deviceID = deviceInfoProvider.getDeviceId();
				event.setDeviceId(deviceID);
				
				event.setDeviceManufacturer(deviceInfoProvider.getDeviceManufacturer());
				event.setDeviceModel(deviceInfoProvider.getDeviceModel());
				event.setDeviceOsName(deviceInfoProvider.getDeviceOSName());
				event.setDeviceOsVersion(Build.VERSION.RELEASE);
				
				// Location is added only if it is enabled when the event is built; otherwise the
				// event's location is left unset.
				if (configuration.isLocationEnabled()) {
					event.setLocation(deviceMonitors.getLocationMonitor().getLastKnownLocation());
				}
				
				event.setNetworkType(deviceInfoProvider.getNetworkType());
				event.setScreenDensity(deviceInfoProvider.getScreenDensity());
				event.setScreenHeight(deviceInfoProvider.getScreenHeight());
				event.setScreenWidth(deviceInfoProvider.getScreenWidth());
				
				event.setSdkVersion(SDKVersionProvider.getSDKVersion(API.ANALYTICS));
				event.setUserAgent(UserAgentProvider.getInstance().getUserAgent());
				
				if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
					LOGGER.d("Event created: " + event.getType());
				}
				
				// This runs on eventThread, not on the thread that called createEvent.
				callback.onEventCreated(event);
			}
		});
		
	}
	
	protected void logEvent(final AnalyticsEventType type, final HashMap<String, String> dictionary) {
		
		createEvent(type, dictionary, new AnalyticsEventCreatedCallback() {			
			
			@Override
			public void onEventCreated(final AnalyticsEvent event) {
				if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.D.getLevel()) {
					LOGGER.d("Trying to deliver event: " + event.getType());
				}
				
				// Monitors and delivery are restarted before delivering, so a start that follows
				// an earlier APP_CLOSE is sent through a delivery that is running again.
				if (AnalyticsEventType.APP_START.equals(type)) {
					deviceMonitors.reload(context);
					eventDelivery.reinit();
				}
				
				eventDelivery.deliver(event);
				
				// Teardown happens after deliver, so the close event is handed over before the
				// delivery is stopped.
				if (AnalyticsEventType.APP_CLOSE.equals(type)) {
					deviceMonitors.destroy();
					eventDelivery.stop();
				}
			}
		});
		
	}
	
	protected String createUrlFromConfiguration(GarvevoMobileAnalyticsConfiguration configuration) {
		StringBuilder urlAddress = new StringBuilder();
		urlAddress.append(configuration.getScheme()).append(SCHEME_DOMAIN_SEPARATOR).append(configuration.getDomain());
		if (configuration.getPort() > 0) {
			urlAddress.append(DOMAIN_PORT_SEPARATOR).append(configuration.getPort());
		}
		urlAddress.append(DEFAULT_PATH);
		
		return urlAddress.toString();
	}

}
