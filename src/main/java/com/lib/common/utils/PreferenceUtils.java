package com.lib.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lib.common.base.BaseApplication;

/**
 * A named preferences file of the application. Writes are applied asynchronously; reads see them
 * at once.
 */
public class PreferenceUtils {

    private final SharedPreferences sp;

    private PreferenceUtils(String name) {
        sp = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(String name) {
        return new PreferenceUtils(name);
    }

    public static PreferenceUtils with(String name) {
        return getInstance(name);
    }

    public static PreferenceUtils of(String name) {
        return getInstance(name);
    }

    public static PreferenceUtils getPrefs(String name) {
        return getInstance(name);
    }

    public static PreferenceUtils getPreferences(String name) {
        return getInstance(name);
    }

    /**
     * Stores an Integer or Long as such, anything else as its string.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads with the type of the default value, so put and get must use the same type.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        Object value;
        if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else {
            value = sp.getString(key, defValue == null ? null : String.valueOf(defValue));
        }
        return (T) value;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
