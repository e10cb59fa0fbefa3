/*
 * LinkedHashMap that, once it exceeds maxSize, moves its eldest entry into the owning cache's weak
 * map.
 */
package com.talbemex.dms;

import java.util.LinkedHashMap;
import java.util.Map;

class EvictingLruMap extends LinkedHashMap{
    final TwoLevelCache cache;
    final int maxSize;
    EvictingLruMap(TwoLevelCache cache, int capacity, float loadFactor, boolean accessOrder, int maxSize){
        super(capacity, loadFactor, accessOrder);
        this.cache=cache;
        this.maxSize=maxSize;
    }
    protected boolean removeEldestEntry(Map.Entry eldest){
        boolean rv=false;
        int size = size();
        // With maxSize 2, the third put demotes the eldest entry.
        if(size> this.maxSize){
            cache.weakCache.put(eldest.getKey(), eldest.getValue());
            rv=true;
        }
        return rv;
    }

}
