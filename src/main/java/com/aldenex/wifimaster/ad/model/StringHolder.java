/*
 * Wraps one public String, set by the constructor and changeable afterwards.
 */
package com.aldenex.wifimaster.ad.model;

/**
 * 持有字符串的 Model
 */
public class StringHolder {
	public String value;

	public StringHolder(String s) {
		this.value = s;
	}
}
