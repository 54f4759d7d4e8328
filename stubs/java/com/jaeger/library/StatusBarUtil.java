// Stand-in for jaeger's StatusBarUtil (not served by Maven Central): colours the status bar, lays the screen under it with a given view moved below it, and switches its icons between light and dark.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class StatusBarUtil {
    /** How much a colour is darkened, or how dark the bar over an image is, when the caller names no alpha (0-255). */
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;
    /** Views already moved below the status bar, so that a second call does not move them again. */
    private static final Map<View, Boolean> OFFSET_VIEWS = new WeakHashMap<>();

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * Paints the bar with color darkened by statusBarAlpha (0 keeps the colour as it is); the
     * screen's layout is left as it is.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        float keep = 1 - statusBarAlpha / 255f;
        paintStatusBar(activity, Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }

    public static void setTranslucentForImageView(Activity activity, View needOffsetView) {
        setTranslucentForImageView(activity, DEFAULT_STATUS_BAR_ALPHA, needOffsetView);
    }

    /**
     * Lays the screen under a black bar of the given alpha, and moves needOffsetView (may be null)
     * below the bar by adding the bar's height to its top padding, and to its height when fixed.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        paintStatusBar(activity, Color.argb(statusBarAlpha, 0, 0, 0));
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView == null || OFFSET_VIEWS.put(needOffsetView, true) != null) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            needOffsetView.setLayoutParams(params);
        }
        needOffsetView.setPadding(needOffsetView.getPaddingLeft(), needOffsetView.getPaddingTop() + height,
                needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
    }

    /** Dark icons, for a light bar. */
    public static void setLightMode(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /** Light icons, for a dark bar. */
    public static void setDarkMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    private static void paintStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
