package com.lib.common.utils;

/**
 * com.to.base.common.ToastUtils (short toasts on the application context, posted to the main
 * thread) under the name the app's screens use.
 */
public class ToastUtils extends com.to.base.common.ToastUtils {
}
