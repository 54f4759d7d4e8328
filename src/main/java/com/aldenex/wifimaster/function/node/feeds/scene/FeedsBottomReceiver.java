/*
 * A singleton that shows a download bar at the bottom of the current AppActivity for the first app
 * node in the bottom feed config. register must run first: it keeps a weak reference to the most
 * recently created AppActivity and subscribes this object to package-added broadcasts.
 * checkAndShow validates the config, picks the item, creates the downloader, then posts a delayed
 * message that adds the bar. Tapping the bar installs the app or starts its download, then removes
 * the bar. When the matching package is installed, onReceive schedules a launch and posts the item
 * on EventBus.
 */
package com.aldenex.wifimaster.function.node.feeds.scene;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.lib.common.utils.AppUtils;
import com.aldenex.wifimaster.ad.model.SourceHolder;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.node.NodeDownloader;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;

import app.feed.config.FeedConfig;
import app.feed.config.FeedConfigHolder;
import app.feed.config.FeedItem;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * FeedsBottomReceiver
 * app 中信息流的下载条场景
 */
public final class FeedsBottomReceiver extends BroadcastReceiver implements View.OnClickListener {

    private static final String SCENE_TAG = "FeedsPopupScene";

    private static final int MSG_SHOW_VIEW = 0x11;
    private static final int MSG_INSTALL = 0x12;

    private WeakReference<AppActivity> activityRef;
    /**
     * The no-argument Handler binds to the looper of the thread that first creates the singleton,
     * and both messages run there. The message for launching the installed app reads currentItem
     * when it is handled, not when it is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int key = msg.what;
            if (MSG_SHOW_VIEW == key) {
                addBottomView();
            } else if (MSG_INSTALL == key) {
                String pkgName = NodeDownloader.getApkPkgName(currentItem.id);
                AppUtils.launchApp(BaseApplication.getInstance(), pkgName);
            }
        }
    };

    private NodeDownloader downloader;
    private FeedItem currentItem;
    private FeedConfig sceneConfig;
    /**
     * Only success acts: the finished file is handed to NodeDownloader.install. Progress and
     * failure are ignored.
     */
    private NodeDownloader.DownloadListener downloadListener = new NodeDownloader.DownloadListener() {
        @Override
        public void onDownloadProgress(FeedItem item, int progress) {

        }

        @Override
        public void onDownloadFailed(FeedItem item) {

        }

        @Override
        public void onDownloadSucceed(FeedItem item) {
            NodeDownloader.install(item.id);
        }
    };

    private FeedsBottomReceiver() {

    }

    /**
     * Does nothing once the weak reference is gone. Otherwise it looks up the view by
     * R.id.fl_container in the activity's content frame.
     */
    private void removeBottomView() {
        if (activityRef != null && activityRef.get() != null) {
            AppActivity activity = activityRef.get();
            FrameLayout parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View topView = parent.findViewById(R.id.fl_container);
            parent.removeView(topView);
        }
    }

