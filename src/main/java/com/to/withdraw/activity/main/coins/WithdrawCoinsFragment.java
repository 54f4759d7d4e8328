/*
 * Shows a withdrawal page with two three-column grids of withdraw options: a coin grid filled by
 * one server config request and a check-in grid filled by another and sorted by withdraw day.
 * onViewCreated builds the adapters first, then starts both loads and registers a local broadcast
 * receiver that reloads the coin config. The load callbacks return early until the adapters exist.
 * The inherited selection state and getCurConfigBean drive the eligibility checks the base class
 * overrides here and doWithdrawApply, which deducts points locally, refetches user info and opens
 * the result screen. User data is read from the UserInfoManager singleton, shared by the status
 * text and both adapters.
 */
package com.to.withdraw.activity.main.coins;

import sdk.core.ActivityStack;
import sdk.core.user.UserInfoManager;
import app.widget.WidgetManager;
import app.withdraw.model.ToWithdrawManager;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.RedpacketInfo;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ClickFilterAdapter;
import com.to.base.ui.widget.adapter.ItemViewHolder;
import com.to.tosdk.R;
import com.to.withdraw.activity.ToWithdrawApplyDoneActivity;
import com.to.withdraw.activity.main.CommonFragment;
import com.to.withdraw.dialog.WithdrawErrorDialog;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WithdrawCoinsFragment extends CommonFragment {

    /**
     * Created in registerReceiver and held so onDestroy can unregister the same instance; stays
     * null if the view was never created, which unregisterReceiver treats as nothing to do.
     */
    private BroadcastReceiver mReceiver;

    public void updateUserInfo() {
        // Refetches the system user info; on success the cached user in UserInfoManager is
        // replaced only when the JSON parses, and the coin and check-in views are redrawn from
        // that cache. Failures are ignored, so the previously cached info stays in use.
        SdkApiClient.getSysUserInfo(new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                UserInfo userInfo = UserInfo.fromJson(response);
                if (null != userInfo) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                // The response can arrive after the page is gone; the views are then left alone.
                if (getContext() == null) {
                    return;
                }
                // Both redraws read from UserInfoManager, so they must run after setUserInfo above
                // to show the new data.
                updateCoins();
                updateCheckInStatusText();
            }

            @Override
            public void onFailure(int failCode, String error) {
            }
        });
    }

    public void updateCoins() {
    }

    public void loadCoinsConfig() {
        // An empty id is sent when no user info is cached yet, so the request still goes out for a
        // user who has not been loaded.
        String sysUserId = "";
        if (null != UserInfoManager.getInstance().getUserInfo()) {
            sysUserId = UserInfoManager.getInstance().getUserInfo().getSysUserId();
        }
        SdkApiClient.postToServer(UserInfoManager.getInstance().getUserId(), sysUserId,
            new ApiCallback<String>() {
                @Override
                public void onSuccess(int code, String response) {
                    WithdrawConfigList configList = WithdrawConfigList.parse(response);
                    // A response that does not parse, or has no item list, leaves the current grid
                    // contents untouched.
                    if (configList == null || configList.items == null) {
                        return;
                    }
                    if (mAdapter == null || getContext() == null) {
                        return;
                    }
                    // The list is replaced in place rather than reassigned because the adapter was
                    // built around this same list object.
                    mList.clear();
                    mList.addAll(configList.items);
                    mAdapter.notifyDataSetChanged();
                    // The unmet-condition scan needs the new items in mList, so it runs only after
                    // the list is refilled.
                    checkAndLoadCpa();
                    checkFirstUnMeetBean();
                }

                @Override
                public void onFailure(int failCode, String error) {
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onViewCreated so the receiver does not
        // outlive the fragment.
        unregisterReceiver();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapters are created before the loads below start, because the load callbacks skip
        // any work while the adapter is still null.
        mAdapter = new CoinsAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, mList);
        mAdapter.setOnItemClickListener(mItemListener);
        // Nested scrolling is turned off for the grid so it does not scroll independently.
        mRvCoins.setNestedScrollingEnabled(false);
        mRvCoins.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mRvCoins.setAdapter(mAdapter);

        mCheckInAdapter =
            new CheckInAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, mCheckInList);
        mCheckInAdapter.setOnItemClickListener(mCheckInItemListener);
        mRvCheckIn.setNestedScrollingEnabled(false);
        mRvCheckIn.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        mRvCheckIn.setAdapter(mCheckInAdapter);

        // Draws the status from whatever user info is already cached; it is redrawn again when the
        // check-in list or fresh user info arrives.
        updateCheckInStatusText();
        loadCoinsConfig();
        loadCheckInConfig();
        registerReceiver();
        checkAndRequestWidgetInPage();
    }

    @Override
    protected void checkAndLoadCpa() {
    }

    /**
     * Keeps the first bean of condition type 1 whose level check fails and the first bean of type
     * 2 whose active-day check fails, in list order. A field that is already set is never
     * overwritten, so values from an earlier load are kept across reloads; other condition types
     * are ignored.
     */
    private void checkFirstUnMeetBean() {
        for (WithdrawConfigBean configBean : mList) {
            if (configBean.getConditionType() == 1) {
                if (!isLevelEnough(configBean)) {
                    if (mFirstUnMeetLevelBean == null) {
                        mFirstUnMeetLevelBean = configBean;
                    }
                }
            } else if (configBean.getConditionType() == 2) {
                if (!isActiveEnough(configBean)) {
                    if (mFirstUnMeetActiveBean == null) {
                        mFirstUnMeetActiveBean = configBean;
                    }
                }
            }
        }
    }

    //  check the user's type level is match
    private boolean isLevelEnough(WithdrawConfigBean configBean) {
        // A negative coin count counts as meeting the requirement; otherwise the coin count must
        // be at least the bean's user level, so 120 coins meet a level of 100 but not 150.
        int coins = ToWithdrawManager.getCoinCount();
        if (coins < 0) {
            return true;
        }
        return coins >= configBean.getUserLevel();
    }

    //  check the user's active day is match
    private boolean isActiveEnough(WithdrawConfigBean configBean) {
        // Without active info the requirement counts as met, so a bean is never recorded as unmet
        // before that data exists.
        if (mUserActiveInfo == null) {
            return true;
        }
        return mUserActiveInfo.getActiveDays() >= configBean.getCtActiveDay();
    }

    //  check user collect coins is enough
    @Override
    protected boolean isBalanceEnough() {
        // The bean's gold is converted to coins and compared with the cached points; equal values
        // count as enough.
        int needCoins = DeviceInfo.goldToCoins(getCurConfigBean().getGold());
        return UserInfoManager.getInstance().getPoints() >= needCoins;
    }

    //  reload the coins config after a WeChat login
    private void registerReceiver() {
        // Each matching broadcast triggers a full coin config reload, which refills mList through
        // loadCoinsConfig.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadCoinsConfig();
            }
        };
        LocalBroadcastManager.getInstance(getContext())
            .registerReceiver(mReceiver, new IntentFilter("action_wx_login"));
    }

    private void unregisterReceiver() {
        // Without a context there is no LocalBroadcastManager instance to unregister from, so the
        // call is skipped.
        if (mReceiver == null || getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    public void loadCheckInConfig() {
        final String token = UserInfoManager.getInstance().getToken();
        // The check-in grid has its own config request, separate from the coin config, authorised
        // with the cached token.
        SdkApiClient.getPayWithdrawConfigList(UserInfoManager.getInstance().getUserId(), token, new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // Checked before parsing because both paths below touch views through the
                // fragment.
                if (getActivity() == null) {
                    return;
                }
                WithdrawConfigList configList = WithdrawConfigList.parse(response);
                // An unparsable response or a missing adapter hides the whole check-in section
                // rather than showing an empty grid.
                if (null == configList || null == configList.items || null == mCheckInAdapter) {
                    hideCheckIn();
                    return;
                }
                mCheckInList.clear();
                mCheckInList.addAll(configList.items);
                // Sorting ascending by withdraw day puts the two smallest days at indices 0 and 1,
                // which updateCheckInStatusText reads as the near and far goals.
                Collections.sort(mCheckInList, new Comparator<WithdrawConfigBean>() {
                    @Override
                    public int compare(WithdrawConfigBean first, WithdrawConfigBean second) {
                        return first.getWithdrawDay() - second.getWithdrawDay();
                    }
                });
                mCheckInAdapter.notifyDataSetChanged();
                updateCheckInStatusText();
            }

            @Override
            public void onFailure(int failCode, String error) {
                hideCheckIn();
            }
        });
    }

    /**
     * Hides every check-in view and re-anchors the condition description under the coin grid so no
     * gap remains. The parent's layout transition is removed for the change and put back
     * afterwards, so the hides happen without animation.
     */
    private void hideCheckIn() {
        View contentView = getView();
        // A null view means the fragment has no layout, so there is nothing to hide.
        if (contentView == null) {
            return;
        }
        LayoutTransition transition = mContentLay.getLayoutTransition();
        mContentLay.setLayoutTransition(null);
        contentView.findViewById(R.id.tv_wd_check_in).setVisibility(View.GONE);
        contentView.findViewById(R.id.iv_calendar_bg).setVisibility(View.GONE);
        mTvCheckInDays.setVisibility(View.GONE);
        mBtnCheckIn.setVisibility(View.GONE);
        mTvCheckInStatus.setVisibility(View.GONE);
        mTvCheckInGoal.setVisibility(View.GONE);
        mRvCheckIn.setVisibility(View.GONE);
        // The cast requires the description layout's parent to be a RelativeLayout; placing it
        // below the coin grid replaces its position under the now-hidden check-in views.
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) mConditionDescLay.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.rv_coins);
        mConditionDescLay.setLayoutParams(params);
        mContentLay.setLayoutTransition(transition);
    }

    private void checkAndRequestWidgetInPage() {
        if (WidgetManager.getInstance().isSceneTwoEnabled()) {
            // requireContext throws if the fragment is detached; this runs from onViewCreated,
            // where a context is present.
            WidgetManager.getInstance().addWidget(requireContext(), "2");
        }
    }

    //  begin to withdraw apply
    @Override
    protected void doWithdrawApply() {
        // The bean is captured once so both callbacks act on the option that was selected when the
        // request was sent, even if the selection changes meanwhile.
        WithdrawConfigBean configBean = getCurConfigBean();
        final int needCoin = DeviceInfo.goldToCoins(configBean.getGold());
        int coins = ToWithdrawManager.getCoinCount();
        // getUserInfo() must be non-null here, because the sys user id and open id are read from
        // it directly.
        SdkApiClient.doWithdrawApply(UserInfoManager.getInstance().getUserId(),
            configBean.getGold(), configBean.getId(),
            configBean.getIncome(), UserInfoManager.getInstance().getUserInfo().getSysUserId(),
            UserInfoManager.getInstance().getUserInfo().getWechatOpenId(),
            coins, new ApiCallback<String>() {
                @Override
                public void onSuccess(int code, String response) {
                    // Points are reduced locally right away so the UI reflects the spend before
                    // updateUserInfo brings the server value.
                    UserInfoManager.getInstance()
                        .setPoints(UserInfoManager.getInstance().getPoints() - needCoin);
                    updateCoins();
                    updateUserInfo();

                    LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                        .sendBroadcast(new Intent("action_wd_apply_success"));

                    //  remove the bean from the config list if it is a new user config
                    if (configBean.getIsNewUser() == 1) {
                        mList.remove(configBean);
                        mAdapter.notifyDataSetChanged();
                        mCurPos = -1;
                    }

                // The external callback gets the income converted to progress and the coins spent.
                if (ToWithdrawManager.withdrawCallback != null) {
                    ToWithdrawManager.withdrawCallback.onProgress(
                            DeviceInfo.incomeToProgress(configBean.getIncome()),
                            needCoin);
                }

                //  jump to ToWithdrawApplyDoneActivity and show the done view
                WithdrawApplyResult result = WithdrawApplyResult.fromJson(response);
                // The result screen opens only when the fragment is still attached and the
                // response parses into a result.
                if (getActivity() != null && result != null) {
                    ToWithdrawApplyDoneActivity.startSelf(getActivity(), result);
                }
                WidgetManager.getInstance().fetchWithdrawInfo();
            }

                @Override
                public void onFailure(int failCode, String error) {
                    // The external callback is told of every failure before the failure code is
                    // inspected.
                    if (ToWithdrawManager.withdrawCallback != null) {
                        ToWithdrawManager.withdrawCallback.onError(error);
                    }
                    // This one failure code broadcasts an exit for the page, notifies the callback
                    // through onStart, shows the server message as a toast and reports an event;
                    // every other code shows the error dialog with the failed bean.
                    if (10010033 == failCode) {
                        if (getActivity() != null) {
                            LocalBroadcastManager.getInstance(getActivity())
                                    .sendBroadcast(new Intent("action_wd_exit"));
                        }
                        if (ToWithdrawManager.withdrawCallback != null) {
                            ToWithdrawManager.withdrawCallback.onStart();
                        }
                        ToastUtils.showToast(error);

                        ReportParams params = new ReportParams.Builder()
                                .setEventId("1000000045").build();
                        SdkApiClient.doDotAction(
                                UserInfoManager.getInstance().getToken(), params, null);
                    } else {
                        WithdrawErrorDialog
                                .showErrorDialog(getFragmentManager(), failCode, error, configBean);
                    }
                }
            });
    }

    //  check user type level
    @Override
    protected boolean isUserLevelEnough() {
        // Only beans with condition type 1 are gated on level; any other type passes this check.
        WithdrawConfigBean configBean = getCurConfigBean();
        if (1 != configBean.getConditionType()) {
            return true;
        }
        int coins = ToWithdrawManager.getCoinCount();
        // A negative coin count defers to the base class check instead of comparing; otherwise 80
        // coins against a level of 100 fails, while 100 passes.
        if (coins < 0) {
            return super.isUserLevelEnough();
        }
        return coins < configBean.getUserLevel() ? false : true;
    }

    //  check the user active day is enough
    @Override
    protected boolean isActiveDayEnough() {
        // Only condition type 2 is gated on active days; without active info the base class
        // decides.
        WithdrawConfigBean configBean = getCurConfigBean();
        if (2 != configBean.getConditionType()) {
            return true;
        }
        if (mUserActiveInfo == null) {
            return super.isActiveDayEnough();
        }
        return mUserActiveInfo.getActiveDays() < configBean.getCtActiveDay() ? false : true;
    }

    //  check if item is check in type,if it is,check withdraw day limit
    @Override
    protected boolean isCheckInEnough() {
        // For type value 3 the user's level is compared with the bean's withdraw day; if it is
        // lower the check fails, otherwise the base class check still applies.
        WithdrawConfigBean configBean = getCurConfigBean();
        if (3 == configBean.getTypeValue()) {
            if (UserInfoManager.getInstance().getLevel() < configBean.getWithdrawDay()) {
                return false;
            }
        }
        return super.isCheckInEnough();
    }

    /**
     * Renders the check-in counter, status line, button state and goal text from the cached red
     * packet info; with no such info it leaves the views unchanged.
     */
    private void updateCheckInStatusText() {
        final UserInfo info = UserInfoManager.getInstance().getUserInfo();
        if (info == null || info.getPayRedpacketInfoBo() == null) {
            return;
        }

        RedpacketInfo redpacketInfo = info.getPayRedpacketInfoBo();
        // A status of 1 means checked in today: the button switches to its finished background and
        // loses its click listener, so only an unchecked button reacts with this fragment as
        // listener.
        boolean checked = redpacketInfo.getStatus() == 1;
        int days = redpacketInfo.getCheckInDays();
        mTvCheckInDays.setText(String.valueOf(days));
        mTvCheckInStatus.setText(checked ? getString(R.string.to_wd_already_check_in_days, days)
            : getString(R.string.to_wd_today_not_check_in));
        mTvCheckInStatus.setTextColor(checked ? 0xFF333333 : 0xFFFF7819);
        mBtnCheckIn.setBackgroundResource(
            checked ? R.drawable.to_btn_wd_check_already : R.drawable.to_btn_wd_check_now);
        mBtnCheckIn.setOnClickListener(checked ? null : this);
        // The tag marks that the not-checked-in event was already reported for this button, so
        // repeated redraws report it only once.
        if (!checked && mBtnCheckIn.getTag() == null) {
            mBtnCheckIn.setTag(1);
            ReportParams params = new ReportParams.Builder()
                .setEventId("1000000035").build();
            SdkApiClient.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        }

        // The goal text compares against two goals, so fewer than two check-in options leaves it
        // as it was.
        if (mCheckInList == null || mCheckInList.size() < 2) {
            return;
        }
        WithdrawConfigBean configBean0 = mCheckInList.get(0);
        WithdrawConfigBean configBean1 = mCheckInList.get(1);
        if (configBean0 == null || configBean1 == null) {
            return;
        }
        int coins = UserInfoManager.getInstance().getPoints();
        String coinText = ToWithdrawManager.getCoinText();
        String text;
        // Example with goal days 3 and 7: at 2 days the text shows 1 and 5 days to go; at 4 days
        // it depends on whether the points cover the first goal's cost; at 7 or more it reports
        // the remaining coins or the highest goal already affordable.
        if (days < configBean0.getWithdrawDay()) {
            text = getString(R.string.to_wd_check_in_goal_1, configBean0.getWithdrawDay() - days,
                configBean0.getIncome(), configBean1.getWithdrawDay() - days,
                configBean1.getIncome());
        } else if (days >= configBean0.getWithdrawDay() && days < configBean1.getWithdrawDay()) {
            // Here the first goal's day is reached, so the text hinges on points: enough coins
            // names the first income, otherwise it shows the coin shortfall.
            if (coins >= DeviceInfo.goldToCoins(configBean0.getGold())) {
                text = getString(R.string.to_wd_check_in_goal_2, configBean0.getIncome(),
                    configBean1.getWithdrawDay() - days, configBean1.getIncome());
            } else {
                text = getString(R.string.to_wd_check_in_goal_3,
                    DeviceInfo.goldToCoins(configBean0.getGold()) - coins, configBean0.getIncome(),
                    configBean1.getWithdrawDay() - days, configBean1.getIncome(), coinText);
            }
        } else {
            // Both goal days are reached: a shortfall for the first goal is shown, then the first
            // income if only it is affordable, and the second income if the points also cover the
            // second goal.
            if (coins < DeviceInfo.goldToCoins(configBean0.getGold())) {
                text = getString(R.string.to_wd_check_in_goal_5,
                    DeviceInfo.goldToCoins(configBean0.getGold()) - coins, configBean0.getIncome(),
                    coinText);
            } else if (coins >= DeviceInfo.goldToCoins(configBean0.getGold())
                && coins < DeviceInfo.goldToCoins(configBean1.getGold())) {
                text = getString(R.string.to_wd_check_in_goal_4, configBean0.getIncome());
            } else {
                text = getString(R.string.to_wd_check_in_goal_4, configBean1.getIncome());
            }
        }
        mTvCheckInGoal.setText(text);
    }

    /**
     * Draws check-in options using the same item layout as the coin grid, highlighting the
     * inherited check-in selection position.
     */
    class CheckInAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public CheckInAdapter(Context context, @LayoutRes int layoutId, List<WithdrawConfigBean> list) {
            super(context, layoutId, list);
        }

        @Override
        public void convert(ItemViewHolder holder, WithdrawConfigBean configBean, int position) {
            int leftCount = configBean.getLeftCount();
            final boolean isSelected = mCurCheckInPos == position;
            int gold = UserInfoManager.getInstance().getPoints();
            boolean isLogin = UserInfoManager.getInstance().isLogin();
            // The user's level serves as the count of withdraw days reached, the same value
            // isCheckInEnough compares.
            int withdrawDay = UserInfoManager.getInstance().getLevel();
            // The remaining-count label shows only for a logged-in user who has a non-negative
            // count, enough points for this option and enough days; otherwise it is invisible but
            // still takes space.
            boolean showLimits = isLogin
                && leftCount >= 0
                && gold >= DeviceInfo.goldToCoins(configBean.getGold());
            showLimits &= withdrawDay >= configBean.getWithdrawDay();

            TextView tvLimits = (TextView) holder.findView(R.id.tv_limits);
            tvLimits.setVisibility(showLimits ? View.VISIBLE : View.INVISIBLE);
            // A negative left count is shown as 0.
            tvLimits.setText(WithdrawCoinsFragment.this.getString(R.string.to_wd_limit, Math.max(leftCount, 0)));
            tvLimits.setTextColor(isSelected ? 0xFFFFFFFF : 0x99333333);

            TextView tvCashAmount = (TextView) holder.findView(R.id.tv_cash_amount);
            tvCashAmount.setText(WithdrawCoinsFragment.this.getContext().getString(R.string.to_wd_x_rmb, configBean.getIncome()));
            tvCashAmount.setTextColor(isSelected ? 0xFFFFFFFF : 0xFFFF7819);

            TextView tvCoinsAmount = (TextView) holder.findView(R.id.tv_coins_amount);
            String coinText = ToWithdrawManager.getCoinText();
            int showCoinCount = DeviceInfo.goldToCoins(configBean.getGold());
            //  scale the coins by the configured coin ratio out of 10000
            float ratio = showCoinCount / (10000.0F / ToWithdrawManager.coinRatio);
            // Whole numbers are used only when the ratio is exactly 10000; any other ratio shows
            // two decimals.
            String formatter = 10000.0F - ToWithdrawManager.coinRatio == 0 ? "%.0f" : "%.2f";
            tvCoinsAmount.setText(WithdrawCoinsFragment.this.getContext().getString(R.string.to_wd_x_coins,
                String.format(formatter, BigDecimal.valueOf(ratio).setScale(2, BigDecimal.ROUND_DOWN).floatValue()), coinText));
            tvCoinsAmount.setTextColor(isSelected ? 0xFFFFFFFF : 0x99333333);
            // The coin cost is removed from the layout until the user's day count reaches this
            // option's withdraw day.
            tvCoinsAmount.setVisibility(withdrawDay >= configBean.getWithdrawDay() ? View.VISIBLE : View.GONE);

            holder.findView(R.id.iv_bg).setBackgroundResource(isSelected
                ? R.drawable.to_bg_withdraw_coins_chosen
                : R.drawable.to_bg_withdraw_coins_un_chosen);

            ImageView newUserTag = (ImageView) holder.findView(R.id.iv_new_user_tag);
            // The corner image loads only when the bean has a corner URL; otherwise it is made
            // invisible.
            if (TextUtils.isEmpty(configBean.getCornerUrl())) {
                newUserTag.setVisibility(View.INVISIBLE);
            } else {
                newUserTag.setVisibility(View.VISIBLE);
                new ImageLoader().load(newUserTag, configBean.getCornerUrl());
            }
        }
    }

    /**
     * Draws coin options and filters clicks, so the base adapter's click filtering consults
     * isItemClickable before a tap reaches the item listener.
     */
    class CoinsAdapter extends ClickFilterAdapter<WithdrawConfigBean> {

        public CoinsAdapter(Context context, @LayoutRes int layoutId,
                            List<WithdrawConfigBean> list) {
            super(context, layoutId, list);
        }

        //  check if this config can click
        @Override
        public boolean isItemClickable(int pos, WithdrawConfigBean configBean) {
            // An option limited by apply type with no applies left is refused with a toast; all
            // other options can be clicked.
            if (configBean.isUserApplyTypeLimit() && configBean.getUserApplyRestCount() <= 0) {
                ToastUtils.showToast(WithdrawCoinsFragment.this.getString(R.string.to_withdraw_rest_count_today_use_up_tips));
                return false;
            }
            return true;
        }

        @Override
        public void convert(ItemViewHolder holder, WithdrawConfigBean configBean, int position) {
            boolean isNewUser = configBean.getIsNewUser() == 1;
            int leftCount = configBean.getLeftCount();
            final boolean isSelected = mCurPos == position;
            int gold = UserInfoManager.getInstance().getPoints();
            // Unlike the check-in grid, the remaining-count label here also requires the bean to
            // be a new-user option.
            boolean showLimits = UserInfoManager.getInstance().isLogin()
                && isNewUser
                && leftCount >= 0
                && gold >= DeviceInfo.goldToCoins(configBean.getGold());

            boolean usedUp = false;
            TextView tvRestCount = (TextView) holder.findView(R.id.tv_rest_count);
            // Apply type 2 shows a general remaining count and type 1 a count for today; either
            // way a count of zero or less turns the badge gray and marks the item used up.
            if (configBean.isUserApplyTypeLimit()) {
                int restCount = configBean.getUserApplyRestCount();
                tvRestCount.setVisibility(View.VISIBLE);
                int applyType = configBean.getUserApplyType();
                if (applyType == 2) {
                    tvRestCount.setText(WithdrawCoinsFragment.this.getString(R.string.to_withdraw_rest_count, restCount));
                } else if (applyType == 1) {
                    tvRestCount.setText(WithdrawCoinsFragment.this.getString(R.string.to_withdraw_rest_count_today, restCount));
                }
                usedUp = restCount <= 0;
                tvRestCount.setBackgroundResource(usedUp
                    ? R.drawable.to_bg_withdraw_apply_rest_gray
                    : R.drawable.to_bg_withdraw_apply_rest);
            } else {
                tvRestCount.setVisibility(View.GONE);
            }
            TextView tvLimits = (TextView) holder.findView(R.id.tv_limits);
            tvLimits.setVisibility(showLimits ? View.VISIBLE : View.INVISIBLE);
            tvLimits.setText(WithdrawCoinsFragment.this.getString(R.string.to_wd_limit, Math.max(leftCount, 0)));
            TextView tvCashAmount = (TextView) holder.findView(R.id.tv_cash_amount);
            tvCashAmount.setText(WithdrawCoinsFragment.this.getContext().getString(R.string.to_wd_x_rmb, configBean.getIncome()));
            TextView tvCoinsAmount = (TextView) holder.findView(R.id.tv_coins_amount);
            String coinText = ToWithdrawManager.getCoinText();
            int showCoinCount = DeviceInfo.goldToCoins(configBean.getGold());
            // Same ratio scaling and formatting as the check-in grid, so both grids show the coin
            // cost the same way.
            float ratio = showCoinCount / (10000.0F / ToWithdrawManager.coinRatio);
            String formatter = 10000.0F - ToWithdrawManager.coinRatio == 0 ? "%.0f" : "%.2f";
            tvCoinsAmount.setText(WithdrawCoinsFragment.this.getContext().getString(R.string.to_wd_x_coins,
                String.format(formatter, BigDecimal.valueOf(ratio).setScale(2, BigDecimal.ROUND_DOWN).floatValue()), coinText));
            // A used-up option is drawn gray whether or not it is selected, overriding the
            // selection colors.
            if (usedUp) {
                tvCashAmount.setTextColor(0x99858585);
                tvCoinsAmount.setTextColor(0x99858585);
                tvLimits.setTextColor(0x99858585);
                holder.findView(R.id.iv_bg).setBackgroundResource(R.drawable.to_bg_withdraw_coins_gray);
            } else {
                tvCashAmount.setTextColor(isSelected ? 0xFFFFFFFF : 0xFFFF7819);
                holder.findView(R.id.iv_bg).setBackgroundResource(isSelected
                    ? R.drawable.to_bg_withdraw_coins_chosen
                    : R.drawable.to_bg_withdraw_coins_un_chosen);
                tvCoinsAmount.setTextColor(isSelected ? 0xFFFFFFFF : 0x99333333);
                tvLimits.setTextColor(isSelected ? 0xFFFFFFFF : 0x99333333);
            }

            // The corner image shows only when a URL is set, loaded the same way as in the
            // check-in grid.
            ImageView newUserTag = (ImageView) holder.findView(R.id.iv_new_user_tag);
            if (TextUtils.isEmpty(configBean.getCornerUrl())) {
                newUserTag.setVisibility(View.INVISIBLE);
            } else {
                newUserTag.setVisibility(View.VISIBLE);
                new ImageLoader().load(newUserTag, configBean.getCornerUrl());
            }
        }
    }
}
