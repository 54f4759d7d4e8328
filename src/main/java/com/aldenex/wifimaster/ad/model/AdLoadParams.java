/*
 * Bundles a label, a timestamp and a cached flag for one ad load, all public and mutable.
 */
package com.aldenex.wifimaster.ad.model;

/**
 * 广告加载的参数
 */
@SuppressWarnings("WeakerAccess")
public class AdLoadParams {
	public long timestamp;
	public String label;
	public boolean cached;

	public AdLoadParams(String label, long timestamp, boolean cached) {
		this.timestamp = timestamp;
		this.label = label;
		this.cached = cached;
	}
}
