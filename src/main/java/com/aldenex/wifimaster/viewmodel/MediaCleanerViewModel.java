/*
 * Backs a media cleaner screen: it stores the group and type chosen through setSelection, offers
 * the same four sort choices by list position, builds category choices for the current type, and
 * groups files by their formatted modification date. Call setSelection before getMediaOptions,
 * since selectedType starts at 0 and then yields one category with an empty label. The ad scene
 * getters return fixed values, and loading and result are public LiveData for observers.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.utils.TimeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.model.CategoryInfo;
import com.aldenex.wifimaster.clean.model.CleanEvent;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.clean.model.IndexedValue;
import com.aldenex.wifimaster.constant.AdScene;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaCleanerViewModel extends AndroidViewModel {

  /**
   * Both selection fields stay 0 until setSelection is called.
   */
  private int selectedGroup;
  private int selectedType;
  private List<CleanEvent> sortOptions = new ArrayList<>();

  public MediaCleanerViewModel(@NonNull Application application) {
    super(application);

    sortOptions.add(new CleanEvent(1, application.getString(R.string.cleaner_detail_group_newest)));
    sortOptions.add(new CleanEvent(2, application.getString(R.string.cleaner_detail_group_oldest)));
    sortOptions.add(new CleanEvent(3, application.getString(R.string.cleaner_detail_group_max)));
    sortOptions.add(new CleanEvent(4, application.getString(R.string.cleaner_detail_group_min)));
  }

  public int getSortCount() {
    return sortOptions.size();
  }

  public String getSortName(int position) {
    return sortOptions.get(position).getKey();
  }

  public int getSortValue(int position) {
    return sortOptions.get(position).getKind();
  }

  public int getSelectedGroup() {
    return selectedGroup;
  }

  public int getSelectedType() {
    return selectedType;
  }

  /**
   * Returns a new list on each call, always with at least one entry, so callers can index position
   * 0 safely.
   */
  public List<CategoryInfo> getMediaOptions() {
    List<CategoryInfo> customCategoryList = new ArrayList<>();
    // Type 5 lists video options, type 4 image options
    if (getSelectedType() == 5) {
      customCategoryList.add(new CategoryInfo(0, getApplication().getString(
          R.string.cleaner_video_chat)));
      customCategoryList.add(new CategoryInfo(1, getApplication().getString(
          R.string.cleaner_video_save)));
    } else if (getSelectedType() == 4) {
      customCategoryList.add(new CategoryInfo(0, getApplication().getString(
          R.string.cleaner_image_chat)));
      customCategoryList.add(new CategoryInfo(1, getApplication().getString(
          R.string.cleaner_image_save)));
    } else {
      // Fallback for any other type keeps the list non-empty with a single unnamed category.
      customCategoryList.add(new CategoryInfo(0, ""));
    }
    return customCategoryList;
  }

  public MutableLiveData<Boolean> loading = new MutableLiveData<>();

  public void setSelection(int selectedGroup, int selectedType) {
    this.selectedGroup = selectedGroup;
    this.selectedType = selectedType;
  }

  public AdScene getInteractionAdScene() {
    return AdScene.INTERACTION_VIDEO_INTERNAL;
  }

  public AdScene getNativeAdScene() {
    return AdScene.NATIVE_INTERNAL;
  }

  /**
   * An empty input gives an empty group list.
   */
  public List<FileGroup> groupFiles(List<FileItem> selected) {
    // LinkedHashMap keeps groups in the order their first file appears, so input sorted
    // newest-first gives groups newest-first.
    Map<String, List<FileItem>> fileMap = new LinkedHashMap<>();
    List<FileGroup> groupList = new ArrayList<>();

    for (FileItem fileItem : selected) {
      // Files whose timestamps format to the same string share one group, and that string becomes
      // the group title.
      final String key = TimeUtils.formatDate(fileItem.getLastModified());

      List<FileItem> fileItemList = fileMap.get(key);
      // The first file with a new key creates that key's list, and later files with the same key
      // append to it.
      if (null == fileItemList) {
        fileItemList = new ArrayList<>();
        fileMap.put(key, fileItemList);
      }

      fileItemList.add(fileItem);
    }

    for (Map.Entry<String, List<FileItem>> entry : fileMap.entrySet()) {
      FileGroup fileGroup = new FileGroup(entry.getKey(), entry.getValue());
      // Every group starts expanded.
      fileGroup.setExpanded(true);
      groupList.add(fileGroup);
    }

    return groupList;
  }

  public MutableLiveData<IndexedValue<Boolean>> result = new MutableLiveData<>();
}
