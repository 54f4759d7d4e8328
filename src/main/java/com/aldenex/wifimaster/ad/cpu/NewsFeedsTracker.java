/*
 * Reports content-feed events. Each method sends a Umeng event named after it, with a "from"
 * parameter. The request, show-feeds, click-ad and click-card events also send a dot action
 * through SdkApiClient, with a numeric event id and the same from value as param1. The class also
 * tells ad items apart by their type string. It keeps a 16-character feed id in the
 * "cleaner_cache" preferences, created on first use and reused afterwards.
 */
package com.aldenex.wifimaster.ad.cpu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lib.common.utils.PreferenceUtils;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;

import java.util.UUID;

import umeng.UmengEventBuilder;

/**
 * 百度资讯流的数据统计
 */
public class NewsFeedsTracker {

	// 事件参数
	public static final String RESULT = "result";
	public static final String MAIN_TAB = "main_tab";
	public static final String LOCKER = "locker";

	/**
	 * umeng: request_news_feeds
	 */
	public static void requestNewsFeeds(String from) {
		UmengEventBuilder.of("request_news_feeds")
				.addParam("from", from)
				.send();

		// Sent in addition to the Umeng event. showNewsCard and showNewsFeedsAd send only the
		// Umeng event.
		SdkApiClient.doDotAction("", new ReportParams.Builder()
				.setEventId("9000000086").setParam1(from).build(), null);
	}

	/**
	 * umeng: show_news_card
	 */
	public static void showNewsCard(String from) {
		UmengEventBuilder.of("show_news_card")
				.addParam("from", from)
				.send();
	}


	/**
	 * umeng: show_news_feeds
	 */
	public static void showNewsFeeds(String from) {
		UmengEventBuilder.of("show_news_feeds")
				.addParam("from", from)
				.send();

		SdkApiClient.doDotAction("", new ReportParams.Builder()
				.setEventId("9000000087").setParam1(from).build(), null);
	}


	/**
	 * umeng: click_news_feeds_ad
	 */
	public static void clickNewsFeedsAd(String from) {
		UmengEventBuilder.of("click_news_feeds_ad")
				.addParam("from", from)
				.send();

		SdkApiClient.doDotAction("", new ReportParams.Builder()
				.setEventId("9000000092").setParam1(from).build(), null);
	}

	/**
	 * umeng: show_news_feeds_ad
	 */
	public static void showNewsFeedsAd(String from) {
		UmengEventBuilder.of("show_news_feeds_ad")
				.addParam("from", from)
				.send();
	}


	/**
	 * umeng: click_news_card
	 */
	public static void clickNewsCard(String from) {
		UmengEventBuilder.of("click_news_card")
				.addParam("from", from)
				.send();

		SdkApiClient.doDotAction("", new ReportParams.Builder()
				.setEventId("9000000090").setParam1(from).build(), null);
	}

	/**
	 * 判断资讯流数据是否为广告
	 */
	public static boolean isAdItem(IBasicCPUData data) {
		// Case-insensitive, so "AD" also counts. "native_ad" does not match, and a null type gives
		// false.
		if ("ad".equalsIgnoreCase(data.getType())) {
			return true;
		}
		return false;
	}

	public static String getFeedsUuid() {
		final PreferenceUtils preferenceUtils = PreferenceUtils.getInstance("cleaner_cache");
		final String key = "SP_KEY_BAI_DU_FEEDS_UUID";
		// With an empty default, a missing key and a stored empty string both lead to a new id.
		String result = preferenceUtils.getString(key, "");
		if (TextUtils.isEmpty(result)) {
			// A UUID is 36 characters; dropping the four dashes leaves 32 hex digits, and the
			// first 16 are kept.
			result = UUID.randomUUID().toString().replace("-","").substring(0, 16);
			// Saving the id makes later calls return the same value instead of creating a new one.
			preferenceUtils.putString(key, result);
		}
		return result;
	}
}
