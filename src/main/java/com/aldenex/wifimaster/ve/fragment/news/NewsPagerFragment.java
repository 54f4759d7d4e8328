/*
 * Shows one swipeable page per entry in CHANNELS, with tabs taken from the channel names. Each
 * page is built by a ChannelFeeds, which owns a BaiduFeedsView and a NativeCPUManager and loads
 * page 1 as soon as it is created. Pull-to-refresh and load-more both ask for the next page index.
 * The load callback decides whether to replace or append the list by reading the refreshing flag.
 * feedsScene is set in initView from the "main_tab" argument, and the ChannelFeeds instances, the
 * inserted ad's scene and the exposure page in onResume all read it.
 */
package com.aldenex.wifimaster.ve.fragment.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.tabs.TabLayout;
import com.lib.common.base.BaseFragment2;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.cpu.CpuAdListenerAdapter;
import com.aldenex.wifimaster.ad.cpu.NativeCpuAd;
import com.aldenex.wifimaster.ad.cpu.NewsFeedsTracker;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.widget.baidu.BaiduFeedsView;

import java.util.List;

/**
 * The news tab: one Baidu content list (BaiduFeedsView) per channel, pages of 20 with an app ad
 * second on each page. On the main tab the scene is "main_tab", elsewhere "locker".
 */
public class NewsPagerFragment extends BaseFragment2 {

    private static final String ARGS_MAIN_TAB = "main_tab";

    /**
     * The tab order follows this array. The adapter indexes it by pager position, so tab titles
     * and channel ids stay paired by index.
     */
    public static final Channel[] CHANNELS = {
            new Channel("推荐", 1022),
            new Channel("热点", 1081),
            new Channel("娱乐", 1001),
            new Channel("体育", 1002),
    };

    /**
     * Set in initView before any ChannelFeeds is built, because each ChannelFeeds reads it in its
     * constructor and its callbacks.
     */
    private String feedsScene;

    public static NewsPagerFragment newInstance(boolean mainTab) {
        NewsPagerFragment fragment = new NewsPagerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARGS_MAIN_TAB, mainTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_pager;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // With no arguments, or no "main_tab" key, the page counts as the main tab.
        boolean mainTab = getArguments() == null || getArguments().getBoolean(ARGS_MAIN_TAB, true);
        feedsScene = mainTab ? NewsFeedsTracker.MAIN_TAB : NewsFeedsTracker.LOCKER;
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return CHANNELS[position].name;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each call builds a new ChannelFeeds, and its constructor starts loading page 1
                // right away.
                BaiduFeedsView feedsView = new ChannelFeeds(CHANNELS[position].channelId).feedsView;
                container.addView(feedsView);
                return feedsView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The page's view is dropped and not kept. If the pager instantiates the same
                // position again, a fresh ChannelFeeds loads from page 1.
                container.removeView((View) object);
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after initView has set feedsScene. The main-tab scene reports FEEDS_TAB and any
        // other scene reports EX_FEEDS_LOCKER.
        PageEventTracker.trackPageExposure(NewsFeedsTracker.MAIN_TAB.equals(feedsScene) ? AppSaPage.FEEDS_TAB : AppSaPage.EX_FEEDS_LOCKER);
    }

    /**
     * One channel's list: a pull-down loads a fresh page that replaces the list, the bottom
     * appends the next page.
     */
    private class ChannelFeeds implements BaiduFeedsView.LoadAndRefreshListener {
        final BaiduFeedsView feedsView;
        private final NativeCPUManager manager;
        private final int channelId;
        /**
         * Starts at 1. Both onLoadMore and onRefresh move it forward, so a refresh asks for a page
         * not yet shown instead of page 1 again.
         */
        private int pageIndex = 1;
        /**
         * Set by onRefresh and cleared by each load callback. It tells onAdLoaded to replace the
         * list rather than append to it.
         */
        private boolean refreshing;

        ChannelFeeds(int channelId) {
            this.channelId = channelId;
            feedsView = new BaiduFeedsView(getActivity());
            feedsView.setFeedsScene(feedsScene);
            feedsView.setLoadAndRefreshListener(this);
            manager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", new CpuAdListenerAdapter() {
                @Override
                public void onAdLoaded(List<IBasicCPUData> items) {
                    // Results that arrive once isAlive is false are dropped before the view is
                    // touched.
                    if (!isAlive()) {
                        return;
                    }
                    NewsFeedsTracker.showNewsFeeds(feedsScene);
                    // The ad goes in only when the page has items, and it goes at index 1, the
                    // second row. A page of 20 becomes 21 rows with the ad second.
                    if (!items.isEmpty()) {
                        items.add(1, new NativeCpuAd(NewsFeedsTracker.MAIN_TAB.equals(feedsScene)
                                ? AdScene.NATIVE_INTERNAL_FEEDS : AdScene.NATIVE_EXTERNAL_FEEDS));
                    }
                    if (refreshing) {
                        feedsView.getFooterAdapter().replaceData(items);
                    } else {
                        feedsView.getFooterAdapter().addData(items);
                    }
                    // Cleared after every result, so the next bottom load appends again.
                    refreshing = false;
                    feedsView.finishRefresh();
                }

                @Override
                public void onAdError(String reason, int errorCode) {
                    // The error path also clears the flag and stops the refresh indicator, so a
                    // failed refresh does not make the following load-more replace the list.
                    super.onAdError(reason, errorCode);
                    if (isAlive()) {
                        refreshing = false;
                        feedsView.finishRefresh();
                    }
                }

                @Override
                public void onDisLikeAdClick(int position, String reason) {
                }
            });
            manager.setLpFontSize(CpuLpFontSize.REGULAR);
            manager.setLpDarkMode(false);
            CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
            // The request settings, the 10-second timeout and the page size of 20 are set before
            // the first load below.
            builder.setDownloadAppConfirmPolicy(1);
            builder.setCustomUserId(NewsFeedsTracker.getFeedsUuid());
            manager.setRequestParameter(builder.build());
            manager.setRequestTimeoutMillis(10000);
            manager.setPageSize(20);
            // The first page loads from the constructor, so building a ChannelFeeds is enough to
            // fill its list.
            load();
        }

        private void load() {
            NewsFeedsTracker.requestNewsFeeds(feedsScene);
            manager.loadAd(pageIndex, channelId, true);
        }

        @Override
        public void onLoadMore() {
            // Bottom of the list: fetch the next page index and append it.
            pageIndex++;
            load();
        }

        @Override
        public void onRefresh() {
            // The flag is set before the load starts so the callback knows to replace the list.
            refreshing = true;
            pageIndex++;
            load();
        }
    }

    public static class Channel {
        public final String name;
        public final int channelId;

        Channel(String name, int channelId) {
            this.name = name;
            this.channelId = channelId;
        }
    }
}
