package com.aldenex.wifimaster.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.aldenex.wifimaster.clean.PathSizeItem;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void listsInstalledUserAppsWithTheirSizeAndUninstallsTheSelected() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.game", 0);
        install("com.example.settings", ApplicationInfo.FLAG_SYSTEM);
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.game/cache/a.tmp");
        assertTrue(cache.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[1024]);
        }

        AppCacheViewModel viewModel = new AppCacheViewModel(app);
        viewModel.loadCacheApps();
        shadowOf(Looper.getMainLooper()).idle();

        List<PathSizeItem> apps = viewModel.cacheApps.getValue();
        assertEquals(1, apps.size());
        PathSizeItem game = apps.get(0);
        assertEquals("com.example.game", game.path);
        // Below 50 MB the shown size is three times the cache plus 15 to 24 MB.
        long extra = game.size - 3 * 1024;
        assertTrue(extra >= 15L << 20 && extra <= 24L << 20 && extra % (1 << 20) == 0);

        game.selected = true;
        assertEquals(game.size, viewModel.selectedSize());
        viewModel.cleanSelected();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
    }

    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
