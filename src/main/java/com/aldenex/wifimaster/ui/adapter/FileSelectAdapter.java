/*
 * Ties FileListAdapter to two activity-scoped view models. Selection changes from the base class
 * are posted to FileSortViewModel.pending. Each done event rebinds all rows. Each freedSize
 * emission from FileScanViewModel calls the base class's removeCleanedItems.
 */
package com.aldenex.wifimaster.ui.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.viewmodel.FileSortViewModel;

import java.util.List;

public class FileSelectAdapter extends FileListAdapter {
    private FileSortViewModel selectionViewModel;
    private com.aldenex.wifimaster.viewmodel.FileScanViewModel checkViewModel;

    public FileSelectAdapter(FragmentActivity activity, List<FileItem> data) {
        super(activity, data);
        selectionViewModel = ViewModelProviders.of(activity).get(FileSortViewModel.class);
        checkViewModel = ViewModelProviders.of(activity).get(com.aldenex.wifimaster.viewmodel.FileScanViewModel.class);
        // Any done value, true or false, triggers a full rebind. The activity is the lifecycle
        // owner, so observation stops with it.
        selectionViewModel.done.observe(activity, booleanEvent -> notifyDataSetChanged());
        checkViewModel.freedSize.observe(activity, aLong -> removeCleanedItems());
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        // Forwards the flag the base class passes in through postValue, which is delivered on the
        // main thread.
        selectionViewModel.pending.postValue(selected);
    }

}
