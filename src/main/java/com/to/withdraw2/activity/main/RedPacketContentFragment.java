/*
 * Shows the red packet withdraw options as a three-column grid inside the ContentFragment frame,
 * with the check-in button hidden. initData fetches the list from SdkApiClient with the argument
 * 4, refills the shared mList in place and notifies the adapter. The adapter draws each amount
 * with a status badge chosen by order status. Tapping an item whose status is 0 opens
 * WithdrawRedPacketDialog. An apply-success broadcast reruns initData so the badges follow the new
 * status, and the receiver is removed in onDestroy.
 */
package com.to.withdraw2.activity.main;

import sdk.core.ActivityStack;
import sdk.core.user.UserInfoManager;
import withdraw.ui.dialog.WithdrawRedPacketDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.to.base.common.ScreenUtils;
import com.to.base.network2.ApiCallback;
import com.to.base.network2.SdkApiClient;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.ItemViewHolder;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class RedPacketContentFragment extends ContentFragment
        implements OnItemClickListener<WithdrawConfigBean> {
    /**
     * Backing list handed to the adapter. It is cleared and refilled, never replaced, so the
     * adapter keeps holding the same reference.
     */
    private List<WithdrawConfigBean> mList = new ArrayList<>();

    private RedPacketAdapter mAdapter;

    @Override
    public void initViews() {
        mTvTitle.setText(R.string.to_wd2_red_packet_title2);

        // The cast needs the RecyclerView's parent to use MarginLayoutParams. The 9dp top and 14dp
        // side margins are converted to pixels with dpToPx.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dpToPx(9.0f);
        layoutParams.leftMargin = layoutParams.rightMargin = ScreenUtils.dpToPx(14.0f);
        mRecyclerView.setLayoutParams(layoutParams);

        // mList is still empty at this point; the data arrives later from initData.
        mAdapter = new RedPacketAdapter(getContext(), R.layout.to_recycler_item_withdraw2_red_packet,
                mList);
        mAdapter.setOnItemClickListener(this);
        // Three columns, scrolling vertically, not reversed.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mBtnCheckIn.setVisibility(View.GONE);
    }

    class RedPacketAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public RedPacketAdapter(Context context, int layoutId, List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        /**
         * Binds one cell: the income goes through the rmb format string, and a status image is
         * chosen from the order status.
         */
        @Override
        public void convert(ItemViewHolder holder, WithdrawConfigBean data, int position) {
            holder.setText(R.id.tv_amount,
                    RedPacketContentFragment.this.getString(R.string.to_wd_x_rmb, data.getIncome()));

            int drawableRes;
            // Status 2 gets the done image and status 0 gets no image. Any other value, for
            // example 1, gets the checking image. The value -1 serves only as a marker for the
            // no-image case.
            if (data.getOrderStatus() == 2) {
                drawableRes = R.drawable.to_img_wd2_money_withdraw_done;
            } else if (data.getOrderStatus() == 0) {
                drawableRes = -1;
            } else {
                drawableRes = R.drawable.to_img_wd2_money_withdraw_checking;
            }
            ImageView ivStatus = (ImageView) holder.findView(R.id.iv_status);
            if (drawableRes == -1) {
                // Clearing the image matters because cells are recycled. Without it, a status-0
                // row could keep the badge of the row that used the cell before.
                ivStatus.setImageDrawable(null);
            } else {
                ivStatus.setImageResource(drawableRes);
            }
        }
    }

    @Override
    public void onItemClicked(int position, WithdrawConfigBean bean) {
        // Only items with status 0 open the dialog. Taps on done or checking items do nothing.
        if (bean.getOrderStatus() == 0) {
            WithdrawRedPacketDialog.show(getFragmentManager(), bean);
        }
    }

    @Override
    public void initData() {
        String token = UserInfoManager.getInstance().getToken();
        SdkApiClient.getWithdrawConfigList(UserInfoManager.getInstance().getUserId(), token,
                4, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(int code, String response) {
                        WithdrawConfigList list = WithdrawConfigList.parse(response);
                        // A null parse, a null item list or an adapter not yet created leaves the
                        // grid unchanged. An empty item list clears the grid.
                        if (list != null && list.items != null && mAdapter != null) {
                            mList.clear();
                            mList.addAll(list.items);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
        // Registration comes after the request is sent, so the first load always starts before any
        // broadcast can trigger a reload.
        registerReceiver();
    }

    private BroadcastReceiver mReceiver;

    private void registerReceiver() {
        // initData() runs again on every broadcast; register the receiver only once
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reruns the whole load, which replaces mList with the server's current list.
                initData();
            }
        };
        LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                .registerReceiver(mReceiver, new IntentFilter("action_wd_apply_success"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mReceiver stays null if initData never ran, in which case unregistering is skipped.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(ActivityStack.getApplication())
                    .unregisterReceiver(mReceiver);
        }
    }
}
