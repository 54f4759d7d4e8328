/*
 * Runs a chat-file clean for one sub type, combining two activity-scoped view models.
 * MediaCleanerViewModel supplies the selected group and type plus the ad scenes, statistic page
 * and function name. ChatCleanViewModel performs cleanFiles and reports progress through
 * resultLive and itemDeletedLive. Both are assigned in startScan, which the other overrides rely
 * on. finishPage opens the result screen, removes this fragment from the activity, then signals
 * emptySignal.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanFragment;

/**
 * 按子类型清理微信/QQ文件
 */
public class ChatSubTypeCleanFragment extends CommonCleanFragment {

    private static final String SUB_TYPE_KEY = "SUB_TYPE";

    private MediaCleanerViewModel entryViewModel;
    private ChatCleanViewModel cleanViewModel;

    private long totalSize;

    /**
     * The sub type travels in the argument bundle and is read back in startScan with getInt, which
     * yields 0 if the key is absent.
     */
    public static ChatSubTypeCleanFragment newInstance(int subType) {
        ChatSubTypeCleanFragment fragment = new ChatSubTypeCleanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putInt(SUB_TYPE_KEY, subType);
        return fragment;
    }

    @Override
    public AdScene getAdScene() {
        return entryViewModel.getInteractionAdScene();
    }

    @Override
    public AppSaPage getStatisticPage() {
        // A selected group of 1 picks the WX page and any other value the QQ page; getFunctionName
        // uses the same test.
        return entryViewModel.getSelectedGroup() == 1 ? AppSaPage.WX_CLEAN_DETAIL : AppSaPage.QQ_CLEAN_DETAIL;
    }

    @Override
    public void startScan() {
        int subType = getArguments().getInt(SUB_TYPE_KEY);
        cleanViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        entryViewModel = new ViewModelProvider(requireActivity()).get(MediaCleanerViewModel.class);
        // Each result replaces totalSize rather than adding to it, so the result screen shows the
        // latest reported total.
        cleanViewModel.resultLive.observe(this, fileBytesResult -> {
            totalSize = fileBytesResult.getValue();
            onCleanSizeReady(totalSize);
        });
        cleanViewModel.itemDeletedLive.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem item) {
                showRubbishInfo(item.getPath(), cleanViewModel.getDeletedSize());
            }
        });
        // Called only after both observers are in place; the type comes from the entry view model
        // and the sub type from the arguments.
        cleanViewModel.cleanFiles(entryViewModel.getSelectedType(), subType);
    }

    @Override
    public String getFunctionName() {
        return entryViewModel.getSelectedGroup() == 1 ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public void finishPage() {
        // The entrance follows cleanViewModel's clean type, while the ad scene below comes from
        // the entry view model.
        int entrance = cleanViewModel.getCleanType() == 1 ? 9 : 10;
        CommonCleanResultActivity.start(getActivity(), totalSize, entryViewModel.getNativeAdScene().getAdSceneDesc(), entrance);
        // The removal only runs while the fragment is attached; commitAllowingStateLoss lets it
        // proceed even after the activity state was saved.
        if (isAdded()) {
            requireActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        cleanViewModel.emptySignal.postValue(null);
    }
}
