/*
 * Builds the header of the withdraw screen: a title bar with back and more buttons, the user's
 * coin balance converted with ToWithdrawManager.coinRatio, and a popup menu built on first use.
 * onViewCreated wires the views, fills the balance through updateCoins and registers a local
 * receiver for "action_wd_apply_success" that calls updateCoins again; onDestroy unregisters it.
 * The fragment is the click listener for both its own views and the popup items, and onClick
 * dispatches on the view id. In debug mode it adds a six-tap title gesture that opens
 * DebugActivity and two popup entries that call the unbind and check-in endpoints.
 */
package com.to.withdraw.activity.main.head;

import sdk.core.user.UserInfoManager;
import ads.config.AdConfigManager;
import app.withdraw.model.ToWithdrawManager;
import app.math.DecimalUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ViewUtils;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.ReportParams;
import com.to.base.network2.ApiCallback;
import com.to.tosdk.R;
import com.to.tosdk.PrivacyStore;
import com.to.withdraw.activity.BaseWithdrawFragment;
import com.to.withdraw.activity.ToWithdrawFeedbackActivity;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.activity.ToWithdrawRecordListActivity;
import com.to.withdraw.activity.main.coins.WithdrawCoinsFragment;
import com.to.withdraw.debug.DebugActivity;

import java.math.BigDecimal;
import java.util.List;

