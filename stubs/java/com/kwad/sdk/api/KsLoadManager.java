// Stand-in for Kuaishou's ad loader: each load answers at once on the main thread with ads built from the scene.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    KsLoadManager() {
    }

    /**
     * Every load here succeeds after one main-looper post and never calls onError, whereas
     * Kuaishou's SDK requests ads over the network and reports failures through onError.
     */
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        post(() -> {
            List<KsDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsDrawAd(scene.posId));
            }
            listener.onDrawAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        post(() -> {
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsFullScreenVideoAd());
            }
            listener.onRequestResult(ads.size());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        post(() -> {
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) {
                ads.add(new KsRewardVideoAd());
            }
            listener.onRequestResult(ads.size());
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
