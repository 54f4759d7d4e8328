/*
 * Cleaning step of deep clean: startScan deletes the selected files of the category given in the
 * arguments through the activity-scoped FileScanViewModel, reporting each deleted file and then
 * the freed size to CommonCleanFragment. finishPage then replaces this fragment with the common
 * result fragment for that size.
 */
package com.aldenex.wifimaster.ve.fragment.deepclean;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanFragment;
import com.aldenex.wifimaster.ve.fragment.CommonCleanResultFragment;
import com.aldenex.wifimaster.viewmodel.FileScanViewModel;

import java.io.File;

/**
 * The cleaning page of deep clean: deletes the selected files of one kind (FileScanViewModel
 * type), then shows the result in the same container.
 */
public class DeepCleanResultFragment extends CommonCleanFragment {
    private static final String ARGS_CATEGORY = "args_category";

    /**
     * Freed size from the last non-null freedSize value; finishPage passes it to the result page.
     */
    private long cleanedSize;

    public static DeepCleanResultFragment newInstance(int category) {
        Bundle args = new Bundle();
        args.putInt(ARGS_CATEGORY, category);
        DeepCleanResultFragment fragment = new DeepCleanResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void startScan() {
        FileScanViewModel viewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        // freedSize keeps the last delete's value; it is cleared so only this delete's size counts.
        viewModel.freedSize.setValue(null);
        // Each deleted path updates the progress text with its file name, so /sdcard/a/b.mp4 shows
        // b.mp4, alongside the running total of deleted bytes.
        viewModel.deletedPath.observe(this, path ->
                showRubbishInfo(getString(R.string.main_cleaner_cleaning, new File(path).getName()), viewModel.getDeletedBytes()));
        // LiveData delivers the current value as soon as an observer is attached; after the reset
        // that value is null, and the null check skips it.
        viewModel.freedSize.observe(this, size -> {
            if (size != null) {
                cleanedSize = size;
                onCleanSizeReady(size);
            }
        });
        // The observers are attached before the delete starts.
        viewModel.deleteByType(requireArguments().getInt(ARGS_CATEGORY));
    }

    @Override
    public void finishPage() {
        CommonCleanResultFragment fragment = CommonCleanResultActivity.newResultFragment(requireContext(), cleanedSize,
                AdScene.NATIVE_INTERNAL, CommonCleanResultFragment.FUNC_DEEP_CLEAN_RESULT);
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                .replace(R.id.fl_deep_clean_detail, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public String getFunctionName() {
        // The same key that FuncGuideDialog maps to its deep-clean title.
        return "key_main_entry_deep_clean";
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AppSaPage getStatisticPage() {
        return AppSaPage.DEEP_CLEAN;
    }
}
