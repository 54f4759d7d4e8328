/*
 * Presents one withdrawal option, passed in as a serialized WithdrawConfigBean, with the user's
 * balances and progress bars toward its login-day and level requirements. show() packs the bean
 * into the fragment arguments and onViewCreated reads it back, dismissing at once if it is
 * missing. The withdraw button checks network, red packet balance, login days, level and login in
 * that order, then submits the application. Success reports the expected balance change, sends a
 * local broadcast and closes the dialog, while failure reports the server message and closes as
 * well.
 */
package withdraw.ui.dialog;

import sdk.core.ActivityStack;
import sdk.core.dialog.BaseDialogFragment;
import sdk.core.user.UserInfoManager;
import sdk.withdraw.WithdrawCallback;
import sdk.withdraw.WithdrawManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.widget.ProgressView;

public class WithdrawRedPacketDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARGS_CONFIG_BEAN = "args_config_bean";

    /**
     * Null until onViewCreated reads the arguments; doWithdrawApply does nothing while it is null.
     */
    private WithdrawConfigBean config;

    /**
     * Set while an application is in flight so repeated taps send only one request; both callbacks
     * clear it.
     */
    private boolean isApplying;


    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw2_red_packet;
    }

    @Override
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutHeight() {
        return ScreenUtils.displayHeight;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on a view with id rl_root close the dialog without applying.
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_wd_now == id) {
            doWithdrawApply();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void doWithdrawApply() {
        if (config == null || isApplying) {
            return;
        }
        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        // score is compared with the required login days and pageSource with the required user
        // level, here and in the progress bars.
        int score = UserInfoManager.getInstance().getScore();
        int pageSource = WithdrawManager.pageSource;
        // 1. 检查金额
        if (UserInfoManager.getInstance().getBalanceAmount() < DeviceInfo.parseAmount(config.getIncome())) {
            ToastUtils.showToast("红包余额不足");
            return;
        }
        // 2. 检查登录天数
        if (score < config.getLoginDay()) {
            ToastUtils.showToast("登录天数不够");
            return;
        }
        // 3. 检查用户等级
        if (pageSource < config.getUserLevel()) {
            ToastUtils.showToast("用户等级不够");
            return;
        }

        // 提现需要登录
        if (!UserInfoManager.getInstance().isLogin()) {
            ToastUtils.showToast(R.string.to_wd_toast_login);
            ToWithdrawLoginActivity.startSelf(getActivity());
            return;
        }
        isApplying = true;
        // The request carries the option id, its income, the token, the user id and pageSource.
        SdkApiClient.doWithdrawApplyByThere(config.getId(), config.getIncome(), UserInfoManager.getInstance().getToken(), UserInfoManager.getInstance().getUserInfo().getSysUserId(), pageSource, 3, new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                isApplying = false;
                if (WithdrawManager.withdrawListener != null) {
                    float changeAmount = DeviceInfo.parseFloat(config.getIncome());
                    // The stored balance has not been refreshed at this point, so the new value is
                    // computed locally; e.g. balance 10.5 and income "3" report a change from 10.5
                    // to 7.5.
                    double oldBalance = UserInfoManager.getInstance().getBalanceAmount();
                    WithdrawManager.withdrawListener.onBalanceChanged((float) oldBalance, (float) (oldBalance - changeAmount));
                }

                ToastUtils.showToast("提现申请成功");
                dismiss();
                LocalBroadcastManager.getInstance(ActivityStack.getApplication()).sendBroadcast(new Intent("action_wd_apply_success"));
            }

            @Override
            public void onFailure(int code, String message) {
                isApplying = false;
                WithdrawCallback withdrawCallback = WithdrawManager.withdrawListener;
                if (withdrawCallback != null) {
                    withdrawCallback.onFailure(message);
                }
                ToastUtils.showToast(message);
                // Closes on failure too, after the listener and the toast have the server message.
                dismiss();
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or a bean the dialog closes before any view is filled in.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        config = (WithdrawConfigBean) getArguments().getSerializable(ARGS_CONFIG_BEAN);
        if (config == null) {
            dismiss();
            return;
        }
        int score = UserInfoManager.getInstance().getScore();
        int pageSource = WithdrawManager.pageSource;
        // 更新余额
        TextView tvCardBalance = view.findViewById(R.id.tv_card_balance);
        String cardBalance = getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getCashBalance()));
       tvCardBalance.setText(cardBalance);

        TextView tvRedPacketBalance = view.findViewById(R.id.tv_red_packet_balance);
        String redPacketBalance = getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getBalanceAmount()));
       tvRedPacketBalance.setText(redPacketBalance);

        TextView tvLimitLeft = view.findViewById(R.id.tv_limit_left);
        // A negative left count leaves the layout's own text in place.
        if (config.getLeftCount() >= 0) {
            tvLimitLeft.setText(getString(R.string.to_wd2_limit_left, config.getLeftCount()));
        }

        TextView tvSignInLimit = view.findViewById(R.id.tv_sign_in_limit);
        tvSignInLimit.setText(getString(R.string.to_wd2_sign_in_limit, config.getLoginDay(), score));
        ProgressView pvSignIn = view.findViewById(R.id.pv_sign_in);
        // Progress is capped at 1; e.g. 3 of 7 login days gives 3 / 7 ≈ 0.43.
        if (score >= config.getLoginDay()) {
            pvSignIn.setCurrentPercent(1f);
        } else {
            pvSignIn.setCurrentPercent(score * 1f / config.getLoginDay());
        }

        TextView tvLevelLimit = view.findViewById(R.id.tv_level_limit);
        tvLevelLimit.setText(getString(R.string.to_wd2_level_limit, config.getUserLevel(), pageSource));
        ProgressView pvLevel = view.findViewById(R.id.pv_level);
        // Same rule for level: a pageSource of 2 against a required 5 gives 0.4.
        if (pageSource >= config.getUserLevel()) {
            pvLevel.setCurrentPercent(1f);
        } else {
            pvLevel.setCurrentPercent(pageSource * 1f / config.getUserLevel());
        }

        TextView tvAmount = view.findViewById(R.id.tv_amount);
        tvAmount.setText(getString(R.string.to_wd_x_rmb, config.getIncome()));

        View btnWdNow = view.findViewById(R.id.btn_wd_now);
        btnWdNow.setOnClickListener(this);
        View rlContent = view.findViewById(R.id.rl_content);
        // Giving rl_content this listener consumes taps on the content; its id matches no branch
        // in onClick, so they are only tracked.
        rlContent.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    public static void show(FragmentManager fragmentManager, WithdrawConfigBean configBean) {
        WithdrawRedPacketDialog dialog = new WithdrawRedPacketDialog();
        Bundle args = new Bundle();
        // The bean travels as a Serializable argument, so it stays with the fragment and is read
        // back in onViewCreated.
        args.putSerializable(ARGS_CONFIG_BEAN, configBean);
        dialog.setArguments(args);
        dialog.show(fragmentManager);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

}
