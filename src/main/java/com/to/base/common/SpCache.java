/*
 * Thin wrapper over a named SharedPreferences file, with fixed defaults for missing keys and
 * one-call writes. Each getInstance call builds a new wrapper, but Android caches
 * SharedPreferences per name within a process, so wrappers for the same name see the same data.
 * Every write opens its own editor and ends with apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.core.ActivityStack;

/**
 * 按名称打开的 SharedPreferences。get / getInstance / getSp 是同一个入口；上下文取
 * ActivityStack 中的 Application，所以要在 SdkBootstrap.initBase 设置之后使用（应用自己的
 * PreferenceUtils 是同一个类，上下文取 BaseApplication）。
 * 未存的 key：字符串返回 ""，数字返回 0，布尔返回 false。
 */
public class SpCache {

    private final SharedPreferences sp;

    protected SpCache(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpCache getInstance(String name) {
        return new SpCache(ActivityStack.getApplication(), name);
    }

    public static SpCache get(String name) {
        return getInstance(name);
    }

    public static SpCache getSp(String name) {
        return getInstance(name);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply neither blocks nor reports errors; a read right after it already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 按值的类型保存：Integer、Long、Boolean，其余按 String 保存。
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // The value's type decides how it is stored, and the matching getter must be used to read
        // it: put("n", 5) stores an int read by getInt, while put("n", 5L) stores a long that only
        // getLong reads.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value goes to putString(null), which SharedPreferences treats as removing the
            // key; any other type, such as Float, is stored as its String.valueOf text, so 1.5f
            // becomes "1.5".
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public void save(String key, Object value) {
        put(key, value);
    }

    public void remove(String... keys) {
        SharedPreferences.Editor editor = sp.edit();
        // All keys go into one editor, so they are removed together by a single apply.
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
