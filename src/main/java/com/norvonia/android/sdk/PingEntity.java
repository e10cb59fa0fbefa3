/*
 * Counts ticks and reports maturity once ticks exceed seconds halved, e.g. 10 seconds needs six
 * ticks.
 */
package com.norvonia.android.sdk;

final class PingEntity
{
	private int tickCount = 0;
	
	public void doTick() 
	{
		tickCount++;
	}
	
	int getTickCount() {
		return tickCount;
	}
	
	public boolean hasMatured(int seconds)
	{
		// one tick every 2000 ms
		int requiredTicks = (seconds * 1000) / 2000 ;
		return (getTickCount() > requiredTicks);
	}
}
