// Stand-in for Baidu's content-feed loader: loadAd answers at once on the main thread with a page of news items built from the request; a click opens the article (AppActivity).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ad.AdCreative;

public class NativeCPUManager {
    private final String appsid;
    private final CPUAdListener listener;
    private int pageSize = 10;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.appsid = appsid;
        this.listener = listener;
    }

    /**
     * This stub ignores the request, so a custom user id or download policy set on it has no
     * effect, unlike Baidu's loader, which sends them with each request.
     */
    public void setRequestParameter(CPUAdRequest request) {
    }

    /**
     * No timeout applies here: loadAd in this stub never fails, so onAdError is never called.
     */
    public void setRequestTimeoutMillis(int timeoutMillis) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLpFontSize(CpuLpFontSize fontSize) {
    }

    public void setLpDarkMode(boolean darkMode) {
    }

    /** Items are news only: the stand-in mixes in no ads. */
    public void loadAd(int page, int channelId, boolean showAd) {
        // Unlike Baidu's loader, which fetches the page over the network, this stub answers with
        // exactly pageSize items built locally, and zero or less gives an empty list; with the
        // default 10, channel 1022 and page 2, the titles run from 1022-2-0 to 1022-2-9.
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IBasicCPUData> items = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                items.add(new NewsItem(appsid, channelId, channelId + "-" + page + "-" + i));
            }
            listener.onAdLoaded(items);
        });
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> items);

        void onAdError(String message, int code);

        void onAdStatusChanged(String appPackageName);

        void onDisLikeAdClick(int position, String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    static class NewsItem implements IBasicCPUData {
        private static final int THUMB_WIDTH = 320;
        private static final int THUMB_HEIGHT = 180;
        private final String appsid;
        private final int channelId;
        private final String title;
        private String thumbUrl;

        NewsItem(String appsid, int channelId, String title) {
            this.appsid = appsid;
            this.channelId = channelId;
            this.title = title;
        }

        /** A PNG of the item's colour as a data URL, so no image is fetched. */
        @Override
        public String getThumbUrl() {
            if (thumbUrl == null) {
                thumbUrl = AdCreative.image(title, THUMB_WIDTH, THUMB_HEIGHT);
            }
            return thumbUrl;
        }

        /** Opens the article. */
        @Override
        public void handleClick(View view) {
            Context context = view.getContext();
            Intent intent = new Intent(context, AppActivity.class).putExtra(AppActivity.EXTRA_TITLE, title);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override public String getType() { return "news"; }
        @Override public long getHotId() { return 0; }
        @Override public String getLabel() { return null; }
        @Override public String getTitle() { return title; }
        @Override public String getDesc() { return title; }
        @Override public String getIconUrl() { return null; }
        @Override public int getAttribute() { return 0; }
        @Override public String getBrandName() { return null; }
        @Override public String getHotWord() { return null; }
        @Override public String getImage() { return getThumbUrl(); }
        @Override public List<String> getImageUrls() { return Collections.singletonList(getThumbUrl()); }
        @Override public List<String> getSmallImageUrls() { return Collections.singletonList(getThumbUrl()); }
        @Override public int getAdWidth() { return 0; }
        @Override public int getAdHeight() { return 0; }
        @Override public String getAdLogoUrl() { return null; }
        @Override public String getAuthor() { return appsid; }
        @Override public long getCtime() { return 0; }
        @Override public int getCommentCounts() { return 0; }
        @Override public double getScore() { return 0; }
        @Override public int getPresentationType() { return 0; }
        @Override public int getActionType() { return 0; }
        @Override public int getPlayCounts() { return 0; }
        @Override public boolean isAutoplay() { return false; }
        @Override public String getVUrl() { return null; }
        @Override public int getDuration() { return 0; }
        @Override public String getContentClickUrl() { return null; }
        @Override public String getUpdateTime() { return null; }
        @Override public void clickHotItem(View view) { }
        /**
         * This stub records nothing on impression, unlike Baidu's item, which reports it.
         */
        @Override public void onImpression(View view) { }
        @Override public int getDownloadStatus() { return 0; }
        @Override public boolean isNeedDownloadApp() { return false; }
        @Override public void setStatusListener(CpuNativeStatusCB listener) { }
        @Override public int getStyleTypeCpu() { return 0; }
        @Override public JSONObject getExtra() { return null; }
        @Override public int getThumbWidth() { return THUMB_WIDTH; }
        @Override public int getThumbHeight() { return THUMB_HEIGHT; }
        @Override public String getChannelId() { return String.valueOf(channelId); }
        @Override public String getChannelName() { return null; }
        @Override public boolean isCanGoLp() { return true; }
        @Override public boolean isTop() { return false; }
        @Override public void handleDislikeClick(View view, int i) { }
        @Override public JSONArray getDislikeReasons() { return null; }
        @Override public void markDislike(String[] strings) { }
        @Override public String getAppPackageName() { return null; }
        @Override public String getAppPublisher() { return null; }
        @Override public String getAppVersion() { return null; }
        @Override public String getAppPrivacyUrl() { return null; }
        @Override public String getAppPermissionUrl() { return null; }
        @Override public String getBaiduLogoUrl() { return null; }
    }
}
