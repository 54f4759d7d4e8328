/*
 * Process-wide cache of screen metrics. init reads density, visible display size, real display
 * size (by reflection on Display.getRealSize), touch slop and status bar height into static
 * fields. It then derives navigation bar size and orientation from them. The getters and dp/px
 * converters only read these fields, so init must run first; until then density is 1 and sizes are
 * 0. MachineUtils flags decide whether real or visible sizes and navigation bar sizes are
 * reported.
 */
package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ScreenUtils
 */
public class ScreenUtils {

  /**
   * 竖屏
   */
  public static final int ORIENTATION_PORTRAIT = 2;
  public static int unusedCounter;
  /**
   * 横屏
   */
  public static final int ORIENTATION_LANDSCAPE = 1;
  private static final int DEFAULT_STATUS_BAR_DP = 25;
  public static int densityDpi;
  /**
   * Defaults to 1, so conversions before init return their input unchanged apart from rounding.
   */
  public static float density = 1;
  public static int displayHeight;
  public static int displayWidth;
  public static float scaledDensity;
  public static int touchSlop = 15;
  public static int orientation;
  /**
   * -1 marks not loaded. init loads it only while it is negative, and loading always leaves it at
   * zero or more, so it is read once per process.
   */
  public static int statusBarHeight = -1;
  /**
   * 屏幕真实高度（含虚拟按键）
   */
  private static int realHeight;
  /**
   * 屏幕真实宽度（含虚拟按键）
   */
  private static int realWidth;
  /**
   * 虚拟按键栏宽度
   */
  private static int navBarWidth;
  /**
   * 虚拟按键栏高度
   */
  private static int navBarHeight;
  private static Point sizeCache = new Point();
  /**
   * Reflection handles looked up lazily on first use and reused by getRealDisplayWidth and
   * getRealDisplayHeight.
   */
  private static Class displayClass = null;
  private static Method realWidthMethod = null;
  private static Method realHeightMethod = null;

  /**
   * 更新虚拟按键栏信息
   *
   * @param context The {@link Context}
   */
  public static void updateNavigation(Context context) {
    // Bar size is real minus visible size, so both must already be set by init. Example: real
    // 1080×2340 and visible 1080×2208 give navBarHeight 132 and navBarWidth 0.
    navBarWidth = realWidth - displayWidth;
    navBarHeight = realHeight - displayHeight;
    orientation = getOrientation();
  }

  private static void loadStatusBarHeight(Context context) {
    Object object = null;
    Field field = null;

    try {
      // Reads the status bar dimension id from the platform's internal R$dimen class by
      // reflection. On tablets status_bar_height_large is tried first, with status_bar_height as
      // the fallback. Any failure leaves the height at -1 for the clamp below to replace.
      Class<?> forName = Class.forName("com.android.internal.R$dimen");
      object = forName.newInstance();
      if (MachineUtils.isTablet()) {
        try {
          field = forName.getField("status_bar_height_large");
        } catch (Throwable ignore) {
          ignore.printStackTrace();
        }
      }
      if (field == null) {
        field = forName.getField("status_bar_height");
      }
    } catch (Throwable th) {
      th.printStackTrace();
    }
    if (!(object == null || field == null)) {
      try {
        // The field holds a resource id, converted through its string form to the int that
        // getDimensionPixelSize needs.
        statusBarHeight = context.getResources()
            .getDimensionPixelSize(Integer.parseInt(field.get(object).toString()));
      } catch (Throwable throwable2) {
        throwable2.printStackTrace();
      }
    }
    // Clamps the result: on tablets anything above 25dp becomes 0, otherwise anything at or below
    // zero or above 50dp becomes 25dp. Example at density 3: a tablet reading 96 becomes 0, and a
    // phone reading -1 or 200 becomes 75.
    if (MachineUtils.isTablet(context) && statusBarHeight > dpToPx(DEFAULT_STATUS_BAR_DP)) {
      statusBarHeight = 0;
    } else if (statusBarHeight <= 0 || statusBarHeight > dpToPx(50)) {
      statusBarHeight = dpToPx(DEFAULT_STATUS_BAR_DP);
    }
  }

  /**
   * dp转px（不四舍五入）
   */
  public static int dpToPxRaw(float dp) {
    // Truncates: density 2.75 and 3dp give 8.25, returned as 8.
    return (int) (density * dp);
  }

  /**
   * 屏幕是否存在虚拟按键
   *
   * @return <ul> <li>true: 存在</li> <li>false: 不存在</li> </ul>
   */
  public static boolean hasNavigationBar() {
    return realHeight > displayHeight || realWidth > displayWidth;
  }

  /**
   * dp转px
   */
  public static int dpToPx(float dp) {
    // Adds 0.5 before truncating so the result rounds: density 2.75 and 10dp give 27.5 + 0.5,
    // returned as 28.
    return (int) (dp * density + 0.5f);
  }

