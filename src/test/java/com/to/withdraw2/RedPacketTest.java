/*
 * Drives the withdraw SDK's red-packet, card, lottery and feedback flows in Robolectric against a
 * local server that the class rule starts once and every test shares. Before each test the app is
 * started against that server, and after each test the process state is reset. The SDK answers
 * through callbacks, so tests store results in atomics or lists and poll with waitFor, idling the
 * main looper where posted work must run first. Assertions read both the UI and what the server
 * recorded (calls, drawnPrizes, feedbacks). The helpers bindWeChat, openLottery and tapStartUntil
 * hold the setup the tests share.
 */
package com.to.withdraw2;

import static com.aldenex.wifimaster.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.wifimaster.AppTestSupport;
import com.google.gson.JsonObject;
import com.to.base.common.SpCache;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToLotteryActivity;
import com.to.withdraw.activity.ToWithdrawFeedbackActivity;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.dialog.WithdrawSuccessDialog;
import com.to.withdraw2.activity.main.ToWithdraw2MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import ad.sdk.model.AdInfo2;
import ad.sdk.model.reward.RewardVideoAd;
import app.withdraw.model.AdListener;
import app.withdraw.model.ToWithdrawManager;
import sdk.core.user.UserInfoManager;
import sdk.withdraw.RewardListener;
import sdk.withdraw.RewardResultCallback;
import sdk.withdraw.WithdrawCallback;
import sdk.withdraw.WithdrawManager;
import standin.server.StandInServer;

