/*
 * Holds a cached ad by soft reference, so the garbage collector may clear it, together with its
 * AdInfo2 and creation time; getAd returns null once cleared.
 */
package com.to.adsdk.cache;

import java.lang.ref.SoftReference;

import ad.sdk.model.AdInfo2;

public class SoftCacheEntry<T> {

    public SoftReference<T> reference;
    public long timestamp;
    public AdInfo2 loader;

    public SoftCacheEntry(T ad, AdInfo2 loader) {
        this.reference = new SoftReference<>(ad);
        this.loader = loader;
        this.timestamp = System.currentTimeMillis();
    }

    protected T getAd() {
        SoftReference<T> reference = this.reference;
        return reference != null ? reference.get() : null;
    }
}
