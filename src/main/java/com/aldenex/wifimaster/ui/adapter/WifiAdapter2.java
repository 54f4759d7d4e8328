/*
 * Lists nearby Wi-Fi networks with a signal-strength icon and can host a native ad row, choosing
 * the holder type from viewType. The loaded ad controller and its rendered view are kept on the
 * adapter rather than on a holder, so an ad holder that is rebound or recycled reattaches the
 * existing ad instead of requesting another. A tapped Wi-Fi row reports its position and WifiItem
 * to the optional item click listener, using the position stored in the row's tag at bind time.
 */
package com.aldenex.wifimaster.ui.adapter;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.common.base.adapter.AdapterItems;
import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.ad.view.NativeAdRenderer;
import com.aldenex.wifimaster.ad.view.SceneAdClickListener;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;

public class WifiAdapter2 extends CommonAdapter<AdapterItems.Item> implements View.OnClickListener {

    /**
     * Only TYPE_AD is checked in onCreateViewHolder; any other view type gets a Wi-Fi row.
     */
    public static final int TYPE_AD = 0;
    public static final int TYPE_WIFI = 1;

    /**
     * Must be an Activity by the time an ad loads, because onAdLoaded casts it to show the ad.
     */
    private final Context context;
    /**
     * Set once an ad has loaded and reset to null on an ad click, so the next loadAd requests a
     * fresh one.
     */
    public NativeAdController nativeAd;
    /**
     * The rendered ad view, shared across ad holders and moved into whichever one binds.
     */
    private View nativeAdView;

    public WifiAdapter2(Context context) {
        this.context = context;
    }

    protected OnItemClickListener<WifiItem> itemClickListener;

    class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ad_layout)
        ViewGroup mAdLayout;
        /**
         * Blocks a second request from this holder while one is pending; cleared on load or error.
         */
        boolean isLoading;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void loadAd() {
            // A request starts only when nothing is loading here and no ad is held; otherwise an
            // existing rendered ad is reused.
            if (!isLoading && nativeAd == null) {
                isLoading = true;

                String source = AppSaPage.WIFI_TAB.getPageTitle();
                AdSlotConfig config = new AdSlotConfig.Builder()
                        .setTitle(AdScene.NATIVE_NON_STANDARD.getAdSceneId())
                        .setSummary(AdScene.NATIVE_NON_STANDARD.getAdSceneDesc())
                        .setSize(DisplayUtils.px2dp(DisplayUtils.screenWidth), 0)
                        .setNetwork(new NativeAdRenderer(9))
                        .setImageUrl("\u4e3b\u52a8\u6253\u5f00")
                        .setIconUrl(source)
                        .build();
                AdManager.getInstance().loadAd(context, config, new SceneAdClickListener(AdScene.NATIVE_INTERNAL, "\u4e3b\u52a8\u6253\u5f00", source) {
                    @Override
                    public void onAdLoaded(NativeAdController result, @NonNull AdInfo2 info, boolean isMock) {
                        AdViewHolder.this.isLoading = false;
                        WifiAdapter2 adapter2 = outerAdapter();
                        adapter2.nativeAd = result;
                        // Shows the ad right away, which leads to onViewRender placing its view.
                        adapter2.nativeAd.show((Activity) adapter2.context);
                    }

                    @Override
                    public void onAdClicked(@NonNull View adView) {
                        AdViewHolder.this.outerAdapter().nativeAd = null;
                        // A clicked ad is dropped and a replacement is requested immediately.
                        loadAd();
                    }

                    @Override
                    public void onAdError(AdErrorInfo adError) {
                        // nativeAd stays null, so the next bind of this holder retries the
                        // request.
                        AdViewHolder.this.isLoading = false;
                    }

                    @Override
                    public void onViewRender(@NonNull View adView) {
                        super.onViewRender(adView);
                        // 广告渲染时机
                        outerAdapter().nativeAdView = adView;
                        // The view is stored on the adapter even when this holder has no layout,
                        // so a later bind can still place it.
                        if (mAdLayout != null) {
                            showAdView(adView);
                        }
                    }
                });
            } else if (nativeAd != null && nativeAdView != null && mAdLayout != null && nativeAdView.getParent() != mAdLayout) {
                showAdView(nativeAdView);
            }
        }

        /**
         * Moves the shared ad view into this holder's layout. Old views are removed first so a
         * repeat render does not stack ads. The ad is 60dp high.
         */
        private void showAdView(View adView) {
            // A view can have only one parent; adding it while still attached elsewhere would
            // throw IllegalStateException.
            ViewGroup oldParent = (ViewGroup) adView.getParent();
            if (oldParent != null) {
                oldParent.removeView(adView);
            }
            mAdLayout.removeAllViews();
            mAdLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(60)));
            // Makes the row visible once it actually holds an ad.
            itemView.setVisibility(View.VISIBLE);
        }

        /**
         * Gives the anonymous ad listener a handle on the adapter instance.
         */
        final WifiAdapter2 outerAdapter() {
            return WifiAdapter2.this;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the Integer position set in onBindViewHolder, and the item there must
            // carry a WifiItem.
            itemClickListener.onItemClicked((Integer)v.getTag(), (WifiItem) items.get((Integer)v.getTag()).getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).loadAd();
        } else if (holder instanceof CommonViewHolder) {
            // Stores the position for onClick, which is shared by all Wi-Fi rows.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
            WifiItem item = (WifiItem) getItem(position).getData();
            bindWifiItem((CommonViewHolder) holder, item);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.item_deep_clean_ad, parent, false));
        }

        return CommonViewHolder.create(context, parent, R.layout.item_wifi);
    }

    public void bindWifiItem(CommonViewHolder holder, WifiItem item) {
        holder.setText(R.id.tv_wifi_name, item.name());

        // 获取wifi强度[0-5，从弱至强]
        int level;
        // Signals above -55 count as full. Below it, (100 + level) * 4 / 45 with integer division:
        // -60 gives 160/45 = 3, -70 gives 120/45 = 2, -80 gives 80/45 = 1, -100 gives 0.
        if (item.level() > -55) {
            level = 5;
        } else {
            level = (100 + item.level()) * 4 / 45;
        }

        LogUtils.d("jdoe",item.name(),item.level(),level);
        // Levels 2, 3 and 4 or 5 pick matching icons; 0, 1 and any other value fall back to the
        // weakest icon, each in a locked or open variant chosen by isEncrypt.
        holder.setImageResource(R.id.iv_wifi_strength, level == 2 ? (item.isEncrypt() ? R.drawable.ic_home_wifi_lock_2 : R.drawable.ic_home_wifi_unlock_2) : level == 3 ? (item.isEncrypt() ? R.drawable.ic_home_wifi_lock_3 : R.drawable.ic_home_wifi_unlock_3) : level == 4 || level == 5 ? (item.isEncrypt() ? R.drawable.ic_home_wifi_lock_4 : R.drawable.ic_home_wifi_unlock_4) : (item.isEncrypt() ? R.drawable.ic_home_wifi_lock_1 : R.drawable.ic_home_wifi_unlock_1));
    }

    public void setItemClickListener(OnItemClickListener<WifiItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
