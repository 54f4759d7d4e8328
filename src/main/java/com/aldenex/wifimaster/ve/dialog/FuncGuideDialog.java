/*
 * Shows a card recommending the next function after one ends. show asks FunctionGuide whether a
 * guide may appear and which key comes next, passes that key through the fragment arguments, then
 * records it as shown. initView reads the key back to pick the title and to report the action or
 * close click to FunctionGuide.
 */
package com.aldenex.wifimaster.ve.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.ScreenUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.guide.FunctionGuide;

import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;

/**
 * After a function finishes, recommends the next one (FunctionGuide's order and throttle); its
 * button posts MessageEvent 267 with that function's key, which MainActivity opens.
 */
public class FuncGuideDialog extends BaseDialogFragment {

    private static final String ARGS_KEY = "key";

    private String key;

    /**
     * finishedKey is the function just finished; nothing shows while FunctionGuide.canShow is false.
     */
    public static void show(FragmentActivity activity, String finishedKey) {
        if (!FunctionGuide.canShow()) {
            return;
        }
        String key = FunctionGuide.nextGuideKey(finishedKey);
        FuncGuideDialog dialog = new FuncGuideDialog();
        // The key travels in the arguments rather than a field, so it is still there when the
        // system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARGS_KEY, key);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager());
        // Recorded right after the show request, so this showing counts whether or not the user
        // taps anything.
        FunctionGuide.recordShown(key);
        FunctionGuide.showGuide(key);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_func_guide;
    }

    @Override
    protected int getWidth() {
        // Full screen width minus 60dp; for example 1080px at 3px per dp gives 900px.
        return ScreenUtils.screenWidth - ScreenUtils.dp2px(60f);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected void initView(View root) {
        key = getArguments().getString(ARGS_KEY);
        ((TextView) root.findViewById(R.id.tv_title)).setText(titleOf(key));
        root.findViewById(R.id.tv_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action path reports a click with true and posts the key; the close path
                // reports false and also calls closeGuide.
                FunctionGuide.clickGuide(key, true);
                EventBusHelper.post(new MessageEvent<>(267, key));
                dismiss();
            }
        });
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionGuide.clickGuide(key, false);
                FunctionGuide.closeGuide(key);
                dismiss();
            }
        });
    }

    private static int titleOf(String key) {
        // Four keys have their own titles; every other key, the anti-rub one included, gets the
        // anti-rub title.
        switch (key) {
            case "key_main_entry_cooling":
                return R.string.func_guide_cooling;
            case "key_main_entry_deep_clean":
                return R.string.func_guide_deep_clean;
            case "key_main_entry_speedup":
                return R.string.func_guide_speedup;
            case "key_entry_speed_test":
                return R.string.func_guide_speed_test;
            default:
                return R.string.func_guide_anti_rub;
        }
    }
}
