package confused;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.FlagHolder;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.ay.ToolResultActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

/**
 * Wi-Fi speed-up, hosted the way CA hosts cooling: the optimise animation with its steps, then the
 * interaction or reward ad, then the result page. Once it has run, netOptMode is on and percent
 * holds the gain that the Wi-Fi status card and the result page show.
 */
public class WOA extends ToolResultActivity {

    private static final String AUTO_START_KEY = "intent_key_auto_start";
    private static final long OPTIMIZE_MILLIS = 3000;

    /** True once an optimisation has finished in this process. */
    public static boolean netOptMode;
    /** The speed gain of the last optimisation, in percent. */
    public static int percent;

    private LottieAnimationView optimizeAnimation;
    private TextView percentView;
    private TextView stepView;
    private ValueAnimator progressAnimator;

    public static void start(Context context, int splashFrom) {
        start(context, splashFrom, false);
    }

    /**
     * autoStart marks the open made by the auto-start permission flow, which goes on (MessageEvent
     * 266) when this page closes.
     */
    public static void start(Context context, int splashFrom, boolean autoStart) {
        Intent intent = new Intent(context, WOA.class);
        intent.putExtra(AUTO_START_KEY, autoStart);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashFrom.putFrom(intent, splashFrom);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_optimize;
    }

    @Override
    protected AppSaPage getStatisticPage() {
        return AppSaPage.NET_OPT_DETAIL;
    }

    @Override
    protected int getResultFunction() {
        return CommonCleanResultFragment.FUNC_NET_OPT_RESULT;
    }

    @Override
    protected CharSequence getResultTitle() {
        return Html.fromHtml(getString(R.string.wifi_optimize_result_title, percent + "%"));
    }

    @Override
    protected String getResultSubtitle() {
        return getString(R.string.wifi_optimize_result_subtitle);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        optimizeAnimation = findViewById(R.id.lottie_optimize);
        percentView = findViewById(R.id.tv_percent);
        stepView = findViewById(R.id.tv_step);
        startOptimize();
    }

    /**
     * The percentage climbs to 100 while the step line moves through the three steps; at the end
     * the gain is fixed and the Wi-Fi status card hears of it (FlagHolder).
     */
    private void startOptimize() {
        final int[] steps = {R.string.wifi_optimize_step_1, R.string.wifi_optimize_step_2, R.string.wifi_optimize_step_3};
        optimizeAnimation.playAnimation();
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(OPTIMIZE_MILLIS);
        progressAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            percentView.setText(value + "%");
            stepView.setText(steps[Math.min(steps.length - 1, value * steps.length / 100)]);
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                optimizeAnimation.cancelAnimation();
                percent = 10 + new Random().nextInt(21);
                netOptMode = true;
                EventBus.getDefault().post(new FlagHolder(true));
                showInteractionAd();
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void showResult() {
        optimizeAnimation.setVisibility(View.INVISIBLE);
        super.showResult();
    }

    @Override
    public void onBackPressed() {
        // The optimisation runs to its end.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        if (getIntent().getBooleanExtra(AUTO_START_KEY, false)) {
            EventBusHelper.post(new MessageEvent(266));
        }
        EventBus.getDefault().post(new StringHolder("key_entry_main_other"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }
}
