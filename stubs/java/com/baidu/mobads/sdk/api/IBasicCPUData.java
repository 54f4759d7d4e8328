// Stand-in for Baidu's content-feed item (news or ad): every member the app's own NativeCpuAd implements.
package com.baidu.mobads.sdk.api;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    long getHotId();

    String getLabel();

    String getTitle();

    String getDesc();

    String getIconUrl();

    int getAttribute();

    String getBrandName();

    String getHotWord();

    String getImage();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    int getAdWidth();

    int getAdHeight();

    String getAdLogoUrl();

    String getAuthor();

    long getCtime();

    int getCommentCounts();

    double getScore();

    int getPresentationType();

    int getActionType();

    int getPlayCounts();

    boolean isAutoplay();

    String getVUrl();

    int getDuration();

    String getContentClickUrl();

    String getUpdateTime();

    void clickHotItem(View view);

    void handleClick(View view);

    void onImpression(View view);

    int getDownloadStatus();

    boolean isNeedDownloadApp();

    void setStatusListener(CpuNativeStatusCB listener);

    int getStyleTypeCpu();

    JSONObject getExtra();

    String getThumbUrl();

    int getThumbWidth();

    int getThumbHeight();

    String getChannelId();

    String getChannelName();

    boolean isCanGoLp();

    boolean isTop();

    void handleDislikeClick(View view, int i);

    JSONArray getDislikeReasons();

    void markDislike(String[] strings);

    String getAppPackageName();

    String getAppPublisher();

    String getAppVersion();

    String getAppPrivacyUrl();

    String getAppPermissionUrl();

    String getBaiduLogoUrl();

    interface CpuNativeStatusCB {
    }
}
