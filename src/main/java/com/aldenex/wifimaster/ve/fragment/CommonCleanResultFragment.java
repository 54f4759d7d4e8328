/*
 * Shows the result screen after a cleaning, cooling or network task. It holds a title and subtitle
 * from the fragment arguments, one native ad at the top and, when the news-feeds switch is on, a
 * paged content feed with an app ad spliced into each page. init runs in a fixed order: arguments
 * are read, then the page is tracked, which sets appSaPage, then the views are filled. After that
 * the top ad loads using appSaPage's title, and the feed is set up last. The scroll listener, the
 * refresh button and the content manager callbacks share pageIndex, loadingMore and refreshing,
 * while loaded ad controllers are kept so lifecycle calls reach them.
 */
package com.aldenex.wifimaster.ve.fragment;

import core.cpu.CpuAdHelper;
import ads.config.AdConfigManager;
import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.nativead.NativeAdController;
import umeng.UmengEventBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.common.base.BaseFragment2;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.BaseViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.DisplayUtils;
import com.lib.common.utils.PreferenceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.cpu.CpuAdListenerAdapter;
import com.aldenex.wifimaster.ad.cpu.NativeCpuAd;
import com.aldenex.wifimaster.ad.cpu.NewsFeedsTracker;
import com.aldenex.wifimaster.ad.event.AdSceneFinishEvent;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.ad.view.SceneAdClickListener;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.node.feeds.popup.NodePopupController;
import com.aldenex.wifimaster.function.node.feeds.scene.FeedsBottomReceiver;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.fragment.news.NewsPagerFragment;
import com.aldenex.wifimaster.ve.widget.FeedsItemDecoration;
import com.aldenex.wifimaster.ve.widget.baidu.NativeCPUView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommonCleanResultFragment extends BaseFragment2 {

    /**
     * Bundle keys written by newInstance and read back by initData, so both sides must use the
     * same constants.
     */
    private static final String ARGS_TITLE = "args_title";
    private static final String ARGS_SUBTITLE = "args_subtitle";
    private static final String ARGS_AD_SCENE = "args_ad_scene";
    private static final String ARGS_FROM_FUNC = "args_from_func";

    /**
     * Values for fromFunc chosen by the caller. trackResultPage maps 1, 2, 4, 5 and 6 to a page
     * and an event, 3 to an event only, and 7 to 11 to a page only, so for 3 appSaPage stays null
     * and the ad requests get an empty function name.
     */
    public static final int FUNC_ACC_RESULT = 1;
    public static final int FUNC_COOLING_RESULT = 2;
    public static final int FUNC_DEEP_CLEAN_RESULT = 3;
    public static final int FUNC_NET_OPT_RESULT = 4;
    public static final int FUNC_ANTI_RUB_RESULT = 5;
    public static final int FUNC_SPEED_TEST_RESULT = 6;
    public static final int FUNC_NOTIFICATION_CLEAN_RESULT = 7;
    public static final int FUNC_CCTV_DETECT_RESULT = 8;
    public static final int FUNC_WX_CLEAN_RESULT = 9;
    public static final int FUNC_QQ_CLEAN_RESULT = 10;
    public static final int FUNC_SHORT_VIDEO_CLEAN_RESULT = 11;

    /**
     * Filled by the generated binding class when the layout is bound and set back to null on
     * unbind, so late ad callbacks check isAlive() or the field before touching these views.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.fl_refresh)
    FrameLayout mFlRefresh;
    @BindView(R.id.ll_refreshing)
    View mRefreshingView;

    private CharSequence title;
    private CharSequence subtitle;
    private AdScene adScene;
    private int fromFunc;
    /**
     * Controller for the top ad, set once it loads, and forwarded pause, resume and destroy.
     */
    private NativeAdController adHandle;
    /**
     * One entry per app ad loaded inside the feed; all are destroyed and the list cleared in
     * onDestroy.
     */
    private final List<NativeAdController> feedAdHandles = new ArrayList<>();
    private AppSaPage appSaPage;
    private CpuAdHelper cpuAdHelper;
    private BaseRecyclerAdapter<IBasicCPUData> feedsAdapter;
    private String sceneTag;
    /**
     * Page number for content requests, starting at 1. The scroll-to-end listener and the refresh
     * button both pre-increment it, so a page number is never requested twice.
     */
    private int pageIndex = 1;
    /**
     * Channel passed with every content request: the first entry of the news channel list.
     */
    private int adPositionId = NewsPagerFragment.CHANNELS[0].channelId;
    /**
     * Set when a request goes out and cleared by either manager callback, so the scroll listener
     * does not send a second request while one is pending.
     */
    private boolean loadingMore;
    private NativeCPUManager nativeCpuManager;
    /**
     * While true, the next loaded page replaces the list instead of being appended.
     */
    private boolean refreshing;

    /**
     * The framework can also call this when it recreates the fragment, so inputs must travel in
     * the arguments bundle rather than as constructor parameters.
     */
    public CommonCleanResultFragment() {
        cpuAdHelper = new CpuAdHelper(getContext());
        sceneTag = "result";
    }

    /**
     * The ad scene is stored as its description string and rebuilt with AdScene.createAdScene in
     * initData, so adScene must not be null here.
     */
    public static CommonCleanResultFragment newInstance(
            CharSequence title,
            CharSequence subtitle,
            AdScene adScene,
            int fromFunc
    ) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();

        Bundle args = new Bundle();
        args.putCharSequence(ARGS_TITLE, title);
        args.putCharSequence(ARGS_SUBTITLE, subtitle);
        args.putString(ARGS_AD_SCENE, adScene.getAdSceneDesc());
        args.putInt(ARGS_FROM_FUNC, fromFunc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    @Override
    protected void init(View rootView) {
        super.init(rootView);
        initData();
        trackResultPage();
        initViews();
        loadAd();
        initFeeds();
    }

    public void initData() {
        // Without arguments every field keeps its default, and fromFunc 0 matches no case in
        // trackResultPage.
        if (getArguments() == null) {
            return;
        }
        Bundle arguments = getArguments();
        title = arguments.getCharSequence(ARGS_TITLE);
        subtitle = arguments.getCharSequence(ARGS_SUBTITLE);
        adScene = AdScene.createAdScene(arguments.getString(ARGS_AD_SCENE));
        fromFunc = arguments.getInt(ARGS_FROM_FUNC);
    }

    private void initViews() {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);
        // Lets clickable spans in the subtitle respond to taps.
        mTvSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
        // With no outline provider the app bar casts no elevation shadow.
        mAppBarLayout.setOutlineProvider(null);
        mRecyclerView.addItemDecoration(new FeedsItemDecoration());
    }

    /**
     * A launch flagged as external in the host intent always uses NATIVE_OUTSIDE, otherwise the
     * scene from the arguments. onDestroy calls this again, so the finish event reports the same
     * scene the top ad used.
     */
    private AdScene resolveAdScene() {
        int sourceFlag = getSourceFlag();
        if (SplashFrom.isExternalFrom(sourceFlag)) {
            return AdScene.NATIVE_OUTSIDE;
        }
        return adScene;
    }

    private void loadAd() {
        AdScene adScene = resolveAdScene();
        String fromName = SplashFrom.getFromName(getSourceFlag());
        String funcName = appSaPage != null ? appSaPage.getPageTitle() : "";
        // Width is the screen width less 32 dp of margins, passed through px2dp: if dp2px(32) is
        // 96 on a 1080 px screen, 984 px go in. The from name and page title ride in the image and
        // icon URL slots.
        AdSlotConfig slotConfig = new AdSlotConfig.Builder()
                .setTitle(adScene.getAdSceneId())
                .setSummary(adScene.getAdSceneDesc())
                .setSize(DisplayUtils.px2dp(DisplayUtils.screenWidth - DisplayUtils.dp2px(32.0F)), 0)
                .setSlotType(6)
                .setImageUrl(fromName)
                .setIconUrl(funcName)
                .build();
        AdManager.getInstance().loadAd(getActivity(), slotConfig, new SceneAdClickListener(adScene, fromName, funcName) {
            @Override
            public void onAdError(AdErrorInfo errorInfo) {

            }

            @Override
            public void onAdClicked(View view) {

            }

            @Override
            public void onAdLoaded(NativeAdController adController, AdInfo2 adInfo, boolean isSelfRequested) {
                // The fragment may be gone by the time the ad arrives, and nothing would ever
                // release this controller, so it is destroyed at once.
                if (!isAlive()) {
                    adController.onDestroy();
                    return;
                }
                // Stored in adHandle so onPause, onResume and onDestroy reach it.
                adHandle = adController;
                adHandle.show(getActivity());
            }

            @Override
            public void onViewRender(View adView) {
                super.onViewRender(adView);
                // mAdLayout is null after unbind, so a render that comes late is dropped. Old
                // children are removed so only one ad shows, and -1 and -2 are MATCH_PARENT and
                // WRAP_CONTENT.
                if (mAdLayout != null) {
                    mAdLayout.removeAllViews();
                    mAdLayout.addView(adView, new ViewGroup.LayoutParams(-1, -2));
                    mAdLayout.setVisibility(View.VISIBLE);
                    // Schedules a redraw of the app bar now that its content has changed.
                    mAppBarLayout.postInvalidate();
                }
            }
        });
    }

    /**
     * Returns 0 when the fragment is detached or the activity has no intent.
     */
    private int getSourceFlag() {
        if (getActivity() == null) {
            return 0;
        }
        Intent intent = getActivity().getIntent();
        return intent != null ? SplashFrom.getFrom(intent) : 0;
    }

    private void trackResultPage() {
        String event = null;
        // Picks the analytics page and the event name from fromFunc; an unknown value leaves both
        // unset.
        switch (fromFunc) {
            case FUNC_ACC_RESULT:
                appSaPage = AppSaPage.ACC_RESULT;
                event = "show_wifi_speed_result";
                break;
            case FUNC_COOLING_RESULT:
                appSaPage = AppSaPage.COOLING_RESULT;
                event = "show_phone_cool_result";
                break;
            case FUNC_DEEP_CLEAN_RESULT:
                event = "show_deep_clean_result";
                break;
            case FUNC_NET_OPT_RESULT:
                appSaPage = AppSaPage.NET_OPT_RESULT;
                event = "show_network_improve_result";
                break;
            case FUNC_ANTI_RUB_RESULT:
                appSaPage = AppSaPage.ANTI_RUB_RESULT;
                event = "show_protect_net_result";
                break;
            case FUNC_SPEED_TEST_RESULT:
                appSaPage = AppSaPage.NET_NET_SPEED_TEST_RESULT;
                event = "show_speed_test_result";
                break;
            case FUNC_NOTIFICATION_CLEAN_RESULT:
                appSaPage = AppSaPage.NOTIFICATION_CLEAN_RESULT;
                break;
            case FUNC_CCTV_DETECT_RESULT:
                appSaPage = AppSaPage.CCTV_DETECT_RESULT;
                break;
            case FUNC_WX_CLEAN_RESULT:
                appSaPage = AppSaPage.WX_CLEAN_RESULT;
                break;
            case FUNC_QQ_CLEAN_RESULT:
                appSaPage = AppSaPage.QQ_CLEAN_RESULT;
                break;
            case FUNC_SHORT_VIDEO_CLEAN_RESULT:
                appSaPage = AppSaPage.SHORT_VIDEO_CLEAN_RESULT;
                break;
        }
        // Each report is sent only if the matching switch case gave it a value.
        if (!TextUtils.isEmpty(event)) {
            UmengEventBuilder.of(event).send();
        }
        if (appSaPage != null) {
            PageEventTracker.trackPageExposure(appSaPage);
        }
    }

    /**
     * Forwards pause to the top ad controller once it has loaded.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adHandle != null) {
            this.adHandle.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHandle != null) {
            this.adHandle.onResume();
        }
    }

    /**
     * Releases every ad controller, clears the list, then posts AdSceneFinishEvent on the default
     * EventBus with the scene from resolveAdScene.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHandle != null) {
            adHandle.onDestroy();
        }
        for (NativeAdController feedAdHandle : feedAdHandles) {
            feedAdHandle.onDestroy();
        }
        feedAdHandles.clear();
        org.greenrobot.eventbus.EventBus.getDefault().post(new AdSceneFinishEvent(resolveAdScene()));
    }

    private void initFeeds() {
        // With the switch off, no feed listeners are added and nativeCpuManager and feedsAdapter
        // stay null.
        if (!AdConfigManager.isNewsFeedsTabEnabled()) {
            return;
        }
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // height is the part of the app bar still showing, and the side margins shrink
                // with it. If dp2px(16) is 48 and 30 px still show, collapsePadding is 18 and
                // padding is 30; an expanded bar gives 48 and a collapsed one gives 0.
                int height = appBarLayout.getHeight() + verticalOffset;
                int maxPadding = DisplayUtils.dp2px(16.0F);
                int collapsePadding = Math.max(maxPadding - height, 0);
                int padding = maxPadding - collapsePadding;
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
                // This listener fires for every offset change, so layout is requested only when a
                // margin actually changes.
                if (lp.leftMargin != padding || lp.rightMargin != padding) {
                    lp.leftMargin = padding;
                    lp.rightMargin = padding;
                    mRecyclerView.requestLayout();
                }
                // The refresh button is shown only while the app bar is fully collapsed.
                mFlRefresh.setVisibility(height != 0 ? View.GONE : View.VISIBLE);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom of the list, and loadingMore stops
                // repeated scroll-state changes from requesting another page before the first
                // returns.
                if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                    loadFeeds(++pageIndex);
                }
            }
        });
        // The item is stored as a tag on its container so the async render in bindAdItem can tell
        // whether the holder has since been rebound. NativeCpuAd entries are the app ads added in
        // onAdLoaded; all other items come from the content manager.
        feedsAdapter = new BaseRecyclerAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<>()) {
            @Override
            public void convert(BaseViewHolder holder, IBasicCPUData item) {
                FrameLayout container = (FrameLayout) holder.findViewById(R.id.container);
                container.setTag(R.id.container, item);
                if (item instanceof NativeCpuAd) {
                    bindAdItem(container, (NativeCpuAd) item);
                } else {
                    bindCpuAd(cpuAdHelper, container, item);
                }
            }
        };
        feedsAdapter.setOnItemClickListener(new OnItemClickListener<IBasicCPUData>() {
            @Override
            public void onItemClick(View view, int position, IBasicCPUData item) {
                // The item handles the click itself, and only the tracking differs. For a news
                // card, the bottom popup check runs when the node popup cannot show.
                item.handleClick(view);
                if (NewsFeedsTracker.isAdItem(item)) {
                    NewsFeedsTracker.clickNewsFeedsAd(sceneTag);
                } else {
                    if (!NodePopupController.getInstance().canShow()) {
                        FeedsBottomReceiver.getInstance().checkAndShow();
                    }
                    NewsFeedsTracker.clickNewsCard(sceneTag);
                }
            }
        });

        mRecyclerView.setAdapter(feedsAdapter);

        // Create content manager to request native ads.
        PreferenceUtils prefUtil = PreferenceUtils.getInstance("cleaner_cache");
        // A 16-character id, the first half of a random UUID without dashes, is created once and
        // stored, so later launches send the same user id.
        String uuid = prefUtil.getString("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            uuid = uuid.substring(0, 16);
            prefUtil.putString("SP_KEY_BAI_DU_FEEDS_UUID", uuid);
        }
        // Callbacks can arrive after teardown, so both check isAlive() before touching views or
        // state.
        nativeCpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", new CpuAdListenerAdapter() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> arg0) {
                if (!isAlive()) {
                    return;
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                // Clearing the flag lets the scroll listener request the next page.
                loadingMore = false;
                NewsFeedsTracker.showNewsFeeds(sceneTag);
                // Puts one app ad second on each page. This mutates the list it receives and is
                // skipped for an empty page, since add(1, ...) on an empty list throws.
                if (!arg0.isEmpty()) {
                    arg0.add(1, new NativeCpuAd(AdScene.NATIVE_INTERNAL_FEEDS));
                }
                // A refresh swaps in the new page and stops the spinner; otherwise the page is
                // appended after the current items.
                if (refreshing) {
                    feedsAdapter.replaceData(arg0);
                    setRefreshing(false);
                } else {
                    feedsAdapter.addData(arg0);
                }
            }

            @Override
            public void onAdError(String reason, int errorCode) {
                super.onAdError(reason, errorCode);
                if (!isAlive()) {
                    return;
                }
                // Both flags reset so the next scroll or tap can retry; pageIndex keeps its
                // advanced value, so the retry asks for the following page.
                loadingMore = false;
                setRefreshing(false);
            }

            @Override
            public void onDisLikeAdClick(int position, String reason) {
            }
        });
        nativeCpuManager.setLpFontSize(CpuLpFontSize.REGULAR);
        nativeCpuManager.setLpDarkMode(false);

        // Request parameters: download confirm policy 1 and the stored user id, then a 10 second
        // timeout and 20 items per page.
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(uuid);
        nativeCpuManager.setRequestParameter(builder.build());
        nativeCpuManager.setRequestTimeoutMillis(10000);
        nativeCpuManager.setPageSize(20);
        // With no item animator, appended or replaced pages appear without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAnimation(null);
        feedsAdapter.addFooterLayout(R.layout.item_feeds_footer);

        // The first request, for page 1.
        loadFeeds(pageIndex);

        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Jumps to the top and turns on refreshing before the request, so the page that
                // comes back replaces the list.
                mRecyclerView.scrollToPosition(0);
                setRefreshing(true);
                loadFeeds(++pageIndex);
                UmengEventBuilder.of("click_result_feeds_refresh").send();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The argument, not the field, picks the page, and callers advance the field themselves.
     * loadingMore is set before the request so the scroll listener waits for a callback.
     */
    private void loadFeeds(int pageIndex) {
        NewsFeedsTracker.requestNewsFeeds(sceneTag);
        loadingMore = true;
        nativeCpuManager.loadAd(pageIndex, adPositionId, true);
    }

    /**
     * Spins the icon about its centre once every 888 ms, repeating without end (-1), and shows the
     * refreshing view; false stops both. The stored flag tells onAdLoaded to replace rather than
     * append.
     */
    private void setRefreshing(boolean refreshing) {
        if (refreshing) {
            RotateAnimation rotateAnim = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(888);
            rotateAnim.setRepeatCount(-1);
            mIvRefresh.startAnimation(rotateAnim);
        } else {
            mIvRefresh.clearAnimation();
        }
        this.refreshing = refreshing;
        mRefreshingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * A recycled holder keeps its NativeCPUView for reuse, while any other child is cleared and a
     * new view added. The impression and a show event are reported on every bind, including
     * rebinds after scrolling back.
     */
    private void bindCpuAd(CpuAdHelper cpuAdHelper, FrameLayout container, IBasicCPUData item) {
        if (container.getChildCount() > 0) {
            View childView = container.getChildAt(0);
            NativeCPUView cpuView;
            if (childView instanceof NativeCPUView) {
                cpuView = (NativeCPUView) childView;
            } else {
                container.removeAllViews();
                cpuView = new NativeCPUView(getContext());
                container.addView(cpuView);
            }
            cpuView.bind(item, cpuAdHelper);
        } else {
            NativeCPUView cpuView = new NativeCPUView(getContext());
            cpuView.bind(item, cpuAdHelper);
            container.addView(cpuView);
        }
        item.onImpression(container);
        if (NewsFeedsTracker.isAdItem(item)) {
            NewsFeedsTracker.showNewsFeedsAd(sceneTag);
        } else {
            NewsFeedsTracker.showNewsCard(sceneTag);
        }
    }

    /**
     * An entry that already rendered moves its cached view into this container, detaching it from
     * its old parent first because a view can have only one parent. Otherwise a new ad is
     * requested with 24 dp of margins and slot type 7.
     */
    private void bindAdItem(FrameLayout container, NativeCpuAd nativeCpuAd) {
        if (nativeCpuAd.adView != null) {
            container.removeAllViews();
            if (nativeCpuAd.adView.getParent() != null) {
                ((ViewGroup) nativeCpuAd.adView.getParent()).removeView(nativeCpuAd.adView);
            }
            container.addView(nativeCpuAd.adView);
        } else {
            container.removeAllViews();
            AdScene adScene = nativeCpuAd.getScene();
            String fromName = SplashFrom.getFromName(getSourceFlag());
            String funcName = appSaPage != null ? appSaPage.getPageTitle() : "";
            AdSlotConfig slotConfig = new AdSlotConfig.Builder()
                    .setTitle(adScene.getAdSceneId())
                    .setSummary(adScene.getAdSceneDesc())
                    .setSize(DisplayUtils.px2dp(DisplayUtils.screenWidth - DisplayUtils.dp2px(24.0F)), 0)
                    .setSlotType(7)
                    .setImageUrl(fromName)
                    .setIconUrl(funcName)
                    .build();
            AdManager.getInstance().loadAd(getContext(), slotConfig, new SceneAdClickListener(adScene, fromName, funcName) {
                @Override
                public void onAdError(AdErrorInfo errorInfo) {

                }

                @Override
                public void onAdClicked(View view) {

                }

                @Override
                public void onClosed() {

                }

                @Override
                public void onAdLoaded(NativeAdController adController, AdInfo2 adInfo, boolean isSelfRequested) {
                    if (!isAlive()) {
                        adController.onDestroy();
                        return;
                    }
                    // Kept so onDestroy can release it.
                    feedAdHandles.add(adController);
                    adController.show((Activity) getContext());
                }

                @Override
                public void onViewRender(View adView) {
                    super.onViewRender(adView);
                    // The view is cached on the entry even if the holder has moved on, so a later
                    // bind reuses it without a new request.
                    nativeCpuAd.adView = adView;
                    // The container was rebound to another item while the ad loaded, so the view
                    // is not added here and cannot show in the wrong row.
                    if (container.getTag(R.id.container) != nativeCpuAd) {
                        return;
                    }
                    container.removeAllViews();
                    // Plays the ad's entry animation as it is added.
                    container.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.anim_native_ad_layout_animation));
                    container.addView(adView);
                }
            });
        }
    }
}
