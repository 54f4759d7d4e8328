/*
 * Builds a small JSON object of page, element or package fields from an AppSaPage and hands it to
 * SensorsTracker under a fixed event name.
 */
package com.aldenex.wifimaster.function.statistic;

import com.lib.sensors.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PageEventTracker {
    public static void trackPageExposure(AppSaPage page) {
        // Passes no previous page, so the aheadpage_title field is left out.
        trackPageExposureWithPrev(page, null);
    }

    public static void trackElementClick(AppSaPage page, String elementTitle) {
        JSONObject object = new JSONObject();
        try {
            // element_position holds the page title, not a numeric position.
            object.put(EventKeys.KEY_ELEMENT_POSITION, page.getPageTitle());
            object.put(EventKeys.KEY_ELEMENT_TITLE, elementTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("elementClick", object);
    }

    public static void trackInstallSucceed(AppSaPage page, String pkgName) {
        JSONObject object = new JSONObject();
        try {
            // page_id and page_title both get the page title, since AppSaPage has no separate id.
            object.put(EventKeys.KEY_PAGE_ID, page.getPageTitle());
            object.put(EventKeys.KEY_PAGE_TITLE, page.getPageTitle());
            object.put(EventKeys.KEY_PKG_NAME, pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("installSucceed", object);
    }

    public static void trackPageExposureWithPrev(AppSaPage page, AppSaPage prevPage) {
        JSONObject object = new JSONObject();
        try {
            object.put(EventKeys.KEY_PAGE_ID, page.getPageTitle());
            object.put(EventKeys.KEY_PAGE_TITLE, page.getPageTitle());
            // A null prevPage leaves the field out instead of writing a null value.
            if (prevPage != null) {
                object.put(EventKeys.KEY_AHEAD_PAGE_TITLE, prevPage.getPageTitle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("pageExposure", object);
    }

    public static void trackDownloadSucceed(AppSaPage page, String pkgName) {
        JSONObject object = new JSONObject();
        try {
            object.put(EventKeys.KEY_PAGE_ID, page.getPageTitle());
            object.put(EventKeys.KEY_PAGE_TITLE, page.getPageTitle());
            object.put(EventKeys.KEY_PKG_NAME, pkgName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent("downloadSucceed", object);
    }

}
