/*
 * Runs the consent dialog and passes its outcome to two kinds of callback: the single pending
 * listener kept in the top-level PrivacyStore, and the page listeners queued here in a static
 * list. PrivacyStore.show queues a listener and calls showDialog, and the static showing flag
 * keeps it to one PrivacyDialog. The dialog's clicks save consent, step to the confirm text or
 * cancel. The nested PrivacyListener and PrivacyStore shadow the top-level types, which is why
 * those are spelled out fully.
 */
package com.to.tosdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.to.base.activity.ToWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私授权弹窗：同一时间只显示一个。同意后保存授权并通知 SdkInitializer 的回调与各页面的回调；
 * 第一次不同意转为再次确认，再次不同意关闭弹窗并结束所在页面，SDK 不初始化。已同意时不再弹出。
 */
public class PrivacyManager {

    private static final String DIALOG_TAG = "to_privacy_dialog";
    /**
     * Page listeners waiting for the outcome. They are cleared after agreement or final refusal,
     * but kept when showing fails, so a later successful show still reaches them.
     */
    private static final List<PrivacyListener> listeners = new ArrayList<>();
    /**
     * True from showDialog or the dialog's onCreate until onDismiss; it blocks a second dialog.
     */
    private static boolean showing;

    public interface PrivacyListener {
        void onAgreed(boolean b);

        void onShown();

        void onDismissed();

        void onCancelled();

        void onError();
    }

    public static class PrivacyStore {
        /** 已同意时立即回调 onAgreed(false)，否则弹窗并在用户选择后回调 */
        public static void show(Activity activity, FragmentManager fragmentManager, PrivacyListener listener) {
            // Goes through the top-level store class, as the bare name here would mean this nested
            // class.
            if (com.to.tosdk.PrivacyStore.isAgreed()) {
                listener.onAgreed(false);
                return;
            }
            listeners.add(listener);
            showDialog(fragmentManager);
        }
    }

    public static void showDialog(FragmentManager fragmentManager) {
        // Returns quietly while a dialog is up; a listener already queued by show still hears that
        // dialog's outcome.
        if (showing || com.to.tosdk.PrivacyStore.isAgreed()) {
            return;
        }
        // Showing a fragment after the host has saved its state throws IllegalStateException, so
        // the listeners get onError instead.
        if (fragmentManager.isStateSaved()) {
            for (PrivacyListener listener : new ArrayList<>(listeners)) {
                listener.onError();
            }
            return;
        }
        // Set before show, whose fragment commit runs asynchronously, so a second call made before
        // it lands is already blocked.
        showing = true;
        new PrivacyDialog().show(fragmentManager, DIALOG_TAG);
    }

    public static class PrivacyDialog extends DialogFragment implements View.OnClickListener {

        private boolean confirmStep;
        private com.to.tosdk.PrivacyListener statementListener;
        private TextView tvContent;
        private TextView btnAgree;
        private TextView btnDisagree;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Back presses and outside touches cannot dismiss it; only the buttons end the dialog.
            setCancelable(false);
            // Also set here because a dialog that the FragmentManager restores after the process
            // restarted never went through showDialog.
            showing = true;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.to_dialog_privacy, container, false);
            tvContent = view.findViewById(R.id.tv_privacy_content);
            btnAgree = view.findViewById(R.id.btn_privacy_agree);
            btnDisagree = view.findViewById(R.id.btn_privacy_disagree);
            btnAgree.setOnClickListener(this);
            btnDisagree.setOnClickListener(this);
            view.findViewById(R.id.tv_user_agreement).setOnClickListener(this);
            view.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Kept in a field because saveAgreed clears the pending listener, yet onDismiss still
            // owes it onStatementClosed.
            statementListener = com.to.tosdk.PrivacyStore.getPendingListener();
            if (statementListener != null) {
                statementListener.onStatementShown();
            }
            for (PrivacyListener listener : new ArrayList<>(listeners)) {
                listener.onShown();
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_user_agreement) {
                ToWebViewActivity.start(v.getContext(), com.to.tosdk.PrivacyStore.getUserAgreementUrl(), getString(R.string.to_user_agreement));
            } else if (id == R.id.tv_privacy_policy) {
                ToWebViewActivity.start(v.getContext(), com.to.tosdk.PrivacyStore.getPrivacyPolicyUrl(), getString(R.string.to_privacy_policy));
            } else if (id == R.id.btn_privacy_agree) {
                // Consent is saved before the page listeners run, so a listener that checks
                // isAgreed sees true; saveAgreed itself notifies the pending listener first.
                dismissAllowingStateLoss();
                com.to.tosdk.PrivacyStore.saveAgreed();
                // Copied and cleared before the calls, so each listener hears onAgreed once and
                // may register again from its callback without a ConcurrentModificationException.
                List<PrivacyListener> agreedListeners = new ArrayList<>(listeners);
                listeners.clear();
                for (PrivacyListener listener : agreedListeners) {
                    listener.onAgreed(true);
                }
            } else if (!confirmStep) {
                confirmStep = true;
                tvContent.setText(R.string.to_privacy_confirm_content);
                btnAgree.setText(R.string.to_privacy_agree_continue);
                btnDisagree.setText(R.string.to_privacy_exit);
                com.to.tosdk.PrivacyListener pending = com.to.tosdk.PrivacyStore.getPendingListener();
                if (pending != null) {
                    pending.onDisagreed();
                }
            } else {
                // The host page is read first so it can be finished after the callbacks.
                Activity activity = getActivity();
                dismissAllowingStateLoss();
                com.to.tosdk.PrivacyListener pending = com.to.tosdk.PrivacyStore.getPendingListener();
                if (pending != null) {
                    pending.onDisagreedAgain();
                }
                List<PrivacyListener> cancelled = new ArrayList<>(listeners);
                listeners.clear();
                for (PrivacyListener listener : cancelled) {
                    listener.onCancelled();
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            // Cleared on every dismissal, whatever the choice, so the next showDialog can show
            // again unless consent was saved.
            showing = false;
            if (statementListener != null) {
                statementListener.onStatementClosed();
            }
            for (PrivacyListener listener : new ArrayList<>(listeners)) {
                listener.onDismissed();
            }
        }
    }
}