  /**
   * px转dp
   */
  public static int pxToDp(float px) {
    return (int) (px / density + 0.5f);
  }

  /**
   * px转dp（不四舍五入）
   */
  public static int pxToDpRaw(float px) {
    return (int) (px / density);
  }

  @SuppressLint("NewApi")
  public static void init(Context context) {
    // Without a context or resources, all cached values are left as they were.
    if (context == null || context.getResources() == null) {
      return;
    }
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    density = dm.density;
    scaledDensity = dm.scaledDensity;
    densityDpi = dm.densityDpi;
    Display display =
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    if (MachineUtils.SUPPORTS_DISPLAY_SIZE) {
      display.getSize(sizeCache);
      displayWidth = sizeCache.x;
      displayHeight = sizeCache.y;
    } else {
      displayWidth = display.getWidth();
      displayHeight = display.getHeight();
    }
    // If getRealSize cannot be called, the real size falls back to the visible size, which makes
    // both navigation bar sizes 0.
    try {
      Class<?> cls = Class.forName("android.view.Display");
      Point realSize = new Point();
      Method method = cls.getMethod("getRealSize", Point.class);
      method.invoke(display, realSize);
      realWidth = realSize.x;
      realHeight = realSize.y;
    } catch (Throwable th) {
      realWidth = displayWidth;
      realHeight = displayHeight;
    }
    try {
      ViewConfiguration configuration = ViewConfiguration.get(context);
      if (configuration != null) {
        touchSlop = configuration.getScaledTouchSlop();
      }
    } catch (Throwable th2) {
      th2.printStackTrace();
    }
    // Runs after both sizes are set because it reads them.
    updateNavigation(context);
    if (statusBarHeight < 0) {
      loadStatusBarHeight(context);
    }
  }

  /**
   * 获取虚拟按键栏高度
   *
   * @return 虚拟按键栏高度
   */
  public static int getNavBarHeight() {
    // Reports the cached height only when MachineUtils says real sizes are supported and the bar
    // is visible; otherwise returns 0.
    if (MachineUtils.SUPPORTS_REAL_SIZE && MachineUtils.isNavigationBarVisible()) {
      return navBarHeight;
    }
    return 0;
  }

  /**
   * 获取屏幕方向
   *
   * @return The orientation.
   */
  public static int getOrientation() {
    // Equal width and height, including the 0×0 state before init, count as portrait.
    return realWidth > realHeight ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
  }

  /**
   * 获取屏幕真实高度
   *
   * @param context The {@link Context}
   * @return The height.
   */
  public static int getRealDisplayHeight(Context context) {
    // Queries the display on every call instead of using the cached field; a failed call or a zero
    // result falls back to displayHeight from init.
    int realHeight = 0;
    if (context != null) {
      Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      try {
        if (displayClass == null) {
          displayClass = Class.forName("android.view.Display");
        }
        if (realHeightMethod == null) {
          realHeightMethod = displayClass.getMethod("getRealHeight");
        }
        realHeight = (Integer) realHeightMethod.invoke(display);
      } catch (Exception ignore) {
        // ignored
      }
    }
    return realHeight == 0 ? displayHeight : realHeight;
  }

  /**
   * 获取屏幕真实宽度
   *
   * @param context The {@link Context}
   * @return The width.
   */
  public static int getRealDisplayWidth(Context context) {
    int realWidth = 0;
    if (context != null) {
      try {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (displayClass == null) {
          displayClass = Class.forName("android.view.Display");
        }
        if (realWidthMethod == null) {
          realWidthMethod = displayClass.getMethod("getRealWidth");
        }
        realWidth = (Integer) realWidthMethod.invoke(display);
      } catch (Exception ignore) {
        // ignored
      }
    }
    return realWidth == 0 ? displayWidth : realWidth;
  }

  /**
   * 获取屏幕宽度
   *
   * @return The width.
   */
  public static int getScreenWidth() {
    return MachineUtils.SUPPORTS_REAL_SIZE ? realWidth : displayWidth;
  }

  /**
   * 获取状态栏高度
   */
  public static int getStatusBarHeight(Context context) {
    // Returns the value computed by init, or -1 if init has not run; the context is not read.
    return statusBarHeight;
  }

  /**
   * 获取导航栏宽度
   *
   * @return The navigation bar's width.
   */
  public static int getNavBarWidth() {
    if (MachineUtils.SUPPORTS_REAL_SIZE && MachineUtils.isNavigationBarVisible()) {
      return navBarWidth;
    }
    return 0;
  }

  /**
   * 是否为竖屏
   */
  public static boolean isPortrait() {
    // Compares the cached real sizes strictly, so equal sizes return false.
    return realHeight > realWidth;
  }

  /**
   * 获取屏幕高度
   *
   * @return The height.
   */
  public static int getScreenHeight() {
    return MachineUtils.SUPPORTS_REAL_SIZE ? realHeight : displayHeight;
  }
}
