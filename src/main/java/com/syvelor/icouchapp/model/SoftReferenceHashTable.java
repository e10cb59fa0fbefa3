/*
 * Hashtable whose values are wrapped in SoftReference, so the garbage collector may clear them
 * under memory pressure; get then treats a cleared entry as missing and drops it.
 */
package com.syvelor.icouchapp.model;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable {
    Hashtable map;

    public SoftReferenceHashTable() {
        map = new Hashtable();
    }

    public Object get(Object key) {
        SoftReference ref = (SoftReference) map.get(key); // 输出Hashtable中对应key的SoftReference对象
        if (ref == null)
            return null;
        Object result = ref.get(); // 取软引用中的数据
        if (result == null) {
            map.remove(key); // 移除Hashtable中对应key的SoftReference对象
        }
        // Null here means either the key was absent or its value was cleared.
        return result;
    }

    public Object put(Object key, Object value) {
        Object result = map.put(key, new SoftReference(value)); // 向Hashtable中put一个SoftReference对象，并取对应的value值
        if (result == null)
            return null;
        return ((SoftReference) result).get(); // 取软引用中对应的value值
    }
}
