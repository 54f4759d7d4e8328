/*
 * Lists apps supplied by AppCacheViewModel so the user can select and uninstall them; the delete
 * button shows the selected total size. initData starts a loading animation, asks the view model
 * to load, and then reacts to three LiveData streams. cacheApps fills or refreshes the list and
 * the title, while cleanEvent and removalEvent refresh the button label, and removalEvent also
 * posts a MessageEvent on the event bus. The adapter receives the same view model that the delete
 * button and updateDeleteText act on.
 */
package com.aldenex.wifimaster.ve.ay;

import umeng.UmengEventBuilder;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import app.eventbus.EventBusHelper;
import app.eventbus.MessageEvent;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.viewmodel.AppCacheViewModel;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ui.adapter.AppDeleteAdapter;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

public class AppsDeleteActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;
    @BindView(R.id.lottie_loading)
    LottieAnimationView mLottieLoading;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created on the first cacheApps emission and reused afterwards.
     */
    AppDeleteAdapter adapter;
    AppCacheViewModel viewModel;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                super.onIconClick(v);
                finish();
            }
        });
        // The lambda reads viewModel at click time, after initData has assigned it further down.
        mTvDelete.setOnClickListener(view -> {
            viewModel.cleanSelected();
            UmengEventBuilder.of("click_software_delete_btn").send();
            PageEventTracker.trackElementClick(AppSaPage.APP_MANAGER_DETAIL, "点击卸载");
        });
        // Plays until the first list arrives.
        mLottieLoading.playAnimation();
        viewModel = new ViewModelProvider(this).get(AppCacheViewModel.class);
        viewModel.loadCacheApps();
        // observe ties delivery to this activity's lifecycle. The first emission hides the loading
        // animation; later emissions only refresh the list.
        viewModel.cacheApps.observe(this, cacheApps -> {
            // The view may already have been unbound and set to null.
            if (mLottieLoading != null) {
                mLottieLoading.cancelAnimation();
                mLottieLoading.setVisibility(View.GONE);
            }
            // The first emission creates the adapter; later ones swap in the new list and redraw
            // every row.
            if (adapter == null) {
                adapter = new AppDeleteAdapter(this, viewModel, R.layout.item_apps_delete, cacheApps);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(cacheApps);
                adapter.notifyDataSetChanged();
            }
            // The count goes through Html.fromHtml, so markup in the string resource is rendered.
            mTvTitle.setText(Html.fromHtml(getString(R.string.apps_installed_count, cacheApps.size())));
        });
        viewModel.cleanEvent.observe(this, aVoid -> updateDeleteText());
        viewModel.removalEvent.observe(this, aVoid -> {
            updateDeleteText();
            // Removal also notifies other subscribers through the event bus, using the numeric
            // code as given.
            EventBusHelper.post(new MessageEvent(262));
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        UmengEventBuilder.of("show_software_manage_list").send();
        PageEventTracker.trackPageExposure(AppSaPage.APP_MANAGER_DETAIL);
    }

    /**
     * When the selected total is positive, the label shows it via FileSizeUtils.formatSize; a
     * total of zero or less gives the bare label.
     */
    private void updateDeleteText() {
        long size = viewModel.selectedSize();
        if (size > 0) {
            mTvDelete.setText("卸载 " + FileSizeUtils.formatSize(size));
        } else {
            mTvDelete.setText("卸载");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apps_delete;
    }
}
