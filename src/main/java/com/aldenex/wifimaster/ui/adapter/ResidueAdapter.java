/*
 * Lists AppRubbishGroup entries in item_deep_clean_residue rows, each showing the app name, icon,
 * total size and a check mark. Tapping a row flips that group's selected flag, rebinds only that
 * row, and posts the new flag to the activity-scoped FileSortViewModel.pending. Every done event
 * from the same model rebinds all rows, so flags changed elsewhere appear.
 */
package com.aldenex.wifimaster.ui.adapter;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lib.common.base.adapter.CommonAdapter;
import com.lib.common.base.adapter.CommonViewHolder;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.model.rubbish.AppRubbishGroup;
import com.aldenex.wifimaster.viewmodel.FileSortViewModel;
import com.aldenex.wifimaster.R;

import java.util.List;

public class ResidueAdapter extends CommonAdapter<AppRubbishGroup> {

    private FileSortViewModel viewModel;

    public ResidueAdapter(FragmentActivity activity, List<AppRubbishGroup> items) {
        super(activity, R.layout.item_deep_clean_residue, items);
        viewModel = new ViewModelProvider(activity).get(FileSortViewModel.class);
        // Any done value, true or false, triggers a full rebind. The activity is the lifecycle
        // owner.
        viewModel.done.observe(activity, booleanEvent -> notifyDataSetChanged());
        setOnItemClickListener(new OnItemClickListener<AppRubbishGroup>() {
            @Override
            public void onItemClicked(int position, AppRubbishGroup data) {
                boolean checkedReserve = !data.isSelected();
                data.setSelected(checkedReserve);
                // Only this row is refreshed, because no other group's flag changed.
                notifyItemChanged(position);
                // Posts the new value. Example: deselecting a selected group sends false.
                viewModel.pending.postValue(checkedReserve);
            }
        });
    }

    @Override
    public void convert(CommonViewHolder holder, AppRubbishGroup data) {
        holder.setText(R.id.tv_name, data.getAppName());
        holder.setImageDrawable(R.id.iv_icon, data.getIcon());
        holder.setText(R.id.tv_size, FileSizeUtils.formatSize(data.getTotalSize()));
        ImageView checkIv = (ImageView) holder.getView(R.id.iv_check_status);
        // The icon is set from the flag on every bind because a recycled view keeps the previous
        // row's image.
        setCheckIcon(checkIv, data.isSelected());
    }

    private void setCheckIcon(ImageView check, boolean checked) {
        int iconRes = checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
        check.setImageResource(iconRes);
    }
}
