/*
 * Holds one consent handler and, on start, initialises it with the application only when it
 * reports consent.
 */
package com.to.tosdk.consent;

import android.app.Application;

import com.to.tosdk.AdConfig;
import com.to.tosdk.ConsentHandler;

/**
 * 保存 SdkInitializer 安装的 ConsentHandler；initAll 结束时 start 在已授权时交给它初始化。
 */
public class ConsentInit {

    private static ConsentHandler handler;

    public static void setHandler(ConsentHandler consentHandler) {
        // A later call replaces the handler.
        handler = consentHandler;
    }

    public static void start(Application application, AdConfig config) {
        // With no handler, or without consent, start does nothing.
        if (handler != null && handler.hasConsent()) {
            handler.onInit(application, config);
        }
    }
}
