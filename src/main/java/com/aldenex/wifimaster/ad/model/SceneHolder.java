/*
 * Wraps one public AdScene field, set by the constructor; null is accepted.
 */
package com.aldenex.wifimaster.ad.model;

import com.aldenex.wifimaster.constant.AdScene;

/**
 * 持有 AdScene 标记的 Model
 */
public class SceneHolder {
	public AdScene scene;

	public SceneHolder(AdScene scene) {
		this.scene = scene;
	}
}
