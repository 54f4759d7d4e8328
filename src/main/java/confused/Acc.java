/*
 * Runs the phone speed-up page as a chain of LiveData and animation callbacks. initData starts the
 * scan animation and asks AppListViewModel to load installed apps. When apps arrives,
 * AccelerateScanResultFragment is attached. When appCount arrives, the count is kept for the
 * result title, the fragment is removed and the speed-up Lottie animation plays. At the
 * animation's end, showInteractionAd from ToolResultActivity takes over, and showResult hides the
 * animation before the base class shows the result. accCount is the one piece of state shared
 * between the observers and getResultTitle.
 */
package confused;

import ads.config.AutoAdManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.StringHolder;
import com.aldenex.wifimaster.ad.splash.SplashFrom;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.ay.MainActivity;
import com.aldenex.wifimaster.ve.ay.ToolResultActivity;
import com.aldenex.wifimaster.ve.fragment.AccelerateScanResultFragment;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.ve.fragment.main.MainStateHolder;
import com.aldenex.wifimaster.viewmodel.AppListViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Phone speed-up, hosted the way CA hosts cooling: scan animation and running apps
 * (AccelerateScanResultFragment), speed-up animation, interaction or reward ad, result page.
 */
public class Acc extends ToolResultActivity {

    /**
     * Extra computed once in start and read back in initData, where it is handed to
     * AccelerateScanResultFragment.newInstance; it defaults to false when absent.
     */
    private static final String AUTO_OPT_KEY = "intent_key_auto_opt";

    private LottieAnimationView accAnimation;
    private AccelerateScanResultFragment scanResultFragment;
    private AppListViewModel viewModel;
    /**
     * Filled only by the appCount observer, so getResultTitle shows 0 if the result is built
     * before a count has arrived.
     */
    private int accCount;

    /**
     * The extra is true when AutoAdManager.isAuto() holds or splashFrom passes
     * SplashFrom.isValidFrom. FLAG_ACTIVITY_NEW_TASK is added because Android requires a new task
     * when an activity is started from a non-Activity context such as a service or the
     * Application.
     */
    public static void start(Context context, int splashFrom) {
        Intent intent = new Intent(context, Acc.class);
        intent.putExtra(AUTO_OPT_KEY, AutoAdManager.isAuto() || SplashFrom.isValidFrom(splashFrom));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SplashFrom.putFrom(intent, splashFrom);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accelerate;
    }

    @Override
    protected AppSaPage getStatisticPage() {
        return AppSaPage.ACC_DETAIL;
    }

    @Override
    protected int getResultFunction() {
        return CommonCleanResultFragment.FUNC_ACC_RESULT;
    }

    @Override
    protected CharSequence getResultTitle() {
        // The string resource is formatted with the count as text and then parsed as HTML, so
        // markup in the resource shows styled; with accCount 5 the argument is "5".
        return Html.fromHtml(getString(R.string.acc_result_title, String.valueOf(accCount)));
    }

    @Override
    protected String getResultSubtitle() {
        return getString(R.string.acc_result_subtitle);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        accAnimation = findViewById(R.id.lottie_acc);

        viewModel = ViewModelProviders.of(this).get(AppListViewModel.class);
        // LiveData can deliver more than once, for example after recreation. The fragment is first
        // looked up by its container id so that one the fragment manager restored is reused and a
        // second copy is not stacked on it.
        viewModel.apps.observe(this, apps -> {
            if (scanResultFragment == null) {
                scanResultFragment = (AccelerateScanResultFragment) getSupportFragmentManager().findFragmentById(R.id.fl_scan_result);
            }
            if (scanResultFragment == null) {
                scanResultFragment = AccelerateScanResultFragment.newInstance(getIntent().getBooleanExtra(AUTO_OPT_KEY, false));
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .add(R.id.fl_scan_result, scanResultFragment)
                        .commitAllowingStateLoss();
            }
        });
        // The fragment posts how many apps were selected once its rows have slid out.
        viewModel.appCount.observe(this, count -> {
            accCount = count;
            // accCount is set first because the title is built from it once the animation and ad
            // have run.
            playAccAnimation();
        });
        // The load's result comes back through the apps observer above, and the scan animation
        // covers the wait.
        viewModel.loadInstalledApps();
        LottieAnimationView scanAnimation = findViewById(R.id.lottie_acc_scan);
        scanAnimation.playAnimation();
    }

    private void playAccAnimation() {
        // Removal is only attempted for a fragment currently attached; appCount may arrive when
        // none was added.
        if (scanResultFragment != null && scanResultFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(scanResultFragment).commitAllowingStateLoss();
        }
        findViewById(R.id.lottie_acc_scan).setVisibility(View.INVISIBLE);
        accAnimation.setVisibility(View.VISIBLE);
        accAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Control leaves this class here: the base class shows the ad and then reaches
                // showResult below.
                showInteractionAd();
            }
        });
        accAnimation.playAnimation();
    }

    @Override
    protected void showResult() {
        // The speed-up animation is hidden before the base class lays out the result page over the
        // same area.
        accAnimation.setVisibility(View.INVISIBLE);
        super.showResult();
    }

    @Override
    public void onBackPressed() {
        // The speed-up animation runs to its end.
        if (accAnimation != null && accAnimation.isAnimating()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // When the main page is not visible, MainActivity is opened before finishing so the user
        // lands back in the app; the extra is passed as true.
        if (!MainStateHolder.getInstance().isMainVisible()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("intent_key_disable_paper", true);
            startActivity(intent);
        }
        super.finish();
        // The event is posted after super.finish, so subscribers run with this page already
        // finishing.
        EventBus.getDefault().post(new StringHolder("key_main_entry_speedup"));
    }
}
