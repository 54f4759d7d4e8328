/*
 * Static shortcuts that reopen the default-named SpCache on every call, so they keep no state of
 * their own and see whatever other SpCache users of that name have written.
 */
package com.to.base.common;

/**
 * 默认名称（{@link SpKeys#SP_NAME_TOSDK}）的 {@link SpCache} 的静态入口。
 */
public class SpUtils {

    private static SpCache sp() {
        return SpCache.getInstance(SpKeys.SP_NAME_TOSDK);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().putInt(key, value);
    }

    public static void put(String key, Object value) {
        sp().put(key, value);
    }
}
