/*
 * Lets a native ad, tagged with an AdScene, sit in the same list as Baidu content-feed items by
 * implementing IBasicCPUData. Its type is the constant "native_ad", and the ad's view travels in
 * the public adView field. Apart from getType and getScene, every getter returns null, zero or
 * false. The click, impression, dislike and listener methods do nothing. Code reading a mixed feed
 * can tell this item apart by getType() and then read its scene with getScene().
 */
package com.aldenex.wifimaster.ad.cpu;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.aldenex.wifimaster.constant.AdScene;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插入资讯流的原生广告数据，类型为 native_ad
 */
public class NativeCpuAd implements IBasicCPUData {
	/**
	 * Returned by getType(). NewsFeedsTracker.isAdItem compares with "ad", so it returns false for
	 * this item.
	 */
	public static final String NATIVE_AD = "native_ad";
	/**
	 * The constructor does not set this field, so it stays null until a caller assigns the ad
	 * view.
	 */
	public View adView;
	private AdScene scene;

	/**
	 * Stores the scene as given, null included; the scene is the only value the constructor sets.
	 */
	public NativeCpuAd(AdScene scene) {
		this.scene = scene;
	}

	public AdScene getScene() {
		return scene;
	}

	@Override
	public String getType() {
		return NATIVE_AD;
	}

	@Override
	public long getHotId() {
		return 0;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getDesc() {
		return null;
	}

	@Override
	public String getIconUrl() {
		return null;
	}

	@Override
	public int getAttribute() {
		return 0;
	}

	@Override
	public String getBrandName() {
		return null;
	}

	@Override
	public String getHotWord() {
		return null;
	}

	@Override
	public String getImage() {
		return null;
	}

	/**
	 * Returns null rather than an empty list, so a caller must null-check before iterating either
	 * image list.
	 */
	@Override
	public List<String> getImageUrls() {
		return null;
	}

	@Override
	public List<String> getSmallImageUrls() {
		return null;
	}

	@Override
	public int getAdWidth() {
		return 0;
	}

	@Override
	public int getAdHeight() {
		return 0;
	}

	@Override
	public String getAdLogoUrl() {
		return null;
	}

	@Override
	public String getAuthor() {
		return null;
	}

	@Override
	public long getCtime() {
		return 0;
	}

	@Override
	public int getCommentCounts() {
		return 0;
	}

	@Override
	public double getScore() {
		return 0;
	}

	@Override
	public int getPresentationType() {
		return 0;
	}

	@Override
	public int getActionType() {
		return 0;
	}

	@Override
	public int getPlayCounts() {
		return 0;
	}

	@Override
	public boolean isAutoplay() {
		return false;
	}

	@Override
	public String getVUrl() {
		return null;
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public String getContentClickUrl() {
		return null;
	}

	@Override
	public String getUpdateTime() {
		return null;
	}

	@Override
	public void clickHotItem(View view) {

	}

	/**
	 * Has an empty body, so clicks are not handled through this item.
	 */
	@Override
	public void handleClick(View view) {

	}

	@Override
	public void onImpression(View view) {

	}

	@Override
	public int getDownloadStatus() {
		return 0;
	}

	@Override
	public boolean isNeedDownloadApp() {
		return false;
	}

	/**
	 * The listener is not kept, so this item gives no download status callbacks.
	 */
	@Override
	public void setStatusListener(CpuNativeStatusCB listener) {

	}

	@Override
	public int getStyleTypeCpu() {
		return 0;
	}

	/**
	 * Returns null rather than an empty object, so a caller must null-check before reading extras.
	 */
	@Override
	public JSONObject getExtra() {
		return null;
	}

	@Override
	public String getThumbUrl() {
		return null;
	}

	@Override
	public int getThumbWidth() {
		return 0;
	}

	@Override
	public int getThumbHeight() {
		return 0;
	}

	@Override
	public String getChannelId() {
		return null;
	}

	@Override
	public String getChannelName() {
		return null;
	}

	@Override
	public boolean isCanGoLp() {
		return false;
	}

	@Override
	public boolean isTop() {
		return false;
	}

	@Override
	public void handleDislikeClick(View view, int i) {

	}

	@Override
	public JSONArray getDislikeReasons() {
		return null;
	}

	@Override
	public void markDislike(String[] strings) {

	}

	@Override
	public String getAppPackageName() {
		return null;
	}

	@Override
	public String getAppPublisher() {
		return null;
	}

	@Override
	public String getAppVersion() {
		return null;
	}

	@Override
	public String getAppPrivacyUrl() {
		return null;
	}

	@Override
	public String getAppPermissionUrl() {
		return null;
	}

	@Override
	public String getBaiduLogoUrl() {
		return null;
	}
}
