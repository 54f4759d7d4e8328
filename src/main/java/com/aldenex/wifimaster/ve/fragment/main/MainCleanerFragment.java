/*
 * Drives the main cleaner screen: a scan that starts shortly after the view is built, an animated
 * button that switches between scan and clean, and a status text fed by the shared
 * JunkCleanViewModel. initView observes sizeText, cleanGroups and cleanedItem, then posts
 * hideButtonTask, which shrinks the button, plays the looping animation and calls scanAll. While
 * scanFinished is false, each cleanedItem emission names the app being scanned; a cleanGroups
 * emission sets scanFinished and pops the button back as scan when the total is 0 or as clean
 * otherwise. Tapping clean asks MainStateHolder to clean, records first use so the finger guide is
 * hidden, and marks a widget refresh that a later onResume performs.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lib.common.base.BaseFragment2;
import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.PreferenceUtils;
import com.lib.common.utils.ThreadUtils;
import com.lib.common.utils.TimeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.appwidget.AppWidgetRefresher;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.model.rubbish.RubbishScanResult;
import com.aldenex.wifimaster.viewmodel.JunkCleanViewModel;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import umeng.UmengEventBuilder;

public class MainCleanerFragment extends BaseFragment2 {

    @BindView(R.id.tv_rubbish_size)
    TextView mTvRubbishSize;

    @BindView(R.id.vs_finger_guide)
    ViewStub mFingerGuideVs;

    @BindView(R.id.tv_one_key_clean)
    TextView mTvOneKeyClean;

    @BindView(R.id.tv_rubbish_detail)
    TextView mTvRubbishDetail;

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    private JunkCleanViewModel viewModel;
    /**
     * Loaded from preferences in initView; once it is true, the finger guide is no longer shown
     * after the button's pop-in.
     */
    private boolean hasUsedOneKeyClean;

    /**
     * Cleared by hideOneKeyButton before a scan and set by the cleanGroups observer when results
     * arrive; while it is false, cleanedItem emissions update the progress text.
     */
    private boolean scanFinished = false;

    /**
     * Set by a clean tap when the widget has not been refreshed today; the refresh itself happens
     * in widgetRefreshTask after a resume.
     */
    private boolean widgetRefreshPending = false;

    /**
     * Returns true when the stored refresh time does not fall on today.
     */
    private boolean shouldRefreshWidget() {
        long lastTime = PreferenceUtils.of("cleaner_cache")
                .getLong("sp_key_auto_widget_time", 0L);
        return !TimeUtils.isToday(lastTime);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it only runs
     * widgetRefreshTask.
     */
    private Handler handler = new Handler();

    private Runnable widgetRefreshTask = () -> {
        // If the fragment is not resumed when the delay ends, the flag stays set and the refresh
        // is tried again after the next onResume.
        if (widgetRefreshPending && isResumed()) {
            AppWidgetRefresher.getInstance().refresh(requireContext(), true);
            widgetRefreshPending = false;
        }
    };


    /**
     * Posted 500 ms after initView so the first scan starts on its own; it skips only when the
     * fragment is being removed, and hideOneKeyButton's null check covers an unbound view.
     */
    private Runnable hideButtonTask = new Runnable() {
        @Override
        public void run() {
            if (isRemoving()) {
                return;
            }
            hideOneKeyButton();
        }
    };


    /**
     * Used only to pick the status text when a scan finds nothing.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private void hideOneKeyButton() {
        if (mTvOneKeyClean == null) {
            return;
        }
        // Cleared before scanAll so cleanedItem emissions from this scan update the progress text
        // until cleanGroups reports.
        scanFinished = false;
        viewModel.scanAll();
        ViewCompat.animate(mTvOneKeyClean)
                .scaleX(0).scaleY(0).setDuration(300).setInterpolator(new AccelerateInterpolator())
                .start();
        // Hidden right away, so the shrink that just started is not seen; the cleanGroups observer
        // makes the button visible again and scales it up from 0.
        mTvOneKeyClean.setVisibility(View.INVISIBLE);
        // Loops indefinitely once started.
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);

        mLottieAnimationView.playAnimation();


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so updateRubbish receives events
        // for the fragment's whole lifetime, not only while its view exists.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a hide task still waiting out its delay so it cannot start a scan after
        // destruction.
        ThreadUtils.removeCallbacks(hideButtonTask);

        EventBusHelper.unregister(this);
    }

    @OnClick(R.id.tv_one_key_clean)
    public void onOneKeyClick() {
        // Drops rapid repeat taps in addition to the binding's own debouncing.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }

        // The button's current text is its mode: the scan label, set when a scan found nothing,
        // means scan again; any other text means clean.
        if (mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan))) {
            // The scan restarts only if the storage permission is granted; a refusal leaves the
            // button as it is.
            addDisposable(new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                hideOneKeyButton();
                            }
                        }
                    })
            );
        } else {
            UmengEventBuilder.of("click_main_rubbish_clean").send();

            // true marks the request as coming from the main screen's button; the detail screen
            // passes false.
            MainStateHolder.getInstance().requestClean(true);

            if (!hasUsedOneKeyClean) {
                hasUsedOneKeyClean = true;
                // Persisted so the guide stays hidden in later sessions; the field keeps it hidden
                // in this one.
                PreferenceUtils.of("cleaner_cache")
                        .putBoolean("sp_key_has_used_one_key_clean", true);

                if (mFingerGuideVs != null) {
                    mFingerGuideVs.setVisibility(View.GONE);
                }
            }

            if (shouldRefreshWidget()) {
                // The refresh is only marked here; widgetRefreshTask performs it 500 ms after a
                // later onResume.
                widgetRefreshPending = true;
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume; the task does nothing unless a refresh is pending and the
        // fragment is still resumed 500 ms later.
        handler.postDelayed(widgetRefreshTask, 500);


    }


    @OnClick(R.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        UmengEventBuilder.of("click_main_rubbish_detail").send();

        MainStateHolder.getInstance().openRubbishDetail();
    }


    @Subscribe()
    public void updateRubbish(MessageEvent eventMessage) {
        // Code 258 refreshes chat results and 259 refreshes category results; other codes are
        // ignored.
        if (eventMessage.getCode() == 258) {
            viewModel.refreshChat();
        } else if (eventMessage.getCode() == 259) {
            viewModel.refreshCategory();
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Activity-scoped, so AppRubbishDetailFragment sees these same scan results when it runs
        // in the same activity.
        viewModel = ViewModelProviders.of(getActivity()).get(JunkCleanViewModel.class);
        hasUsedOneKeyClean = PreferenceUtils.of("cleaner_cache")
                .getBoolean("sp_key_has_used_one_key_clean", false);

        // Bound to the view's lifecycle, so it is removed when this view is destroyed; the null
        // check is kept as a guard.
        viewModel.sizeText.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (mTvRubbishSize != null) {
                    mTvRubbishSize.setVisibility(View.VISIBLE);
                    mTvRubbishSize.setText(s);
                }
            }
        });

        viewModel.cleanGroups.observe(this, new Observer<List<RubbishScanResult>>() {
            @Override
            public void onChanged(List<RubbishScanResult> jankFiles) {
                scanFinished = true;
                // The view model's total size decides the state, not the emitted list: 0 turns the
                // button back into a scan button, and any other value gives a clean button plus
                // the detail link.
                if (viewModel.getTotalSize() == 0) {
                    mTvRubbishDetail.setVisibility(View.INVISIBLE);
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    // With nothing found, the text separates a finished clean from a scan that
                    // lacked storage permission.
                    mTvRubbishSize.setText(hasStoragePermission()? "清理完成": "缺乏权限");
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));
                } else {
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
                }

                // Both branches end here so the button pops in from scale 0 whichever mode it is
                // in.
                mTvOneKeyClean.setScaleX(0);
                mTvOneKeyClean.setScaleY(0);
                ViewCompat.animate(mTvOneKeyClean)
                        .scaleX(1).scaleY(1).setDuration(300).setInterpolator(new AccelerateInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                // Making the ViewStub visible inflates the guide; this happens
                                // after the pop-in and only while the user has never tapped clean.
                                if (!hasUsedOneKeyClean && mFingerGuideVs != null) {
                                    mFingerGuideVs.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        })
                        .start();

            }
        });

        viewModel.cleanedItem.observe(this, new Observer<AppRubbishGroup>() {
            @Override
            public void onChanged(AppRubbishGroup group) {
                // Progress text shows only while scanning, so once cleanGroups has reported, these
                // emissions no longer overwrite the result text.
                if(!scanFinished) {
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning, group.getAppName()));
                }
            }
        });

        // Starts the first scan 500 ms after the view is built, through hideButtonTask.
        ThreadUtils.postDelayed(hideButtonTask, 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_cleaner;
    }
}
