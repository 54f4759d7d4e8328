package com.lib.common.utils;

/**
 * ClickUtils under another name.
 */
public class ClickChecker extends ClickUtils {
}
