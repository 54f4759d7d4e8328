package com.lib.common.utils;

/**
 * ScreenUtils under another name (screenWidth, dp2px, px2dp).
 */
public class DensityUtils extends ScreenUtils {
}
