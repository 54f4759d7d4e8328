// Stand-in for Baidu's web content-feed view: a plain container (the web feed is not rebuilt).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class CpuAdView extends FrameLayout {
    public CpuAdView(Context context, String appsid, int channelId, CPUWebAdRequestParam param) {
        super(context);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The feed keeps no page history, so back is never taken. */
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }
}
