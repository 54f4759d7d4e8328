/*
 * Runs a lottery page for one activity configuration passed in the launching Intent. onCreate
 * binds the views and fires four independent server requests: carousel messages, the prize list,
 * draw chances and reward progress. The prize list feeds the turntable, and the chance counts
 * decide the button text, whether a reward video must be shown first and which event id a click
 * reports. A draw returns a prize id, and the wheel spins to that prize's slot in the list; when
 * the spin ends, counts and progress are fetched again and the prize dialog opens. Each server
 * success callback returns early once the activity is finishing.
 */
package com.to.withdraw.activity;

import ad.sdk.model.AdErrorInfo;
import ad.sdk.model.AdInfo2;
import ad.sdk.model.AdManager;
import ad.sdk.model.AdSlotConfig;
import ad.sdk.model.reward.RewardVideoAd;
import ad.sdk.model.reward.RewardVideoListenerAdapter;
import app.sdk.withdraw.adapter.TextCarouselAdapter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.to.base.activity.ToWebViewActivity;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.MachineUtils;
import com.to.base.common.ToastUtils;
import com.to.base.common.ViewUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryCountBean;
import com.to.base.network2.LotteryPrizeBean;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.LotteryProgressBean;
import com.to.base.network2.ReportParams;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.StringList;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.widget.CarouselView;
import com.to.withdraw.widget.TurnTableListener;
import com.to.withdraw.widget.TurnTableView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖页
 */
public class ToLotteryActivity extends AppCompatActivity implements View.OnClickListener, TurnTableListener {

    /**
     * This Intent extra key is where startSelf stores the parcelable config and where onCreate
     * reads it back.
     */
    private static final String EXTRA_ACTIVITY_CONFIG = "extra_activity_config";

    private LotteryActivityConfig mActivityConfig; // 页面配置
    ImageView mIvHeadPic;
    TurnTableView mTurnTableView;
    // 转盘开始按钮
    TextView mTvStart;
    View mBtnStart;
    // 剩余抽奖次数
    TextView mTvLeftTimes;
    // 奖品图片
    ImageView mIvPrizePic;
    // 奖池数据
    private List<LotteryPrizeConfigBean> mPrizeConfigBeans;
    // 奖励进度视图
    TextView mTvPrizeProgress;

    /**
     * Holds the latest parsed chance counts; it is replaced only when a count response parses.
     */
    private LotteryCountBean mLotteryCountBean;
    /**
     * Set only in onAdLoaded; checkToDoLottery shows it when a video is required.
     */
    private RewardVideoAd mToRewardVideoAd2;
    /**
     * The event id reported on each start click is set by updateLotteryCount and kept as it was in
     * branches that do not assign it.
     */
    private String mClickLotteryEventId;
    /**
     * True when the next start click must show a reward video instead of drawing directly.
     */
    private boolean mNeedAd = false;

    /**
     * Decides what a shown video grants: true runs an extra draw through doLottery(true), false
     * only adds a chance. It also picks the ad slot title and summary in loadRewardAd.
     */
    private boolean mWatchAdToDoLottery = true;

    /**
     * Adds a draw chance for this activity and refreshes the count on success. On failure the
     * message is shown and the displayed count stays as it was.
     */
    private void addLotteryCount() {
        SdkApiClient.addDrawChange(mActivityConfig.getId(), new ApiCallback<String>() {
            @Override
            public void onSuccess(int from, String response) {
                if (isFinishing()) {
                    return;
                }
                updateLotteryCount();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(message);
            }
        });
    }

    /**
     * Guards a start click: it needs a network and an idle wheel with loaded counts and prizes. It
     * then either shows the loaded video or draws directly. The click event is reported after
     * either branch, even when the video was not ready and only a toast was shown.
     */
    private void checkToDoLottery() {
        if (!MachineUtils.isNetworkConnected(this)) {
            ToastUtils.show(R.string.to_wd_network_error);
            return;
        }
        // mLotteryCountBean and mPrizeConfigBeans stay null until their first responses, so
        // earlier clicks do nothing. The rotating check blocks a second draw mid-spin.
        if (mTurnTableView.isRotating() || mLotteryCountBean == null || mPrizeConfigBeans == null) {
            return;
        }
        if (mNeedAd) {
            if (mToRewardVideoAd2 != null) {
                showRewardAd();
            } else {
                ToastUtils.show("奖励未准备好，请稍后重试！");
            }
        } else {
            doLottery(false);
        }
        if (!TextUtils.isEmpty(mClickLotteryEventId)) {
            SdkApiClient.doDotAction("", new ReportParams.Builder().setEventId(mClickLotteryEventId).build(), null);
        }
    }

