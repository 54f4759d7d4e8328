package com.to.base.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.to.tosdk.R;

/**
 * Translucent page started right after a permission request: it lays the reason for the permission over
 * the system dialog, and a tap anywhere (or back) closes it so the dialog can be answered.
 */
public class PermissionGuideActivity extends Activity {

    private static final String EXTRA_TEXT = "extra_text";

    public static void start(Activity activity, String text) {
        Intent intent = new Intent(activity, PermissionGuideActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_permission_guide);
        ((TextView) findViewById(R.id.tv_permission_guide)).setText(getIntent().getStringExtra(EXTRA_TEXT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
