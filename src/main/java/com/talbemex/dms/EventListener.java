package com.talbemex.dms;

/**
 * Callbacks are dispatched on the handler's thread, one message to all listeners in list order.
 */
public interface EventListener {

	/**
	 * <p>Called with a value reported by a Detector.</p>
	 *
	 * @param results the reported value
	 */
	void onValue(int results);

	/**
	 * <p>Called when a Detector gets started.</p>
	 *
	 * @param dr reference to detection result
	 */
	void onStart(DetectionResult dr);

	/**
	 * <p>Indicates that an internal error occurred in the Detector.
	 * The supplied int indicates the type of internal error that occurred.</p>
	 *
	 * @param errorCode the error code
	 */
	void onError(int errorCode);

	/**
	 * <p>Called when a Detector gets stopped.</p>
	 *
	 * @param dr reference to detection result
	 */
	void onStop(DetectionResult dr);

	/**
	 * Called when a Detector gets paused.
	 *
	 * @param dr reference to detection result
	 */
	void onPause(DetectionResult dr);

	/**
	 * Called when a Detector gets resumed.
	 *
	 * @param dr reference to detection result
	 */
	void onResume(DetectionResult dr);
}
