/*
 * Subtype of AdLoadCallback that adds no methods of its own.
 */
package com.to.adsdk.listener;

import com.to.adsdk.cache.AdLoadCallback;

public interface AdRequestCallback extends AdLoadCallback {
}
