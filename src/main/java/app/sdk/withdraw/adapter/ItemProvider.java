/*
 * Contract for a source of indexed views: how many items exist and how to build one.
 */
package app.sdk.withdraw.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 条目抽象
 */
public interface ItemProvider {
    /**
     * 条目的个数
     * @return 条目
     */
    int getCount();

    View createView(int index, Context context, ViewGroup groupView);
}
