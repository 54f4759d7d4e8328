/*
 * String keys for the kinds of statistic event; unlike the click and source labels beside them,
 * these are plain camelCase English words.
 */
package com.aldenex.wifimaster.function.statistic;

/**
 * Types of statistic events.
 */
public interface EventType {
    String DOWNLOAD_SUCCEED = "downloadSucceed";
    String INSTALL_SUCCEED = "installSucceed";
    String ELEMENT_CLICK = "elementClick";
    String APP_LIMITS = "appLimits";
    String PROTECT_PROCESS = "protectProcess";
    String PAGE_EXPOSURE = "pageExposure";
}
