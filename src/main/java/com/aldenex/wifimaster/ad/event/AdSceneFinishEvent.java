package com.aldenex.wifimaster.ad.event;

import com.aldenex.wifimaster.constant.AdScene;

/**
 * Posted when a result page that showed an ad for this scene is destroyed.
 */
public class AdSceneFinishEvent {
    public final AdScene scene;

    public AdSceneFinishEvent(AdScene scene) {
        this.scene = scene;
    }
}
