/*
 * Base dialog fragment that shows one dialog at a time per FragmentManager and queues the rest.
 * showDialog adds the fragment under its simple class name and records it as the showing dialog
 * for that manager. If another dialog is already showing, it appends the fragment to a per-manager
 * pending queue instead. onDismiss clears the showing entry and shows the next queued fragment.
 * Both maps are static, so every subclass shares them, keyed by the manager's hashCode. Window
 * hooks are applied in onStart, and several lifecycle methods also report to the Sensors Data
 * fragment tracker.
 */
package sdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {

    //默认背景变暗程度
    public static final float DEFAULT_DIM_AMOUNT = 0.6f;
    /**
     * Queued fragments per manager key, in show order; each one is polled once, when the dialog in
     * front of it is dismissed.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> pendingQueues = new HashMap<>();
    /**
     * Holds at most one entry per manager key: the last fragment that showDialog committed for
     * that manager.
     */
    private static HashMap<Integer, BaseDialogFragment> showingFragments = new HashMap<>();
    /**
     * Set from the manager's hashCode in showDialog; both static maps are looked up with this key.
     */
    private int managerKey;

    /**
     * Used as the fragment tag, so two instances of the same subclass on one manager share it, and
     * a second showDialog returns the first instance while it is added.
     */
    public final String tag = getClass().getSimpleName();
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //去掉标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);
        if (isBackKeyDisabled()) {
            //屏蔽返回键
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return view;
    }

    protected abstract int getLayoutId();

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing the entry first frees the slot; the next fragment records itself through
        // showDialog.
        showingFragments.remove(managerKey);
        FragmentManager manager = getFragmentManager();
        if (manager == null || manager.isDestroyed()) {
            // 宿主已销毁，丢弃该管理器的等待队列
            pendingQueues.remove(managerKey);
            return;
        }
        LinkedList<BaseDialogFragment> pendingQueue = pendingQueues.get(managerKey);
        if (pendingQueue != null && !pendingQueue.isEmpty()) {
            BaseDialogFragment fragment = pendingQueue.poll();
            if (fragment != null) {
                // Passing false skips the showing-dialog check, so the polled fragment is added
                // directly instead of being queued again. Example: A is showing and B and C are
                // queued; dismissing A shows B, and dismissing B later shows C.
                fragment.showDialog(getFragmentManager(), false);
            }
        }
    }

    public BaseDialogFragment show(FragmentManager manager) {
        return showDialog(manager, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied after super.onStart, so the dialog and its window already exist, and every start
        // re-applies the hook values.
        applyWindowParams();
    }

    private void applyWindowParams() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = getLayoutWidth();
                attributes.height = getLayoutHeight();
                attributes.dimAmount = getDimAmount();
                attributes.gravity = getGravity();
                window.setAttributes(attributes);
                if (getWindowAnimations() > 0) {
                    window.setWindowAnimations(getWindowAnimations());
                }
                // 全屏弹窗盖住状态栏
                if (isFullScreen()) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    public BaseDialogFragment showDialog(FragmentManager manager, boolean enQueue) {
        try {
            managerKey = manager.hashCode();
            // 立即执行等待中的事务
            manager.executePendingTransactions();

            BaseDialogFragment fragment;
            Fragment fragmentByTag = manager.findFragmentByTag(tag);
            if (fragmentByTag != null && fragmentByTag.isAdded()) {
                // 已经显示的fragment，不再重复显示
                return (BaseDialogFragment) fragmentByTag;
            }

            // Stays true when enQueue is false or no dialog is showing for this manager, so the
            // fragment is added right away.
            boolean isImmediateShow = true;
            // 当前是否有Dialog正在显示
            if (enQueue) {
                fragment = showingFragments.get(managerKey);
                if (fragment != null && fragment.isAdded()) {
                    isImmediateShow = false;
                    //  当前如果不允许立马显示，进队列，等待当前正在显示的fragment消失后，第一个显示
                    LinkedList<BaseDialogFragment> pendingQueue = pendingQueues.get(managerKey);
                    if (pendingQueue == null) {
                        pendingQueue = new LinkedList<>();
                        pendingQueues.put(managerKey, pendingQueue);
                    }
                    // A queued fragment is not added until the one before it is dismissed; the
                    // caller still gets this instance back.
                    pendingQueue.add(this);
                }
            }

            if (isImmediateShow) {
                FragmentTransaction transaction = (manager).beginTransaction();
                transaction.add(this, tag);
                // Allowing state loss lets the commit go through after the host has saved its
                // state, instead of throwing.
                transaction.commitAllowingStateLoss();
                showingFragments.put(managerKey, this);
            }
        } catch (Exception e) {
            // Any exception is only printed; the caller still gets this and cannot tell that
            // nothing was shown or queued.
            e.printStackTrace();
        }
        return this;
    }

    protected int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isBackKeyDisabled() {
        return false;
    }

    protected float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    @Override
    public void dismiss() {
        // Routed to the state-loss-allowing variant so that dismissing after the host has saved
        // its state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracked lifecycle method runs the normal handling first, then reports the event to
        // the Sensors Data fragment tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