public class WithdrawHeadFragment extends BaseWithdrawFragment implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvMineCoinsCount;
    private TextView mTvAbout;
    private ImageView mIvMore;
    /**
     * Created once by the first showMore and reused after that; null until then, which is why
     * dismissMore checks it.
     */
    private PopupWindow mPopupWindow;
    private BroadcastReceiver mReceiver;
    /**
     * Counter and last-tap time shared by successive title clicks to detect the debug gesture;
     * both are only touched when initDebug attached the listener.
     */
    private int mTitleClickCounter;
    private long mLastTitleClickTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_head, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_back).setOnClickListener(this);

        View flTitle = view.findViewById(R.id.fl_title);
        ViewUtils.adjustTitleBar(view.getContext(), flTitle);

        // ###################################### 1，标题模块 ######################################
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvMore = view.findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);

        // ###################################### 1.1， 我的xx部分 ######################################
        TextView tvMineCoins = view.findViewById(R.id.tv_mine_coins);
        String coinText = ToWithdrawManager.getCoinText();
        tvMineCoins.setText(getString(R.string.to_wd_mine_coins, coinText));

        // 钱币数量图标
        mTvMineCoinsCount = view.findViewById(R.id.tv_mine_coins_count);
        Drawable drawable = ToWithdrawManager.getCoinIcon();
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; here the icon is scaled to a 20dp square before it is placed left of the
            // count.
            int size = ScreenUtils.dpToPx(20f);
            drawable.setBounds(0, 0, size, size);
            mTvMineCoinsCount.setCompoundDrawables(drawable, null, null, null);
        }

        TextView tvExchange = view.findViewById(R.id.tv_exchange);
        // 文案：兑换比例
        final float coinRatio = ToWithdrawManager.coinRatio;
        // "%.0f" prints the ratio without decimals and rounds half up, so 100.0 becomes "100" and
        // 99.5 becomes "100".
        String exchangeText = getString(R.string.to_wd_coins_to_rmb_tips, String.format("%.0f", coinRatio), coinText);
        tvExchange.setText(exchangeText);

        // 约等于多少元
        mTvAbout = view.findViewById(R.id.tv_mine_coins_about);
        // Fills the balance once before the receiver exists; after that only the broadcast or
        // outside callers refresh it.
        updateCoins();
        // 提现申请成功后，更新页面
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateCoins();
            }
        };
        // Registered on the host activity's LocalBroadcastManager; it stays active until onDestroy
        // removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("action_wd_apply_success"));

        initDebug();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the activity is already gone at this point, the receiver is left registered.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
    }

    private void initDebug() {
        // Outside debug mode the title gets no click listener at all, so the gesture can't fire.
        if (!MachineUtils.isDebugMode(getContext())) {
            return;
        }

        // 连续快速点击标题6次进入调试页
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // A tap within 500 ms of the previous one extends the streak; a slower tap
                // restarts it at 1.
                if (clickTime - mLastTitleClickTime < 500) {
                    mTitleClickCounter++;
                } else {
                    mTitleClickCounter = 1;
                }
                mLastTitleClickTime = clickTime;
                // Equality means only the sixth quick tap opens the page; a seventh quick tap
                // makes the counter 7 and nothing opens again until a pause resets it to 1.
                if (mTitleClickCounter == 6) {
                    DebugActivity.startSelf(requireActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 更新金币总金额
    public void updateCoins() {
        // Public and called from the receiver, so it can run when the fragment has no host;
        // getString below needs an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Both views are only assigned in onViewCreated; a call before then returns without
        // touching anything.
        if (mTvMineCoinsCount == null || mTvAbout == null) {
            return;
        }

        final float points = UserInfoManager.getInstance().getPoints();
        final float coinRatio = ToWithdrawManager.coinRatio;

        // Points are divided by 10000 / coinRatio; with coinRatio 1000 the divisor is 10, so 12345
        // points give 1234.5, shown as "1234.50".
        float rmb = points / (10000 / coinRatio);

        // 舍去多余位数，保留2位小数
        BigDecimal roundValue = BigDecimal.valueOf(rmb).setScale(2, BigDecimal.ROUND_DOWN);
        rmb = roundValue.floatValue();

        String format = "%.2f";
        // Only when coinRatio is exactly 10000 the divisor is 1, the count equals the points and
        // it is shown without decimals, e.g. 12345 points as "12345".
        if (10000 - coinRatio == 0) {
            format = "%.0f";
        }
        // 【我的xx】数字部分
        mTvMineCoinsCount.setText(String.format(format, rmb));
        // 【约等于xx元】文案部分
        mTvAbout.setText(getString(R.string.to_wd_about_rmb, DecimalUtils.formatPercent(UserInfoManager.getInstance().getPoints(), 10000)));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles clicks from both the fragment layout and the popup content, since showMore
        // registers this fragment on the popup items too.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more) {
            showMore();
        } else if (id == R.id.tv_feedback) {
            ToWithdrawFeedbackActivity.startSelf(getActivity());
            dismissMore();
        } else if (id == R.id.tv_user_agreement) {
            openWebView(PrivacyStore.getUserAgreementUrl(), getString(R.string.to_wd_user_agreement));
            dismissMore();
        } else if (id == R.id.tv_privacy_policy) {
            openWebView(PrivacyStore.getPrivacyPolicyUrl(), getString(R.string.to_wd_privacy_policy));
            dismissMore();
        } else if (R.id.tv_detail == id) {
            // Logged-out users get a toast and the login screen instead of the record list; the
            // popup closes either way.
            if (UserInfoManager.getInstance().isLogin()) {
                ToWithdrawRecordListActivity.startSelf(getActivity());
            } else {
                ToastUtils.show(R.string.to_wd_toast_login);
                ToWithdrawLoginActivity.startSelf(getActivity());
            }
            dismissMore();

            // “提现记录”上报
            String eventId = "1000000004";
            ReportParams params = new ReportParams.Builder().setEventId(eventId).build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        } else if (R.id.tv_unbind_user == id) {
            // 解绑用户
            doUnbindUser();
            dismissMore();
        } else if (R.id.tv_update_check_in == id) {
            // 更新签到
            doUpdateCheckIn();
            dismissMore();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dismissMore() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void openWebView(String url, String title) {
        ToWebViewActivity.start(getActivity(), url, title, true);
    }

    private void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void showMore() {
        // The popup content is inflated and configured only once, so changes to the agreement
        // URLs, the withdraw config or debug mode after the first open are not reflected.
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.to_layout_more, null);
            contentView.findViewById(R.id.tv_detail).setOnClickListener(this);
            contentView.findViewById(R.id.tv_feedback).setOnClickListener(this);
            // The agreement and policy entries are made visible and clickable only when a withdraw
            // config exists and the matching URL is non-empty; otherwise they keep the visibility
            // from the layout.
            if (AdConfigManager.getWithdrawConfig() != null) {
                if (!TextUtils.isEmpty(PrivacyStore.getUserAgreementUrl())) {
                    TextView tvUserAgreement = contentView.findViewById(R.id.tv_user_agreement);
                    tvUserAgreement.setVisibility(View.VISIBLE);
                    tvUserAgreement.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(PrivacyStore.getPrivacyPolicyUrl())) {
                    TextView tvPrivacyPolicy = contentView.findViewById(R.id.tv_privacy_policy);
                    tvPrivacyPolicy.setVisibility(View.VISIBLE);
                    tvPrivacyPolicy.setOnClickListener(this);
                }
            }

            // 调试模式下显示调试入口
            if (MachineUtils.isDebugMode(getContext())) {
                TextView tvUnbindUser = contentView.findViewById(R.id.tv_unbind_user);
                tvUnbindUser.setVisibility(View.VISIBLE);
                tvUnbindUser.setOnClickListener(this);
                TextView tvUpdateCheckIn = contentView.findViewById(R.id.tv_update_check_in);
                tvUpdateCheckIn.setVisibility(View.VISIBLE);
                tvUpdateCheckIn.setOnClickListener(this);
            }

            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Lets a touch outside the popup dismiss it.
            mPopupWindow.setOutsideTouchable(true);
            // setElevation exists only from API 21, so older devices show the popup without a
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mPopupWindow.setElevation(18);
            }
        }

        // 弹窗右上角对齐更多按钮右上角
        int xOff = mIvMore.getWidth();
        int yOff = -mIvMore.getHeight();
        int width = ScreenUtils.dpToPx(100f);
        mPopupWindow.showAsDropDown(mIvMore, -width + xOff, yOff);
    }

    /**
     * 解绑用户
     */
    private void doUnbindUser() {
        // Both outcomes only show a toast; no view or user state is changed here.
        SdkApiClient.doDelBindUser(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String msg) {
                ToastUtils.show("解绑用户成功!");
            }

            @Override
            public void onFailure(int code, String err) {
                ToastUtils.show("解绑用户失败 ：" + err);
            }
        });
    }

    /**
     * 更新签到
     */
    private void doUpdateCheckIn() {
        SdkApiClient.doUpdateCheckIn(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String msg) {
                ToastUtils.show("更新签到成功!");
                if (getActivity() != null) {
                    // On success every WithdrawCoinsFragment in the activity's fragment manager
                    // refreshes its user info; nothing is refreshed if the fragment has lost its
                    // activity by then.
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof WithdrawCoinsFragment) {
                            WithdrawCoinsFragment coinsFragment = (WithdrawCoinsFragment) fragment;
                            coinsFragment.updateUserInfo();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String err) {
                ToastUtils.show("更新签到失败 ：" + err);
            }
        });
    }
}
