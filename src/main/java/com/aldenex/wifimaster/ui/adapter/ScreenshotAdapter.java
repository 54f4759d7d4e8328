/*
 * Displays up to MAX_SCREENSHOTS picked images in a row, followed by an add slot while the limit
 * is not reached. The adapter edits the list it was given: addScreenshot appends and delete clicks
 * remove, and each change issues targeted notify calls that keep the add slot and the first item's
 * zero left margin correct. Add clicks and completed deletions are reported to an optional
 * ScreenshotActionListener; with no listener set, clicks change nothing.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.common.image.RxImageLoader;
import com.lib.common.utils.ClickUtils;
import com.lib.common.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {

    public static final int MAX_SCREENSHOTS = 3;
    private Context context;
    /**
     * Never null after construction; the caller's list is used directly, so additions and removals
     * here show up in it.
     */
    private List<String> screenshots;

    private ScreenshotActionListener actionListener;

    public interface ScreenshotActionListener {

        /**
         * 图片删除事件
         * @param uri 图片的uri（最大是支持3张图）
         */
        void onDeleteClick(String uri);

        /**
         * 图片添加事件
         */
        void onAddClick();
    }

    class ScreenshotHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.iv_screenshot)
        ImageView ivScreenshot;
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ScreenshotHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            // Position equal to the list size is the trailing add slot; an empty string entry is
            // also shown as the add button.
            String data = position != screenshots.size() ? screenshots.get(position) : null;
            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
            // 无数据，显示添加按钮
            if (TextUtils.isEmpty(data)) {
                ivScreenshot.setVisibility(View.INVISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
            } else {
                // 存在图片
                RxImageLoader.getInstance().load(context, data, null, ivScreenshot);
                ivScreenshot.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // A rejected click is only tracked; nothing else happens.
            if (!ClickUtils.getInstance().isValidClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Without a listener, even a delete tap leaves the list untouched.
            if (actionListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int id = v.getId();
            if (R.id.iv_add == id) {// 添加
                actionListener.onAddClick();
            } else if (R.id.iv_delete == id) {// 删除
                int position = getAdapterPosition();
                // The add slot sits at index size, so a delete tap there is ignored.
                if (position >= screenshots.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String uri = screenshots.remove(position);
                notifyItemRemoved(position);
                // 从上限删除后，末尾重新出现添加按钮
                if (screenshots.size() == MAX_SCREENSHOTS - 1) {
                    // Going from 3 to 2 keeps the item count at 3: one removal plus one insertion
                    // at index 2 keep RecyclerView's count in step.
                    notifyItemInserted(screenshots.size()); }
                // 如果移除后没有数据, 需要刷新第一项的状态
                if (screenshots.isEmpty()) {
                    // Going from 1 to 0 shifts the add slot to position 0; rebinding gives it the
                    // zero left margin set in onBindViewHolder.
                    notifyItemChanged(0); }

                // The listener hears about the deletion only after the list and the view have been
                // updated.
                actionListener.onDeleteClick(uri);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    public ScreenshotAdapter(Context context, List<String> screenshots) {
        this.context = context;
        this.screenshots = screenshots == null ? new ArrayList<>() : screenshots;
    }


    @Override
    public int getItemCount() {
        // 如果数目小于指定数量，则增加一个用于添加图片
        return screenshots.size() < MAX_SCREENSHOTS ? screenshots.size() + 1 : screenshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotHolder holder, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Only position 0 sits flush; every later item gets a 4dp gap, which is why items that
        // shift into or out of position 0 are rebound.
        params.leftMargin = position == 0 ? 0 : DisplayUtils.dp2px(4);
        holder.itemView.setLayoutParams(params);
        holder.bind(position);
    }

    @NonNull
    @Override
    public ScreenshotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);
        return new ScreenshotHolder(view);
    }

    public int getScreenshotCount() {
        return screenshots.size();
    }

    public void setActionListener(ScreenshotActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void addScreenshot(String uri) {
        screenshots.add(uri);
        // 第一次添加或者达到限制
        if (screenshots.size() == MAX_SCREENSHOTS) {
            // The add slot's position now holds the new screenshot.
            notifyItemChanged(screenshots.size() - 1);
            return;
        }
        // Below the limit the new screenshot is inserted just before the add slot.
        notifyItemInserted(screenshots.size() - 1);
        if (screenshots.size() == 1) {
            // On the first add the add slot moves from 0 to 1 and needs rebinding to pick up its
            // 4dp margin.
            notifyItemChanged(screenshots.size());
        }
    }
}
