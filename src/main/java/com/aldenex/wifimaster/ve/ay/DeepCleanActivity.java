/*
 * Lists eight scan kinds with their sizes from an activity-scoped FileScanViewModel: loadAll
 * starts the work, and each LiveData the view model publishes redraws the whole list so every row
 * rereads getSelectedSize. Tapping a row adds that kind's page over the list in
 * fl_deep_clean_detail; back removes a page before it leaves, while the header icon finishes at
 * once.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.function.statistic.PageEventTracker;
import com.aldenex.wifimaster.ve.fragment.deepclean.ApkFileDetailFragment;
import com.aldenex.wifimaster.ve.fragment.deepclean.DeepCleanDetailFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.FileScanViewModel;

import java.util.Arrays;
import java.util.List;

/**
 * Deep clean: scans large files, duplicates, APKs, residues and media, lists each kind with its
 * size, and opens the kind's page over the list in fl_deep_clean_detail.
 */
public class DeepCleanActivity extends BaseActivity {

    /**
     * Row order of the list; each element is the type passed to titleOf, iconOf and the detail
     * page.
     */
    private static final List<Integer> TYPES = Arrays.asList(FileScanViewModel.TYPE_ALL, FileScanViewModel.TYPE_FOLDER,
            FileScanViewModel.TYPE_GROUPED, FileScanViewModel.TYPE_APP, FileScanViewModel.TYPE_IMAGE,
            FileScanViewModel.TYPE_VIDEO, FileScanViewModel.TYPE_AUDIO, FileScanViewModel.TYPE_DOC);

    private CommonHeaderView headerView;

    public static void startSelf(Activity context) {
        context.startActivity(new Intent(context, DeepCleanActivity.class));
    }

    /**
     * Any type without a case, TYPE_DOC among them, falls to the doc title.
     */
    public static int titleOf(int type) {
        switch (type) {
            case FileScanViewModel.TYPE_ALL:
                return R.string.dc_large_file_title;
            case FileScanViewModel.TYPE_FOLDER:
                return R.string.dc_repeat_file_title;
            case FileScanViewModel.TYPE_GROUPED:
                return R.string.dc_apk_detail_title;
            case FileScanViewModel.TYPE_APP:
                return R.string.dc_residue_title;
            case FileScanViewModel.TYPE_IMAGE:
                return R.string.dc_image_title;
            case FileScanViewModel.TYPE_VIDEO:
                return R.string.dc_video_title;
            case FileScanViewModel.TYPE_AUDIO:
                return R.string.dc_audio_title;
            default:
                return R.string.dc_doc_title;
        }
    }

    /**
     * Only five types have their own icon; TYPE_ALL, TYPE_FOLDER, TYPE_DOC and any other value get
     * the unknown icon.
     */
    private static int iconOf(int type) {
        switch (type) {
            case FileScanViewModel.TYPE_GROUPED:
                return R.drawable.ic_wechat_filetype_apk;
            case FileScanViewModel.TYPE_APP:
                return R.drawable.ic_clean_detail_residue;
            case FileScanViewModel.TYPE_IMAGE:
                return R.drawable.ic_wechat_filetype_img;
            case FileScanViewModel.TYPE_VIDEO:
                return R.drawable.ic_wechat_filetype_video;
            case FileScanViewModel.TYPE_AUDIO:
                return R.drawable.ic_wechat_filetype_audio;
            default:
                return R.drawable.ic_wechat_filetype_unknow;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deep_clean;
    }

    @Override
    protected View getStatusBarView() {
        return headerView;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        headerView = findViewById(R.id.tool_bar);
        headerView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                // Finishes even with a page open, unlike back.
                finish();
            }
        });
        // Scoped to this activity, so it survives a configuration change with its results.
        final FileScanViewModel viewModel = new ViewModelProvider(this).get(FileScanViewModel.class);
        // The adapter's data is the fixed TYPES list; only sizes change, so the list itself never
        // needs rebuilding.
        final CommonAdapter<Integer> adapter = new CommonAdapter<Integer>(this, R.layout.item_deep_clean_entry, TYPES) {
            @Override
            public void convert(CommonViewHolder holder, Integer type) {
                holder.setImageResource(R.id.iv_icon, iconOf(type));
                holder.setText(R.id.tv_name, getString(titleOf(type)));
                // getSelectedSize is read on every bind, so a redraw is all it takes for a row to
                // show a new size.
                holder.setText(R.id.tv_size, FileSizeUtils.formatSize(viewModel.getSelectedSize(type)));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClicked(int position, Integer type) {
                // TYPE_GROUPED opens ApkFileDetailFragment; every other type opens
                // DeepCleanDetailFragment for that type.
                Fragment page = type == FileScanViewModel.TYPE_GROUPED
                        ? ApkFileDetailFragment.newInstance() : DeepCleanDetailFragment.newInstance(type);
                // add, not replace: pages stack in fl_deep_clean_detail above the list, and
                // onBackPressed removes the one findFragmentById returns, one per press.
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .add(R.id.fl_deep_clean_detail, page)
                        .commitAllowingStateLoss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Each finished scan and each delete changes a size in the list.
        viewModel.allFiles.observe(this, v -> adapter.notifyDataSetChanged());
        viewModel.folders.observe(this, v -> adapter.notifyDataSetChanged());
        viewModel.groups.observe(this, v -> adapter.notifyDataSetChanged());
        viewModel.apps.observe(this, v -> adapter.notifyDataSetChanged());
        viewModel.imageFiles.observe(this, v -> adapter.notifyDataSetChanged());
        viewModel.videoFiles.observe(this, v -> adapter.notifyDataSetChanged());
        viewModel.audioFiles.observe(this, v -> adapter.notifyDataSetChanged());
        viewModel.docFiles.observe(this, v -> adapter.notifyDataSetChanged());
        viewModel.freedSize.observe(this, v -> adapter.notifyDataSetChanged());
        // Started after every observer is attached.
        viewModel.loadAll();
        // Counts one exposure of the deep clean page each time initData runs.
        PageEventTracker.trackPageExposure(AppSaPage.DEEP_CLEAN);
    }

    /**
     * Back closes the open page first, as its header icon does.
     */
    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fl_deep_clean_detail);
        // Removes one page per press; the list is left only when fl_deep_clean_detail holds none.
        if (page != null) {
            // commitAllowingStateLoss avoids an exception if back arrives after the state was
            // saved.
            getSupportFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
        } else {
            super.onBackPressed();
        }
    }
}
