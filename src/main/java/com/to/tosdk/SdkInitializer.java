/*
 * The entry point checks its inputs, installs the default consent handler, runs the base phase,
 * and then asks PrivacyStore for consent. An internal listener wraps the caller's listener, which
 * may be null. On agreement it marks PrivacyStore.agreed and runs the full phase before telling
 * the caller, so the caller is told only after initAll has finished. Every other consent event is
 * only logged and forwarded, leaving the SDK in its base state.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.to.base.common.Logger;
import com.to.tosdk.consent.ConsentInit;
import com.to.tosdk.PrivacyListener;
import com.to.tosdk.PrivacyStore;

import app.reward.store.SdkSession;

/**
 * SDK 初始化入口。
 * <p>
 * 整合隐私授权流程和分阶段初始化：
 * <ol>
 *   <li>调用 {@link SdkBootstrap#initBase(Application, AdConfig)} 完成基础设施初始化</li>
 *   <li>通过 {@link PrivacyStore#requestConsent} 请求隐私授权</li>
 *   <li>授权通过后，调用 {@link SdkBootstrap#initAll(Application, AdConfig)} 初始化所有广告 SDK</li>
 * </ol>
 */
public class SdkInitializer {

    /**
     * Same as initializeWithCallback with no caller listener, so consent events are only logged.
     */
    public static void initialize(@NonNull Application context, @NonNull AdConfig config) {
        initializeWithCallback(context, config, null);
    }

    public static void initializeWithCallback(@NonNull Application context, @NonNull AdConfig config, PrivacyListener listener) {
        // @NonNull does not stop null at runtime; each guard logs and returns before anything is
        // initialized.
        if (context == null) {
            Log.e("ToSdk", "ToSdk init failed application不能为空");
            return;
        }
        if (config == null) {
            Log.e("ToSdk", "ToSdk init failed config不能为空");
            return;
        }
        // config.prefix is required, and it also serves as the user id, API prefix and app id in
        // later steps.
        if (TextUtils.isEmpty(config.prefix)) {
            Log.e("ToSdk", "ToSdk init failed appKey不能为空");
            return;
        }
        // The handler is set before initBase, so ConsentInit.start in initAll uses it.
        ConsentInit.setHandler(new DefaultConsentHandler());
        SdkBootstrap.initBase(context, config);

        PrivacyStore.requestConsent(context, config, new PrivacyListener() {
            @Override
            public void onAgreed(boolean z) {
                Log.d("ToSdkConsent", "onAgreed");
                // The agreed flag is set before initAll runs and before the caller hears of the
                // agreement.
                PrivacyStore.agreed = true;
                SdkBootstrap.initAll(context, config);
                if (listener != null) {
                    listener.onAgreed(z);
                }
                Logger.d("ToSdk", "isIn24Hours", SdkSession.isWithinFirstDay());
            }

            @Override
            public void onDisagreed() {
                // Declining does not run initAll, so ad SDKs, analytics and reporting stay
                // uninitialized.
                Log.d("ToSdkConsent", "onDisagreed");
                if (listener != null) {
                    listener.onDisagreed();
                }
            }

            @Override
            public void onDisagreedAgain() {
                Log.d("ToSdkConsent", "onDisagreedAgain");
                if (listener != null) {
                    listener.onDisagreedAgain();
                }
            }

            @Override
            public void onStatementShown() {
                Log.d("ToSdkConsent", "onStatementShown");
                if (listener != null) {
                    listener.onStatementShown();
                }
            }

            @Override
            public void onStatementClosed() {
                Log.d("ToSdkConsent", "onStatementClosed");
                if (listener != null) {
                    listener.onStatementClosed();
                }
            }
        });
    }
}
