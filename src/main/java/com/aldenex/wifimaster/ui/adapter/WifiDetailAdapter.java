/*
 * Lists WiFi detail rows as name/value pairs followed by a single ad row at the end. The item
 * count is the list size plus one, and any position at or past the list size maps to TYPE_AD. When
 * bound, the ad holder loads a native ad if the ad config enables it for this page. The loaded
 * controller is kept in the public nativeAd field and shown on the adapter's context, which is
 * cast to Activity.
 */
package com.aldenex.wifimaster.ui.adapter;

import ads.config.AdConfigManager;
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

import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.utils.ScreenUtils;
import com.to.wifimanager.WifiItem;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.view.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;

import java.util.List;

public class WifiDetailAdapter extends RecyclerView.Adapter {

    private final Context context;
    public static final int TYPE_ITEM = 0;
    /**
     * Negative, so it stays distinct from TYPE_ITEM.
     */
    public static final int TYPE_AD = -1;
    private List<WifiItem.Item> items;
    public NativeAdController nativeAd;

    public WifiDetailAdapter(Context context, List<WifiItem.Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // For example, 5 detail items give 6 rows, with position 5 the ad. An empty list still
        // yields one ad row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class; the ad holder ignores position and loads instead of
        // binding data.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).loadAd();
        } else if (holder instanceof CommonViewHolder) {
            bindItem((CommonViewHolder) holder, items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_AD == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_deep_clean_ad, parent, false);
            return new AdViewHolder(view);
        } else {
            return CommonViewHolder.create(context, parent, R.layout.item_wifi_detail);
        }
    }

    public void bindItem(CommonViewHolder holder, WifiItem.Item item) {
        holder.setText(R.id.tv_args_name, item.name);
        holder.setText(R.id.tv_args_value, item.value);
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ad_layout)
        ViewGroup mAdLayout;

        // 广告请求进行中，避免重复请求
        boolean adRequested;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind. adRequested blocks a second request while one is pending, and an
         * error or a load resets it, so a later bind can request again.
         */
        public void loadAd() {
            if (!AdConfigManager.isWifiDetailPageAdEnabled()) {
                return;
            }

            if (!adRequested) {
                adRequested = true;
               String title=AppSaPage.WIFI_DETAIL.getPageTitle();
                // The slot width is the screen width minus 32 dp, converted back to dp, with a
                // height of 0. The page title is passed into the config and the click listener.
                AdSlotConfig config = new AdSlotConfig.Builder().setTitle(AdScene.NATIVE_INTERNAL.getAdSceneId()).setSummary(AdScene.NATIVE_INTERNAL.getAdSceneDesc()).setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F)),0).setSlotType(7).setImageUrl("主动打开").setIconUrl(title).build();

                AdManager.getInstance().loadAd(context, config, new SceneAdClickListener(AdScene.NATIVE_INTERNAL, "主动打开", title) {

                    @Override
                    public void onAdError(AdErrorInfo errorInfo) {
                        // Clearing the flag lets the next bind retry.
                        adRequested = false;
                    }

                    @Override
                    public void onViewRender(View adView) {
                        super.onViewRender(adView);
                        // Guarded because the ButterKnife binding nulls mAdLayout on unbind; in
                        // that case the rendered view is not attached.
                        if (mAdLayout != null) {
                            // Clears earlier ad views so that a re-render leaves only one ad in
                            // the container.
                            mAdLayout.removeAllViews();
                            mAdLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            itemView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdClicked(View adView) {

                    }

                    @Override
                    public void onAdLoaded(NativeAdController adController, AdInfo2 adInfo2, boolean bidding) {
                        adRequested = false;
                        // Stored on the adapter so the controller outlives this callback. The cast
                        // throws ClassCastException if the adapter was built with a Context that
                        // is not an Activity.
                        WifiDetailAdapter.this.nativeAd = adController;
                        adController.show((Activity) WifiDetailAdapter.this.context);
                    }
                });
            }
        }
    }
}
