/*
 * A main-thread Handler that forwards each message to a callback it holds only weakly, and drops
 * messages once that callback has been garbage collected.
 */
package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用回调方，回调方（如 Activity）被回收后消息被丢弃。
 */
public class SafeHandler extends Handler {

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<HandlerCallback> callbackRef;

    public SafeHandler(HandlerCallback callback) {
        // Bound to the main looper, so handleMessage runs on the main thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        // Nothing here keeps the callback alive; the caller must hold it strongly, or messages may
        // be dropped early.
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
