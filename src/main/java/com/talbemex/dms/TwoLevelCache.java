package com.talbemex.dms;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

//keeps the most recently used entries in an LRU map;
//entries evicted from it move to a weak map until collected or used again
public class TwoLevelCache{
    final Map weakCache = new WeakHashMap();
    final LinkedHashMap lruCache;
    public TwoLevelCache(int cacheSize){
        // The map is sized one above the limit with load factor 1 so it never rehashes; the true
        // order gives least-recently-used eviction.
        lruCache = new EvictingLruMap(this, cacheSize+1, 1.0f, true, cacheSize);

    }

    /**
     * A hit in the weak map promotes the entry back into the LRU map, which can in turn push the
     * oldest entry out to the weak map.
     */
    public synchronized Object get(Object key){
        Object rv  = lruCache.get(key);
        if(null == rv){
            //if cache miss, check weakReference
            rv = weakCache.get(key);
            if(null != rv ){
                //if found in weakCache, remove weakReference, put in LruCache
                weakCache.remove(key);
                lruCache.put(key, rv);
            }
        }
        return rv;
    }

    public synchronized void put(Object k, Object v){
        // Removed first so a key never lives in both maps.
        weakCache.remove(k);
        lruCache.put(k,v);
    }
}
