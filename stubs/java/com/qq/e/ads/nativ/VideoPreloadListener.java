// Stand-in for GDT's video preload listener.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorCode, String msg);
}
