// Stand-in for SmartRefreshLayout (the served AAR is built on the pre-AndroidX support library): AndroidX's pull-to-refresh.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    /**
     * Only the inflation constructor exists, while SmartRefreshLayout also offers one taking just
     * a Context.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(final com.scwang.smart.refresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
        return this;
    }

    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> setRefreshing(false), delayed);
        return this;
    }
}
