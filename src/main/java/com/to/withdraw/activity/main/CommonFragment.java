/*
 * Runs the withdraw page: it shows two selectable lists of withdraw options, a plain list and a
 * check-in list, and walks a withdraw request through a chain of gates. onViewCreated binds the
 * views, starts an async fetch of the user's active-value info and preloads a reward video. The
 * two item listeners keep at most one option selected across both lists, then refresh the
 * condition panel through showOrHideConditionDesc. onWithdrawClick checks widget, network,
 * selection, balance, check-in, level, active days and login in that order. It then either puts
 * the request behind the reward video or goes straight to the CPA check and doWithdrawApply, and
 * several of those checks are protected hooks with fixed defaults.
 */
package com.to.withdraw.activity.main;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.reward.RewardVideoAd;
import ad.sdk.model.reward.RewardVideoListenerAdapter;
import sdk.core.ActivityStack;
import ads.config.AdConfigManager;
import ads.config.WithdrawConfig;
import sdk.core.user.UserInfoManager;
import app.withdraw.model.ToWithdrawManager;
import app.widget.WidgetManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.DeviceInfo;
import com.to.base.common.HtmlUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.UserActiveInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.tosdk.R;
import com.to.withdraw.activity.BaseWithdrawFragment;
import com.to.withdraw.activity.ToWithdrawLoginActivity;
import com.to.withdraw.dialog.ActiveNotEnoughDialog;
import com.to.withdraw.dialog.NotEnoughDialog2;
import com.to.withdraw.dialog.NotEnoughDialog;
import com.to.withdraw.dialog.RewardTipsDialog;
import com.to.withdraw.dialog.ToAlertDialogFragment;
import com.to.withdraw.dialog.WithdrawErrorDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog;
import com.to.withdraw.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the rules link and the withdraw, check-in and go-play-game buttons in
 * onClick. Selection state lives in mCurPos and mCurCheckInPos, where -1 means nothing is picked
 * in that list.
 */
public class CommonFragment extends BaseWithdrawFragment implements View.OnClickListener {

    protected RelativeLayout mContentLay;

    protected TextView mTvCoins;
    protected RecyclerView mRvCoins;
    protected BaseRecyclerAdapter<WithdrawConfigBean> mAdapter;
    /**
     * Options of the plain list. getCurConfigBean reads a selection here before one in
     * mCheckInList, but the listeners clear the other list's selection, so both are never set
     * after a click.
     */
    protected List<WithdrawConfigBean> mList = new ArrayList<>();
    protected int mCurPos = -1;
    protected OnItemClickListener<WithdrawConfigBean> mItemListener = new ItemListener();


    protected RecyclerView mRvCheckIn;
    protected TextView mTvCheckInDays;
    protected ImageView mBtnCheckIn;
    protected TextView mTvCheckInStatus;
    protected TextView mTvCheckInGoal;
    protected LinearLayout mCheckInDescLay;
    protected TextView mTvDescTitle;
    protected TextView mTvDescDetail;
    protected ImageView mIvArrow;
    protected RelativeLayout mConditionDescLay;
    protected TextView mTvTargetCondition;
    protected TextView mTvCurrentCondition;
    protected TextView mBtnGoPlayGame;
    protected ProgressView mProgressView;
    protected ImageView mBtnWdNow;
    protected BaseRecyclerAdapter<WithdrawConfigBean> mCheckInAdapter;
    protected List<WithdrawConfigBean> mCheckInList = new ArrayList<>();
    /**
     * Index of the selected check-in option, or -1. showCheckInDesc also uses it to pick which of
     * three columns the arrow points at.
     */
    protected int mCurCheckInPos = -1;
    protected OnItemClickListener<WithdrawConfigBean> mCheckInItemListener = new CheckInItemListener();
    /**
     * Stays null until getUserActiveUserInfo succeeds; while it is null, a type 2 condition never
     * shows its panel.
     */
    protected UserActiveInfo mUserActiveInfo;
    /**
     * When non-null, only this exact object may show the level condition panel and any other
     * selected option hides it. When null, it puts no limit on which option shows it.
     */
    protected WithdrawConfigBean mFirstUnMeetLevelBean;
    protected WithdrawConfigBean mFirstUnMeetActiveBean;
    /**
     * Set when the user confirms the reward tips dialog, so that onAdLoaded can show the video at
     * once if loading finishes after that confirmation.
     */
    private boolean mIsClicked;
    /**
     * Holds the loaded reward video; it stays null until onAdLoaded runs, and showRewardTipsDialog
     * only toasts a wait message while it is null.
     */
    private RewardVideoAd mToRewardVideoAd2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentLay = view.findViewById(R.id.rl_content);
        // Sets to 250 ms the animation of the visibility changes this fragment makes to the
        // condition and check-in description panels.
        mContentLay.getLayoutTransition().setDuration(250);

