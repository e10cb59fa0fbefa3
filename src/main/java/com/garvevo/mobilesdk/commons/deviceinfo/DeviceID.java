package com.garvevo.mobilesdk.commons.deviceinfo;

/**
 * A data structure object which holds the device id value.
 * 
 */
public class DeviceID {

	private String id;
	private boolean limitAdTrackingEnabled = false;
	private Source source;

	public DeviceID(String id, boolean limitAdTrackingEnabled, Source source) {
		super();
		this.id = id;
		this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		this.source = source;
	}

	public String getId() {
		return id;
	}

	public boolean isLimitAdTrackingEnabled() {
		return limitAdTrackingEnabled;
	}

	public Source getSource() {
		return source;
	}

	/**
	 * Enum holding all sources a device id can come from.
	 * NONE is used when no device id could be obtained.
	 * 
	 */
	public static enum Source {
		/**
		 * NONE pairs with a null id.
		 */
		ADVERTISING_ID, NONE
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		// Two fixed primes distinguish true from false in the hash, keeping it consistent with
		// equals.
		result = prime * result + (limitAdTrackingEnabled ? 1231 : 1237);
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DeviceID other = (DeviceID) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (limitAdTrackingEnabled != other.limitAdTrackingEnabled) {
			return false;
		}
		// Enum constants are singletons, so reference comparison is enough here.
		if (source != other.source) {
			return false;
		}
		return true;
	}
	
	

}
