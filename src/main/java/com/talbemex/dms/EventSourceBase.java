package com.talbemex.dms;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the detection event sources. The listeners (EventListener) are shared by all sources;
 * EventDispatchHandler hands every event to each of them.
 */
public abstract class EventSourceBase {
	public static List mListenerList = Collections.synchronizedList(new ArrayList());
	protected Context mAppContext;
	private Level audioProfile = Level.IDLE;

	public void setAudioProfile(Level profile) {
		audioProfile = profile;
	}
}
