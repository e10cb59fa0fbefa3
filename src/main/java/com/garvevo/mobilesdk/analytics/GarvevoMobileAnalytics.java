package com.garvevo.mobilesdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.garvevo.mobilesdk.analytics.AnalyticsEvent.AnalyticsEventType;
import com.garvevo.mobilesdk.analytics.ReferrerWatcher.ReferrerWatcherCallback;
import com.garvevo.mobilesdk.commons.log.SDKLogLevel;
import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.garvevo.mobilesdk.commons.threading.SafeRunnable;
import com.garvevo.mobilesdk.commons.utils.NumberConverter;
import com.garvevo.mobilesdk.commons.utils.UserAgentProvider;

import java.util.HashMap;

/**
 * This class and its only instance (see {@link #getInstance()} method) is an entry point to whole analytics library. 
 * Use of it provides logging events in automatic and manual way.<br>
 * <br>
 * See {@link #getInstance()} method, so you can use one instance of this class in your application.<br>
 * <br>
 * After getting instance, it is recommended to set application context, by using
 * {@link #setContext(Context)} method or by calling {@link #onActivityStarted(Activity)} method.<br>
 * <br>
 * To log app crash events automatically, the configuration exists.<br>
 * <ul>
 * <li>{@link #setCaptureUncaughtExceptions()} - to capture uncaught exceptions<br>
 * </ul>
 * To set server configuration, some additional methods exists:
 * <ul>
 * <li>{@link #setDomain(String)} - to set application server hostname.<br>
 * <li>{@link #setPort(int)} - to set application server port.<br>
 * <li>{@link #setLocationEnabled(boolean)} - to set location enabled or not.<br>
 * <li>{@link #setScheme(String)} - set scheme of server url (http or https).<br>
 * </ul>
 * Logging event can be done by using <code>logEVENTNAMEEvent</code> methods, each for each Event.
 * 
 */
public final class GarvevoMobileAnalytics {

	private static final SDKLogger LOGGER = SDKLogger.getInstance(GarvevoMobileAnalytics.class);
	private static GarvevoMobileAnalytics INSTANCE;
	
	private static final String CLICK_ID_KEY = "ctId";
	private static final String ERROR_MESSAGE_KEY = "errorMessage";
	protected static final String FIRST_START_KEY = "isFirstStart";
	private static final String PURCHASE_CATEGORY_KEY = "category";
	private static final String PURCHASE_LABEL_KEY = "label";
	private static final String PURCHASE_AMOUNT_KEY = "amount";
	private static final String PURCHASE_CURRENCY_KEY = "currency";
	
	private static final String NULL_CONTROLLER_MESSAGE = "Event can not be logged, because the context was not provided.";
	/**
	 * Static, so it records whether onActivityStarted() ran at all in this process, not on this
	 * instance.
	 */
	private static boolean startActivityCalled = false;
	
	protected static final String SHARED_PREFERENCES_NAME = "com.garvevo.mobilesdk.analytics";
	
	/**
	 * Holds the handler that was installed before ours, so the crash is still passed on to it
	 * after logging.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler;
	private static boolean wasAnyExceptionThrown = false;
	private static Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
	 
	    @Override
	    public void uncaughtException(Thread thread, Throwable exception) {
	    	// Only the first uncaught exception is logged; later ones skip both logging and the
	    	// call to the previous handler.
	    	if (!wasAnyExceptionThrown) {
	    		wasAnyExceptionThrown = true;
	            // The exception class name is sent as the error message, so an APP_CRASH event
	            // carries no stack trace or message text.
	            getInstance().logError(exception.getClass().getName());
	            
	            if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.W.getLevel()) {
	            	LOGGER.w("Exception caught on thread " + thread + " with message: " + exception.getMessage());
	            }
	            
	            // Passing the exception on keeps the platform's normal crash handling.
	            defaultHandler.uncaughtException(thread, exception);
	    	}
	    }
	 
	};
	
	private GarvevoMobileAnalyticsConfiguration configuration;
	private AnalyticsController controller;
	private Context context;
	
	/**
	 * Session start and end are turned into APP_START and APP_CLOSE events; these callbacks assume
	 * the controller was already created by setContext().
	 */
	private AnalyticsSession.AnalyticsSessionCallback callback = new AnalyticsSession.AnalyticsSessionCallback() {
		
		@Override
		public void onSessionStarted() {
			controller.logEvent(AnalyticsEvent.AnalyticsEventType.APP_START, null);
		}
		
		@Override
		public void onSessionEnded() {
			controller.logEvent(AnalyticsEvent.AnalyticsEventType.APP_CLOSE, null);
		}
	};
	