/**
 * Red packets (v2), the lottery and the feedback page as a host reaches them after start-up, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Set once by the class rule's callback when the server has started; setUp and the assertions
     * in every test read this same instance.
     */
    private static StandInServer server;

    /**
     * As a class rule, the server starts once before all tests, and the lambda hands the running
     * instance to the static field above.
     */
    @ClassRule
    public static final TestRule SERVER = AppTestSupport.serverRule(started -> server = started);

    // the app has started; the user agrees to the privacy statement, which starts the SDK
    @Before
    public void setUp() {
        // Runs before every test, so each one begins from a started app pointed at the shared
        // server.
        AppTestSupport.startedApp(server);
    }

    // the next test's app is a fresh install
    @After
    public void tearDown() {
        AppTestSupport.freshProcess();
    }

    /**
     * Claims two red packets, opens the withdraw page from a plain host, withdraws the first tier
     * and expects both the shown balance and the balance callback to go from 0.6 to 0.3 exactly
     * once.
     */
    @Test
    public void redPacketWithdrawThroughDialogLowersShownBalance() {
        // Binds first, so the claims and the withdrawal below run for a WeChat-bound user.
        bindWeChat();
        AtomicReference<Float> balance = new AtomicReference<>();
        for (int i = 0; i < 2; i++) {
            // Cleared each round, so the wait below ends on this round's callback and not on the
            // previous round's value.
            balance.set(null);
            WithdrawManager.getInstance().getRedPacketReward(new RewardResultCallback() {
                @Override
                public void onReward(float amount, float newBalance) {
                    balance.set(newBalance);
                }

                @Override
                public void onFailure(String errorMessage) {
                }
            });
            // onFailure stores nothing, so a failed claim never ends this wait.
            waitFor(() -> balance.get() != null);
        }
        // After the two claims, the balance the server reports is 0.6.
        assertEquals(0.6f, balance.get(), 0.001f);

        // Each onBalanceChanged appends an old/new pair, so a size of 2 means exactly one change.
        List<Float> changes = new ArrayList<>();
        // Robolectric records the intent that showWithdrawPage starts from this host instead of
        // launching it, and the next lines build the page from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showWithdrawPage(host, 1, new WithdrawCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onBalanceChanged(float oldBalance, float newBalance) {
                changes.add(oldBalance);
                changes.add(newBalance);
            }
        });
        // getNextStartedActivity consumes the recorded intent, so the page is built with exactly
        // the extras showWithdrawPage put in it.
        ToWithdraw2MainActivity page = Robolectric.buildActivity(ToWithdraw2MainActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView shown = page.findViewById(R.id.tv_red_packet_balance);
        RecyclerView tiers = page.findViewById(R.id.recycler_view);
        // Both conditions are needed: the balance must come from the server, and a view holder
        // must exist at position 0 for the click below.
        waitFor(() -> "0.6元".equals(shown.getText().toString()) && tiers.findViewHolderForAdapterPosition(0) != null);

        tiers.findViewHolderForAdapterPosition(0).itemView.performClick(); // 0.3元
        // Runs the work the tier click posted, so the confirm dialog exists before getLatestDialog
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
        // a second tap before the answer sends no second request
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wd_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wd_now).performClick();

        waitFor(() -> "0.3元".equals(shown.getText().toString()));
        // The size check comes only after settling, so the 0.6 and 0.3 pair must be the only
        // balance change the double tap produced.
        AppTestSupport.settle(server);
        assertEquals(2, changes.size());
        assertEquals(0.6f, changes.get(0), 0.001f);
        assertEquals(0.3f, changes.get(1), 0.001f);
    }

    /**
     * A card reward pays through its loaded video, then a cash red packet for a bound user pays
     * and shows an ad, then a second card is refused with the cool-down toast.
     */
    @Test
    public void cardThenCashRedPacketPayThroughTheirServedAdsThenCoolDown() {
        // a new process holds no config: the first trigger asks for the video, and the server's config arrives
        app.widget.WithdrawManager.config = null;
        // Filled as amount, then balance; only the first pair is read.
        List<Float> reward = new ArrayList<>();
        AtomicBoolean loaded = new AtomicBoolean();
        // The same listener serves both card shows; onComplete only marks that the video has
        // loaded.
        RewardListener listener = new RewardListener() {
            @Override
            public void onComplete(RewardVideoAd video, AdInfo2 info, boolean isSkip) {
                loaded.set(true);
            }

            @Override
            public void onReward(float amount, float balance) {
                reward.add(amount);
                reward.add(balance);
            }

            @Override
            public void onFailure(String msg) {
            }
        };
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WithdrawManager.getInstance().showCardReward(host, listener);
        // Taken right after showCardReward so the card dialog is held before any later dialog
        // becomes the latest.
        Dialog card = ShadowDialog.getLatestDialog();
        // the card's video loads from the server's waterfall for its slot; opening plays it, and its reward pays
        waitFor(loaded::get);
        card.findViewById(R.id.iv_open).performClick();

        waitFor(() -> !reward.isEmpty());
        assertEquals(0.3f, reward.get(0), 0.001f);
        // The balance passed to onReward must equal the cash balance UserInfoManager holds after
        // the payout.
        assertEquals(UserInfoManager.getInstance().getCashBalance(), reward.get(1), 0.001f);
        // The card's result text shows the 0.3 reward with two decimals.
        assertEquals("0.30元现金卡", ((TextView) card.findViewById(R.id.tv_card_result)).getText().toString());

        // a minute later, a WeChat-bound user's cash red packet pays through its own video; the result shows its ad
        bindWeChat();
        // 61000 ms is 61 seconds before now, one second past the 60-second cool-down that the
        // toast at the end names, so this packet is not refused.
        SpCache.getSp("sp_name_withdraw").putLong("sp_key_last_red_packet_time", System.currentTimeMillis() - 61000);
        // Uses the same init arguments as openLottery before calling on ToWithdrawManager.
        ToWithdrawManager.getInstance().init("金币", -1, 10000f);
        AtomicBoolean packetReady = new AtomicBoolean();
        AtomicReference<Float> cash = new AtomicReference<>();
        // Asks for a 0.5 packet; onAdReady only marks the packet's video as ready, and onAnimate
        // carries the amount paid.
        ToWithdrawManager.getInstance().showCashRewardByAmount(host, 0.5f, new AdListener() {
            @Override
            public void onAdReady(RewardVideoAd ad, AdInfo2 info, boolean videoAd) {
                packetReady.set(true);
            }

            @Override
            public void onAnimate(float balance, float amount) {
                cash.set(amount);
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
        Dialog packet = ShadowDialog.getLatestDialog();
        waitFor(packetReady::get);
        packet.findViewById(R.id.btn_receive).performClick();
        waitFor(() -> cash.get() != null);
        // After receiving, the latest dialog is the result; its ad container fills later, so the
        // test waits for a child view.
        ViewGroup ad = ShadowDialog.getLatestDialog().findViewById(R.id.fl_ad_container);
        waitFor(() -> ad.getChildCount() > 0);
        assertEquals(0.5f, cash.get(), 0.001f);

        // Shown straight after the cash packet, the card is refused when opened and shows the
        // cool-down toast instead of paying.
        WithdrawManager.getInstance().showCardReward(host, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_open).performClick();
        assertEquals("红包冷却中，60秒后再来", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Spins the lottery and checks that the prize dialog shows the prize the server drew: the miss
     * string for 谢谢参与, otherwise text containing the prize.
     */
    @Test
    public void lotterySpinShowsThePrizeTheServerDrew() {
        ToLotteryActivity page = openLottery();
        TextView left = page.findViewById(R.id.tv_left_times);
        waitFor(() -> left.getText().length() > 0 && server.calls.contains("draw/getPrizeConfig"));

        // Counts the earlier draws, so get(before) below is the draw this spin caused.
        int before = server.drawnPrizes.size();
        tapStartUntil(page, () -> server.drawnPrizes.size() > before);
        // Advances the main looper clock by five seconds, so delayed work posted after the spin
        // runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LotteryPrizeDialog));

        LotteryPrizeDialog dialog = (LotteryPrizeDialog) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LotteryPrizeDialog).findFirst().get();
        String prize = server.drawnPrizes.get(before);
        String content = ((TextView) dialog.getView().findViewById(R.id.tv_prize_content)).getText().toString();
        // The content is passed as the message, so a failure shows the text actually displayed.
        assertTrue(content, prize.equals("谢谢参与") ? content.equals(page.getString(R.string.to_wd_lottery_miss)) : content.contains(prize));
    }

    /**
     * Uses up the day's draws through the API, then expects a tap on start to go through
     * draw/addChange and show one chance left with the start_2 text.
     */
    @Test
    public void adWatchedWithNoDrawLeftAddsAChance() {
        for (int i = 0; i < 6; i++) { // today's free and ad draws
            AtomicReference<String> drawn = new AtomicReference<>();
            // i % 2 == 1 passes false for i = 0, 2, 4 and true for 1, 3, 5, so there are three
            // calls of each kind; onFailure also stores the message, so a refused draw still ends
            // the wait.
            SdkApiClient.doDraw(1, i % 2 == 1, new ApiCallback<String>() {
                @Override
                public void onSuccess(int code, String data) {
                    drawn.set(data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    drawn.set(msg);
                }
            });
            waitFor(() -> drawn.get() != null);
        }
        // the scenes' waterfalls from the server
        waitFor(() -> !SpCache.getInstance("sp_name_tosdk_ad_config").getString("8051e5598a43").isEmpty());
        ToLotteryActivity page = openLottery();
        TextView start = page.findViewById(R.id.tv_start);
        // The start button must show start_3 before tapping, and start_2 once the chance has been
        // added.
        waitFor(() -> page.getString(R.string.to_wd_lottery_start_3).contentEquals(start.getText()));

        // Taps repeat until the server has logged draw/addChange, because a tap does nothing
        // useful while the video is still loading.
        tapStartUntil(page, () -> server.calls.contains("draw/addChange"));
        TextView left = page.findViewById(R.id.tv_left_times);
        waitFor(() -> left.getText().toString().contains("1") && page.getString(R.string.to_wd_lottery_start_2).contentEquals(start.getText()));
    }

    /**
     * Picks one image, submits feedback, and checks that the server received the question and an
     * imgUrl pointing to a copy under filesDir/cos with the same bytes.
     */
    @Test
    public void feedbackWithOneImageSendsStoredImageUrl() throws Exception {
        File picked = File.createTempFile("shot", ".png");
        // Compared byte for byte at the end, so the content only needs to round-trip.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picked.toPath(), image);
        ToWithdrawFeedbackActivity page = Robolectric.buildActivity(ToWithdrawFeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_question)).setText("提现一直在审核中");
        RecyclerView shots = page.findViewById(R.id.rv_screen_capture);
        // The add control sits in the row at position 0; clicking it starts a pick for a result.
        shots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // Answers that pick with a file Uri, as a gallery app would.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick, the adapter holds two items.
        assertEquals(2, shots.getAdapter().getItemCount());

        page.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> !server.feedbacks.isEmpty());
        JsonObject sent = server.feedbacks.get(0);
        assertEquals("提现一直在审核中", sent.get("questionStr").getAsString());
        // imgUrl is parsed as a Uri; its path must lie under filesDir/cos and hold the same bytes,
        // so the submitted URL points to a stored copy.
        File stored = new File(Uri.parse(sent.get("imgUrl").getAsString()).getPath());
        assertTrue(stored.getPath().startsWith(new File(page.getFilesDir(), "cos").getPath()));
        assertArrayEquals(image, Files.readAllBytes(stored.toPath()));
        waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WithdrawSuccessDialog));
    }

    /**
     * Starts the lottery the way a host does and returns the page built from the intent the host
     * recorded.
     */
    private static ToLotteryActivity openLottery() {
        ToWithdrawManager.getInstance().init("金币", -1, 10000f);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToWithdrawManager.getInstance().showLotteryActivity(host);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ToLotteryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    // where the tap needs a reward video, it loads in the background; until it has, a tap only says it isn't ready
    private static void tapStartUntil(ToLotteryActivity page, BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            page.findViewById(R.id.btn_start).performClick();
            // Each round advances the looper by 600 ms and parks for 50,000,000 ns (50 ms) of real
            // time, so background loading can progress between taps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            LockSupport.parkNanos(50000000);
        }
        // Checked again after the loop, so a deadline that passes fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    // the user is bound to WeChat on the server (as WXEntryActivity does after the WeChat sign-in)
    private static void bindWeChat() {
        AtomicReference<String> bound = new AtomicReference<>();
        // Binds the current user id on the server, then installs the user the server returns, so
        // later SDK calls see a bound user.
        SdkApiClient.doBindingUser(UserInfoManager.getInstance().getUserId(), "0", "", "微信用户", "o_rp", "u_rp", 0,
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(int code, String data) {
                        bound.set(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
        // onFailure stores nothing, so a refused binding never ends this wait.
        waitFor(() -> bound.get() != null);
        UserInfoManager.getInstance().setUserInfo(UserInfo.fromJson(bound.get()));
    }
}