        mTvCoins = view.findViewById(R.id.tv_wd_coins);
        mTvCoins.setText(getString(R.string.to_wd_coins, ToWithdrawManager.getCoinText()));
        mRvCoins = view.findViewById(R.id.rv_coins);

        mRvCheckIn = view.findViewById(R.id.rv_check_in);
        mTvCheckInDays = view.findViewById(R.id.tv_check_in_days);
        mBtnCheckIn = view.findViewById(R.id.btn_check_in);
        mBtnCheckIn.setOnClickListener(this);
        mTvCheckInStatus = view.findViewById(R.id.tv_check_in_status);
        mTvCheckInGoal = view.findViewById(R.id.tv_check_in_goal);
        mCheckInDescLay = view.findViewById(R.id.ll_check_in_desc);
        mTvDescTitle = view.findViewById(R.id.tv_desc_title);
        mTvDescDetail = view.findViewById(R.id.tv_desc_detail);
        mIvArrow = view.findViewById(R.id.iv_arrow);

        mConditionDescLay = view.findViewById(R.id.rl_condition_desc);
        mTvTargetCondition = view.findViewById(R.id.tv_target_condition);
        mTvCurrentCondition = view.findViewById(R.id.tv_current_condition);
        mBtnGoPlayGame = view.findViewById(R.id.btn_go_play_game);
        mBtnGoPlayGame.setOnClickListener(this);
        mProgressView = view.findViewById(R.id.progress_view);
        mBtnWdNow = view.findViewById(R.id.btn_wd_now);
        mBtnWdNow.setOnClickListener(this);

        View mTvRules = view.findViewById(R.id.tv_rules);
        mTvRules.setOnClickListener(this);

