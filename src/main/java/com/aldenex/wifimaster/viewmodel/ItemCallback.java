/*
 * Bridges FileCategory removal callbacks to ChatCleanViewModel and an Rx emitter.
 */
package com.aldenex.wifimaster.viewmodel;

import com.aldenex.wifimaster.clean.model.FileCategory;
import com.aldenex.wifimaster.clean.model.FileItem;

import io.reactivex.ObservableEmitter;

class ItemCallback implements FileCategory.RemoveCallback {
    final ChatCleanViewModel viewModel;
    final ObservableEmitter emitter;

    ItemCallback(ChatCleanViewModel chatCleanViewModel, ObservableEmitter observableEmitter) {
        this.viewModel = chatCleanViewModel;
        this.emitter = observableEmitter;
    }

    @Override
    public void onItemRemoved(FileItem fileItem) {
        this.viewModel.deletedSize = this.viewModel.deletedSize + fileItem.getSize();
        this.viewModel.itemDeletedLive.postValue(fileItem);
    }

    @Override
    public void onSizeRemoved(long size) {
        this.emitter.onNext(size);
        this.emitter.onComplete();
    }
}
