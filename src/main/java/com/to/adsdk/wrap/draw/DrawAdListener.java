/*
 * Receives a draw ad's render failure, rendered view and click events.
 */
package com.to.adsdk.wrap.draw;

import android.view.View;

import ad.sdk.model.AdErrorInfo;

/**
 *  用于广告播放过程中的回调监听
 */
public interface DrawAdListener {
    void onRenderFail(AdErrorInfo error);
    void onRenderSuccess(View view);
    void onAdClicked(View view);
}
