package com.garvevo.mobilesdk.publisher;

import android.location.Criteria;

/**
 * How often and how precisely LocationMonitor asks for location updates: at least minTime
 * milliseconds and minDistance metres apart, from the provider the criteria pick (null: the
 * monitor's own provider).
 */
public class LocationFilter {

    private long minTime;
    private float minDistance;
    private Criteria criteria;

    public long getMinTime() {
        return minTime;
    }

    public float getMinDistance() {
        return minDistance;
    }

    public Criteria getCriteria() {
        return criteria;
    }
}
