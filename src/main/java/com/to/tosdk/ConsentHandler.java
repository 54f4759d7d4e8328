package com.to.tosdk;

import android.content.Context;

/**
 * 授权后第三方组件的初始化与释放，由 ConsentInit 在 initAll 结束时调用。
 */
public interface ConsentHandler {

    boolean hasConsent();

    void onInit(Context context, AdConfig config);

    void onRelease();
}
