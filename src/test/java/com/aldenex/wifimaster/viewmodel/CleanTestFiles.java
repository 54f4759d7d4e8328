package com.aldenex.wifimaster.viewmodel;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files under Robolectric's external storage, installed packages and waiting for LiveData that
 * the clean tests share.
 */
final class CleanTestFiles {

    static File write(String relPath, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relPath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Runs the main looper until the worker threads have posted a value, for at most 10 s.
     */
    static <T> T await(LiveData<T> live) throws InterruptedException {
        for (int i = 0; i < 1000 && live.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return live.getValue();
    }
}
