/*
 * Holds the withdraw config in a static field and uses it to decide whether a withdraw prompt
 * should fire. refreshAll starts both config requests, and loadWithdrawConfig fills the field when
 * its response arrives. Until then, shouldTriggerWithdraw returns true and starts another load.
 * checkRedPacketInterval takes the cooldown length and toast text from the same config, falling
 * back to a zero cooldown and a local string.
 */
package app.widget;

import android.content.Context;

import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.SpCache;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawConfig;
import com.to.tosdk.R;

import java.util.Random;

/**
 * 提现管理类
 */
public class WithdrawManager {
    /**
     * Null until the first successful load; it is written from the request callback and read by
     * the checks below.
     */
    public static WithdrawConfig config;

    /**
     * 触发红包的出口
     * @return 是否唤醒提现流程
     */
    public static boolean shouldTriggerWithdraw() {
        // With no config yet, start a load and let this trigger through.
        if (config == null) {
            loadWithdrawConfig();
            return true;
        }

        // 当前应该触发的提现次数，是从上次触发计算的
        int wantTimes = config.getTriggeredCount() + 1;
        boolean isEligibility;
        switch (wantTimes) {
            case 1:
                // 第1次
                isEligibility = config.getFirstFlag() == 1;
                break;
            case 2:
                // 第2次
                isEligibility = config.getSecondFlag() == 1;
                break;
            case 3:
                // 第3次
                isEligibility = config.getThirdFlag() == 1;
                break;
            case 4:
                // 第4次
                isEligibility = config.getFourthFlag() == 1;
                break;
            case 5:
                // 第5次
                isEligibility = config.getFifthFlag() == 1;
                break;
            default:
                // 按概率
                int random = new Random().nextInt(100) + 1;
                Logger.logWithModule("ToSdk", "ToWithdrawManager", "random = " + random, "interval = "
                        + config.getProbability());
                isEligibility = random <= config.getProbability();
        }

        return isEligibility;
    }

    /**
     * 刷新提现相关配置
     */
    public static void refreshAll() {
        loadWithdrawConfig();
        loadLotteryConfig();
    }

    /**
     * 加载抽红包的配置
     */
    private static void loadLotteryConfig() {
        SdkApiClient.getDrawConfig(new ApiCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String body) {
                // This local lottery config shadows the static field, which this callback leaves
                // unchanged; only the header image is preloaded.
                LotteryActivityConfig config = LotteryActivityConfig.fromJson(body);
                if (config != null) {
                    ImageLoader imageLoader = new ImageLoader();
                    // 预加载头部图片
                    imageLoader.preload(config.getHeaderPicUrl(), 0, 0);
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
            }
        });
    }

    /**
     * 加载提现的配置
     */
    private static void loadWithdrawConfig() {
        SdkApiClient.getAdsRedpacketConfig(new ApiCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String body) {
                // Replaces the static config; a failed request leaves the previous one in place.
                config = WithdrawConfig.fromJson(body);
            }

            @Override
            public void onFailure(int statusCode, String errMsg) {
            }
        });
    }

    /**
     * 红包冷却检查
     */
    public static boolean checkRedPacketInterval(Context context) {
        SpCache spProvider = SpCache.getInstance("sp_name_withdraw");
        long lastOpenWxRpTime = spProvider.getLong("sp_key_last_red_packet_time");
        // A stored -1 is treated as no previous opening: elapsed stays 0 and the cooldown is
        // skipped.
        long interval = lastOpenWxRpTime == -1
                ? 0 : (System.currentTimeMillis() - lastOpenWxRpTime) / 1000;

        // 红包打开间隔
        long redPacketInterval = 0;
        if (config != null) {
            redPacketInterval = config.getRedPacketInterval();
        }

        // For example, opened 50 s ago with a 120 s interval: 70 s remain, the toast shows 70 and
        // the method returns false.
        if (lastOpenWxRpTime != -1 && interval < redPacketInterval) {
            long time = redPacketInterval - interval;
            String msg;
            // 配置中取出的 msg
            if (config != null) {
                msg = String.format(config.getIntervalToast(), String.valueOf(time));
            } else {
                // 本地取出的msg
                msg = context.getString(R.string.to_wd_red_packet_interval_toast, String.valueOf(time));
            }
            ToastUtils.show(msg);
            return false;
        }
        return true;
    }
}
