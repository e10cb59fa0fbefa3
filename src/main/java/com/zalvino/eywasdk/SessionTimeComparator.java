/*
 * Orders ScheduledSession objects by delayMs ascending, so sorting with it puts the soonest
 * session first, which getNextSessionStart relies on.
 */
package com.zalvino.eywasdk;

import Eywa.ScheduledSession;

import java.util.Comparator;

public class SessionTimeComparator implements Comparator
{
	public int compareDelay(ScheduledSession x, ScheduledSession y) {
			return Double.compare(x.delayMs, y.delayMs);
		}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object lhs, Object rhs) 
	{
		// Throws ClassCastException for any argument that isn't a ScheduledSession.
		return compareDelay((ScheduledSession)lhs, (ScheduledSession)rhs);	}
	
}
