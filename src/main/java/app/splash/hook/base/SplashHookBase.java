package app.splash.hook.base;

import android.view.View;

import ad.sdk.model.AdErrorInfo;

/**
 * Listener of a draw (full-screen feed video) ad: the rendered view, a load or render error, and
 * the view that was clicked.
 */
public abstract class SplashHookBase {

    public abstract void onViewRender(View view);

    public abstract void onAdError(AdErrorInfo errorInfo);

    public abstract void findTargetView(View adView);
}
