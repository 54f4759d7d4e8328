/*
 * Adds a per-item gate before the inherited listeners run. isItemClickable, which allows every
 * item unless overridden, is checked with the tagged position and item. A false result skips both
 * listeners, while the tracking call below still runs.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class ClickFilterAdapter<T> extends BaseRecyclerAdapter<T> {

  public ClickFilterAdapter(Context context, int layoutRes, List<T> items) {
    super(context, layoutRes, items);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    if (isItemClickable((int) v.getTag(), items.get((int) v.getTag()))) {
      super.onClick(v);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public boolean isItemClickable(int position, T item) {
    return true;
  }
}
