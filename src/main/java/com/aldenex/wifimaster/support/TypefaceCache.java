/*
 * Loads asset fonts by numeric id and caches each Typeface under its asset path through a weak
 * reference.
 */
package com.aldenex.wifimaster.support;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

import java.lang.ref.WeakReference;

public class TypefaceCache {
    public static final int FONT_DIN_BOLD  = 1;

    /**
     * Weak references let the garbage collector reclaim unused typefaces, and getTypeface then
     * reloads them from assets.
     */
    private static final SimpleArrayMap<String, WeakReference<Typeface>> cache = new SimpleArrayMap<>();

    public static Typeface getTypeface(Context context, int id) {
        String          font         = getFontPath(id);
        WeakReference<Typeface> reference  = cache.get(font);
        // A missing entry or a cleared reference both give null, so the font is loaded again.
        Typeface        tf         = cache.containsKey(font) && reference != null ? reference.get() : null;
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), font);
            cache.put(font, new WeakReference<>(tf));
        }
        return tf;
    }

    /**
     * FONT_DIN_BOLD is the only id mapped. Any other id yields a null path.
     */
    private static String getFontPath(int id) {
        String font = null;
        switch (id) {
            case FONT_DIN_BOLD:
                font = "fonts/D-DIN-Bold.ttf";
                break;
        }
        return font;
    }
}