    /*------------------------- 抽奖功能相关 ----------------------*/

    private void doLottery(boolean onceMore) {
        // onceMore is false for a plain click and true when the draw comes from a video shown
        // while mWatchAdToDoLottery is set.
        SdkApiClient.doDraw(mActivityConfig.getId(), onceMore, new ApiCallback<String>() {
            @Override
            public void onSuccess(int from, String response) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing prizeConfigId reads as 0 through optInt. The wheel spins to the
                    // first index whose prize id matches; if none matches, the wheel does not
                    // move.
                    int prizeId = json.optInt("prizeConfigId");
                    for (int i = 0; i < mPrizeConfigBeans.size(); i++) {
                        if (mPrizeConfigBeans.get(i).getId() == prizeId) {
                            mTurnTableView.rotateTo(i);
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtils.show(message);
            }
        });
    }

    private void getFakePrizeList() {
        SdkApiClient.getDrawPrizeMsgList(mActivityConfig.getId(), new ApiCallback<String>() {
            @Override
            public void onSuccess(int from, String response) {
                if (isFinishing()) {
                    return;
                }
                // A null or empty list leaves the carousel untouched; otherwise it gets an adapter
                // over the strings and starts flipping.
                StringList strings = StringList.fromJson(response);
                if (strings == null || strings.values.isEmpty()) {
                    return;
                }
                CarouselView carouselView = findViewById(R.id.carousel_view);
                carouselView.setAdapter(new TextCarouselAdapter(strings.values, R.layout.to_item_carousel_view2));
                carouselView.startFlipping();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    private void getLotteryPrizeConfig() {
        SdkApiClient.getPrizeConfig(mActivityConfig.getId(), new ApiCallback<String>() {
            @Override
            public void onSuccess(int from, String response) {
                if (isFinishing()) {
                    return;
                }
                // This list also backs the wheel slots, so the indices used by rotateTo and
                // rotateEnd refer to it.
                LotteryPrizeBean lotteryPrizeBean = LotteryPrizeBean.fromJson(response);
                if (lotteryPrizeBean != null) {
                    mPrizeConfigBeans = lotteryPrizeBean.prizes;
                    mTurnTableView.setPrizeConfig(mPrizeConfigBeans);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /*------------------------- 广告抽奖功能相关 ----------------------*/
    private void loadRewardAd() {
        // The slot title and summary both depend on mWatchAdToDoLottery at load time, so
        // updateLotteryCount sets that flag before calling here.
        AdSlotConfig adSlotConfig = new AdSlotConfig.Builder().setTitle(mWatchAdToDoLottery ? "318f600c142d" : "8051e5598a43")
                .setSummary(mWatchAdToDoLottery ? "普通抽奖" : "额外抽奖")
                .build();
        AdManager.getInstance().loadAd(this, adSlotConfig, new RewardVideoListenerAdapter() {
            @Override
            public void onAdLoaded(RewardVideoAd ad, AdInfo2 adBean, boolean cache) {
                mToRewardVideoAd2 = ad;
            }

            // The reward is granted when the video starts showing, not when it ends or closes. It
            // grants an extra draw or one more chance, depending on the flag at that moment.
            @Override
            public void onAdShow(AdInfo2 bean) {
                if (mWatchAdToDoLottery) {
                    doLottery(true);
                } else {
                    addLotteryCount();
                }
            }

            @Override
            public void onPlayClicked(AdInfo2 bean) {

            }

            @Override
            public void onClosed(AdInfo2 bean) {

            }

            @Override
            public void onPlayEnd(AdInfo2 bean) {

            }

            @Override
            public void onPlayFailed(AdErrorInfo errorInfo, AdInfo2 bean) {

            }

            public void onAdRequest(AdInfo2 bean) {

            }

            @Override
            public void onPlayFailed(AdInfo2 bean, AdErrorInfo errorInfo) {

            }

            public void onAdSkip(AdInfo2 bean) {

            }
        });
    }

    private void showRewardAd() {
        // Does nothing when no video has loaded.
        if (mToRewardVideoAd2 != null) {
            mToRewardVideoAd2.show(this);
        }
    }

    // 仅做启动入口使用
    public static void startSelf(Activity context, LotteryActivityConfig activityConfig) {
        // A null activity or null config returns without starting anything.
        if (context == null || activityConfig == null) {
            return;
        }
        Intent intent = new Intent(context, ToLotteryActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_CONFIG, activityConfig);
        context.startActivity(intent);
    }

    private void showRule() {
        // A null or empty rule URL makes the rule button do nothing.
        if (TextUtils.isEmpty(mActivityConfig.getRuleUrl())) {
            return;
        }
        ToWebViewActivity.start(this, mActivityConfig.getRuleUrl(), null);
    }

    /*------------------------- 更新交互接口 ----------------------*/

    private void updateLotteryCount() {
        SdkApiClient.getDrawChangeCount(mActivityConfig.getId(), new ApiCallback<String>() {
            @Override
            public void onSuccess(int from, String response) {
                if (isFinishing()) {
                    return;
                }
                LotteryCountBean lotteryCountBean = LotteryCountBean.fromJson(response);
                if (lotteryCountBean == null) {
                    return;
                }
                mLotteryCountBean = lotteryCountBean;
                // The left count is formatted as HTML from a string resource, so markup in that
                // resource styles the number.
                mTvLeftTimes.setText(Html.fromHtml(getString(R.string.to_wd_lottery_left_times, lotteryCountBean.getLeftTimes())));

                // 根据剩余次数、免费次数和广告次数决定按钮文案以及是否需要先看广告
                if (lotteryCountBean.getLeftTimes() <= 0 && lotteryCountBean.getFreeTimes() <= 0) {
                    // With nothing left and no free chances, no video is needed: the button shows
                    // the all-used image, and its text and the count are hidden.
                    mNeedAd = false;
                    mBtnStart.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                    mTvStart.setVisibility(View.INVISIBLE);
                    mTvLeftTimes.setVisibility(View.INVISIBLE);
                    return;
                }
                // When the ad count equals the free count, the parity of left decides. Left 2
                // draws directly, left 3 needs a video that then runs a draw, and left 0 (free
                // above 0) needs a video that adds a chance.
                if (lotteryCountBean.getAdTimes() == lotteryCountBean.getFreeTimes()) {
                    if (lotteryCountBean.getLeftTimes() > 0) {
                        if (lotteryCountBean.getLeftTimes() % 2 == 0) {
                            mTvStart.setText(R.string.to_wd_lottery_start_1);
                            mNeedAd = false;
                            mWatchAdToDoLottery = false;
                            mClickLotteryEventId = "9000000070";
                        } else {
                            mTvStart.setText(R.string.to_wd_lottery_start_2);
                            mNeedAd = true;
                            mWatchAdToDoLottery = true;
                            mClickLotteryEventId = "9000000071";
                        }
                    } else {
                        mTvStart.setText(R.string.to_wd_lottery_start_3);
                        mNeedAd = true;
                        mWatchAdToDoLottery = false;
                        mClickLotteryEventId = "9000000072";
                    }
                } else {
                    // When the ad and free counts differ, ad 0 draws directly if any chances are
                    // left and shows the all-used state at left 0. With ad above 0, left above 0
                    // draws directly and left 0 needs a video that adds a chance.
                    if (lotteryCountBean.getAdTimes() == 0) {
                        if (lotteryCountBean.getLeftTimes() > 0) {
                            mTvStart.setText(R.string.to_wd_lottery_start_1);
                            mNeedAd = false;
                            mWatchAdToDoLottery = false;
                        } else {
                            mBtnStart.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                            mTvStart.setVisibility(View.INVISIBLE);
                            mTvLeftTimes.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (lotteryCountBean.getLeftTimes() > 0) {
                            mTvStart.setText(R.string.to_wd_lottery_start_1);
                            mNeedAd = false;
                        } else {
                            mTvStart.setText(R.string.to_wd_lottery_start_3);
                            mNeedAd = true;
                            mClickLotteryEventId = "9000000072";
                        }
                        mWatchAdToDoLottery = false;
                    }
                }
                // Only states that need a video trigger a load, and the load uses the flag just
                // set.
                if (mNeedAd) {
                    loadRewardAd();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    public LotteryActivityConfig getActivityConfig() {
        return mActivityConfig;
    }

    /*--------------------------- Override methods ---------------------------*/

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any dispatch.
        if (DeviceInfo.isFastClick()) {
            return;
        }

        int viewId = v.getId();
        if (R.id.iv_rule == viewId) {
            showRule();
        } else if (R.id.btn_start == viewId) {
            checkToDoLottery();
        } else if (R.id.tv_fill_in_address == viewId) {
            ToastUtils.show("碎片未集齐!");
        } else if (R.id.iv_back == viewId || R.id.iv_close == viewId) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request reads its activity id from this config, so without it the page finishes
        // before inflating its layout.
        mActivityConfig = getIntent().getParcelableExtra(EXTRA_ACTIVITY_CONFIG);
        if (mActivityConfig == null) {
            finish();
            return;
        }
        setContentView(R.layout.to_activity_lottery);
        ViewUtils.fitStatusBar(this, 0, findViewById(R.id.iv_back));
        mIvHeadPic = findViewById(R.id.iv_head_pic);

        ViewUtils.fitStatusBar(this, mIvHeadPic);

        ImageLoader imageLoader = new ImageLoader();
        // A cached header bitmap is set at once; otherwise the loader fetches the image from the
        // URL.
        Bitmap bitmapCache = ImageLoader.getBitmapFromCache(mActivityConfig.getHeaderPicUrl());
        if (bitmapCache != null) {
            mIvHeadPic.setImageBitmap(bitmapCache);
        } else {
            imageLoader.display(mIvHeadPic, mActivityConfig.getHeaderPicUrl());
        }

        mTurnTableView = findViewById(R.id.turntable_view);
        mTurnTableView.setRotateListener(this);

        mTvStart = findViewById(R.id.tv_start);
        mBtnStart = findViewById(R.id.btn_start);
        mTvLeftTimes = findViewById(R.id.tv_left_times);

        mIvPrizePic = findViewById(R.id.iv_prize_pic);
        new ImageLoader().display(mIvPrizePic, mActivityConfig.getPrizePicUrl());
        mTvPrizeProgress = findViewById(R.id.tv_prize_progress);

        TextView tvRightReserved = findViewById(R.id.tv_rights_reserved);
        // The footer falls back to the built-in rights text when the config gives none.
        if (TextUtils.isEmpty(mActivityConfig.getFooterExplainDesc())) {
            tvRightReserved.setText(R.string.to_wd_lottery_all_rights_reserved);
        } else {
            tvRightReserved.setText(mActivityConfig.getFooterExplainDesc());
        }

        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        // 填入地址
        findViewById(R.id.tv_fill_in_address).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // 初始化相关数据
        getFakePrizeList();
        // These requests are not chained, so their responses can arrive in any order. Each one
        // writes only its own views and fields.
        getLotteryPrizeConfig();
        updateLotteryCount();
        updateLotteryProgress();

        // 转盘落地页打点
        SdkApiClient.doDotAction("", new ReportParams.Builder().setEventId("9000000068").build(), null);
    }

    /**
     * The turntable's start and per-frame callbacks are left empty; only rotateEnd acts.
     */
    @Override
    public void rotateBefore() {

    }

    @Override
    public void rotating(ValueAnimator value) {

    }

    @Override
    public void rotateEnd(int index, String des) {
        // 更新剩余抽奖次数&更新进度
        updateLotteryCount();
        updateLotteryProgress();
        // index is the slot the wheel stopped on, which doLottery chose from this same list, so it
        // maps back to the prize shown in the dialog.
        LotteryPrizeConfigBean lotteryPrizeConfigBean = mPrizeConfigBeans.get(index);
        LotteryPrizeDialog.show(getSupportFragmentManager(), lotteryPrizeConfigBean);
    }

    public void updateLotteryProgress() {
        SdkApiClient.getDrawProgress(mActivityConfig.getId(), new ApiCallback<String>() {
            @Override
            public void onSuccess(int from, String response) {
                if (isFinishing()) {
                    return;
                }
                LotteryProgressBean lotteryProgress = LotteryProgressBean.fromJson(response);
                if (lotteryProgress == null) {
                    return;
                }
                // The total is cast to int before formatting, while the current value is passed
                // through String.valueOf unchanged.
                int totalValue = (int) lotteryProgress.getTotalValue();
                // The progress string resource is filled with the prize name, the current value
                // and the total, then parsed as HTML.
                Spanned spanned = Html.fromHtml(getString(
                        R.string.to_wd_lottery_reward_progress
                        , mActivityConfig.getPrizeName()
                        , String.valueOf(lotteryProgress.getCurrentValue())
                        , String.valueOf(totalValue)));
                mTvPrizeProgress.setText(spanned);
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }
}
