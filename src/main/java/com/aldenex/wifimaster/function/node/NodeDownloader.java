/*
 * Maps each FeedItem id to the fixed path files/node/<id>.apk. startDownload runs download on a
 * worker thread, which streams the body into a .tmp file and renames it only after a complete
 * read. An .apk file therefore exists only after a finished download, and hasDownloaded,
 * getApkPkgName and isInstalled all depend on that. Progress and the final result reach the
 * listener on the main thread.
 */
package com.aldenex.wifimaster.function.node;

import android.text.TextUtils;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.ThreadUtils;

import app.feed.config.FeedItem;
import app.reward.store.InstallHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a promoted node app (FeedItem.url) to files/node/&lt;id&gt;.apk and installs it. The
 * package name is read from the downloaded apk, so an app counts as installed only once it was
 * downloaded here.
 */
public class NodeDownloader {

    private static final String TAG = "NodeDownloader";

    private final FeedItem item;
    /**
     * Guarded by this instance's monitor. It guards only this instance, so a different
     * NodeDownloader for the same id runs independently.
     */
    private boolean downloading;

    public NodeDownloader(FeedItem item) {
        this.item = item;
    }

    /**
     * The path depends only on the id, so items with the same id share one file.
     */
    private static File apkFile(int id) {
        return new File(new File(BaseApplication.getInstance().getFilesDir(), "node"), id + ".apk");
    }

    public String getFilePath() {
        return apkFile(item.id).getAbsolutePath();
    }

    public boolean hasDownloaded() {
        // True only after a completed download, because bytes are written to the .tmp file until
        // the rename.
        return apkFile(item.id).exists();
    }

    /**
     * Runs on a worker thread; the listener is called on the main thread. A second call while a
     * download runs is ignored.
     */
    public synchronized void startDownload(final DownloadListener listener) {
        // An ignored call gets no callback at all.
        if (downloading) {
            return;
        }
        downloading = true;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(listener);
                // The flag is cleared before the result is posted, so a listener that restarts the
                // download from onDownloadFailed is not ignored.
                synchronized (NodeDownloader.this) {
                    downloading = false;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onDownloadSucceed(item);
                        } else {
                            listener.onDownloadFailed(item);
                        }
                    }
                });
            }
        });
    }

    private boolean download(final DownloadListener listener) {
        File target = apkFile(item.id);
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            // An empty URL reports failure without touching any file.
            if (TextUtils.isEmpty(item.url)) {
                return false;
            }
            // Creates files/node on first use.
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(item.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength is -1 when the server sends no length; progress then stays at 0
            // throughout.
            final long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // With total = 1,000,000, progress is 1 at 10,000 bytes read. It is posted
                    // only when the integer percent changes, so there are at most about 101 posts.
                    // done*100 is computed in long.
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProgress(item, progress);
                            }
                        });
                    }
                }
            }
            // Success means the rename succeeded.
            return temp.renameTo(target);
        } catch (Exception e) {
            LogUtils.e(TAG, "download failed", item.url, e);
            // Deletes the partial .tmp file; the target .apk is not touched.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns inside the try.
                connection.disconnect();
            }
        }
    }

    public static void install(int id) {
        InstallHelper.installFromPath(BaseApplication.getInstance(), apkFile(id).getAbsolutePath());
    }

    /**
     * Null until the apk of this id has been downloaded.
     */
    public static String getApkPkgName(int id) {
        File file = apkFile(id);
        // The package name comes from the downloaded apk itself, so this is null until the file
        // exists.
        return file.exists() ? AppUtils.getApkPackageName(file.getAbsolutePath()) : null;
    }

    public static boolean isInstalled(int id) {
        String pkgName = getApkPkgName(id);
        // False when the apk file is gone, even if the app it contained is still installed.
        return pkgName != null && AppUtils.isAppInstalled(BaseApplication.getInstance(), pkgName);
    }

    public interface DownloadListener {
        void onDownloadSucceed(FeedItem item);

        void onDownloadFailed(FeedItem item);

        void onDownloadProgress(FeedItem item, int progress);
    }
}