        // Both calls are async, so the active info and the ad may arrive after the user starts
        // clicking. The null checks on mUserActiveInfo and mToRewardVideoAd2 cover that gap.
        getUserActiveUserInfo();
        loadRewardAd();
    }

    private void getUserActiveUserInfo() {
        SdkApiClient.getUserActiveValue(UserInfoManager.getInstance().getToken(), new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // Drops the result once the fragment is detached. A failed request is ignored,
                // which leaves mUserActiveInfo null.
                if (isDetached()) {
                    return;
                }
                mUserActiveInfo = UserActiveInfo.parseFromJson(data);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Overridable gate. The default passes, so onWithdrawClick skips the level dialog and
     * showOrHideConditionDesc hides the level panel.
     */
    protected boolean isUserLevelEnough() {
        return true;
    }

    /**
     * Overridable gate. The default passes, so the active-day dialog and the type 2 panel stay off
     * unless a subclass returns false.
     */
    protected boolean isActiveDayEnough() {
        return true;
    }

    private void hideCheckInDesc() {
        mIvArrow.setVisibility(View.GONE);
        mCheckInDescLay.setVisibility(View.GONE);
    }

    /**
     * Fills and shows the check-in description card under the check-in list and slides its arrow
     * under the chosen item. It returns quietly if the list, the item or the RecyclerView is
     * missing.
     */
    private void showCheckInDesc(int position) {
        if (mCheckInList == null) {
            return;
        }
        if (mCheckInList.get(position) == null) {
            return;
        }
        if (mRvCheckIn == null) {
            return;
        }
        WithdrawConfigBean bean = mCheckInList.get(position);
        // The list is laid out three per row, so each column is one third of the RecyclerView
        // width and the arrow starts under the right column.
        int width = mRvCheckIn.getWidth() / 3;
        // Worked numbers for a width of 900: index 0 gives pos 1 and an offset of -300 (left
        // column), index 1 gives pos 2 and 0 (middle), and index 2 gives pos 0 and keeps +300
        // (right). Index 3 starts the pattern again.
        final int pos = (mCurCheckInPos + 1) % 3;
        if (0 != pos) {
            width = 1 == pos ? -width : 0;
        }

        mIvArrow.setTranslationX(width);
        mIvArrow.setVisibility(View.VISIBLE);

        mTvDescTitle.setText(getString(R.string.to_wd_check_in_title, bean.getIncome()));
        // The detail text is HTML, so the day count and income are formatted into the resource
        // string before HtmlUtils parses it.
        mTvDescDetail.setText(HtmlUtils.fromHtml(getString(R.string.to_wd_check_in_detail, bean.getWithdrawDay(), bean.getIncome())));
        mCheckInDescLay.setVisibility(View.VISIBLE);
    }

    /**
     * Decides whether the target/current/progress panel is shown for the selected option. It shows
     * only when balance suffices but the level (type 1) or active-day (type 2) condition is unmet.
     * Any other type, no selection or short balance hides it.
     */
    protected void showOrHideConditionDesc() {
        WithdrawConfigBean bean = getCurConfigBean();
        if (bean == null || !isBalanceEnough()) {
            mConditionDescLay.setVisibility(View.GONE);
            return;
        }
        int type = bean.getConditionType();
        if (1 == type) {
            int level = ToWithdrawManager.getCoinCount();
            // A negative coin count is taken as unknown and hides the panel rather than drawing a
            // negative progress.
            if (level < 0 || isUserLevelEnough()) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            if (mFirstUnMeetLevelBean != null && bean != mFirstUnMeetLevelBean) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            int targetLevel = bean.getUserLevel();
            // Text from the remote WithdrawConfig, used as a format string, wins when it is
            // non-empty. Otherwise the bundled resource string is used with the same arguments.
            final String currentCondition = AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().currentLevelText) ?
                    String.format(AdConfigManager.getWithdrawConfig().currentLevelText, level, targetLevel) :
                    getString(R.string.to_wd_current_level, level, targetLevel);
            String btnGoPlayGame = AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().goPlayGameText) ?
                    AdConfigManager.getWithdrawConfig().goPlayGameText : getString(R.string.to_wd_go_play_game);
            String targetCondition = AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().targetLevelText) ?
                    String.format(AdConfigManager.getWithdrawConfig().targetLevelText, targetLevel) :
                    getString(R.string.to_wd_level_target, targetLevel);
            mTvTargetCondition.setText(targetCondition);
            mTvCurrentCondition.setText(currentCondition);
            mBtnGoPlayGame.setText(btnGoPlayGame);
            // The float cast avoids integer division: level 3 against target 10 gives 0.3, where
            // int division would give 0.
            mProgressView.setCurrentPercent((float) level / targetLevel);
            mConditionDescLay.setVisibility(View.VISIBLE);
            // Reports event 1000000040 each time the panel is shown, which includes every click
            // that ends on an option with an unmet condition.
            ReportParams params = new ReportParams.Builder().setEventId("1000000040").build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        } else if (2 == type) {
            // The active value comes only from the async fetch started in onViewCreated, so the
            // panel stays hidden until that fetch has succeeded.
            if (mUserActiveInfo == null) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            if (isActiveDayEnough()) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            if (mFirstUnMeetActiveBean != null && bean != mFirstUnMeetActiveBean) {
                mConditionDescLay.setVisibility(View.GONE);
                return;
            }
            int level = mUserActiveInfo.getActiveValue();
            int targetLevel = bean.getCtActiveDay();

            // The remote text gets the server's active target as its second argument, but the
            // resource fallback gets the option's required active days instead.
            final String currentCondition = AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().currentActiveText) ?
                    String.format(AdConfigManager.getWithdrawConfig().currentActiveText, level, mUserActiveInfo.getActiveTarget())
                    :
                    getString(R.string.to_wd_current_active, level, targetLevel);

            String btnGoPlayGame = AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().goPlayGameText) ?
                    AdConfigManager.getWithdrawConfig().goPlayGameText : getString(R.string.to_wd_go_play_game);
            String targetCondition = AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().targetActiveText) ?
                    String.format(AdConfigManager.getWithdrawConfig().targetActiveText, targetLevel)
                    :
                    getString(R.string.to_wd_active_target, targetLevel);

            mTvTargetCondition.setText(targetCondition);
            mTvCurrentCondition.setText(currentCondition);
            mBtnGoPlayGame.setText(btnGoPlayGame);
            mProgressView.setCurrentPercent((float) level / targetLevel);
            mConditionDescLay.setVisibility(View.VISIBLE);
            ReportParams params = new ReportParams.Builder().setEventId("1000000040").build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        } else {
            mConditionDescLay.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable gate whose default fails. Unless a subclass overrides it, onWithdrawClick stops
     * at NotEnoughDialog2 and showOrHideConditionDesc always hides the condition panel.
     */
    protected boolean isBalanceEnough() {
        return false;
    }

    protected boolean isCheckInEnough() {
        return true;
    }

    /**
     * Runs the gates in a fixed order and stops at the first that fails, with its own toast,
     * dialog or login screen. The click event 1000000005 is reported before any gate, so failed
     * attempts are counted too.
     */
    public void onWithdrawClick() {
        ReportParams reportParams = new ReportParams.Builder().setEventId("1000000005").build();
        SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), reportParams, null);
        boolean mCanRequestPinWidget = WidgetManager.getInstance().canRequestPinWidget(requireContext());
        // The widget prompt is only tried when the launcher can pin widgets. When
        // checkAndRequestWidgetWhenWithdraw asks to add one, the flow stops with a toast to add
        // the widget first.
        if (mCanRequestPinWidget && checkAndRequestWidgetWhenWithdraw()) {
            ToastUtils.show("请先点击\"添加\"，再进行提现！");
            return;
        }
        if (!MachineUtils.isNetworkConnected(ActivityStack.getApplication())) {
            ToastUtils.show(R.string.to_wd_network_error);
            return;
        }
        final WithdrawConfigBean curConfigBean = getCurConfigBean();
        if (curConfigBean == null) {
            ToastUtils.show("请选择要提现的金额");
            return;
        }
        if (!isBalanceEnough()) {
            NotEnoughDialog2.show(getFragmentManager(), 0);
            return;
        }
        if (!isCheckInEnough()) {
            int needDay = curConfigBean.getWithdrawDay();
            // Passes both the required days and the income so the dialog can say what the chosen
            // check-in option needs.
            WithdrawNotEnoughDialog.showNotEnoughDialog(getFragmentManager(), needDay, curConfigBean.getIncome());
            return;
        }
        if (!isUserLevelEnough()) {
            NotEnoughDialog.showDialog(getFragmentManager());
            return;
        }
        if (!isActiveDayEnough()) {
            ActiveNotEnoughDialog.showDialog(getFragmentManager());
            return;
        }
        if (!UserInfoManager.getInstance().isLogin()) {
            ToastUtils.show(R.string.to_wd_toast_login);
            ToWithdrawLoginActivity.startSelf(getActivity());
            return;
        }
        // Options that need a reward video go through the tips dialog and the ad callbacks.
        // Otherwise the CPA check runs directly.
        if (isNeedWatchRewardVideoAd(curConfigBean)) {
            showRewardTipsDialog();
        } else {
            checkCpaConfigAndWithdrawApply();
        }
    }

    /**
     * Confirming marks the click and shows the video if it is already loaded. If not, onAdLoaded
     * shows it later because mIsClicked is set.
     */
    private void showRewardTipsDialog() {
        RewardTipsDialog.show(getFragmentManager(), new ToAlertDialogFragment.OnDialogActionListener() {
            @Override
            public void onPositive() {
                mIsClicked = true;
                if (mToRewardVideoAd2 != null) {
                    showRewardVideoAd();
                } else {
                    ToastUtils.show("准备中，请稍候...");
                }
            }

            @Override
            public void onNegative() {

            }
        });
    }


    /**
     * Preloads the video only when coin rewards are on and a coin name exists, since that name is
     * the ad slot title. If it is skipped, mToRewardVideoAd2 stays null and confirming the tips
     * dialog only ever toasts the wait message.
     */
    private void loadRewardAd() {
        if (!ToWithdrawManager.isCoinRewardEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(ToWithdrawManager.getCoinName())) {
            return;
        }
        AdSlotConfig config = new AdSlotConfig.Builder().setTitle(ToWithdrawManager.getCoinName()).setSummary("激励视频-每日提现").build();
        AdManager.getInstance().loadAd(getActivity(), config, new RewardVideoListenerAdapter() {
            @Override
            public void onAdLoaded(RewardVideoAd ad, AdInfo2 adInfo, boolean isPrefetching) {
                mToRewardVideoAd2 = ad;
                // Covers the case where the user confirmed before loading finished.
                if (mIsClicked) {
                    showRewardVideoAd();
                }
            }

            @Override
            public void onAdShow(AdInfo2 adInfo) {
                // The withdraw proceeds as soon as the video is shown, not when it is played
                // through or closed; the remaining callbacks do nothing.
                checkCpaConfigAndWithdrawApply();
            }

            @Override
            public void onPlayClicked(AdInfo2 adInfo) {

            }

            @Override
            public void onClosed(AdInfo2 adInfo) {

            }

            @Override
            public void onPlayEnd(AdInfo2 adInfo) {

            }

            public void onVideoSkipped(AdInfo2 adInfo) {

            }

            @Override
            public void onPlayFailed(AdErrorInfo errorInfo, AdInfo2 adInfo) {

            }

            public void onAdRequested(AdInfo2 adInfo) {

            }

            @Override
            public void onPlayFailed(AdInfo2 adInfo, AdErrorInfo errorInfo) {

            }

            @Override
            public void onAdShowed(AdInfo2 adInfo) {

            }
        });
    }

    private void showRewardVideoAd() {
        if (mToRewardVideoAd2 != null) {
            mToRewardVideoAd2.show(getActivity());
        }
    }

    /**
     * Expects a current selection, as onWithdrawClick has already checked. Type value 3 goes
     * straight to doWithdrawApply, and other types first need getCpaConfig to succeed for the
     * option's income and id.
     */
    private void checkCpaConfigAndWithdrawApply() {
        final WithdrawConfigBean curConfigBean = getCurConfigBean();
        if (3 == curConfigBean.getTypeValue()) {
            doWithdrawApply();
        } else {
            SdkApiClient.getCpaConfig(String.valueOf(curConfigBean.getIncome()),
                    UserInfoManager.getInstance().getToken(), curConfigBean.getId(), new ApiCallback<String>() {
                        @Override
                        public void onSuccess(int code, String data) {
                            doWithdrawApply();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // A failed CPA check ends the flow in the error dialog with the server
                            // code and message. doWithdrawApply is not called.
                            WithdrawErrorDialog.showErrorDialog(getFragmentManager(), code, msg, curConfigBean);
                        }
                    });
        }
    }

    /**
     * A video is needed only when coin rewards are enabled globally and the chosen option has its
     * apply-type limit set.
     */
    private boolean isNeedWatchRewardVideoAd(WithdrawConfigBean bean) {
        return ToWithdrawManager.isCoinRewardEnabled() && bean.isUserApplyTypeLimit();
    }

    /**
     * Hook that submits the withdraw. It is empty here, so the whole click chain ends with no
     * request unless a subclass overrides it.
     */
    protected void doWithdrawApply() {

    }

    /**
     * Returns the selected option from the plain list first, then from the check-in list, or null
     * when neither has a selection.
     */
    protected WithdrawConfigBean getCurConfigBean() {
        if (mList != null && mCurPos != -1) {
            return mList.get(mCurPos);
        }
        if (mCheckInList != null && mCurCheckInPos != -1) {
            return mCheckInList.get(mCurCheckInPos);
        }
        return null;
    }

    protected void checkAndLoadCpa() {

    }

    /**
     * @return: 是否需要中断提现流程
     */
    private boolean checkAndRequestWidgetWhenWithdraw() {
        // Returns true only when scene three is enabled and the widget is not yet added. In that
        // case it also starts the add-widget request under scene "3" before returning.
        if (!WidgetManager.getInstance().isSceneThreeEnabled()) {
            return false;
        }
        final boolean isWidgetAdded = WidgetManager.getInstance().isWidgetAdded();
        if (isWidgetAdded) {
            return false;
        }
        WidgetManager.getInstance().addWidget(requireContext(), "3");
        return true;
    }


    private void showWithdrawRules() {
        final WithdrawConfig withdrawConfig = AdConfigManager.getWithdrawConfig();
        // Without remote config or a rules URL the rules link does nothing.
        if (withdrawConfig == null || TextUtils.isEmpty(withdrawConfig.withdrawRulesUrl)) {
            return;
        }
        final String rulesUrl = withdrawConfig.withdrawRulesUrl;
        final String title = getString(R.string.to_wd_rules);
        ToWebViewActivity.start(getActivity(), rulesUrl, title);
    }


    /**
     * Moves the plain-list selection, rebinding both the old and new rows so only one shows as
     * selected. It then clears any check-in selection and its description card, keeping a single
     * selection across both lists.
     */
    class ItemListener implements OnItemClickListener<WithdrawConfigBean> {

        @Override
        public void onItemClicked(int position, WithdrawConfigBean bean) {
            if (mCurPos != position && mAdapter != null) {
                if (mCurPos != -1) {
                    mAdapter.notifyItemChanged(mCurPos);
                }
                mCurPos = position;
                mAdapter.notifyItemChanged(mCurPos);
            }
            // The position is cached before reset so the old check-in row is rebound after
            // mCurCheckInPos already reads -1 and draws as unselected.
            if (mCheckInAdapter != null && mCurCheckInPos != -1) {
                int cacheCheckIn = mCurCheckInPos;
                mCurCheckInPos = -1;
                mCheckInAdapter.notifyItemChanged(cacheCheckIn);
                hideCheckInDesc();
            }
            showOrHideConditionDesc();
        }
    }

    /**
     * Mirror of ItemListener for the check-in list. It also shows the description card and reports
     * event 1000000034 with the income, but only when the selection actually changes.
     */
    class CheckInItemListener implements OnItemClickListener<WithdrawConfigBean> {

        @Override
        public void onItemClicked(int position, WithdrawConfigBean bean) {
            if (mCurCheckInPos != position && mCheckInAdapter != null) {
                if (mCurCheckInPos != -1) {
                    mCheckInAdapter.notifyItemChanged(mCurCheckInPos);
                }
                mCurCheckInPos = position;
                mCheckInAdapter.notifyItemChanged(mCurCheckInPos);
                showCheckInDesc(mCurCheckInPos);

                if (bean != null) {
                    ReportParams params = new ReportParams.Builder().setEventId("1000000034")
                            .setParam1(bean.getIncome()).build();
                    SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
                }
            }
            // Clearing the plain-list selection matters because getCurConfigBean reads mList
            // first, and a leftover mCurPos would hide this check-in choice.
            if (mAdapter != null && mCurPos != -1) {
                int cachePos = mCurPos;
                mCurPos = -1;
                mAdapter.notifyItemChanged(cachePos);
            }
            showOrHideConditionDesc();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped but still passed to the analytics click tracker, as the
        // normal path does at the end.
        if (DeviceInfo.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_rules) {
            showWithdrawRules();
        } else if (id == R.id.btn_wd_now) {
            onWithdrawClick();
        } else if (id == R.id.btn_check_in) {
            // Both the check-in and go-play-game buttons broadcast "action_wd_exit" within the
            // app. The check-in button also calls the host's withdraw callback.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            if (ToWithdrawManager.withdrawCallback != null) {
                ToWithdrawManager.withdrawCallback.onStart();
            }
            ReportParams params = new ReportParams.Builder().setEventId("1000000036").build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);

        } else if (id == R.id.btn_go_play_game) {
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            ReportParams params = new ReportParams.Builder().setEventId("1000000039").build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
