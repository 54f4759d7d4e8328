/*
 * Wraps one public FeedItem field, set by the constructor and changeable later.
 */
package com.aldenex.wifimaster.ad.model;

import app.feed.config.FeedItem;

/**
 * 持有广告源配置的 Model
 */
public class SourceHolder {
	public FeedItem source;

	public SourceHolder(FeedItem source) {
		this.source = source;
	}
}
