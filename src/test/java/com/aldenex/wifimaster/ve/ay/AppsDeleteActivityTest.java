/*
 * Installs one user app and one system app, writes a 1 KB cache file under the user app's data
 * folder, and opens the app manager. The screen must list only the user app and show a size for
 * it, and selecting the app must lead to an uninstall intent for its package. The IO scheduler is
 * replaced by a trampoline so that the scan runs inline on the test thread. The view-model factory
 * and the RxJava hooks are reset around the test so that neither leaks into other tests.
 */
package com.aldenex.wifimaster.ve.ay;

import static com.aldenex.wifimaster.AppTestSupport.install;
import static com.aldenex.wifimaster.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AppsDeleteActivityTest {

    @Before
    public void resetViewModelFactory() {
        AppTestSupport.resetViewModelFactory();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    @Test
    public void listsAnInstalledUserAppWithItsSizeAndUninstallsItWhenSelected() throws IOException {
        // The trampoline runs IO work at once on the calling thread, so the list is already filled
        // when the main looper is idled. resetRx restores the default afterwards.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        install("com.example.game", "Game", 0);
        // FLAG_SYSTEM marks this package as a system app. The count of 1 and the single "Game" row
        // below check that it is left out.
        install("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        write("Android/data/com.example.game/cache/a.tmp", 1024);

        AppsDeleteActivity activity = Robolectric.buildActivity(AppsDeleteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已安装1个应用", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Game", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Below 50 MB the size shown is three times the cache plus 15 to 24 MB.
        String size = ((TextView) list.getChildAt(0).findViewById(R.id.tv_subtitle)).getText().toString();
        // Every non-digit is stripped, so a subtitle such as "17MB" yields 17. A range is asserted
        // because the figure is not fixed.
        int megabytes = Integer.parseInt(size.replaceAll("\\D", ""));
        assertTrue(size, megabytes >= 15 && megabytes <= 24);

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView delete = activity.findViewById(R.id.tv_delete);
        // The delete button must repeat exactly the megabyte figure parsed from the row's
        // subtitle.
        assertEquals("卸载 " + megabytes + "MB", delete.getText().toString());
        delete.performClick();
        // The uninstall intent is read from the application's shadow, not the activity's.
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());
    }
}
