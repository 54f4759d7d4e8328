package com.lib.common.utils;

import com.lib.common.base.BaseApplication;
import com.to.base.common.SpCache;

/**
 * A named preferences file of the application: SpCache on the BaseApplication context, under the
 * names the app calls. Writes are applied asynchronously; reads see them at once.
 */
public class PreferenceUtils extends SpCache {

    private PreferenceUtils(String name) {
        super(BaseApplication.getInstance(), name);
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
     * Reads with the type of the default value, so put and get must use the same type.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        Object value;
        if (defValue instanceof Integer) {
            value = getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = getLong(key, (Long) defValue);
        } else if (defValue instanceof Boolean) {
            value = getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            // put stores a Float as its text
            value = Float.valueOf(getString(key, String.valueOf(defValue)));
        } else {
            value = getString(key, defValue == null ? null : String.valueOf(defValue));
        }
        return (T) value;
    }
}
