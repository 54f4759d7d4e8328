/*
 * Holds one category's scan results as FileItem lists grouped by each item's getType, plus a
 * running byte total. addItem raises the total and removeFromGroup lowers it by what it deletes,
 * so the total stays right only while lists change through these methods. Check marks live on the
 * items themselves: the group methods set them, getGroupStatus reads them back, and
 * removeCheckedFromGroup deletes only the marked ones. Results go out through the two callback
 * interfaces rather than through return values.
 */
package com.aldenex.wifimaster.clean.model;

import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileCategory {
    /**
     * A list is created for the first item of a type and is never removed, so a group can remain
     * as an empty list after deletion.
     */
    private Map<Integer, List<FileItem>> groups = new HashMap();
    private long totalSize;

    public interface GroupStatusCallback {
        void onGroupStatus(int checkedCount, long checkedSize, boolean isAllChecked);
    }

    public interface RemoveCallback {
        void onItemRemoved(FileItem item);

        void onSizeRemoved(long size);
    }

    /**
     * Null items are ignored; adding items of 100 and 250 to an empty category leaves totalSize at
     * 350.
     */
    public void addItem(FileItem item) {
        if (item == null) {
            return;
        }
        int type = item.getType();
        List<FileItem> l = this.groups.get(Integer.valueOf(type));
        if (l == null) {
            l = new ArrayList();
            this.groups.put(Integer.valueOf(type), l);
        }
        l.add(item);
        this.totalSize += item.getSize();
    }

    /**
     * Clears check marks in every group but leaves the total unchanged.
     */
    public void uncheckAll() {
        for (Integer num : this.groups.keySet()) {
            int type = num.intValue();
            List<FileItem> group = getGroup(type);
            if (group != null) {
                for (FileItem item : group) {
                    item.setChecked(false);
                }
            }
        }
    }

    public boolean isGroupEmpty(int groupType) {
        List<FileItem> list = getGroup(groupType);
        return list == null || list.isEmpty();
    }

    /**
     * Iterating keySet here is fine because removeFromGroup only empties lists and never removes
     * map keys; onSizeRemoved fires once per group.
     */
    public void removeAll(RemoveCallback callback) {
        for (Integer num : this.groups.keySet()) {
            int type = num.intValue();
            removeFromGroup(type, callback, true);
        }
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public List<FileItem> getGroup(int group) {
        return this.groups.get(Integer.valueOf(group));
    }

    public void setGroupChecked(int groupType, boolean checked) {
        List<FileItem> group = getGroup(groupType);
        if (group != null) {
            for (FileItem fileItem : group) {
                fileItem.setChecked(checked);
            }
        }
    }

    public void removeCheckedFromGroup(int groupType, RemoveCallback callback) {
        removeFromGroup(groupType, callback, false);
    }

    // Deletes the files of the group from disk and drops them from the list.
    public void removeFromGroup(int groupType, RemoveCallback callback, boolean includeUnChecked) {
        List<FileItem> list = getGroup(groupType);
        long removeSize = 0;
        if (list != null) {
            Iterator<FileItem> it = list.iterator();
            while (it.hasNext()) {
                FileItem next = it.next();
                // In checked-only mode, unchecked items are skipped and stay in the list.
                if (!includeUnChecked && !next.isChecked()) {
                    continue;
                }
                // The callback sees each item before its file is deleted.
                if (callback != null) {
                    callback.onItemRemoved(next);
                }
                FileUtils.deleteFile(next.getPath());
                next.setSelectable(true);
                // Iterator.remove allows deletion during the loop without a
                // ConcurrentModificationException.
                it.remove();
                removeSize += next.getSize();
            }
            // For example, a total of 1000 with removed items of 200 and 300 leaves 500.
            this.totalSize -= removeSize;
        }
        // Also fires for a missing group, reporting 0.
        if (callback != null) {
            callback.onSizeRemoved(removeSize);
        }
    }

    /**
     * isAllChecked requires at least one checked item, so an empty or missing group reports 0, 0,
     * false; three checked items of 10, 20 and 30 in a group of three report 3, 60, true.
     */
    public void getGroupStatus(int groupType, GroupStatusCallback callback) {
        List<FileItem> list = getGroup(groupType);
        int count = 0;
        long checkedSize = 0;
        boolean isAllChecked = false;
        if (list != null) {
            for (FileItem fileItem : list) {
                if (fileItem.isChecked()) {
                    count++;
                    checkedSize += fileItem.getSize();
                }
            }
            isAllChecked = count > 0 && count == list.size();
        }
        if (callback != null) {
            callback.onGroupStatus(count, checkedSize, isAllChecked);
        }
    }
}
