/*
 * Mutable holder for the server scheme, domain, port and location flag, starting from defaults.
 * AnalyticsController reads it to build the delivery URL and to decide whether events carry a
 * location.
 */
package com.garvevo.mobilesdk.analytics;

class GarvevoMobileAnalyticsConfiguration {

	private static final String DEFAULT_DOMAIN = "events.tracking.example";
	/**
	 * A value of 0 means no port appears in the URL, since only positive ports are appended.
	 */
	private static final int DEFAULT_PORT = 0;
	private static final boolean DEFAULT_LOCATION_PERMISSION = false;
	private static final String DEFAULT_SCHEME = "http";
	
	private String scheme = DEFAULT_SCHEME;
	private String domain = DEFAULT_DOMAIN;
	private int port = DEFAULT_PORT;
	private boolean isLocationEnabled = DEFAULT_LOCATION_PERMISSION;
	
	public GarvevoMobileAnalyticsConfiguration() {};
	
	public String getScheme() {
		return scheme;
	}
	
	public String getDomain() {
		return domain;
	}

	public int getPort() {
		return port;
	}

	public boolean isLocationEnabled() {
		return isLocationEnabled;
	}

	/**
	 * None of the setters validate their input; a null domain or scheme would be appended as the
	 * text "null" by the StringBuilder.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setLocationEnabled(boolean isLocationEnabled) {
		this.isLocationEnabled = isLocationEnabled;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	@Override
	public String toString() {
		return "GarvevoMobileAnalyticsConfiguration [scheme=" + scheme
				+ ", domain=" + domain + ", port=" + port
				+ ", isLocationEnabled=" + isLocationEnabled + "]";
	}
	
}
