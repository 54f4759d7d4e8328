/*
 * Base dialog fragment that inflates and binds a subclass layout, then sizes and dims its window
 * when it starts. It also lets only one dialog show at a time per FragmentManager. Two static
 * maps, keyed by the manager's hashCode, hold the dialog on screen and a FIFO queue of waiting
 * ones. show either commits a dialog or queues it, and onDismiss of the active dialog polls the
 * next one and shows it. Lifecycle hooks also report to the Sensors Analytics fragment tracker.
 */
package com.lib.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {

    public final String tag = getClass().getSimpleName();
    public static final float DIM_AMOUNT = 0.6f;

    private Unbinder unbinder;

    /**
     * Waiting dialogs for each manager hashCode, polled in insertion order by onDismiss.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> fragmentQueues = new HashMap<>();

    /**
     * The dialog last committed for each manager hashCode. onDismiss advances the queue only when
     * the dismissed dialog is this entry.
     */
    private static HashMap<Integer, BaseDialogFragment> activeFragments = new HashMap<>();
    /**
     * hashCode of the manager passed to the last show call, used as the key into both maps.
     */
    private int managerId;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before the dialog's content view is set, which DialogFragment does after
        // onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        View view = inflater.inflate(getLayoutId(), container, false);
        // initView and initData run only when inflation returned a view, and only after binding,
        // so bound fields are usable in both.
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
            initView(view);
            initData();
        }
        if (isBackKeyEnabled()) {
            // When isBackKeyEnabled returns true (false by default), this listener consumes the
            // back key's down event. All other keys pass through.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return view;
    }


    /**
     * Called from onStart, once the dialog window exists. Width, height, dim, gravity and
     * outside-touch cancel come from overridable getters. The animation style is applied only for
     * a positive resource id.
     */
    private void applyWindowParams() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = getWidth();
                lp.height = getHeight();
                lp.dimAmount = getDimAmount();// 设置背景阴影
                lp.gravity = getGravity();
                window.setAttributes(lp);
                if (getWindowAnimations() > 0) {
                    window.setWindowAnimations(getWindowAnimations());
                }
            }
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    protected float getDimAmount() {
        return DIM_AMOUNT;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    public BaseDialogFragment show(FragmentManager manager) {
        return show(manager, true);
    }

    protected void initData() {

    }

    protected void initView(View root) {

    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isBackKeyEnabled() {
        return false;
    }

    @Override
    public void dismiss() {
        // Routes every dismiss through dismissAllowingStateLoss, so dismissing after state has
        // been saved does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the active dialog for this manager advances the queue.
        if (activeFragments.get(managerId) != this) {
            return;
        }
        activeFragments.remove(managerId);
        FragmentManager manager = getFragmentManager();
        // A missing or destroyed manager cannot show the next dialog, so its whole queue is
        // dropped.
        if (manager == null || manager.isDestroyed()) {
            fragmentQueues.remove(managerId);
            return;
        }
        LinkedList<BaseDialogFragment> deque = fragmentQueues.get(managerId);
        if (deque != null && !deque.isEmpty()) {
            BaseDialogFragment dialogFragment = deque.poll();
            if (dialogFragment != null) {
                // Passing false commits it at once without the active check, and show then records
                // it as the new active dialog.
                dialogFragment.show(getFragmentManager(), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowParams();
    }

    /**
     * Example: with dialog A active on manager M, B.show(M) queues B and returns B. When A is
     * dismissed, onDismiss polls B and calls B.show(M, false), which commits B and makes it
     * active. With immediately false, the active check is skipped and the dialog is committed even
     * while another one is showing.
     */
    public BaseDialogFragment show(FragmentManager manager, boolean immediately) {
        try {
            managerId = manager.hashCode();
            // Flushes pending commits so that findFragmentByTag sees a dialog added just before.
            manager.executePendingTransactions();
            Fragment newDialog = manager.findFragmentByTag(tag);
            // The tag is the class simple name, so a second instance of the same class is not
            // added. The instance already added is returned instead.
            if (newDialog != null && newDialog.isAdded()) {
                return (BaseDialogFragment) newDialog;
            }
            boolean showNow = true;
            if (immediately) {
                BaseDialogFragment current = activeFragments.get(managerId);
                if (current != null && current.isAdded()) {//有在显示，加入队列
                    showNow = false;
                    LinkedList<BaseDialogFragment> queue = fragmentQueues.get(managerId);
                    if (queue == null) {
                        queue = new LinkedList<>();
                        fragmentQueues.put(managerId, queue);
                    }
                    queue.add(this);
                }
            }
            if (showNow) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                // Commits while allowing state loss. Any exception in this method is printed, and
                // this dialog is still returned.
                transaction.commitAllowingStateLoss();
                activeFragments.put(managerId, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }



    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
