/*
 * Wraps one public boolean, set by the constructor and changeable afterwards.
 */
package com.aldenex.wifimaster.ad.model;

/**
 * 持有标记的 Model
 */
public class FlagHolder {
	public boolean enabled;

	public FlagHolder(boolean b) {
		this.enabled = b;
	}
}
