/*
 * Shows a pull-to-refresh, vertically scrolling list of feed items. Each row hosts either a native
 * content view or, for NativeCpuAd items, an ad view that the SDK loads once and attaches when it
 * renders. Pull-to-refresh gestures and reaching the end of the list are passed to a
 * LoadAndRefreshListener, and the caller supplies data through getFooterAdapter. The caller must
 * call finishRefresh after each load or refresh, because no further load-more requests are made
 * until then. Impressions and clicks go to NewsFeedsTracker, keyed by the scene set with
 * setFeedsScene.
 */
package com.aldenex.wifimaster.ve.widget.baidu;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.base.adapter.FooterAdapter;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.DisplayUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.cpu.NativeCpuAd;
import com.aldenex.wifimaster.ad.cpu.NewsFeedsTracker;
import com.aldenex.wifimaster.ad.view.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.node.feeds.popup.NodePopupController;
import com.aldenex.wifimaster.function.node.feeds.scene.FeedsBottomReceiver;
import com.aldenex.wifimaster.function.statistic.AppSaPage;

import core.cpu.CpuAdHelper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class BaiduFeedsView extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    private FooterAdapter<IBasicCPUData> footerAdapter;
    private String feedsScene;
    private LoadAndRefreshListener loadAndRefreshListener;

    /**
     * Set when onLoadMore is issued and cleared only in finishRefresh, so a caller that never
     * calls finishRefresh gets no more load-more requests.
     */
    private boolean isLoading = false;

    // Ad items whose load was started, each with the container it was last bound to.
    private final Map<NativeCpuAd, FrameLayout> pendingAdContainers = new IdentityHashMap<>();

    public BaiduFeedsView(@NonNull Context context) {
        this(context, null);
    }

    public BaiduFeedsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.feeds_theme_color));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadAndRefreshListener != null) {
                    loadAndRefreshListener.onRefresh();
                }
            }
        });

        recyclerView = new RecyclerView(getContext());
        // The RecyclerView is the only child and fills the layout, so it is the scrolling target
        // the pull gesture watches.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reached the bottom of the list: ask for more items
                if (!recyclerView.canScrollVertically(1)) {
                    // This can fire on every scroll state change while the list sits at its end;
                    // isLoading holds further calls until finishRefresh.
                    if (loadAndRefreshListener != null && !isLoading) {
                        // Set before the listener runs, so a listener that calls finishRefresh
                        // synchronously still leaves the flag cleared.
                        isLoading = true;
                        loadAndRefreshListener.onLoadMore();
                    }
                }
            }
        });

        footerAdapter = new FooterAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds,
                new ArrayList<>()) {

            // One helper is shared by every non-ad row this adapter binds and is passed to each
            // NativeCPUView.
            CpuAdHelper popupHelper = new CpuAdHelper(BaiduFeedsView.this.getContext());
            @Override
            public void convert(CommonViewHolder holder, IBasicCPUData cpuData) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // Rows are recycled, so this tag records which item currently owns the container;
                // onViewRender compares it by identity to drop ad views that arrive after the row
                // was rebound.
                container.setTag(R.id.container, cpuData);
                if (cpuData instanceof NativeCpuAd) {
                    bindSdkAd(container, (NativeCpuAd) cpuData);
                } else {
                    bindNativeCpuData(popupHelper, container, cpuData);
                }

            }
        };

        footerAdapter.setOnItemClickListener(new OnItemClickListener<IBasicCPUData>() {
            @Override
            public void onItemClick(View view, int position, IBasicCPUData baiduNews) {
                // The item handles its own click first; tracking and the scene-specific follow-up
                // come after.
                baiduNews.handleClick(view);
                if (NewsFeedsTracker.isAdItem(baiduNews)) {
                    NewsFeedsTracker.clickNewsFeedsAd(feedsScene);
                } else {
                    // Only in the main_tab scene, and only when the node popup cannot show, is the
                    // bottom receiver asked to check and show.
                    if ("main_tab".equals(feedsScene)) {
                        if (!NodePopupController.getInstance().canShow()) {
                            FeedsBottomReceiver.getInstance().checkAndShow();
                        }
                    }
                    NewsFeedsTracker.clickNewsCard(feedsScene);
                }
            }
        });
        // Removing the item animator turns off RecyclerView's add, remove and change animations
        // for rebinds.
        recyclerView.setItemAnimator(null);
        recyclerView.setAnimation(null);
        footerAdapter.setFooterLayout(R.layout.item_feeds_footer);
        recyclerView.setAdapter(footerAdapter);
    }

    /**
     * Reuses a NativeCPUView already in the recycled container, replaces any other child such as
     * an ad view left from a NativeCpuAd row, or creates one if the container is empty. An
     * impression is reported on every bind, so an item scrolled back into view is reported again.
     */
    private void bindNativeCpuData(CpuAdHelper popupHelper, FrameLayout container, IBasicCPUData cpuData) {
        NativeCPUView cpuView;
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            if (child instanceof NativeCPUView) {
                cpuView = (NativeCPUView) child;
            } else {
                container.removeAllViews();
                cpuView = new NativeCPUView(getContext());
                container.addView(cpuView);
            }
            cpuView.bind(cpuData, popupHelper);

        } else {
            cpuView = new NativeCPUView(getContext());
            cpuView.bind(cpuData, popupHelper);
            container.addView(cpuView);
        }

        cpuData.onImpression(container);

        if (NewsFeedsTracker.isAdItem(cpuData)) {
            NewsFeedsTracker.showNewsFeedsAd(feedsScene);
        } else {
            NewsFeedsTracker.showNewsCard(feedsScene);
        }
    }

    /**
     * Three cases: an already rendered ad view is moved into this container; a load that is still
     * pending only has its target container updated; otherwise a new load starts. Example: an item
     * bound to row A starts a load, then is rebound to row B before rendering; the map now holds
     * B, no second request is made, and the render lands in B.
     */
    private void bindSdkAd(FrameLayout container, NativeCpuAd nativeCpuAd) {
        if (nativeCpuAd.adView != null) {
            // Reuse the already rendered ad view
            container.removeAllViews();
            // A view that still has a parent, such as another recycled row, would make addView
            // throw, so it is detached first.
            if (nativeCpuAd.adView.getParent() != null) {
                ((ViewGroup) nativeCpuAd.adView.getParent()).removeView(nativeCpuAd.adView);
            }
            container.addView(nativeCpuAd.adView);
        } else {
            container.removeAllViews();
            // Checked before the put so the flag reflects an earlier request, while the put always
            // records the newest container.
            boolean requested = pendingAdContainers.containsKey(nativeCpuAd);
            pendingAdContainers.put(nativeCpuAd, container);
            if (requested) {
                return;
            }
            // The label and page are chosen by whether the scene is main_tab; any other scene,
            // including null, gets the second pair.
            String operation = "main_tab".equals(feedsScene) ? "主动打开" : "端外";
            AppSaPage currentPage = "main_tab".equals(feedsScene) ? AppSaPage.FEEDS_TAB : AppSaPage.EX_FEEDS_LOCKER;
            AdScene adScene = nativeCpuAd.getScene();
            // Width is the screen width less 24dp, passed through the helper conversions; height
            // is 0.
            AdSlotConfig adSlotConfig = new AdSlotConfig.Builder()
                    .setTitle(adScene.getAdSceneId())
                    .setSummary(adScene.getAdSceneDesc())
                    .setSize(DisplayUtils.px2dp(DisplayUtils.screenWidth - DisplayUtils.dp2px(24.0F)), 0)
                    .setSlotType(7)
                    .setImageUrl(operation)
                    .setIconUrl(currentPage.getPageTitle())
                    .build();
            AdManager.getInstance().loadAd(getContext(), adSlotConfig,
                    new SceneAdClickListener(adScene, operation, currentPage.getPageTitle()) {
                        @Override
                        public void onAdLoaded(NativeAdController controller, AdInfo2 info, boolean pure) {
                            // The view's context is cast to Activity, so the view must be created
                            // with an Activity context.
                            controller.show((Activity) BaiduFeedsView.this.getContext());
                        }

                        @Override
                        public void onViewRender(View adView) {
                            super.onViewRender(adView);
                            // Stored on the item before the stale check, so a render that is
                            // dropped here is still reused the next time the item binds.
                            nativeCpuAd.adView = adView;
                            // Removing the entry ends the pending state; later binds of this item
                            // take the reuse branch.
                            FrameLayout target = pendingAdContainers.remove(nativeCpuAd);
                            // A null target means the entry was already cleared; a different tag
                            // means the container now shows another item.
                            if (target == null || target.getTag(R.id.container) != nativeCpuAd) {
                                return;
                            }
                            target.removeAllViews();
                            // The layout animation is set before addView so the new child animates
                            // in.
                            target.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(BaiduFeedsView.this.getContext(), R.anim.anim_native_ad_layout_animation));
                            target.addView(adView);
                        }

                        @Override
                        public void onAdClicked(View view) {
                        }

                        @Override
                        public void onAdError(AdErrorInfo errorInfo) {
                            // Clearing the entry lets the next bind of this item issue a new
                            // request instead of waiting forever.
                            pendingAdContainers.remove(nativeCpuAd);
                        }

                        @Override
                        public void onClosed() {
                        }
                    });
        }
    }

    public void setFeedsScene(String feedsScene) {
        this.feedsScene = feedsScene;
    }

    public void setLoadAndRefreshListener(LoadAndRefreshListener loadAndRefreshListener) {
        this.loadAndRefreshListener = loadAndRefreshListener;
    }

    /**
     * Used to end both a pull-to-refresh and a load-more, re-enabling the end-of-list trigger.
     */
    public void finishRefresh() {
        setRefreshing(false);
        isLoading = false;
    }

    public FooterAdapter<IBasicCPUData> getFooterAdapter() {
        return footerAdapter;
    }

    public interface LoadAndRefreshListener {
        void onLoadMore();
        void onRefresh();
    }
}
