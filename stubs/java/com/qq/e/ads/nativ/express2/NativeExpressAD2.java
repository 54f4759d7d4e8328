// Stand-in for GDT's express (SDK-rendered) native loader: loadAd answers at once on the main thread with ads built from the position id and size.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;
    private int width;
    private int height;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The option is ignored in this stub, while GDT applies it to the ads' video playback.
     */
    public void setVideoOption2(VideoOption2 option) {
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeExpressADData2(context, posId, width, height));
            }
            listener.onLoadSuccess(ads);
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }
}
