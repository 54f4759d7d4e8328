/*
 * Lists the user's withdraw orders from mOrders, a list shared with RecordAdapter. loadNextPage
 * asks for page mPage + 1 with the user id and token, appends the parsed orders and advances
 * mPage. mLoading keeps only one request in flight, and mNoMore, set once a page comes back empty,
 * stops all further requests. Reaching the bottom of the list triggers the next load, and the
 * empty view shows whenever mOrders is still empty after a reply.
 */
package com.to.withdraw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawOrder;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ItemViewHolder;
import com.to.tosdk.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sdk.core.user.UserInfoManager;

/**
 * 提现记录：按页（current 从 1 起）加载提现订单，滑到底部时加载下一页，直到某页为空
 */
public class ToWithdrawRecordListActivity extends BaseWithdrawActivity {

    /**
     * Backing list for RecordAdapter. It is appended to in place and never replaced, so the
     * adapter sees each new page.
     */
    private final List<WithdrawOrder> mOrders = new ArrayList<>();
    private RecyclerView mRvRecords;
    private View mTvEmpty;
    /**
     * Last page loaded. It is 0 before the first reply, so the first request asks for page 1.
     */
    private int mPage;
    /**
     * True while a request is out, so repeated onScrolled calls at the bottom do not fire
     * duplicate requests.
     */
    private boolean mLoading;
    private boolean mNoMore;

    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, ToWithdrawRecordListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_record_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTvEmpty = findViewById(R.id.tv_empty);
        mRvRecords = findViewById(R.id.rv_records);
        mRvRecords.setLayoutManager(new LinearLayoutManager(this));
        mRvRecords.setAdapter(new RecordAdapter());
        mRvRecords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) turns false once the list cannot move further down.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        // The first page loads right away; later pages come only from the scroll listener.
        loadNextPage();
    }

    private void loadNextPage() {
        if (mLoading || mNoMore) {
            return;
        }
        mLoading = true;
        // The login token is what goes in as sysUserId.
        String sysUserId = UserInfoManager.getInstance().getToken();
        SdkApiClient.getWithdrawList(UserInfoManager.getInstance().getUserId(), sysUserId, mPage + 1, new ApiCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                // Cleared before the finishing check, so the flag is reset even when the page is
                // closing.
                mLoading = false;
                if (isFinishing()) {
                    return;
                }
                List<WithdrawOrder> page = parse(data);
                // mPage advances even on an empty page, and mNoMore then blocks later requests. A
                // reply that fails to parse also gives an empty list and so ends paging.
                mPage++;
                mNoMore = page.isEmpty();
                mOrders.addAll(page);
                mRvRecords.getAdapter().notifyDataSetChanged();
                mTvEmpty.setVisibility(mOrders.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request leaves mPage as it was, so the next scroll to the bottom
                // retries the same page.
                mLoading = false;
                if (!isFinishing() && mOrders.isEmpty()) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Parses a JSON array of orders and skips entries for which fromJson returns null. Malformed
     * JSON is logged and yields an empty list.
     */
    private static List<WithdrawOrder> parse(String json) {
        List<WithdrawOrder> orders = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                WithdrawOrder order = WithdrawOrder.fromJson(array.optJSONObject(i));
                if (order != null) {
                    orders.add(order);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orders;
    }

    private class RecordAdapter extends BaseRecyclerAdapter<WithdrawOrder> {

        RecordAdapter() {
            super(ToWithdrawRecordListActivity.this, R.layout.to_recycler_item_withdraw_record, mOrders);
        }

        @Override
        public void convert(ItemViewHolder holder, WithdrawOrder order, int position) {
            holder.setText(R.id.tv_income, getString(R.string.to_wd_x_rmb, order.getIncome()));
            holder.setText(R.id.tv_status, order.getOrderStatusName());
            // Shows the apply time to the minute, in the device's default time zone.
            holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(order.getApplyTime())));
        }
    }
}
