/*
 * Holds four sort choices for a picker, each a CleanEvent pairing a numeric code with a localized
 * label, and exposes them by list position. The pending and done flags are public LiveData for
 * observers to watch.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.model.CleanEvent;

import java.util.ArrayList;
import java.util.List;

public class FileSortViewModel extends AndroidViewModel {

  public final MutableLiveData<Boolean> pending = new MutableLiveData<>();
  public final MutableLiveData<Boolean> done = new MutableLiveData<>();
  /**
   * Positions 0 to 3 follow insertion order, so position 2 is always the entry built from
   * cleaner_detail_group_max.
   */
  private List<CleanEvent> sortOptions = new ArrayList<>();

  public FileSortViewModel(@NonNull Application application) {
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
    // A position outside 0 to 3 throws from List.get, here and in getSortValue.
    return sortOptions.get(position).getKey();
  }

  public int getSortValue(int position) {
    return sortOptions.get(position).getKind();
  }
}
