// Stand-in for GDT's express native ad: render makes a view showing the position id at the requested size; exposed when attached; a click reports back.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.ad.AdCreative;

public class NativeExpressADData2 {
    private final Context context;
    private final String posId;
    private final int width;
    private final int height;
    private AdEventListener listener;
    private TextView adView;

    NativeExpressADData2(Context context, String posId, int width, int height) {
        this.context = context;
        this.posId = posId;
        this.width = width;
        this.height = height;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (adView == null) {
            adView = AdCreative.view(context, posId);
            adView.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick();
                }
            });
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onExposed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        // Every render reports success here and never onRenderFail, which GDT calls when rendering
        // fails.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRenderSuccess();
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Does nothing here, unlike GDT's, which releases the rendered ad.
     */
    public void destroy() {
    }
}
