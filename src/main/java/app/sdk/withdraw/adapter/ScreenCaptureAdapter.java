/*
 * Drives a RecyclerView row of up to three screenshot URLs, followed by a plus cell while fewer
 * than three are present. Each view holder's bind decides from its position whether to show an
 * image with a delete button or the plus button. Taps go through the holder's onClick: the plus
 * calls onAddClick, while delete removes the URL, sends the matching notify calls and then calls
 * onDeleteClick. addItem applies the same cell bookkeeping when a URL is added.
 */
package app.sdk.withdraw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ClickUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * “截图上传”适配器
 */
public class ScreenCaptureAdapter extends RecyclerView.Adapter {

    /**
     * 最大的展示数量
     */
    public final static int MAX_VISIBLE_ITEMS = 3;

    private Context context;
    private List<String> items;

    private OnItemActionListener listener;

    public ScreenCaptureAdapter(Context context, List<String> data) {
        this.context = context;
        // A non-null list is kept as given, not copied, so addItem and deletions also change the
        // caller's list.
        this.items = data == null ? new ArrayList<String>() : data;
    }

    /**
     * For example, 2 URLs give 3 cells with the plus last, while 3 URLs give 3 cells and no plus.
     */
    @Override
    public int getItemCount() {
        // 只支持 3 张图，达到上限就不展示“加号”item
        return items.size() < MAX_VISIBLE_ITEMS ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenCaptureViewHolder captureViewHolder = (ScreenCaptureViewHolder) holder;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) captureViewHolder.itemView.getLayoutParams();
        // 左边边距
        layoutParams.leftMargin = position == 0 ? 0 : ScreenUtils.dpToPx(4.0F);
        captureViewHolder.itemView.setLayoutParams(layoutParams);

        captureViewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.to_recycler_item_screen_capture, viewGroup, false);
        return new ScreenCaptureViewHolder(inflate);
    }

    public int getDataSize() {
        return items.size();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 当新增一张截图后，需要更新 UI
     */
    public void addItem(String url) {
        items.add(url);
        // 达到上限时，这张图占了“加号”的位置，条目数不变
        if (items.size() == MAX_VISIBLE_ITEMS) {
            // With 2 URLs the plus sat at index 2; the third URL now fills index 2, so that cell
            // is rebound rather than inserted.
            notifyItemChanged(items.size() - 1);
            return;
        }
        notifyItemInserted(items.size() - 1);

        // 图片数量为 1 时，“加号”移到后面，需要更新它的边距
        if (items.size() == 1) {
            // Going from 0 to 1 URL inserts at index 0 and pushes the plus to index 1, where it
            // now needs the 4 dp left margin.
            notifyItemChanged(items.size());
        }
    }

    /**
     * 事件回调
     */
    public interface OnItemActionListener {
        /**
         * 点击“加号”的回调
         */
        void onAddClick();

        /**
         * 删除点击事件的回调
         */
        void onDeleteClick(String url);
    }

    class ScreenCaptureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView screenCaptureView;
        ImageView addButton;
        ImageView deleteButton;

        public ScreenCaptureViewHolder(@NonNull View itemView) {
            super(itemView);
            screenCaptureView = itemView.findViewById(R.id.iv_screen_capture);
            addButton = itemView.findViewById(R.id.iv_add);
            deleteButton = itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position) {
            // A position equal to the list size is the trailing plus cell, which has no URL.
            String url = position == items.size() ? null : items.get(position);
            addButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            // 根据数据源填充数据
            if (TextUtils.isEmpty(url)) {
                screenCaptureView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.load(screenCaptureView, url);
                screenCaptureView.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Every exit path reports the click to SensorsData before returning, including ignored
            // taps.
            if (ClickUtils.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String url;
            int viewId = v.getId();
            if (R.id.iv_add == viewId) {
                listener.onAddClick();
            } else if (R.id.iv_delete == viewId) {
                int position = getAdapterPosition();
                // 如果 position 不合法，直接 return
                if (position >= items.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Read before removing, because afterwards the size no longer shows whether the
                // plus cell was hidden.
                boolean wasFull = items.size() == MAX_VISIBLE_ITEMS;
                url = items.remove(position);
                notifyItemRemoved(position);
                // Leaving the limit brings the plus back at the end, so the count stays the same.
                if (wasFull) notifyItemInserted(items.size());
                // With no URLs left, the plus moves to index 0 and is rebound so it drops its left
                // margin.
                if (items.isEmpty()) notifyItemChanged(0);

                // Called after the list and notifications are updated, so the URL is already gone
                // from this adapter.
                listener.onDeleteClick(url);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
