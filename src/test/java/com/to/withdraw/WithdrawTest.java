/*
 * Runs the withdraw SDK through ToWithdrawManager after AppTestSupport.startedApp, against a
 * class-wide server. login sends a WeChat auth reply, built in the test, through the OpenSDK
 * channel into WXEntryActivity. openWithdrawPage asks the manager to show the page from a host
 * activity, builds the activity that was started, and records SplashListener calls in events.
 * Tests then click views by id and poll with waitFor for results that depend on the server: stored
 * user info, balance, records, the home-screen widget, the ad-chance callbacks and the debug
 * switches.
 */
package com.to.withdraw;

import static com.aldenex.wifimaster.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.AppTestSupport;
import com.aldenex.wifimaster.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.to.base.common.Logger;
import com.to.base.common.SpCache;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawRecordListActivity;
import com.to.withdraw.activity.main.ToWithdrawMainActivity;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.debug.DebugActivity;
import com.to.withdraw.widget.ToWithdrawWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.reward.store.SdkConfig2;
import app.withdraw.model.AdListener;
import app.withdraw.model.ErrorCallback;
import app.withdraw.model.ScoreCallback;
import app.withdraw.model.SplashListener;
import app.withdraw.model.ToWithdrawManager;
import app.withdraw.model.WithdrawConfig;
import sdk.core.user.UserInfoManager;
import standin.server.StandInServer;

