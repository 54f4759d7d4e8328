/*
 * Runs the short-video deletion inside the shared CommonCleanFragment flow. startScan observes
 * ShortVideoCleanViewModel, showing each deleted file and passing the total to the base class, and
 * then starts deleteSelected. finishPage gives the stored total to ShortVideoCleanActivity for the
 * result page.
 */
package com.aldenex.wifimaster.ve.fragment.shortvideo;

import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanFragment;
import com.aldenex.wifimaster.viewmodel.ShortVideoCleanViewModel;

import java.io.File;

/**
 * The cleaning page of the short-video clean: deletes the selected videos, then the activity
 * shows the result.
 */
public class ShortVideoCleanFragment extends CommonCleanFragment {

    /**
     * Holds the last total from totalSizeLive. It stays 0 if no total arrived before finishPage.
     */
    private long cleanedSize;

    public static ShortVideoCleanFragment newInstance() {
        return new ShortVideoCleanFragment();
    }

    @Override
    public void startScan() {
        ShortVideoCleanViewModel viewModel = new ViewModelProvider(requireActivity()).get(ShortVideoCleanViewModel.class);
        // Both observers are attached before deleteSelected starts, so they receive its updates.
        // Each deleted file is shown by its last path segment together with its size.
        viewModel.deletedItemLive.observe(this, file ->
                showRubbishInfo(getString(R.string.main_cleaner_cleaning, new File(file.filePath).getName()), file.fileSize));
        viewModel.totalSizeLive.observe(this, bytes -> {
            cleanedSize = bytes;
            // Hands the total to the base class, which continues the cleaning page from there.
            onCleanSizeReady(bytes);
        });
        viewModel.deleteSelected();
    }

    /**
     * Passes the stored cleanedSize to the activity, which shows the result page.
     */
    @Override
    public void finishPage() {
        ((ShortVideoCleanActivity) requireActivity()).showResult(cleanedSize);
    }

    @Override
    public String getFunctionName() {
        return "key_main_entry_short_video";
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    @Override
    public AppSaPage getStatisticPage() {
        return AppSaPage.SHORT_VIDEO_CLEAN_DETAIL;
    }
}
