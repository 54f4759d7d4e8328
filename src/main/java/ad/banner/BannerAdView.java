/*
 * Shows a banner from a BaseBannerAdWrap inside a FrameLayout that it adds to a caller's parent,
 * and swaps in a freshly fetched wrap each time the current banner is clicked. show must run
 * first, because the container it creates is used later by requestBanner and addBannerView. Wrap
 * events drive the refresh (on click) and the teardown (on removal). close destroys the ad and
 * detaches the container on the main thread, and acts only the first time it is called.
 */
package ad.banner;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.to.adsdk.AdEventSender;
import com.to.adsdk.AdManager;
import com.to.adsdk.AdSlot2;
import com.to.adsdk.cache.AdLoadCallback;
import com.to.adsdk.wrap.banner.BaseBannerAdWrap;
import com.to.base.common.Logger;
import com.to.base.common.ThreadUtils;

/**
 * @Description Banner广告
 **/
public class BannerAdView {

	private static final String TAG = "ToBannerAd";

	private BaseBannerAdWrap bannerAd;
	private BannerAdListener listener;
	private FrameLayout container;
	private View bannerView;
	/**
	 * Set by close and never cleared, so every later close returns at once.
	 */
	private boolean closed;
	private AdSlot2 adSlot;

	public BannerAdView(AdSlot2 slot, BaseBannerAdWrap wrap, BannerAdListener listener) {
		adSlot = slot;
		this.listener = listener;
		setBannerAd(wrap);
	}

	/**
	 * The event callback belongs to one wrap instance, so it must be registered again after every
	 * setBannerAd; onLoaded in requestBanner does this for each new wrap.
	 */
	private void registerListener() {
		if (bannerAd != null) {
			bannerAd.setEventCallback(new BaseBannerAdWrap.EventCallback() {
				@Override
				public void onRemoved() {
					Logger.d("ToSdk", TAG, "onBannerClose");
					BannerAdView.this.close();
				}

				@Override
				public void onShown(AdInfo2 adInfo2) {
					Logger.d("ToSdk", TAG, "onBannerShow");
				}

				@Override
				public void onClicked(AdInfo2 adInfo2) {
					Logger.d("ToSdk", TAG, "onBannerClicked");
					// A click triggers a new fetch whose result replaces the banner on screen.
					requestBanner();
				}
			});
		}
	}

	/**
	 * The container is only created once the wrap hands back its view, so it stays null until
	 * then.
	 */
	private void renderBanner(final ViewGroup parent) {
		bannerAd.requestView(new BaseBannerAdWrap.ViewCallback() {
			@Override
			public void onViewReady(View view) {
				bannerView = view;
				container = new FrameLayout(parent.getContext());
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				parent.addView(
						container,
						layoutParams);
				addBannerView(bannerView, false);
			}
		});
	}

	/**
	 * Needs container to be non-null, which means show's view callback has already run. Each fetch
	 * gets a new trace tag, and only onLoaded acts, so a failed refresh leaves the current banner
	 * in place.
	 */
	private void requestBanner() {
		Logger.d("ToSdk", TAG, "refreshBanner");

		final Context context = container.getContext();
		adSlot.setTag(AdEventSender.generateTraceId());
		AdManager.getInstance().fetchAdWithCallback(context, adSlot,
				new AdLoadCallback<BaseBannerAdWrap>() {
					@Override
					public void onSuccess(AdInfo2 adInfo) {

					}

					@Override
					public void onError(AdErrorInfo errorInfo, AdInfo2 adInfo) {

					}

					@Override
					public void onLoaded(BaseBannerAdWrap wrap, AdInfo2 adInfo, boolean autoLoadNext) {
						// Installs the new wrap and its listener, swaps the view with clean=true,
						// then unhooks and destroys the old wrap; that last step is skipped when
						// the SDK returns the same instance.
						BaseBannerAdWrap oldAd = bannerAd;
						setBannerAd(wrap);
						registerListener();
						addBannerView(wrap.getView(), true);
						if (oldAd != null && oldAd != wrap) {
							oldAd.replaceAd((BannerAdListener) null);
							oldAd.destroyAd();
						}
					}
				});

	}

	/**
	 * Leaves the bannerAd and container fields set; only the ad and the view hierarchy are torn
	 * down.
	 */
	private void destroyBanner() {
		if (bannerAd != null) {
			bannerAd.destroyAd();
		}

		if (container != null && container.getParent() != null) {
			((ViewGroup) container.getParent()).removeView(container);
		}
	}

	/**
	 * Calls replaceAd on the argument directly, so the wrap passed to the constructor must be
	 * non-null.
	 */
	private void setBannerAd(BaseBannerAdWrap bannerAd) {
		this.bannerAd = bannerAd;
		bannerAd.replaceAd(listener);
	}

	/**
	 * The guard checks only whether the container is still attached to a parent. Off the main
	 * thread, rendering is posted to the parent so the view work runs on the UI thread.
	 */
	public void show(final ViewGroup parent) {
		Logger.d("ToSdk", TAG, "show", parent);
		if (container != null && container.getParent() != null) {
			Logger.w("ToSdk", TAG, "show", "had shown");
			return;
		}
		registerListener();
		if (ThreadUtils.isMainThread()) {
			renderBanner(parent);
		} else {
			parent.post(new Runnable() {
				@Override
				public void run() {
					renderBanner(parent);
				}
			});
		}
	}

	/**
	 * The layout width comes from bannerAd.getTimeout() and the height from getPriority(), which
	 * falls back to WRAP_CONTENT when zero or less. With clean false, as on the first render,
	 * existing children are kept.
	 */
	private void addBannerView(final View view, boolean clean) {
		if (view == null) {
			return;
		}
		if (clean) {
			container.removeAllViews();
		}
		int minHeight = bannerAd.getPriority();
		if (minHeight <= 0) {
			minHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				bannerAd.getTimeout(),
				minHeight);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		container.addView(
				view,
				layoutParams);

		// Read here so the listener compares the measured height against the value in force when
		// this view was added.
		final int configuredHeight = bannerAd.getPriority();
		ViewTreeObserver observer = view.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				int w = view.getWidth();
				int h = view.getHeight();
				Logger.d("ToSdk", TAG, "BannerView size", w, h);
				// Waits for a real measured size, then removes itself so the scaling runs only
				// once per view.
				if (w > 1 && h > 1) {
					ViewTreeObserver obs = view.getViewTreeObserver();
					obs.removeOnGlobalLayoutListener(this);

					// Scale the banner down to the configured height, anchored at its bottom center.
					if (configuredHeight > 0 && configuredHeight < h) {
						// Example: a configured height of 100 and a measured height of 250 give a
						// ratio of 0.4.
						float ratio = 1.0f * configuredHeight / h;
						Logger.d("ToSdk", TAG, "ratio", ratio);
						view.setPivotX(w / 2f);
						view.setPivotY(h);
						view.setScaleX(ratio);
						view.setScaleY(ratio);
					}
				}
			}
		});
	}

	public void setVisibility(int visible) {
		Logger.d("ToSdk", TAG, "setVisibility", visible);
		if (container != null) {
			container.setVisibility(visible);
		}
	}

	/**
	 * Removing views has to happen on the UI thread, so off-main calls post destroyBanner to the
	 * main looper.
	 */
	public void close() {
		if (closed) {
			return;
		}
		closed = true;
		if (ThreadUtils.isMainThread()) {
			destroyBanner();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					destroyBanner();
				}
			});
		}
	}
}
