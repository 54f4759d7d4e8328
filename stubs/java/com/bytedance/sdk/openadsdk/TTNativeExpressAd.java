// Stand-in for Pangle's express (SDK-rendered) ad: render makes a view showing the code id; shown when attached or shown as interstitial; a click reports back.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import standin.ad.AdCreative;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private TextView expressView;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getImageMode() {
        return TTFeedAd.IMAGE_MODE_LARGE_IMG;
    }

    public int getInteractionType() {
        return TTNativeAd.INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * Render never fails in this stub and succeeds on the next main-loop turn; Pangle's render can
     * call onRenderFail.
     */
    public void render() {
        if (expressView == null) {
            expressView = AdCreative.view(context, adSlot.codeId);
            expressView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
            });
            expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(v, getInteractionType());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(expressView, adSlot.expressWidth, adSlot.expressHeight);
            }
        });
    }

    /**
     * Only onAdShow fires and nothing appears, whereas Pangle shows the ad as an interstitial over
     * the activity.
     */
    public void showInteractionExpressAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdShow(expressView, getInteractionType());
            }
        });
    }

    /**
     * Does nothing here; Pangle releases the ad's resources.
     */
    public void destroy() {
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
