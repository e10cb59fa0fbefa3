package com.talbemex.dms;

/**
 * A reader component that a ReaderGroup starts and stops; isOpen tells whether it is started.
 */
public abstract class BaseComponent {
	public boolean isOpen = false;

	public void start() {
	}

	public void stop() {
	}
}
