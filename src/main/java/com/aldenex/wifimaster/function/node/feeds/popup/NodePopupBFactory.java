/*
 * Builds popup style B. It inflates its layout and fills the icon, title and subtitle from the
 * feed item. Its event callbacks mirror style A under the FEEDS_NODE_POPUP_B page, with the same
 * labels except the main click. Download failure records nothing.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.common.base.BaseApplication;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;

import app.feed.config.FeedItem;

/**
 * 弹窗样式：B级
 */
public class NodePopupBFactory implements NodePopupCallback {

    @Override
    public View createPopupView(FeedItem feedItem, String title) {
        // feedItem must be non-null, because its fields are read below. The views are looked up by
        // id in the freshly inflated layout, which has no parent yet.
        View view = View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_popup_node_b, null);
        ImageView iv = view.findViewById(R.id.iv_icon);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvSubTitle = view.findViewById(R.id.tv_subtitle);

        // NodePopupController.getIconRes picks the drawable from the item, and the result is
        // passed straight to setImageResource.
        int iconRes = NodePopupController.getIconRes(feedItem);
        iv.setImageResource(iconRes);
        // The title shown comes from feedItem.title, and the title argument is never used.
        tvTitle.setText(feedItem.title);
        tvSubTitle.setText(feedItem.subtitle);
        return view;
    }

    @Override
    public void onPackageInstalled(String pkgName) {
        PageEventTracker.trackInstallSucceed(AppSaPage.FEEDS_NODE_POPUP_B, pkgName);
    }

    @Override
    public void onDownloadStarted(String userId) {
        PageEventTracker.trackDownloadSucceed(AppSaPage.FEEDS_NODE_POPUP_B, userId);
    }

    @Override
    public void onDownloadFailed() {

    }

    @Override
    public void onClick() {
        // This label for the main click differs from style A's, so analytics can tell the two
        // styles' clicks apart beyond the page tag.
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击放大字体");
    }

    @Override
    public void onDownloadClick() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "误点击");
    }

    @Override
    public void onClose() {
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_POPUP_B, "点击关闭按钮");
    }

    @Override
    public void onViewShown() {
        PageEventTracker.trackPageExposure(AppSaPage.FEEDS_NODE_POPUP_B);
    }

}
