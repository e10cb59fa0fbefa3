package com.talbemex.dms;

/**
 * Base class for an event source that can be started and stopped.
 */
public abstract class ActivatableSource extends EventSourceBase {

	/**
	 * Does nothing by default; subclasses override to begin producing events.
	 */
	public void start() {
	}

	public void stop() {
	}

	public boolean isEnabled() {
		return true;
	}
}
