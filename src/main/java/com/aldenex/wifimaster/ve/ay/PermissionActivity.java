/*
 * Shows one row per requested permission and keeps each row's text and enabled state matching what
 * is granted: a tap requests the permission, and the answer, whatever it is, leads to showStates,
 * which rereads every state.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lib.common.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.model.AdFormatMarker;
import com.aldenex.wifimaster.function.free.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * The permission guide behind the tabs' permission icons: one row per permission of
 * PermissionHelper, each asking for it when tapped. Once all are granted it posts AdFormatMarker,
 * which hides those icons.
 */
public class PermissionActivity extends BaseActivity {

    /**
     * Parallel to PermissionHelper.PERMISSIONS by index: row i asks for PERMISSIONS[i], so the two
     * orders must match.
     */
    private static final int[] ROWS = {R.id.tv_permission_location, R.id.tv_permission_storage};

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RxPermissions rxPermissions = new RxPermissions(this);
        for (int i = 0; i < ROWS.length; i++) {
            final String permission = PermissionHelper.PERMISSIONS[i];
            findViewById(ROWS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whatever the answer, showStates rereads every permission; addDisposable
                    // keeps the subscription.
                    addDisposable(rxPermissions.request(permission).subscribe(granted -> showStates()));
                }
            });
        }
        // Sets the rows for what is already granted when the page opens.
        showStates();
    }

    private void showStates() {
        RxPermissions rxPermissions = new RxPermissions(this);
        for (int i = 0; i < ROWS.length; i++) {
            boolean granted = rxPermissions.isGranted(PermissionHelper.PERMISSIONS[i]);
            TextView row = findViewById(ROWS[i]);
            // A granted row is disabled, so it cannot ask again.
            row.setEnabled(!granted);
            row.setText(granted ? R.string.permission_granted : R.string.permission_grant);
        }
        // Checked on every showStates, so opening the page with all granted posts at once, and
        // each later answer posts again.
        if (!PermissionHelper.hasDeniedPermissions(this)) {
            EventBus.getDefault().post(new AdFormatMarker());
        }
    }
}
