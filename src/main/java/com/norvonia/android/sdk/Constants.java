package com.norvonia.android.sdk;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The upload endpoint and the date formats of profile values.
 */
final class Constants {

	/** Facebook's birthday property, for example "05/17/1980". */
	static final DateFormat FB_DOB_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
	/** Google+'s birthday property, for example "1980-05-17". */
	static final DateFormat GP_DOB_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	/** The date sent after the "$D_" prefix, for example "$D_19800517". */
	static final DateFormat DOB_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

	private static final String ENDPOINT_HOST = "api.engagement.example";
	private static final String ENDPOINT_PATH = "/a1";

	/**
	 * The queue is posted here; https unless the caller falls back to http.
	 */
	static String getEndpoint(Context context, boolean https) {
		return (https ? "https://" : "http://") + ENDPOINT_HOST + ENDPOINT_PATH;
	}
}
