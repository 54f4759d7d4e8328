/*
 * Gives empty bodies for four callbacks of the Baidu CPU ad listener, so a subclass overrides only
 * the ones it needs.
 */
package com.aldenex.wifimaster.ad.cpu;

import com.baidu.mobads.sdk.api.NativeCPUManager;

public abstract class CpuAdListenerAdapter implements NativeCPUManager.CPUAdListener {

    @Override
    public void onAdError(String s, int i) {
    }

    @Override
    public void onAdStatusChanged(String s) {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

}
