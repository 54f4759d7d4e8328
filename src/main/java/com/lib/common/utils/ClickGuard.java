package com.lib.common.utils;

/**
 * ClickUtils under another name.
 */
public class ClickGuard extends ClickUtils {
}
