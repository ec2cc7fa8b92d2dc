package com.valvito.lazylist;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps by URL, held softly so the system can reclaim them when memory runs low.
 */
public class MemoryCache {
    /**
     * Synchronized so several loader threads can put at once. The system may clear a soft
     * reference at any time, leaving an entry that holds null.
     */
    private Map<String, SoftReference<Bitmap>> cache=Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public void put(String url, Bitmap bitmap){
        cache.put(url, new SoftReference<Bitmap>(bitmap));
    }

    public void clear() {
        cache.clear();
    }
}
