/*
 * Feeds scan results into ChatCleanViewModel and completes an Rx emitter when the total arrives.
 */
package com.aldenex.wifimaster.viewmodel;

import com.aldenex.wifimaster.filescan.ScanListener;
import com.aldenex.wifimaster.clean.model.FileItem;

import io.reactivex.ObservableEmitter;

class SizeCallback implements ScanListener {
    final ChatCleanViewModel viewModel;
    final ObservableEmitter emitter;

    SizeCallback(ChatCleanViewModel chatCleanViewModel, ObservableEmitter observableEmitter) {
        this.viewModel = chatCleanViewModel;
        this.emitter = observableEmitter;
    }

    @Override
    public void onFileFound(FileItem fileItem) {
        this.viewModel.deletedSize = this.viewModel.deletedSize + fileItem.getSize();
        this.viewModel.lastItemLive.postValue(fileItem);
    }

    @Override
    public void onBytesFound(long scanSize) {
        if (scanSize > 0) {
            this.viewModel.selectedSizeLive.postValue(scanSize);
            this.viewModel.postTotalSize();
        }
        this.emitter.onComplete();
    }
}
