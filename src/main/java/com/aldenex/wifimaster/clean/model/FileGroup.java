/*
 * Holds a titled FileItem list with expanded and checked flags for display, starting collapsed.
 * The group's checked flag is separate from the items' own marks: setChecked leaves the items
 * untouched, and getCheckedSize counts only items whose own flag is set.
 */
package com.aldenex.wifimaster.clean.model;

import java.util.Iterator;
import java.util.List;

public class FileGroup {
    private List<FileItem> items;
    private String title;
    private boolean expanded = false;
    private boolean checked;

    public FileGroup(String title, List<FileItem> items) {
        this.title = title;
        this.items = items;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public String getTitle() {
        return this.title;
    }

    public void setItems(List<FileItem> items) {
        this.items = items;
    }

    public List<FileItem> getItems() {
        return this.items;
    }

    /**
     * Requires a non-null list; for example, checked items of 5 and 7 next to an unchecked 9 give
     * 12.
     */
    public long getCheckedSize() {
        long size = 0;
        for (FileItem fileItem : this.items) {
            if (fileItem.isChecked()) {
                size += fileItem.getSize();
            }
        }
        return size;
    }

    public void setExpanded(boolean expand) {
        this.expanded = expand;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    /**
     * A null list counts as 0; otherwise every item's size is added, whatever its check state.
     */
    public long getTotalSize() {
        List<FileItem> list = this.items;
        if (list == null) {
            return 0L;
        }
        Iterator<FileItem> it = list.iterator();
        long size = 0;
        while (it.hasNext()) {
            size += it.next().getSize();
        }
        return size;
    }
}
