// Stand-in for GDT's reward video: load answers at once on the main thread; show plays it, rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    /** Server-side verification is between GDT's and the app's servers; the stand-in has no server. */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public VideoAdValidity checkValidity() {
        return shown ? VideoAdValidity.SHOWED : VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }
}
