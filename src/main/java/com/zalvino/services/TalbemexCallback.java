/*
 * Receives detection events from the Talbemex detector. Each raw value goes to DetectorValueLog. A
 * start event logs the source's path and payload and passes the source to
 * EywaService.onDetectionResult. Error, stop, pause and resume events are ignored.
 */
package com.zalvino.services;

import Eywa.Logger;

import com.talbemex.dms.DetectionResult;
import com.talbemex.dms.EventListener;
import com.talbemex.dms.DetectorValueLog;

/**
 * Listener for detection events from the Talbemex library; only the first result callback forwards
 * anything.
 */
class TalbemexCallback implements EventListener
{
	@Override
	public void onValue(int value)
	{
		DetectorValueLog.log(value);
	}

	@Override
	public void onError(int value)
	{
	}

	@Override
	public void onStart(DetectionResult result)
	{
		Logger.info("In Service, PayloadID: ", result.getSource().getCpmPath2().toString());
		Logger.info("In Service, Payload for Resolver: ", result.getSource().getPayload().toString());
		// The payload value is joined to an empty string so the logger receives it as text.
		Logger.info("In Service", "" + result.getSource().getPayload().getValue());
		EywaService.onDetectionResult(result.getSource());
	}

	@Override
	public void onStop(DetectionResult result)
	{
	}

	@Override
	public void onPause(DetectionResult result)
	{
	}

	@Override
	public void onResume(DetectionResult result)
	{
	}
}
