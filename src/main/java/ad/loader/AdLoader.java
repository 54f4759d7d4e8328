package ad.loader;

import ad.sdk.model.AdInfo2;

import com.to.adsdk.interstitial.platform.InterstitialAdapter;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.adsdk.reward.video.BaseRewardAd;
import com.to.adsdk.splash.wrapper.BaseSplashAdWrapper;
import com.to.base.network2.AdParams;

/**
 * @Description 广告加载器
 **/
public interface AdLoader<S extends BaseSplashAdWrapper<?>, N extends NativeAdWrap, R extends BaseRewardAd, I extends InterstitialAdapter> {

	/**
	 * 加载广告
	 *
	 * @param env     env
	 * @param adSlot2 广告槽位
	 * @return AdParams
	 */
	AdParams preload(String env, AdInfo2 adSlot2);

	/**
	 * 加载广告
	 *
	 * @param env     env
	 * @param adSlot2 广告槽位
	 * @return AdParams
	 */
	AdParams load(String env, AdInfo2 adSlot2);

	/**
	 * 加载广告
	 *
	 * @param env     env
	 * @param adSlot2 广告槽位
	 * @param wrap    开屏广告容器
	 * @return AdParams
	 */
	AdParams load(String env, AdInfo2 adSlot2, S wrap);

	/**
	 * 加载广告
	 *
	 * @param env     env
	 * @param adSlot2 广告槽位
	 * @param wrap    信息流广告容器
	 * @return AdParams
	 */
	AdParams load(String env, AdInfo2 adSlot2, N wrap);

	/**
	 * 加载广告
	 *
	 * @param env     env
	 * @param adSlot2 广告槽位
	 * @param wrap    激励广告容器
	 * @return AdParams
	 */
	AdParams load(String env, AdInfo2 adSlot2, R wrap);

	/**
	 * 加载广告
	 *
	 * @param env     env
	 * @param adSlot2 广告槽位
	 * @param wrap    插屏广告容器
	 * @return AdParams
	 */
	AdParams load(String env, AdInfo2 adSlot2, I wrap);
}
