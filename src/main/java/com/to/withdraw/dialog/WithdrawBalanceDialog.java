/*
 * A plain dialog, not a fragment, that shows the user's cash balance, how much is left until 100,
 * a flipping carousel of tips, and buttons for withdrawing and for the wallet. onCreate builds the
 * contents from UserInfoManager's balance and the withdraw config, then reports a shown event.
 * Clicks close the dialog, show a toast, or open the withdraw page, and some of them report an
 * event.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;
import app.withdraw.model.ToWithdrawManager;
import app.sdk.withdraw.adapter.TextCarouselAdapter;
import ads.config.AdConfigManager;
import sdk.core.dialog.BaseDialog;
import sdk.core.user.UserInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 余额弹窗
 */
public class WithdrawBalanceDialog extends BaseDialog implements View.OnClickListener{

    public WithdrawBalanceDialog(@NonNull Context context) {
        super(context);
    }

    //直接展示弹窗
    public static void showDialog(Activity activity) {
        WithdrawBalanceDialog withdrawBalanceDialog = new WithdrawBalanceDialog(activity);
        withdrawBalanceDialog.show();
    }

    @Override
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutHeight() {
        return ScreenUtils.displayHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_cash_balance;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_root) {
            dismiss();
        } else if (v.getId() == R.id.btn_wd_now) {
            ToastUtils.show(R.string.to_wd_cash_reach_100);
            ReportParams reportParams = new ReportParams.Builder().setEventId("1000000025").build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
            ReportParams reportParams = new ReportParams.Builder().setEventId("1000000026").build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
        } else if (v.getId() == R.id.tv_go_wallet) {
            //提现按钮
            ToWithdrawManager.getInstance().showWithdrawPageWithCallback(getActivity(), ToWithdrawManager.withdrawCallback);
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        TextView balanceTxt = (TextView) findViewById(R.id.tv_balance);
        // Both amounts are formatted with two decimals in Locale.US, so the decimal mark is a dot
        // whatever the device locale.
        float balance = UserInfoManager.getInstance().getBalance();
        balanceTxt.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", balance)));

        TextView earnMoreAvaTxt = (TextView) findViewById(R.id.tv_earn_more_available);
        // The remaining amount is 100 minus the balance; for example, a balance of 37.5 shows
        // 62.50. At 100 or more the line becomes INVISIBLE, which hides it but keeps its space, so
        // the layout does not shift.
        if (balance < 100) {
            earnMoreAvaTxt.setText(getContext().getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", 100 - balance)));
        } else {
            earnMoreAvaTxt.setVisibility(View.INVISIBLE);
        }

        CarouselView carouselView = (CarouselView) findViewById(R.id.carousel_view);

        List<String> tipsList;
        // The config text is split on a literal pipe, escaped because split takes a regex; for
        // example, "a|b|c" gives three tips. Arrays.asList returns a fixed-size list. Without
        // config text, three string resources are used instead.
        if (AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().cashRewardCarouselText)) {
            tipsList = Arrays.asList(AdConfigManager.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
        } else {
            tipsList = new ArrayList<>();
            tipsList.add(getContext().getString(R.string.to_wd_tips_1));
            tipsList.add(getContext().getString(R.string.to_wd_tips_2));
            tipsList.add(getContext().getString(R.string.to_wd_tips_3));
        }

        // The adapter is set before startFlipping so the carousel has items to flip through.
        carouselView.setAdapter(new TextCarouselAdapter(tipsList));
        carouselView.startFlipping();

        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg is registered, but no onClick branch matches its id. A tap on the image is
        // consumed and does not close the dialog, while a tap on rl_root around it does.
        findViewById(R.id.iv_bg).setOnClickListener(this);

        findViewById(R.id.btn_wd_now).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_go_wallet).setOnClickListener(this);

        // The shown event is reported each time the dialog is created.
        ReportParams reportParams = new ReportParams.Builder().setEventId("1000000020").build();
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
    }
}
