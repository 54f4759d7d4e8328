/*
 * Keeps the results of scanning one chat app's cache as FileCategory objects keyed by scan type,
 * and passes scan events on to a caller. setScanListener starts the subclass's scan with a
 * wrapping callback, which files each found item into its category before forwarding it. Size,
 * check-state and group queries look up a category by type and fall back to 0, true, null or no
 * action when it is missing. The two removal methods delete files through FileCategory and then
 * post the reduced total on EventBus.
 */
package com.aldenex.wifimaster.clean.model;

import android.content.Context;

import com.aldenex.wifimaster.filescan.CleanCallback;
import com.aldenex.wifimaster.filescan.ScanListener;
import com.aldenex.wifimaster.ad.model.AdLoadParams;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ChatCleanModel {
    private static final String TAG = "ChatCleanModel";
    /**
     * One category per scan type, created lazily; a ConcurrentHashMap lets getTotalSize iterate
     * while entries are being added without a ConcurrentModificationException.
     */
    private Map<Integer, FileCategory> categories = new ConcurrentHashMap<>();

    /**
     * This starts the scan at once rather than only storing the listener. Items are recorded
     * before they are forwarded, so sizes already include an item when the caller's onItemFound
     * sees it; a null callback still collects items.
     */
    public void setScanListener(final CleanCallback callback) {
        scan(new CleanCallback() {
            @Override
            public void onCategoryDone(int type) {
                CleanCallback cleanCallback = callback;
                if (cleanCallback != null) {
                    cleanCallback.onCategoryDone(type);
                }
            }

            @Override
            public void onItemFound(int type, FileItem item) {
                ChatCleanModel.this.addItem(type, item);
                CleanCallback cleanCallback = callback;
                if (cleanCallback != null) {
                    cleanCallback.onItemFound(type, item);
                }
            }

            @Override
            public void onAllDone() {
                CleanCallback cleanCallback = callback;
                if (cleanCallback != null) {
                    cleanCallback.onAllDone();
                }
                // Runs after the caller's onAllDone and passes false, whereas the removal paths
                // pass true.
                ChatCleanModel.this.notifyChanged(false);
            }
        });
    }

    public abstract String getName();

    public abstract String getTitle(Context context);

    public abstract void scan(CleanCallback callback);

    public abstract int getType();

    /**
     * Sums each category's running total; for example, categories holding 300 and 700 give 1000,
     * and no categories give 0.
     */
    public long getTotalSize() {
        long size = 0;
        for (Integer num : this.categories.keySet()) {
            int type = num.intValue();
            size += getCategorySize(type);
        }
        return size;
    }

    public FileCategory getCategory(int type) {
        return this.categories.get(Integer.valueOf(type));
    }

    public long getCategorySize(int type) {
        FileCategory category = getCategory(type);
        if (category != null) {
            return category.getTotalSize();
        }
        return 0L;
    }

    public void uncheckCategory(int type) {
        FileCategory category = getCategory(type);
        if (category != null) {
            category.uncheckAll();
        }
    }

    /**
     * Creates a category on the first item reported for a type, so types never reported stay
     * absent and read as empty.
     */
    private void addItem(int type, FileItem item) {
        FileCategory category = getCategory(type);
        if (category == null) {
            category = new FileCategory();
            this.categories.put(Integer.valueOf(type), category);
        }
        category.addItem(item);
    }

    public boolean isGroupEmpty(int type, int group) {
        FileCategory category = getCategory(type);
        if (category != null) {
            return category.isGroupEmpty(group);
        }
        return true;
    }

    /**
     * Deletes every item of each listed type, checked or not, reporting each item to onFileFound
     * and the combined size once to onBytesFound; for example, categories freeing 400 and 600
     * report 1000.
     */
    public void removeCategories(List<Integer> types, final ScanListener listener) {
        // Mutable holder, needed because the anonymous callback cannot assign to a captured local
        // long.
        class SizeAccumulator {
            long total;

            public void addSize(long size) {
                this.total += size;
            }

            public long getTotal() {
                return this.total;
            }
        }
        final SizeAccumulator accumulator = new SizeAccumulator();
        for (Integer num : types) {
            int type = num.intValue();
            FileCategory category = getCategory(type);
            if (category != null) {
                category.removeAll(new FileCategory.RemoveCallback() {
                    @Override
                    public void onItemRemoved(FileItem item) {
                        ScanListener scanListener = listener;
                        if (scanListener != null) {
                            scanListener.onFileFound(item);
                        }
                    }

                    @Override
                    public void onSizeRemoved(long size) {
                        accumulator.addSize(size);
                    }
                });
            }
        }
        // Called even when nothing was removed, and then it reports 0.
        if (listener != null) {
            listener.onBytesFound(accumulator.getTotal());
        }
        notifyChanged(true);
    }

    // Posts the new total size under the main-entry key of this chat app.
    private void notifyChanged(boolean isPermissionChanged) {
        String string = null;
        int type = getType();
        // Type 1 selects the WeChat key and 2 the QQ key; any other type posts nothing.
        if (type != 1) {
            if (type == 2) {
                string = "key_main_entry_qq";
            }
        } else {
            string = "key_main_entry_we_chat";
        }
        if (string != null) {
            EventBus.getDefault().post(new AdLoadParams(string, getTotalSize(), isPermissionChanged));
        }
    }

    /**
     * Deletes only the checked items of one group; the event is posted even when the type has no
     * category.
     */
    public void removeGroupItems(int type, int group, FileCategory.RemoveCallback callback) {
        FileCategory category = getCategory(type);
        if (category != null) {
            category.removeCheckedFromGroup(group, callback);
        }
        notifyChanged(true);
    }

    /**
     * For an unknown type the callback is never invoked, unlike a missing group inside a known
     * category, which reports zeros.
     */
    public void queryGroupStatus(int type, int group, FileCategory.GroupStatusCallback callback) {
        FileCategory category = getCategory(type);
        if (category != null) {
            category.getGroupStatus(group, callback);
        }
    }

    public void setGroupChecked(int type, int group, boolean checked) {
        FileCategory category = getCategory(type);
        if (category != null) {
            category.setGroupChecked(group, checked);
        }
    }

    /**
     * Returns the category's own list, not a copy, so removing items from it skips the
     * running-total bookkeeping.
     */
    public List<FileItem> getGroup(int type, int group) {
        FileCategory category = getCategory(type);
        if (category != null) {
            return category.getGroup(group);
        }
        return null;
    }
}
