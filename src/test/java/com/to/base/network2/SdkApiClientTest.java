/*
 * Drives SdkApiClient against a StandInServer, which the to.server.url system property points the
 * client at. Each test calls the client and passes a callback that fills an AtomicReference. It
 * then polls until the reference is set and reads either the parsed reply or the call names the
 * server recorded. The tests show three things: a request made before a trace id exists waits
 * until doCommonUserInfo supplies one, a failing answer arrives as its code, and points move by
 * the award minus the withdrawal.
 */
package com.to.base.network2;

import static com.aldenex.wifimaster.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.aldenex.wifimaster.AppTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandInServer;

/**
 * The server client through SdkApiClient, pointed at the stand-in server by the to.server.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkApiClientTest {

    /**
     * Started once before all tests and stopped once after them, so its call log builds up across
     * tests; the ordering test clears it first.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    // set after the app's own start, which then reaches no server: only these calls go to this one
    @Before
    public void setUp() {
        System.setProperty("to.server.url", server.url());
        SdkApiClient.init("app-test", SdkApiClient.ENV_RELEASE, "jrtt_test");
    }

    @After
    public void tearDown() {
        System.clearProperty("to.server.url");
        AppTestSupport.freshProcess();
    }

    @Test
    public void firstCallWaitsForTraceIdThenRuns() {
        // With no trace id and an empty call log, the ordering check below starts from a clean
        // record.
        HttpRequester.traceId = null;
        server.calls.clear();
        AtomicReference<String> answer = new AtomicReference<>();
        SdkApiClient.getSysUserInfo(callback(answer, null));
        // The user-info request is held back while there is no trace id, so the server has not
        // seen it yet.
        assertFalse(server.calls.contains("getSysUserInfo"));

        // A null callback is enough here: the call only has to obtain the trace id, after which
        // the held request goes out, as the final index comparison proves.
        SdkApiClient.doCommonUserInfo(null);
        UserInfo user = UserInfo.fromJson(await(answer));

        assertFalse(TextUtils.isEmpty(HttpRequester.traceId));
        assertEquals(SdkApiClient.getAppUserId(), user.getAppUserId());
        assertTrue(server.calls.indexOf("doCommonUserInfo") < server.calls.indexOf("getSysUserInfo"));
    }

    @Test
    public void failingAnswerReachesFailurePath() {
        haveTraceId();
        AtomicReference<String> failure = new AtomicReference<>();
        // An amount this large gets a failing answer, and the callback records only its code as a
        // string.
        SdkApiClient.doWithdrawApply("app-test", "999999999", "", "0.3", "", "", 0, callback(null, failure));
        assertEquals("100017", await(failure));
    }

    @Test
    public void awardThenWithdrawChangesTheBalance() {
        haveTraceId();
        // Reading the balance before and after keeps the check independent of what earlier tests
        // left on the shared server.
        int before = points();
        AtomicReference<String> done = new AtomicReference<>();
        SdkApiClient.doGoldAward("app-test", "", false, "5000", callback(done, null));
        await(done);
        // Reset so the next await waits for the withdrawal's own answer and not the award's.
        done.set(null);
        SdkApiClient.doWithdrawApply("app-test", "3000", "", "0.3", "", "", 0, callback(done, null));
        assertNotNull(WithdrawApplyResult.fromJson(await(done)).getOrderId());

        // 5000 awarded minus 3000 withdrawn leaves a net change of +2000.
        assertEquals(before + 2000, points());
    }

    private static int points() {
        AtomicReference<String> answer = new AtomicReference<>();
        SdkApiClient.getSysUserInfo(callback(answer, null));
        // The points value arrives as a string inside payRedpacketInfoBo, so it is parsed with
        // Integer.parseInt.
        return Integer.parseInt(UserInfo.fromJson(await(answer)).getPayRedpacketInfoBo().getPoints());
    }

    private static void haveTraceId() {
        SdkApiClient.doCommonUserInfo(null);
        // Tests that need a trace id call this first; it polls until the static
        // HttpRequester.traceId is non-empty.
        waitFor(() -> !TextUtils.isEmpty(HttpRequester.traceId));
    }

    /**
     * Either reference may be null to ignore that outcome. A failure is stored as its numeric
     * code, not its message.
     */
    private static ApiCallback<String> callback(AtomicReference<String> success, AtomicReference<String> failure) {
        return new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                if (success != null) {
                    success.set(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (failure != null) {
                    failure.set(String.valueOf(code));
                }
            }
        };
    }

    // the answer arrives on a network thread and is posted to the main looper
    private static String await(AtomicReference<String> answer) {
        // Waits for any non-null value, so a reference that is reused must be cleared between
        // calls.
        waitFor(() -> answer.get() != null);
        return answer.get();
    }
}
