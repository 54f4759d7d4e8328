package com.aldenex.wifimaster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.support.HeartbeatService;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lib.common.utils.AppUtils;
import com.to.base.common.ClickUtils;
import com.to.base.network2.HttpRequester;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.PrivacyManager;
import com.to.tosdk.PrivacyStore;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.reward.store.AdConfigHelper;
import standin.server.StandInServer;

/**
 * Set-up the test classes share. Every test's app is a fresh install, but all run in one JVM: what a new process
 * would not hold yet (static state of the app and its libraries) is reset here.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The stand-in server on a free loopback port; apps made after this reach it through to.server.url. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = StandInServer.start(0);
        System.setProperty("to.server.url", server.url());
        return server;
    }

    public static void stopServer(StandInServer server) {
        System.clearProperty("to.server.url");
        server.stop();
    }

    /** A test class's stand-in server: started before its tests and handed to started, stopped after them. */
    public static TestRule serverRule(Consumer<StandInServer> started) {
        return new ExternalResource() {
            private StandInServer server;

            @Override
            protected void before() throws IOException {
                server = startServer();
                started.accept(server);
            }

            @Override
            protected void after() {
                stopServer(server);
            }
        };
    }

    /** Runs the main looper until done holds (answers arrive on network threads and are posted to it), for 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5000000);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper until the server has had no new call for 200 ms: the requests under way are answered. */
    public static void settle(StandInServer server) {
        int calls;
        do {
            calls = server.calls.size();
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                LockSupport.parkNanos(10000000);
            }
        } while (calls != server.calls.size());
    }

    /** The consent dialog, which shows over the first page once the app config has come from the server. */
    public static DialogFragment consentDialog(FragmentActivity page) {
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("to_privacy_dialog") != null);
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("to_privacy_dialog");
    }

    /** Agrees to the consent dialog over the page; the SDK then starts. */
    public static <T extends FragmentActivity> T agree(T page) {
        consentDialog(page).getView().findViewById(R.id.btn_privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** A first page of the app after consent, once the server's answers to the SDK's start have come in. */
    public static ActivityController<FragmentActivity> startedApp(StandInServer server) {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        agree(page.get());
        settle(server);
        return page;
    }

    /**
     * After a test: the next test's app starts as on a fresh install in a new process, with no consent or consent
     * dialog held in memory, no trace id, OAID, user-info request or queued request in the server client, no ad
     * waterfalls fetched, Pangle not started and no heartbeat running.
     */
    public static void freshProcess() {
        PrivacyStore.agreed = false;
        WiFiApp.privacyAccepted = false;
        setStatic(PrivacyManager.class, "showing", false);
        ((List<?>) get(PrivacyManager.class, null, "listeners")).clear();
        HttpRequester.traceId = null;
        SdkApiClient.oaid = null;
        setStatic(SdkApiClient.class, "commonUserInfoLoading", false);
        ((List<?>) get(SdkApiClient.class, null, "pendingRequests")).clear();
        renew(AdConfigHelper.getInstance());
        setStatic(TTAdSdk.class, "initSuccess", false);
        HeartbeatService heartbeat = HeartbeatService.getInstance();
        ExecutorService scheduler = (ExecutorService) get(HeartbeatService.class, heartbeat, "scheduler");
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        renew(heartbeat);
        passClickThrottles();
    }

    /** The app's click throttles (wall clock and SystemClock) let the next click through, as after a pause. */
    public static void passClickThrottles() {
        setStatic(AppUtils.class, "lastClickTime", -1000L);
        setStatic(ClickUtils.class, "lastClickTime", -1000L);
    }

    /** The view-model factory keeps the first Application it is given; each test's app has its own. */
    public static void resetViewModelFactory() {
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** Installs a package in the shadow package manager. */
    public static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Writes a file of size bytes at path under external storage. */
    public static File write(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Runs the main looper until the worker threads have posted a value, for at most 10 s. */
    public static <T> T await(LiveData<T> live) {
        for (int i = 0; i < 1000 && live.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10000000);
        }
        return live.getValue();
    }

    /** Gives a singleton the fields a new instance starts with. */
    private static void renew(Object singleton) {
        try {
            java.lang.reflect.Constructor<?> constructor = singleton.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field field : singleton.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(singleton, field.get(fresh));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of target, or a static field where target is null. */
    private static Object get(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
