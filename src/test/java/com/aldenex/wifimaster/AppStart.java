/*
 * Launches the app under Robolectric as a device launch would. A server URL is fixed before the
 * app is made, and then the launcher activity is built and set up. The main looper is idled in 100
 * ms steps while every explicitly targeted activity the app starts is built in turn. At the
 * deadline, the last opened activity still alive is reported with its visible texts. Its decor
 * view and any other shown windows are painted into one bitmap and saved as a PNG.
 */
package com.aldenex.wifimaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The program's start (README): the stand-in server runs (unless -Dto.server.url names one) and the manifest's
 * Application has run; this opens the launcher activity the manifest names, drives the main looper for a while (-Dstart.seconds, default 10), following the activities
 * the app itself starts, then prints the activity showing with its visible texts and saves target/start-screen.png.
 * Not a test: run it with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Runs before the test method, so the Application Robolectric makes for it already sees
     * to.server.url; port 0 lets the server take any free port.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("to.server.url") == null) {
            System.setProperty("to.server.url", StandInServer.start(0).url());
        }
        System.out.println("START: server " + System.getProperty("to.server.url"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Null when no activity in the manifest carries the MAIN action with the LAUNCHER
        // category.
        if (launch == null) {
            System.out.println("START: the manifest names no launcher activity");
            return;
        }
        List<ActivityController<? extends Activity>> opened = new ArrayList<>();
        opened.add(open(launch));
        // start.seconds is read in seconds, so the default gives a deadline 10 × 1000 = 10000 ms
        // from now.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 10) * 1000;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper clock by 100 ms and runs what is due, so delayed posts
            // such as splash timers fire; the short real sleep gives background threads time to
            // post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next;
            // Drains every intent queued since the last pass. Intents without a component, such as
            // permission requests, are skipped because there is no class to build.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    opened.add(open(next));
                }
            }
        }
        Activity shown = null;
        // Later entries overwrite earlier ones, so the most recently opened activity that is
        // neither finishing nor destroyed is the one reported.
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isFinishing() && !controller.get().isDestroyed()) {
                shown = controller.get();
            }
        }
        if (shown == null) {
            System.out.println("START: every activity has finished");
            return;
        }
        View root = shown.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("START: showing " + shown.getClass().getName());
        System.out.println("START: texts " + texts);
        // Width and height are clamped to 1 because Bitmap.createBitmap rejects a zero size, which
        // a root that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Windows over the activity (dialogs), drawn centred on it as they show.
        Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
        views.setAccessible(true);
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        for (View window : new ArrayList<>((List<View>) views.get(global))) {
            if (window != root && window.isShown()) {
                List<String> windowTexts = new ArrayList<>();
                collectTexts(window, windowTexts);
                System.out.println("START: window over it, texts " + windowTexts);
                canvas.save();
                // Centres the window on the root: a 1080 px wide root and an 800 px wide dialog
                // give an x offset of (1080 − 800) / 2 = 140.
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screen saved to " + png.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The component's class must be an Activity subclass, or asSubclass throws. setup drives
        // the activity through create, start, resume and becoming visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("START: opening " + type.getName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view drops its whole subtree, because its children cannot show either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out so the printed list holds only readable text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
