/*
 * Drives a chat-app cleaning screen on top of a ChatCleanModel chosen by setCleanType, and turns
 * the model's callbacks and results into LiveData posts for the UI. The model stays null until
 * setCleanType runs with 1 or 2, so every method that reaches cleaner needs that call first. Scan
 * callbacks update groupItems, the flags and scannedSize under one lock, and getItems hands out
 * copies taken under the same lock. Deletions are started through RxJava observables and report
 * back through SizeCallback, ItemCallback and the LiveData fields.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.base.BaseApplication;
import com.lib.common.base.item.MultiTypeItem;
import com.lib.common.rx.SchedulerTransformer;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.filescan.CleanCallback;
import com.aldenex.wifimaster.constant.AdScene;
import com.aldenex.wifimaster.constant.ToolType;
import com.aldenex.wifimaster.clean.model.ChatCleanModel;
import com.aldenex.wifimaster.clean.model.FileCategory;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.clean.model.IndexedValue;
import com.aldenex.wifimaster.clean.model.QqCleanModel;
import com.aldenex.wifimaster.clean.model.WeChatCleanModel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatCleanViewModel extends AndroidViewModel {

    private static final String TAG_NAME = "ChatCleanerViewModel";
    /**
     * Carries scannedSize as it grows during a scan, and the model's own total each time
     * postTotalSize runs.
     */
    public MutableLiveData<Long> sizeLive = new MutableLiveData<>();
    /**
     * Posted with null after each change to groupItems made by a scan callback; observers get only
     * the notification and read the new list from getItems.
     */
    public MutableLiveData<Object> refreshSignal = new MutableLiveData<>();
    public MutableLiveData<Long> selectedSizeLive = new MutableLiveData<>();
    public MutableLiveData<Object> scanFinished = new MutableLiveData<>();
    public MutableLiveData<FileItem> lastItemLive = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Integer>> cleanTypesLive = new MutableLiveData<>();
    public MutableLiveData<Integer> countLive = new MutableLiveData<>();
    public MutableLiveData<Object> deleteDoneSignal = new MutableLiveData<>();
    public MutableLiveData<Object> emptySignal = new MutableLiveData<>();
    public MutableLiveData<Object> clearSignal = new MutableLiveData<>();
    /**
     * Set by cleanFiles(type, subType), with subType as the index and the size the deletion
     * reported as the value.
     */
    public MutableLiveData<IndexedValue<Long>> resultLive = new MutableLiveData<>();
    public MutableLiveData<FileItem> itemDeletedLive = new MutableLiveData<>();
    /**
     * Stays null until setCleanType picks a model.
     */
    private ChatCleanModel cleaner;
    private int cleanType;
    /**
     * Guards groupItems, the three flags and scannedSize inside this class.
     */
    private Object lock = new Object();
    private long scannedSize = 0;
    /**
     * Set under lock by onCategoryDone: the first two when category 1 or 2 finishes, hasOtherGroup
     * once the header entry for the other categories has been added.
     */
    public boolean hasTypeOneError, hasTypeTwoError, hasOtherGroup;
    /**
     * Holds one type-2 header, one type-3 entry per finished other category with the category as
     * its data, and whatever addItemAt inserts.
     */
    public List<MultiTypeItem.Entry> groupItems = new ArrayList<>();

    public ChatCleanViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Only registers the listener on cleaner; each callback below changes shared state under lock.
     */
    private void startChatScan() {
        cleaner.setScanListener(new CleanCallback() {

            @Override
            public void onAllDone() {

            }

            @Override
            public void onCategoryDone(int category) {
                synchronized (lock) {
                    // Categories for which ToolType.isType1Or2 holds add no list entry; the values
                    // 1 and 2 each set their own flag.
                    if (ToolType.isType1Or2(category)) {
                        switch (category) {
                            case 1:
                                hasTypeOneError = true;
                                break;
                            case 2:
                                hasTypeTwoError = true;
                                break;
                        }
                    } else {
                        // The type-2 header is added once, just before the first other category;
                        // later categories add only their type-3 entry.
                        if (!hasOtherGroup) {
                            hasOtherGroup = true;
                            groupItems.add(MultiTypeItem.of(2));
                        }
                        groupItems.add(MultiTypeItem.withData(3, category));
                    }
                    // Re-sorted on every callback: two type-3 entries compare by category number,
                    // any other pair by entry type, so the type-2 header comes before the
                    // categories. Example: header, cat 5, cat 4 becomes header, cat 4, cat 5.
                    Collections.sort(groupItems, (o1, o2) -> {
                        int g1, g2;
                        if (o1.getType() == 3 && o2.getType() == 3) {
                            g1 = (int) o1.getData();
                            g2 = (int) o2.getData();
                        } else {
                            g1 = o1.getType();
                            g2 = o2.getType();
                        }
                        return g1 - g2;
                    });
                    // postValue because the callback comes from a scan thread rather than the main
                    // thread.
                    refreshSignal.postValue(null);
                }
            }

            @Override
            public void onItemFound(int category, FileItem item) {
                // Accumulates over every item reported, from one scan thread per category, and is
                // never reset in this class.
                synchronized (lock) {
                    scannedSize += item.getSize();
                    sizeLive.postValue(scannedSize);
                }
            }
        });
    }

    /**
     * Reset to 0 at the start of cleanFiles(type, subType) and read through getDeletedSize;
     * nothing else in this class changes it.
     */
    long deletedSize = 0;

    public long getDeletedSize() {
        return deletedSize;
    }

    public AdScene getInteractionAdScene() {
        return AdScene.INTERACTION_VIDEO_INTERNAL;
    }

    public int getCleanType() {
        return cleanType;
    }

    public AdScene getNativeAdScene() {
        return AdScene.NATIVE_INTERNAL;
    }

    /**
     * Returns a copy taken under lock, so callers can iterate it while scan callbacks keep adding
     * to and re-sorting groupItems.
     */
    public List<MultiTypeItem.Entry> getItems() {
        synchronized (lock) {
            return new ArrayList<>(groupItems);
        }
    }

    /**
     * startChatScan runs on an io thread; the observable completes right after the listener is
     * set, without waiting for any callback.
     */
    public void startScanAsync() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            startChatScan();
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Replaces the running scannedSize on sizeLive with the model's own total, as cleanFiles does
     * after each deletion.
     */
    public void postTotalSize() {
        long size = cleaner.getTotalSize();
        sizeLive.postValue(size);
    }

    public boolean isGroupEmpty(int type, int subType) {
        return cleaner.isGroupEmpty(type, subType);
    }

    public String getTitle() {
        return cleaner.getTitle(getApplication());
    }

    /**
     * Inserts without sorting; the next onCategoryDone sorts the list again and moves the entry by
     * its type or category.
     */
    public void addItemAt(int pos, MultiTypeItem.Entry item) {
        synchronized (lock) {
            groupItems.add(pos, item);
        }
    }

    /**
     * Values 1 and 2 select one of two model classes; any other value throws
     * IllegalArgumentException.
     */
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
        switch (cleanType) {
            case 1:
                cleaner = new WeChatCleanModel();
                break;
            case 2:
                cleaner = new QqCleanModel();
                break;
            default:
                throw new IllegalArgumentException("cleanType (" + cleanType + ") isn't defined");
        }
    }

    /**
     * Chooses a tip by group type and fills in the model's name: types 5 and 4 split on subType (1
     * picks the save text, anything else the chat text), types 6, 7 and 3 have one text each, and
     * any other type returns the empty string. Example: type 4 with subType 2 gives
     * cleaner_tips_image_chat.
     */
    public String getTipText(int type, int subType) {
        String name = cleaner.getName();
        String text = "";
        switch (type) {
            case 5:
                text = subType == 1 ? BaseApplication.getInstance().getString(R.string.cleaner_tips_video_save, name) : BaseApplication.getInstance().getString(R.string.cleaner_tips_video_chat, name);
                break;
            case 4:
                text = subType == 1 ? BaseApplication.getInstance().getString(R.string.cleaner_tips_image_save, name) : BaseApplication.getInstance().getString(R.string.cleaner_tips_image_chat, name);
                break;
            case 6:
                text = BaseApplication.getInstance().getString(R.string.cleaner_tips_voice, name);
                break;
            case 7:
                text = BaseApplication.getInstance().getString(R.string.cleaner_tips_emoji, name);
                break;
            case 3:
                text = BaseApplication.getInstance().getString(R.string.cleaner_tips_file, name);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Removes whole categories on an io thread; progress and results reach this view model through
     * SizeCallback, which holds both it and the emitter.
     */
    public void deleteTypes(List<Integer> categories) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            cleaner.removeCategories(categories, new SizeCallback(this, emitter));
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    public long getSizeOf(int category) {
        return cleaner.getCategorySize(category);
    }

    public List<FileItem> getFiles(int type, int subType) {
        return cleaner.getGroup(type, subType);
    }

    /**
     * Deletes one group's items; ItemCallback gets this view model and the emitter, and the
     * subscriber treats every emitted value as a Long.
     */
    public void cleanFiles(int type, int subType) {
        deletedSize = 0;
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            cleaner.removeGroupItems(type, subType, new ItemCallback(this, emitter));
        }).compose(new SchedulerTransformer()).subscribe((Consumer<Long>) size -> {
            // For each reported size: clear the list, publish the size for subType, signal
            // completion, then refresh sizeLive from the model's total.
            clearSignal.postValue(null);
            resultLive.postValue(new IndexedValue<>(subType, size));
            deleteDoneSignal.postValue(null);
            postTotalSize();
        });
    }

    /**
     * Counts the checked files of the group on the caller's thread and reports through the given
     * callback; nothing is deleted.
     */
    public void cleanFiles(int type, int subType, FileCategory.GroupStatusCallback callback) {
        cleaner.queryGroupStatus(type, subType, callback);
    }

    public void setFileSelected(int type, int subType, boolean isSelected) {
        cleaner.setGroupChecked(type, subType, isSelected);
    }
}
