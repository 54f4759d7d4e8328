/*
 * Builds popup style A and reports its events. createPopupView inflates a fixed layout and never
 * reads the feed item or title. Each remaining callback except onDownloadFailed sends one
 * PageEventTracker event tagged with the FEEDS_NODE_POPUP_A page, and onDownloadFailed records
 * nothing.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

import android.view.View;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;

import app.feed.config.FeedItem;

public class NodePopupAFactory implements NodePopupCallback {

    @Override
    public View createPopupView(FeedItem feedItem, String title) {
        // Inflated with the application context and a null root, so the returned view belongs to
        // no parent until the caller adds it somewhere.
        return View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_a, null);
    }

    @Override
    public void onPackageInstalled(String pkgName) {
        PageEventTracker.trackInstallSucceed(AppSaPage.FEEDS_NODE_POPUP_A, pkgName);
    }

    @Override
    public void onDownloadStarted(String userId) {
        // The start of a download is reported through trackDownloadSucceed, and the incoming id is
        // passed on unchanged.
        PageEventTracker.trackDownloadSucceed(AppSaPage.FEEDS_NODE_POPUP_A, userId);
    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onClick() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "点击立即前往");
    }

    @Override
    public void onDownloadClick() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "误点击");
    }

    @Override
    public void onClose() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_A, "点击关闭按钮");
    }

    @Override
    public void onViewShown() {
        PageEventTracker.trackPageExposure(AppSaPage.FEEDS_NODE_POPUP_A);
    }

}
