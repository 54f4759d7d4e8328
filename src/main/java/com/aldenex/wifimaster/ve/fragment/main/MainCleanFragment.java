/*
 * Runs the junk clean step of the home flow on top of CommonCleanFragment. startScan reads the
 * clean-all flag from the arguments and starts cleaning on a JunkCleanViewModel shared through the
 * host activity. It shows progress for each cleaned group and passes the deleted byte count to the
 * result page. Create it through newInstance, because startScan reads getArguments() without a
 * null check.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.viewmodel.JunkCleanViewModel;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanFragment;

public class MainCleanFragment extends CommonCleanFragment {
    private static final String ARGS_CLEAN_ALL = "args_clean_all";
    private JunkCleanViewModel viewModel;
    private boolean cleanAll = true;
    /**
     * Byte count for the result page: first the selected size read before cleaning, then replaced
     * by deletedBytes once cleanGroups emits.
     */
    private long resultSize;



    @Override
    public AppSaPage getStatisticPage() {
        return null;
    }

    @Override
    public String getFunctionName() {
        return "key_entry_main_clean";
    }

    @Override
    public void startScan() {
        cleanAll = getArguments().getBoolean(ARGS_CLEAN_ALL, false);
        // Scoped to the host activity, so the same view model instance is shared with other
        // fragments of that activity and outlives this one.
        viewModel = new ViewModelProvider(getActivity()).get(JunkCleanViewModel.class);
        viewModel.cleanedItem.observe(this, group -> {
            showRubbishInfo(getString(R.string.main_cleaner_cleaning, group.getAppName()), viewModel.deletedBytes);
        });

        // Read before cleanSelected runs, so finishPage still has a size if it runs before
        // cleanGroups reports.
        resultSize = viewModel.getSelectedSize(cleanAll);
        viewModel.cleanSelected(cleanAll);
        viewModel.cleanGroups.observe(this, infos -> {
            resultSize = viewModel.deletedBytes;
            onCleanSizeReady(resultSize);
        });
    }

    /**
     * When the fragment is detached, neither the state reset nor the result page happens.
     */
    @Override
    public void finishPage() {
        if (getActivity() != null) {
            MainStateHolder.getInstance().reset();
            CommonCleanResultActivity.start(getActivity(), resultSize, AdScene.NATIVE_INTERNAL.getAdSceneDesc());
        }
    }

    @Override
    public AdScene getAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }


    public static MainCleanFragment newInstance(boolean cleanAll) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARGS_CLEAN_ALL, cleanAll);
        MainCleanFragment fragment = new MainCleanFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

}