    public static FeedsBottomReceiver getInstance() {
        return FeedsBottomReceiver.SingletonHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: the instance is built lazily when getInstance first touches this class,
     * and JVM class initialisation makes that thread-safe.
     */
    private static final class SingletonHolder {
        private static final FeedsBottomReceiver INSTANCE = new FeedsBottomReceiver();
    }

    /**
     * downloader and currentItem must already be set; checkAndShow assigns both before it posts
     * the message that adds this bar. The click is tracked and the bar removed on both paths.
     */
    @Override
    public void onClick(View view) {
        // 安装
        if (downloader.hasDownloaded()) {
            NodeDownloader.install(currentItem.id);
        } else {
            ToastUtils.show("开始下载...");
            startAutoDownload();
        }
        PageEventTracker.trackElementClick(AppSaPage.FEEDS_NODE_BOTTOM, "点击下载APP");
        removeBottomView();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Replace existing app
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }

        // 应用安装
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Reacts only after this downloader has finished its file. Example: dataString
            // "package:com.example.app" becomes "com.example.app", which is compared with the
            // target package ignoring case.
            if (downloader != null && downloader.hasDownloaded()) {
                String dataString = intent.getDataString();
                String pkgName = dataString.replace("package:", "");
                String targetPkg = NodeDownloader.getApkPkgName(currentItem.id);
                if (pkgName.equalsIgnoreCase(targetPkg)) {
                    // The app is launched 500 ms later through MSG_INSTALL.
                    handler.sendEmptyMessageDelayed(MSG_INSTALL, 500);

                    // The item is marked with position 101 before it is wrapped in a SourceHolder
                    // and posted to EventBus subscribers.
                    currentItem.position = 101;
                    SourceHolder holder = new SourceHolder(currentItem);
                    EventBus.getDefault().post(holder);
                }
            }
        }
    }

    private void addBottomView() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // Each call inflates and adds a new bar over the activity's content frame. The click
        // listener sits on cl_container_bottom, not on the root view.
        View bottomView = View.inflate(BaseApplication.getInstance(), R.layout.view_feeds_bottom, null);
        View bottomLayout = bottomView.findViewById(R.id.cl_container_bottom);
        bottomLayout.setOnClickListener(this);
        AppActivity activity = activityRef.get();
        FrameLayout parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        parent.addView(bottomView);

        PageEventTracker.trackPageExposure(AppSaPage.FEEDS_NODE_BOTTOM);
    }

    /**
     * Synchronized on the singleton. downloader must be non-null here, which only checkAndShow
     * guarantees.
     */
    public synchronized void startAutoDownload() {
        LogUtils.log(SCENE_TAG, "自动下载条件通过");
        downloader.startDownload(downloadListener);
    }


    public void register(Application application) {
        // Every newly created AppActivity replaces the tracked one. The reference is cleared only
        // when that same instance is destroyed, compared by identity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity instanceof AppActivity) {
                    AppActivity appActivity = (AppActivity) activity;
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.clear();
                    }
                    activityRef = new WeakReference<>(appActivity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Clears the tracked reference only when the AppActivity being held is destroyed.
                if (activity instanceof AppActivity) {
                    if (activityRef != null && activityRef.get() == activity) {
                        activityRef.clear();
                        activityRef = null;
                    }
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a "package:" data URI, so the filter needs this scheme to match
        // them.
        filter.addDataScheme("package");
        application.registerReceiver(this, filter);
    }

    /**
     * A linear scan of the configured items. It returns null when the list is null or no id
     * matches, and the first item wins if ids repeat.
     */
    private FeedItem findItemById(int nodeId) {
        List<FeedItem> feedItems = FeedConfigHolder.getFeedItems();
        if (feedItems == null) {
            return null;
        }
        for (FeedItem feedItem : feedItems) {
            if (feedItem.id == nodeId) {
                return feedItem;
            }
        }
        return null;
    }

    public void checkAndShow() {
        if (sceneConfig == null) {
            // The config is fetched once and then cached. After it is non-null, later changes in
            // FeedConfigHolder are not seen.
            sceneConfig = FeedConfigHolder.getBottomConfig();
        }

        // 检测场景配置
        if (sceneConfig == null) {
            LogUtils.log(SCENE_TAG, "场景配置为空");
            return;
        }

        // 场景是否关闭
        if (!sceneConfig.enabled) {
            LogUtils.log(SCENE_TAG, "配置为关");
            return;
        }

        // 场景配置的导量包
        int[] nodes = sceneConfig.nodes;
        if (nodes == null || nodes.length == 0) {
            LogUtils.log(SCENE_TAG, "场景没有配置导量包");
            return;
        }

        // Only the first configured node is considered. For example, nodes {7, 3} looks up id 7
        // alone.
        FeedItem item = findItemById(nodes[0]);

        // 导量包是否存在
        if (item == null) {
            LogUtils.log(SCENE_TAG, "导量包配置为空");
            return;
        }
        // Assigned after the null check, so currentItem never becomes null here.
        currentItem = item;

        // 已经安装
        if (NodeDownloader.isInstalled(item.id)) {
            LogUtils.log(SCENE_TAG, "已经安装，不再推荐");
            return;
        }

        // The downloader is created only once, bound to the item that is current at that moment.
        // Later calls reuse it even if currentItem has changed.
        if (downloader == null) {
            downloader = new NodeDownloader(currentItem);
        }

        // 展示浮层
        handler.removeMessages(MSG_SHOW_VIEW);
        handler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 500);
    }

}