/**
 * The coin withdraw SDK as a host calls it after start-up, against the stand-in server: WeChat login through
 * WXEntryActivity, award then withdraw on the coin page, the records, the page closing on action_wd_exit.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Set once by the class rule and shared by all tests.
     */
    private static StandInServer server;

    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    /**
     * Per-test log of SplashListener calls, matched as exact strings such as "progress 0.3 3000".
     */
    private final List<String> events = new ArrayList<>();

    // the app has started (WiFiApp); the user agrees to the privacy statement over the first page, which starts
    // the SDK; then the host inits the withdraw SDK
    @Before
    public void setUp() {
        AppTestSupport.startedApp(server);
        ToWithdrawManager.getInstance().init("金币", -1, 10000f);
    }

    // the next test's app is a fresh install
    @After
    public void tearDown() {
        AppTestSupport.freshProcess();
    }

    @Test
    public void loginWithAcceptedCodeBindsUserAndBroadcasts() throws Exception {
        AtomicReference<Intent> broadcast = new AtomicReference<>();
        // Registered before login so the broadcast sent when login succeeds is caught.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.set(intent);
            }
        }, new IntentFilter("action_wx_login"));

        // The test expects the union id u_code42 for the code code42.
        login("code42");

        assertNotNull(broadcast.get());
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals("u_code42", UserInfoManager.getInstance().getUserInfo().getWechatUnionId());
        // kept encrypted, and read back by the next process's UserInfoManager
        String stored = SpCache.getSp("sp_name_withdraw").getString("sp_key_user_info");
        // A plain substring check: any readable copy of the union id in the stored value would
        // fail it.
        assertFalse(stored.contains("u_code42"));
        // A new UserInfoManager built through its private constructor stands for the next process;
        // it must load the user from the store, not from the singleton.
        Constructor<UserInfoManager> restart = UserInfoManager.class.getDeclaredConstructor();
        restart.setAccessible(true);
        assertEquals("u_code42", restart.newInstance().getUserInfo().getWechatUnionId());
    }

    @Test
    public void newcomerRedPacketSendsTheAmountAsked() {
        login("code9");
        AtomicReference<Float> awarded = new AtomicReference<>();
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Asks for an amount of 2; onAnimate reports the amount awarded, which must equal it.
        ToWithdrawManager.getInstance().showCashRewardByAmount(host, 2f, new AdListener() {
            @Override
            public void onAnimate(float balance, float amount) {
                awarded.set(amount);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Idling shows the dialog; clicking its login button is what leads to onAnimate below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_login).performClick();

        waitFor(() -> awarded.get() != null);
        assertEquals(2f, awarded.get(), 0f);
    }

    @Test
    public void awardThenWithdrawChangesBalanceAndOrderShowsInRecords() {
        login("code7");
        AtomicReference<Float> score = new AtomicReference<>();
        // Awards 5000 coins; onScore reports a value that must equal the user's points once the
        // answer has arrived.
        ToWithdrawManager.getInstance().getCoinsRewardByAmount(5000, new ScoreCallback() {
            @Override
            public void onScore(float s) {
                score.set(s);
            }

            @Override
            public void onError(String msg) {
            }
        });
        waitFor(() -> score.get() != null);
        // Read after the award's answer, so it already includes the 5000.
        int before = UserInfoManager.getInstance().getPoints();
        assertEquals(before, score.get(), 0f);

        ToWithdrawMainActivity page = openWithdrawPage();
        RecyclerView coins = page.findViewById(R.id.rv_coins);
        // Waits for the adapter to load and for the first row to be laid out, because a view
        // holder exists only for a bound row.
        waitFor(() -> coins.getAdapter().getItemCount() > 0 && coins.findViewHolderForAdapterPosition(0) != null);
        coins.findViewHolderForAdapterPosition(0).itemView.performClick(); // 0.3元 for 3000
        // With the first amount selected, this click sends the withdrawal.
        page.findViewById(R.id.btn_wd_now).performClick();

        // Success shows up in two ways: onProgress reports 0.3 and 3000, and the points drop by
        // exactly 3000 from before.
        waitFor(() -> events.contains("progress 0.3 3000") && UserInfoManager.getInstance().getPoints() == before - 3000);
        Intent done = shadowOf(page).getNextStartedActivity();
        assertEquals("com.to.withdraw.activity.ToWithdrawApplyDoneActivity", done.getComponent().getClassName());

        // The records page is built fresh and loads its list; its first row must show the order
        // just placed, with 0.3 formatted as 0.30.
        ToWithdrawRecordListActivity records = Robolectric.buildActivity(ToWithdrawRecordListActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_records);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        TextView income = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_income);
        assertEquals("0.30元", income.getText().toString());

        // A user-info reply that arrives once the coins page is gone leaves its views alone.
        WithdrawCoinsFragment coinsPage = (WithdrawCoinsFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // commitNow removes the fragment at once, so updateUserInfo runs on a detached fragment;
        // settle lets its request answer, and the test passes if nothing throws.
        page.getSupportFragmentManager().beginTransaction().remove(coinsPage).commitNow();
        coinsPage.updateUserInfo();
        AppTestSupport.settle(server);
    }

    @Test
    public void pageClosesOnExitBroadcast() {
        ToWithdrawMainActivity page = openWithdrawPage();

        // The exit action goes through the page's local broadcast manager; idling delivers it so
        // the page can finish.
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("action_wd_exit"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
    }

    @Test
    public void addedWidgetShowsCoinsAfterAnAward() {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The shadow places a widget with this layout; ACTION_APPWIDGET_ENABLED is delivered by
        // hand, as the platform does when the first instance is added.
        int id = shadowOf(manager).createWidget(ToWithdrawWidget.class, R.layout.to_layout_withdraw_widget);
        new ToWithdrawWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        AtomicReference<Float> score = new AtomicReference<>();
        // An award of 100 changes the points, so the widget has a new value to show.
        ToWithdrawManager.getInstance().getCoinsRewardByAmount(100, new ScoreCallback() {
            @Override
            public void onScore(float s) {
                score.set(s);
            }

            @Override
            public void onError(String msg) {
            }
        });

        TextView coins = shadowOf(manager).getViewFor(id).findViewById(R.id.tv_widget_coin);
        // The text must start with the label, a space, the current points and a slash; anything
        // after that is not checked. Both values are polled because the update arrives later.
        waitFor(() -> score.get() != null && coins.getText().toString().startsWith("金币 " + UserInfoManager.getInstance().getPoints() + "/"));
    }

    @Test
    public void adChanceFailureReachesFailureCallback() {
        List<String> answers = new ArrayList<>();
        ErrorCallback callback = new ErrorCallback() {
            @Override
            public void onResult(int state, String message) {
                answers.add("failure " + state);
            }

            @Override
            public void onError(String message) {
                answers.add("chance " + message);
            }
        };
        // The test marks a request as under way and answers each fetch itself through
        // pendingCallback: first a 500 failure, then a success of "3".
        ads.config.AdConfigManager.requesting = true;
        ToWithdrawManager.getInstance().fetchAdChance(callback);
        ads.config.AdConfigManager.pendingCallback.onFailure(500, "down");
        ToWithdrawManager.getInstance().fetchAdChance(callback);
        ads.config.AdConfigManager.pendingCallback.onSuccess("3");
        // Cleared so no later code sees a request still under way.
        ads.config.AdConfigManager.requesting = false;

        // The failure code reaches onResult and the success value reaches onError, in call order.
        assertEquals("[failure 500, chance 3]", answers.toString());
    }

    /**
     * On a debug build, six quick taps on the coin page's title open the debug page. Its server, log and channel
     * switches store what SdkBootstrap reads at the next start (each then exits in 2 s, a time the test never runs to).
     */
    @Test
    public void debugPageStoresServerLogAndChannelForTheNextStart() {
        // Marks the app debuggable so the title taps are acted on.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ToWithdrawMainActivity page = openWithdrawPage();
        for (int i = 0; i < 6; i++) {
            page.findViewById(R.id.tv_title).performClick();
        }
        // The sixth tap starts DebugActivity, and the intent it started is used to build that
        // page.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), open.getComponent().getClassName());
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, open).setup().get();
        // All three switches write to this one store.
        SpCache store = SpCache.get("sp_name_debug");

        debug.findViewById(R.id.server_type_btn).performClick();
        // Choosing the gray option in the dialog stores server type 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_server_gray).performClick();
        assertEquals(2, store.getInt("sp_key_debug_server_type", 0));
        // The stored log type depends on Logger.isEnabled() beforehand: 2 when enabled, 1 when
        // not.
        int logType = Logger.isEnabled() ? 2 : 1;
        debug.findViewById(R.id.log_btn).performClick();
        assertEquals(logType, store.getInt("sp_key_debug_log_type", 0));
        ((EditText) debug.findViewById(R.id.channel_et)).setText("debug_channel");
        debug.findViewById(R.id.channel_btn).performClick();
        // The channel text is stored exactly as typed.
        assertEquals("debug_channel", store.getString("sp_key_debug_channel"));
    }

    // WeChat answers the auth request by starting <package>.wxapi.WXEntryActivity through its SDK channel
    private void login(String code) {
        // loadConfig runs only when no app id is loaded yet, and login waits for one before
        // sending the reply.
        if (SdkConfig2.getAppId() == null) {
            SdkConfig2.loadConfig(RuntimeEnvironment.getApplication(), null);
            waitFor(() -> SdkConfig2.getAppId() != null);
        }
        // Builds the reply: the auth code goes into a SendAuth.Resp, which is written to a Bundle
        // and sent to this app's package through MMessageActV2.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records the activity the send would start instead of launching it; the token
        // extra is added to that intent before WXEntryActivity is built from it.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        // Only create is run; the activity handles the reply and finishes itself, which waitFor
        // polls for.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        waitFor(entry::isFinishing);
    }

    private ToWithdrawMainActivity openWithdrawPage() {
        // A plain host activity; the manager starts the page from it, and the intent it started is
        // then built into the real ToWithdrawMainActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Level 1 is the only option set on the config.
        ToWithdrawManager.getInstance().showWithdrawPage(host, WithdrawConfig.Builder.create().setLevel(1).build(), new SplashListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(float progress, int coins) {
                events.add("progress " + progress + " " + coins);
            }

            @Override
            public void onError(String reason) {
                events.add("error " + reason);
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ToWithdrawMainActivity.class, intent).setup().get();
    }
}
