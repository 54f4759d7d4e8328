/*
 * Passes each tap-toggle that FileListAdapter reports on to selectAll, with whether the tapped row
 * is now checked; selectAll is where a subclass reacts to it.
 */
package com.aldenex.wifimaster.ui.adapter;

import androidx.fragment.app.FragmentActivity;

import com.aldenex.wifimaster.clean.model.FileItem;

import java.util.List;

/**
 * FileListAdapter whose selection hook is named selectAll.
 */
public class FileGroupAdapter extends FileListAdapter {

    public FileGroupAdapter(FragmentActivity activity, List<FileItem> data) {
        super(activity, data);
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        selectAll(selected);
    }

    public void selectAll(boolean selected) {
    }
}
