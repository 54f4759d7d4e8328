/*
 * Keeps consent as a persisted boolean plus one pending callback. requestConsent either answers at
 * once or parks the callback; saveAgreed, called by the dialog on agreement, writes the flag and
 * releases that callback.
 */
package com.to.tosdk;

import android.app.Application;

import com.to.base.common.SpCache;

/**
 * 隐私授权状态：同意后保存在 sp_name_sdk，之后的冷启动直接视为已同意，不再弹窗。
 * 未同意时先记下回调，由 AppLifecycle 在首个页面上通过 PrivacyManager 弹出授权弹窗。
 */
public class PrivacyStore {

    private static final String SP_NAME = "sp_name_sdk";
    private static final String SP_KEY_AGREED = "sp_key_privacy_agreed";
    private static final String USER_AGREEMENT_URL = "https://cdn.app.example/html/policy/userAgreement.html";
    private static final String PRIVACY_POLICY_URL = "https://cdn.app.example/html/policy/privacyPolicy.html";

    /**
     * An in-memory override: when true, consent counts as given without the stored flag.
     * saveAgreed does not set it.
     */
    public static boolean agreed;

    private static PrivacyListener pendingListener;

    public static void requestConsent(Application application, AdConfig config, PrivacyListener listener) {
        if (isAgreed()) {
            listener.onAgreed(false);
        } else {
            // Only one callback is kept, and a later call replaces an earlier unanswered one.
            pendingListener = listener;
        }
    }

    public static boolean isAgreed() {
        return agreed || SpCache.get(SP_NAME).getBoolean(SP_KEY_AGREED);
    }

    static PrivacyListener getPendingListener() {
        return pendingListener;
    }

    static void saveAgreed() {
        SpCache.get(SP_NAME).putBoolean(SP_KEY_AGREED, true);
        // Cleared before the call so the callback runs at most once per request.
        PrivacyListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.onAgreed(true);
        }
    }

    public static String getPrivacyPolicyUrl() {
        return PRIVACY_POLICY_URL;
    }

    public static String getUserAgreementUrl() {
        return USER_AGREEMENT_URL;
    }
}
