/*
 * startSelf passes a parcelable result to the page, and onCreate fills the views from it. Polling
 * runs on a Handler bound to the main looper, so each poll and the status views it updates stay on
 * the UI thread. mPolled is shared by the scheduled poll calls and decides whether another one is
 * posted. onDestroy removes every pending callback from that Handler.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawOrder;
import com.to.tosdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 提现申请结果页：金额、申请时间与订单状态。结果要求轮询（isPoll）时，每 2 秒查一次订单详情，
 * 最多 pollNum 次，订单成功即停止。
 */
public class ToWithdrawApplyDoneActivity extends BaseWithdrawActivity {

    private static final String EXTRA_RESULT = "extra_withdraw_apply_result";
    private static final long POLL_INTERVAL = 2000;

    /**
     * onDestroy clears this Handler; any poll still queued at that point never runs.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WithdrawApplyResult mResult;
    private ImageView mIvStatus;
    private TextView mTvStatus;
    /**
     * Number of poll calls so far, checked against getPollNum before each reschedule. For pollNum
     * 3, polls run at about 2, 4 and 6 seconds: the third sees 3 < 3 as false and stops.
     */
    private int mPolled;

    public static void startSelf(Activity activity, WithdrawApplyResult result) {
        Intent intent = new Intent(activity, ToWithdrawApplyDoneActivity.class);
        intent.putExtra(EXTRA_RESULT, result);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_apply_done);
        mResult = getIntent().getParcelableExtra(EXTRA_RESULT);
        // Without a result there is nothing to show, so the page closes before any view is
        // touched.
        if (mResult == null) {
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_done).setOnClickListener(v -> finish());
        mIvStatus = findViewById(R.id.iv_status);
        mTvStatus = findViewById(R.id.tv_status);
        ((TextView) findViewById(R.id.tv_income)).setText(getString(R.string.to_wd_x_rmb, mResult.getIncome()));
        ((TextView) findViewById(R.id.tv_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(mResult.getApplyTime())));
        // A result that needs no polling is taken as final and gets the done icon at once.
        showStatus(mResult.getOrderStatusName(), !mResult.isPoll());
        if (mResult.isPoll()) {
            mHandler.postDelayed(this::poll, POLL_INTERVAL);
        }
    }

    private void showStatus(String statusName, boolean done) {
        mTvStatus.setText(statusName);
        mIvStatus.setImageResource(done ? R.drawable.to_img_wd2_money_withdraw_done : R.drawable.to_img_wd2_money_withdraw_checking);
    }

    private void poll() {
        mPolled++;
        SdkApiClient.getPayWithdrawDetails(mResult.getOrderId(), new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                WithdrawOrder order = WithdrawOrder.parse(data);
                // A reply that comes after the page began finishing, or that does not parse,
                // changes nothing and ends polling, because nothing is rescheduled.
                if (isFinishing() || order == null) {
                    return;
                }
                showStatus(order.getOrderStatusName(), order.isSuccess());
                if (!order.isSuccess() && mPolled < mResult.getPollNum()) {
                    mHandler.postDelayed(ToWithdrawApplyDoneActivity.this::poll, POLL_INTERVAL);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // mPolled is raised before the request, so failed requests also count toward the
                // limit and errors cannot poll without end.
                if (!isFinishing() && mPolled < mResult.getPollNum()) {
                    mHandler.postDelayed(ToWithdrawApplyDoneActivity.this::poll, POLL_INTERVAL);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message on this Handler, including a poll that
        // is still queued.
        mHandler.removeCallbacksAndMessages(null);
    }
}
