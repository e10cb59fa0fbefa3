/*
 * Starts or stops a list of components together, setting each one's isOpen flag to match. The list
 * is static, so every ReaderGroup shares it. stopAll also empties it, so readers must be added
 * again before the next startAll.
 */
package com.talbemex.dms;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReaderGroup extends EventSourceBase {
	private static List readers = new ArrayList();

	public ReaderGroup() {
	}

	public synchronized void startAll() {
		for (Iterator localIterator = readers.iterator(); localIterator.hasNext();) {
			AbstractBaseComponent r = (AbstractBaseComponent) localIterator.next();
			r.start();
            r.isOpen = true;
		}
	}

	public void addReader(AbstractBaseComponent theReader) {
		// Only stores the reader; it is started on the next startAll.
		readers.add(theReader);
	}

	public synchronized void stopAll() {
		for (Iterator localIterator = readers.iterator(); localIterator.hasNext();) {
            AbstractBaseComponent r = (AbstractBaseComponent) localIterator.next();
            r.stop();
            r.isOpen = false;
        }
		readers.clear();
	}
}
