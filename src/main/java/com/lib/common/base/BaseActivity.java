/*
 * Base screen for the app's activities. onCreate runs preInit, inflates and ButterKnife-binds the
 * subclass layout, then runs initData, the status bar setup and the title, always in that order.
 * Subclasses collect RxJava subscriptions through addDisposable into one lazily created
 * CompositeDisposable, which onDestroy disposes. As a ScreenAutoTracker it reports the full class
 * name as the screen URL and returns null for track properties unless overridden.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements ScreenAutoTracker {

    protected final String tag = getClass().getSimpleName();

    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;

    protected abstract int getLayoutId();

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected View getStatusBarView() {
        return null;
    }

    protected void preInit(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips both setContentView and ButterKnife binding, so bound fields stay
        // null when initData runs.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        initData(savedInstanceState);
        setStatusBar();
        // Sets the title to the class simple name, e.g. "MainActivity". Because this runs after
        // initData, any title set there is overwritten.
        setTitle(getClass().getSimpleName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    private void setStatusBar() {
        if (!isStatusBarEnabled()) {
            return;
        }
        com.jaeger.library.StatusBarUtil.setTranslucentForImageView(this, 0, getStatusBarView());
    }

    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (compositeDisposable == null) {
            // Created on first use only. After onDestroy has disposed it, RxJava disposes any
            // disposable added to it at once.
            compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    protected void removeDisposable(io.reactivex.disposables.Disposable disposable) {
        if (compositeDisposable != null) {
            compositeDisposable.remove(disposable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return null;
    }

    @Override
    public String getScreenUrl() {
        return getClass().getName();
    }
}
