/*
 * Shows a web page full screen under a title bar with back and close buttons. Callers use start,
 * which packs the URL, title and zoom flag into Intent extras. onCreate reads those extras,
 * configures the WebView (JavaScript, DOM storage, wide viewport, mixed content, optional zoom),
 * loads the URL and wires both buttons to finish the activity. Clicks and the page load are also
 * handed to the Sensors Data auto-track helper.
 */
package com.to.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.StatusBarUtils;
import com.to.tosdk.R;

/**
 * ToWebViewActivity
 **/
public class ToWebViewActivity extends Activity {
    public static final String KEY_URL = "key_url";

    private static final String KEY_TITLE = "key_title";
    private static final String KEY_SUPPORT_ZOOM = "key_support_zoom";

    private WebView webView;

    /**
     * One listener serves both buttons, and each of them finishes the activity; every click,
     * matched or not, is then reported to trackViewOnClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 显示webview
     *
     * @param context 上下文
     * @param url     显示的url
     * @param title   显示的title
     */
    public static void start(Context context, String url, String title) {
        // Delegates with zoom turned off.
        start(context, url, title, false);
    }

    /**
     * 显示webview
     *
     * @param context     上下文
     * @param url         显示的url
     * @param title       显示的title
     * @param supportZoom 是否支持缩放
     */
    public static void start(Context context, String url, String title, boolean supportZoom) {
        // A null or empty URL returns without starting anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ToWebViewActivity.class);
        // NEW_TASK lets this be started from a context that is not an Activity, such as the
        // application context, where startActivity may otherwise throw.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUPPORT_ZOOM, supportZoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_to_web_view);
        StatusBarUtils.setStatusBarStyle(this, 0, 0);
        StatusBarUtils.setTransparentStatusBar(this);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // A missing extra means zoom off, matching the three-argument start.
        boolean supportZoom = getIntent().getBooleanExtra(KEY_SUPPORT_ZOOM, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts under the name javatojs, only on API 17 and
            // above.
            webView.addJavascriptInterface(this, "javatojs");
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheMaxSize(1024 * 1024);
        // getDir returns an app-private directory, creating it if needed; it serves as the WebView
        // database path.
        String appCacheDir = getDir("cache", 0).getPath();
        settings.setDatabasePath(appCacheDir);
        // Pinch zoom and built-in zoom follow the caller's flag, while the on-screen zoom buttons
        // stay hidden in both cases.
        settings.setSupportZoom(supportZoom);
        settings.setBuiltInZoomControls(supportZoom);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        String url = getIntent().getStringExtra(KEY_URL);
        // Checked again because the activity can be launched by an Intent that did not go through
        // start.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }

        String title = getIntent().getStringExtra(KEY_TITLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }
}
