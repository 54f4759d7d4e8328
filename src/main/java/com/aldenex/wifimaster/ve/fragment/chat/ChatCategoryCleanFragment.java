/*
 * Runs a chat-file clean for a list of category types passed in through the fragment arguments,
 * inside the shared CommonCleanFragment flow. startScan fetches the activity-scoped
 * ChatCleanViewModel, subscribes to its selected-size and last-item streams, and then asks it to
 * delete the given types. Size updates feed onCleanSizeReady and each reported item feeds
 * showRubbishInfo. The other overrides read cleanViewModel, which is only assigned in startScan,
 * so they depend on it having run first; finishPage opens the result screen with the last reported
 * size.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.function.statistic.AppSaPage;
import com.aldenex.wifimaster.ve.ay.CommonCleanResultActivity;
import com.aldenex.wifimaster.ve.fragment.CommonCleanFragment;

import java.util.ArrayList;

/**
 * 按所选类别清理微信/QQ文件
 */
public class ChatCategoryCleanFragment extends CommonCleanFragment {

    private static final String CATEGORY_TYPES_KEY = "CATEGORY_TYPES";

    private ChatCleanViewModel cleanViewModel;

    /**
     * Last value received from selectedSizeLive, passed to the result screen in finishPage; it
     * stays 0 if no size was reported before finishing.
     */
    private long totalSize;

    private int sourceType;

    @Override
    public AdScene getAdScene() {
        return cleanViewModel.getInteractionAdScene();
    }

    @Override
    public AppSaPage getStatisticPage() {
        return cleanViewModel.getCleanType() == 1 ? AppSaPage.WX_CLEAN_DETAIL : AppSaPage.QQ_CLEAN_DETAIL;
    }

    @Override
    public void startScan() {
        // The list is put there by newInstance; getArguments() only carries it when the fragment
        // was built through that factory.
        ArrayList<Integer> fileTypes = getArguments().getIntegerArrayList(CATEGORY_TYPES_KEY);
        cleanViewModel = new ViewModelProvider(requireActivity()).get(ChatCleanViewModel.class);
        // Both observers are registered before deleteTypes is called, so updates emitted by the
        // delete are not missed; they are tied to this fragment's lifecycle.
        cleanViewModel.selectedSizeLive.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long emptySize) {
                totalSize = emptySize;
                onCleanSizeReady(totalSize);
            }
        });
        cleanViewModel.lastItemLive.observe(this, new Observer<FileItem>() {
            @Override
            public void onChanged(FileItem lastItem) {
                showRubbishInfo(lastItem.getPath(), cleanViewModel.getDeletedSize());
            }
        });
        cleanViewModel.deleteTypes(fileTypes);
    }

    @Override
    public String getFunctionName() {
        return cleanViewModel.getCleanType() == 1 ? "key_main_entry_we_chat" : "key_main_entry_qq";
    }

    @Override
    public void finishPage() {
        // A cleanType of 1 maps to entrance 9 and any other value to 10, matching the WX/QQ split
        // used in getStatisticPage.
        int entrance = cleanViewModel.getCleanType() == 1 ? 9 : 10;
        CommonCleanResultActivity.start(getActivity(), totalSize, cleanViewModel.getNativeAdScene().getAdSceneDesc(), entrance);
        // postValue hands null to scanFinished observers later on the main thread, after the
        // result activity has already been started.
        cleanViewModel.scanFinished.postValue(null);
    }

    public static ChatCategoryCleanFragment newInstance(ArrayList<Integer> fileTypes) {
        ChatCategoryCleanFragment fragment = new ChatCategoryCleanFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(CATEGORY_TYPES_KEY, fileTypes);
        fragment.setArguments(args);
        return fragment;
    }
}
