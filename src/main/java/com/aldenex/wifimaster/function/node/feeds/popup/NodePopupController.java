/*
 * Decides whether to show a promotion popup for one configured package, shows it over the most
 * recently created AppActivity, and follows that package from download to install.
 * registerCallbacks must run first: it tracks the activity, registers the install receiver and
 * sets the callback that builds the view. canShow checks the feed config and the counters in
 * PopupPrefs, picks the item and downloader, and posts a show message 1.5 seconds later. showPopup
 * and the click handler then use those same fields. When the promoted package is installed, the
 * receiver notifies the callback, launches the app half a second later and posts the item on
 * EventBus.
 */
package com.aldenex.wifimaster.function.node.feeds.popup;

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
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.config.FeedConfig;
import app.feed.config.FeedConfigHolder;
import app.feed.config.FeedItem;

import com.baidu.mobads.sdk.api.AppActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.SourceHolder;
import com.aldenex.wifimaster.function.node.NodeDownloader;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows the promoted-package popup over the current AppActivity and watches for the package being installed.
 */
public final class NodePopupController extends BroadcastReceiver implements View.OnClickListener {

    /**
     * Feed item ids that getIconRes maps to icons; any other id gets the wifi icon.
     */
    public static final int TYPE_WIFI = 1001;
    public static final int TYPE_BIG_FONT = 1002;
    public static final int TYPE_CAMERA = 1003;
    public static final int TYPE_WEATHER = 1004;


    private static final String SCENE_TAG = "FeedsPopupScene";
    /**
     * Message codes for messageHandler: the first shows the popup, the second opens the installed
     * package.
     */
    private static final int MSG_SHOW_POPUP = 17;
    private static final int MSG_INSTALL_CHECK = 18;

    /**
     * Read on the first canShow and cached; a null result is fetched again on the next call.
     */
    private FeedConfig sceneConfig;
    /**
     * Most recently created AppActivity, held weakly so the controller does not keep a destroyed
     * screen alive.
     */
    private WeakReference<AppActivity> activityRef;
    private NodePopupCallback callback;

    /**
     * Set by canShow once an item is found; showPopup, the click handler and the receiver all read
     * its id.
     */
    private FeedItem adItem;
    /**
     * Created once, from the first item canShow finds, and kept for all later calls.
     */
    private NodeDownloader downloader;

    /**
     * A Handler built with no looper argument binds to the thread that creates the singleton, so
     * both messages, including adding the popup view, run on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (MSG_SHOW_POPUP == msg.what) {
                showPopup();
            } else if (MSG_INSTALL_CHECK == msg.what) {
                // Opens the promoted app; the 500 ms delay comes from onReceive.
                AppUtils.launchApp(BaseApplication.getInstance(), NodeDownloader.getApkPkgName(adItem.id));
            }
        }
    };

    private NodeDownloader.DownloadListener downloadListener = new NodeDownloader.DownloadListener() {
        @Override
        public void onDownloadSucceed(FeedItem item) {
            // A finished download is passed on through onDownloadStarted with the package name
            // derived from the item id; progress updates are ignored.
            callback.onDownloadStarted(NodeDownloader.getApkPkgName(item.id));
        }

        @Override
        public void onDownloadFailed(FeedItem item) {
            callback.onDownloadFailed();
        }

        @Override
        public void onDownloadProgress(FeedItem item, int progress) {

        }
    };


    private NodePopupController() {
    }

    private void showPopup() {
        // Returns quietly if the tracked activity is gone, and the trigger count is then not
        // reset.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        // Needs callback from registerCallbacks, and adItem and downloader from canShow.
        View popupView = callback.createPopupView(adItem, downloader.getFilePath());
        // 添加布局
        FrameLayout android_content = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        // Adding to android.R.id.content lays the popup over the activity's own layout without a
        // separate window.
        android_content.addView(popupView);

        callback.onViewShown();
        // The layout from createPopupView must contain all four ids, since each lookup result is
        // used directly.
        popupView.findViewById(R.id.iv_close).setOnClickListener(this);
        popupView.findViewById(R.id.cl_container).setOnClickListener(this);
        popupView.findViewById(R.id.fl_container).setOnClickListener(this);
        popupView.findViewById(R.id.tv_action).setOnClickListener(this);

        // Resetting here restarts the count that canShow compares against triggerInterval.
        PopupPrefs.resetTriggerCount();
        PopupPrefs.recordPopupShown();
    }

    private void dismissPopup() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        FrameLayout android_content = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        // Only the view with id fl_container is removed, so that id must be on the view showPopup
        // added; removeView acts on direct children of content.
        View popupView = android_content.findViewById(R.id.fl_container);
        android_content.removeView(popupView);
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cl_container) {
            // The card and the action button both install a finished download or start a new one;
            // they differ only in which callback method hears of it.
            if (downloader.hasDownloaded()) {
                NodeDownloader.install(adItem.id);
            } else {
                ToastUtils.show("开始下载...");
                startDownload();
            }
            callback.onDownloadClick();
        } else if (id == R.id.iv_close || id == R.id.fl_container) {
            callback.onClose();
        } else if (id == R.id.tv_action) {
            if (downloader.hasDownloaded()) {
                NodeDownloader.install(adItem.id);
            } else {
                ToastUtils.show("开始下载...");
                startDownload();
            }
            callback.onClick();
        }
        // Every click, close included, removes the popup after the callback has run.
        dismissPopup();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Updates that replace an installed package are ignored, so only fresh installs count.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // downloader is non-null only after canShow has set adItem, so adItem can be read
            // here; nothing happens unless the downloader reports its file as downloaded.
            if (downloader != null && downloader.hasDownloaded()) {
                // The data string has the form package:name, so package:example.app leaves
                // example.app.
                String schemeSpecificPart = intent.getDataString().replace("package:", "");
                if (schemeSpecificPart.equalsIgnoreCase(NodeDownloader.getApkPkgName(adItem.id))) {
                    // On a match the callback hears first, then the launch is scheduled 500 ms
                    // later and the item, with position set to 101, is posted on EventBus.
                    callback.onPackageInstalled(schemeSpecificPart);
                    messageHandler.sendEmptyMessageDelayed(MSG_INSTALL_CHECK, 500);
                    adItem.position = 101;
                    EventBus.getDefault().post(new SourceHolder(adItem));
                }
            }
        }
    }

    public static NodePopupController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized so calls from different threads reach the downloader one at a time.
     */
    public synchronized void startDownload() {
        downloader.startDownload(downloadListener);
    }


