/*
 * Hooks the popup controller calls to build the popup view and to report shows, clicks, closes,
 * download results and the promoted package's install.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

import android.view.View;

import app.feed.config.FeedItem;

public interface NodePopupCallback {
    View createPopupView(FeedItem item, String filePath);

    void onDownloadStarted(String packageName);

    void onDownloadFailed();

    void onDownloadClick();

    void onPackageInstalled(String packageName);

    void onViewShown();

    void onClose();

    void onClick();
}