	private GarvevoMobileAnalytics() {
		this.configuration = new GarvevoMobileAnalyticsConfiguration();
	};

	/** Method for getting an instance of Analytics. There is one instance for the application.
	 * You can continue configuration after getting an instance, for example with {@link #setDomain(String)} method.
	 * @return GarvevoMobileAnalytics instance
	 */
	public static final synchronized GarvevoMobileAnalytics getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new GarvevoMobileAnalytics();
			
			if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.I.getLevel()) {
				LOGGER.i(GarvevoMobileAnalytics.class.getSimpleName() + " has been initialized.");
			}
		}
		return INSTANCE;
	}
	
	/** Sets the log level. By using this method, you can configure what type of messages will be logged (written to console/debug).
	 * @param logLevel - log level. You can also use {@link SDKLogLevel} enum
	 */
	public static void setLogLevel(SDKLogLevel logLevel) {
		SDKLogger.setLogLevel(logLevel);
	}
	
	/** Sets the capture of uncaught exceptions. By using this method, you can automatically log an APP_CRASH event on the first uncaught exception.
	 * 
	 */
	public static void setCaptureUncaughtExceptions() {
		// Captured only once, so calling this again does not record our own handler as the
		// previous one and make it call itself.
		if (defaultHandler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		
		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.I.getLevel()) {
			LOGGER.i("Uncaught Exception Handler was set.");
		}
	}
	
	/**
	 * Logs "app register" event. It is often used after user registration / account creation.
	 */
	public void logRegisterEvent() {
		// This only warns; the event is still logged if a context was set in another way.
		checkStartActivity();
		if (controller != null) {
			HashMap<String, String> dictionary = new HashMap<String, String>();
			controller.logEvent(AnalyticsEventType.REGISTER, dictionary);
			
			if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.I.getLevel()) {
				LOGGER.i("Register event logged.");
			}
		} else {
			logNullControllerMessage();
		}
	}
	
	/** Logs "app purchase" event. It is often used after purchase when user buy something in-app.
	 * 
	 * @param category a category of purchased item
	 * @param label a label of purchased item. This parameter can be used in conversion tools. 
	 * @param amount amount of payment.
	 * @param currency currency of payment.
	 */
	public void logPurchaseEvent(String category, String label, double amount, String currency) {
		checkStartActivity();
		if (controller != null) {
			HashMap<String, String> dictionary = new HashMap<String, String>();
			dictionary.put(PURCHASE_CATEGORY_KEY, category);
			dictionary.put(PURCHASE_LABEL_KEY, label);
			// The amount is stored as a string because every event parameter is a String-to-String
			// map.
			dictionary.put(PURCHASE_AMOUNT_KEY, NumberConverter.convert(amount));
			dictionary.put(PURCHASE_CURRENCY_KEY, currency);
			
			controller.logEvent(AnalyticsEventType.PURCHASE, dictionary);
			
			if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.I.getLevel()) {
				LOGGER.i("Purchase event logged.");
			}
		} else {
			logNullControllerMessage();
		}
	}

	
	/** Logs "app error" event. It is often used in application when some very important error occur.
	 * 
	 * @param message - error message
	 */
	public void logError(String message) {
		checkStartActivity();
		if (controller != null) {
			HashMap<String, String> dictionary = new HashMap<String, String>();
			dictionary.put(ERROR_MESSAGE_KEY, message);
			controller.logEvent(AnalyticsEventType.APP_CRASH, dictionary);
			
			if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.I.getLevel()) {
				LOGGER.i("Error event logged.");
			}
		} else {
			logNullControllerMessage();
		}
	}
	
	/**
	 * Manually sets application context. This is a very important method. Context is used internally.
	 * @param context context (for example current activity)
	 * @return instance of this class so you can chain method calls
	 */
	public GarvevoMobileAnalytics setContext(Context context) {
		// Only the first context is kept, and the controller is created at that point; later calls
		// with another context are ignored. The application context is stored so that no activity
		// is held.
		if (this.context == null) {
			this.context = context.getApplicationContext();
			initController();
		}
		return this;
	}
	
	/**
	 * This method is mandatory before logging any event. It allows you to pass current activity to the library so that it can log Start App event and handle internal processes. This
	 * should be called in the Activity#onStart method.
	 * @param activity
	 */
	public void onActivityStarted(Activity activity) {
		startActivityCalled = true;
		UserAgentProvider.init(activity);
		// The application context is passed; setContext() only uses it the first time.
		setContext(activity.getApplicationContext());
		AnalyticsSession.getInstance().onActivityStarted(callback);
		// Uses the stored context field, which may come from an earlier setContext() call rather
		// than from this activity.
		checkFirstStart(context);
	}
	
	/**
	 * Another mandatory method before stopping app and in case of no other activities are started. This should be called in the Activity#onStop method.
	 * @param context
	 */
	public void onActivityStopped(Context context) {
		checkStartActivity();
		// Lets the controller be created here if onActivityStarted() never ran.
		setContext(context);
		AnalyticsSession.getInstance().onActivityStopped(callback);
	}
	
	/** Sets server domain.
	 * 
	 * @param domain server domain
	 * @return instance of this class so you can chain method calls
	 */
	public GarvevoMobileAnalytics setDomain(String domain) {
		configuration.setDomain(domain);
		// Configuration changes made before a context is set are held in the configuration object
		// and are used when the controller is created.
		refreshControllerConfig();
		return this;
	}
	
	/** Sets server port. By default no port is used in url, but you can set ie. 80 or 8080 port
	 * 
	 * @param port server port number
	 * @return instance of this class so you can chain method calls
	 */
	public GarvevoMobileAnalytics setPort(int port) {
		configuration.setPort(port);
		refreshControllerConfig();
		return this;
	}
	
	/**
	 * When enabled, library will log the last known location in every event.
	 * Warning: your app must have proper location permissions.
	 * If you are not sure what it means, do not set this method to true.
	 * @param isLocationEnabled true if you allow your users location, false if you do not
	 * @return instance of this class so you can chain method calls
	 */
	public GarvevoMobileAnalytics setLocationEnabled(boolean isLocationEnabled) {
		configuration.setLocationEnabled(isLocationEnabled);
		refreshControllerConfig();
		return this;
	}
	
	/**
	 * Sets the scheme of server url address. Default scheme is http. It means that address will be http://domain.com.
	 * If you set scheme to https, address will be https://domain.com.
	 * @param scheme scheme of server url address (http or https)
	 * @return instance of this class so you can chain method calls
	 */
	public GarvevoMobileAnalytics setScheme(String scheme) {
		configuration.setScheme(scheme);
		refreshControllerConfig();
		return this;
	}
	
	public String getScheme() {
		return configuration.getScheme();
	}
	
	public String getDomain() {
		return configuration.getDomain();
	}
	
	public int getPort() {
		return configuration.getPort();
	}
	
	public boolean isLocationEnabled() {
		return configuration.isLocationEnabled();
	}
	
	private void refreshControllerConfig() {
		if (controller != null) {
			controller.setConfiguration(configuration);
		}
	}
	
	private void logNullControllerMessage() {
		if (SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.W.getLevel()) {
			LOGGER.w(NULL_CONTROLLER_MESSAGE);
		}
	}
	
	private void initController() {
		if (controller == null) {
			// The configuration is always set in the constructor, so only a missing context stops
			// the controller from being created.
			if (context != null && configuration != null) {
				controller = new AnalyticsController(configuration, context);
			}
		}
	}
	
	private void checkStartActivity() {
		if (!startActivityCalled && SDKLogger.getLogLevel().getLevel() <= SDKLogLevel.W.getLevel()) {
			LOGGER.w("onActivityStarted() method should be called, before logging any other event!");
		}
	}
	
	private void checkFirstStart(final Context context) {
		// Preferences and the referrer are read on a separate thread so the caller is not blocked.
		new Thread(new SafeRunnable() {
			
			@Override
			public void safeRun() {
				SharedPreferences settings = context.getSharedPreferences(SHARED_PREFERENCES_NAME, 0);
			    boolean isFirst = settings.getBoolean(FIRST_START_KEY, true);
			    if (isFirst) {
			         SharedPreferences.Editor editor = settings.edit();
			         // The flag is saved before the referrer is read, so APP_DOWNLOADED is
			         // attempted only once, even if the referrer lookup never answers.
			         editor.putBoolean(FIRST_START_KEY, false); // set false because we are at first start right now
			         editor.commit();
			         
			         ReferrerWatcher watcher = ReferrerWatcher.getInstance();
			         watcher.provideReferrer(context, new ReferrerWatcherCallback() {
						
						@Override
						public void onResponse(String clickId) {
							// The controller can still be null if no context has been set; in that
							// case the download event is dropped.
							if (controller != null) {
								HashMap<String, String> dictionary = new HashMap<String, String>();
								dictionary.put(CLICK_ID_KEY, clickId);
								controller.logEvent(AnalyticsEventType.APP_DOWNLOADED, dictionary);
							}
						}
					});
			    }
			}
		}).start();
	}
	
}