    /**
     * Call once, before canShow; each call adds another lifecycle listener and receiver and
     * replaces callback.
     */
    public void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                if (activity instanceof AppActivity) {
                    AppActivity baseActivity = (AppActivity) activity;
                    // Every AppActivity gets keep-screen-on when created, whether or not a popup
                    // ever appears.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.clear();
                    }
                    // The newest AppActivity replaces the previous one as the popup host.
                    activityRef = new WeakReference<>(baseActivity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Only destroying the tracked AppActivity drops the reference.
                if (activity instanceof AppActivity) {
                    if (activityRef != null && activityRef.get() == activity) {
                        activityRef.clear();
                        activityRef = null;
                    }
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
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        filter.addDataScheme("package");
        application.registerReceiver(this, filter);
        // callback is set only here; showPopup and the download listener need it non-null.
        this.callback = new NodePopupBFactory();
    }


    /**
     * Linear search by id; returns null when the list is missing or nothing matches, and the first
     * match wins on duplicate ids.
     */
    private FeedItem findAdItem(int id) {
        List<FeedItem> feedsPopups = FeedConfigHolder.getFeedItems();
        if (feedsPopups == null) {
            return null;
        }

        for (FeedItem item : feedsPopups) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }




    public boolean canShow() {
        // Counted on every call before any check, so the count measures calls since the last shown
        // popup; if each call adds one from zero, a triggerInterval of 3 fails the first two calls
        // here and lets the third pass.
        PopupPrefs.increaseTriggerCount();
        if (sceneConfig == null) {
            sceneConfig = FeedConfigHolder.getPopupConfig();
        }
        final FeedConfig config = sceneConfig;
        if (config == null) {
            LogUtils.log(SCENE_TAG, "导量场景配置为空");
            return false;
        }

        if (!config.enabled) {
            LogUtils.log(SCENE_TAG, "配置为关");
            return false;
        }

        int[] nodes = sceneConfig.nodes;
        if (nodes == null || nodes.length == 0) {
            LogUtils.log(SCENE_TAG, "场景没有配置导量包");
            return false;
        }


        // Only the first configured node id is considered.
        FeedItem item = findAdItem(nodes[0]);
        if (item == null) {
            LogUtils.log(SCENE_TAG, "导量包配置为空");
            return false;
        }
        adItem = item;

        if (downloader == null) {
            downloader = new NodeDownloader(adItem);
        }

        // An installed package is never promoted, whatever the counters say.
        if (NodeDownloader.isInstalled(adItem.id)) {
            LogUtils.log(SCENE_TAG, "已经安装，不再推荐");
            return false;
        }

        long nowTime = System.currentTimeMillis();
        long lastPopupTime = PopupPrefs.getLastPopupTime();

        // timeInterval is in minutes: 30 means 30 * 60 * 1000 = 1,800,000 ms must have passed
        // since the last show.
        if (nowTime - lastPopupTime < config.timeInterval * 60 * 1000) {
            LogUtils.log(SCENE_TAG, "展示间隔未满足", nowTime - lastPopupTime);
            return false;
        }

        int popupCount = PopupPrefs.getPopupCount();
        // count caps the total number of shows; once the stored count reaches it, every later call
        // returns false.
        if (popupCount >= config.count) {
            LogUtils.log(SCENE_TAG, "展示次数已够", popupCount);
            return false;
        }

        int triggerCount = PopupPrefs.getTriggerCount();
        if (triggerCount < config.triggerInterval) {
            LogUtils.log(SCENE_TAG, "触发次数间隔未满足", triggerCount);
            return false;
        }
        // Dropping a pending show first means several passing calls within 1.5 s give one popup,
        // 1.5 s after the latest call.
        messageHandler.removeMessages(MSG_SHOW_POPUP);
        messageHandler.sendEmptyMessageDelayed(MSG_SHOW_POPUP, 1500);
        return true;
    }

    @DrawableRes
    public static int getIconRes(FeedItem adItem) {
        switch (adItem.id) {
            case TYPE_CAMERA:
                return R.drawable.ic_home_recommend_camera;
            case TYPE_BIG_FONT:
                return R.drawable.ic_home_recommend_bigfont;
            case TYPE_WEATHER:
                return R.drawable.ic_home_recommand_weathcer;
            case TYPE_WIFI:
            default:
                return R.drawable.ic_home_recommend_wifi;
        }
    }


    /**
     * The holder class loads on the first getInstance, so the single instance is created lazily
     * and class initialization makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final NodePopupController INSTANCE = new NodePopupController();
    }
}
