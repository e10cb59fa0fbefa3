package com.zalvino.services;

import Eywa.Logger;

import com.talbemex.dms.ac;
import com.talbemex.dms.an;
import com.talbemex.dms.z;

/**
 * Listener for detection events from the Talbemex library; only the first result callback forwards
 * anything.
 */
class TalbemexCallback implements z
{
	@Override
	public void a(int value)
	{
		an.a(value);
	}

	@Override
	public void b(int value)
	{
	}

	@Override
	public void a(ac result)
	{
		Logger.info("In Service, PayloadID: ", result.a().a().toString());
		Logger.info("In Service, Payload for Resolver: ", result.a().b().toString());
		Logger.info("In Service", "" + result.a().b().b());
		// Passes the detected payload to EywaService for handling, after logging it.
		EywaService.onDetectionResult(result.a());
	}

	@Override
	public void b(ac result)
	{
	}

	@Override
	public void c(ac result)
	{
	}

	@Override
	public void d(ac result)
	{
	}
}
