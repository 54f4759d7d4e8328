/*
 * Consent handler that SdkInitializer installs before base init, making the consent layer treat
 * consent as given.
 */
package com.to.tosdk;

import android.content.Context;

import com.to.tosdk.ConsentHandler;

/**
 * 默认隐私授权实现：始终视为已授权，不做任何初始化或释放。
 */
public class DefaultConsentHandler implements ConsentHandler {
    @Override
    public boolean hasConsent() {
        return true;
    }

    @Override
    public void onInit(Context context, AdConfig config) {
    }

    @Override
    public void onRelease() {
    }
}
