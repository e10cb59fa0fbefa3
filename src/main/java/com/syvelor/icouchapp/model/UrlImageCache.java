/*
 * Process-wide single SoftReferenceHashTable, created eagerly and reached through getInstance.
 */
package com.syvelor.icouchapp.model;

public final class UrlImageCache extends SoftReferenceHashTable {
    private static UrlImageCache instance = new UrlImageCache();

    private UrlImageCache() {
        super();
    }

    public static UrlImageCache getInstance() {
        return instance;
    }
}
