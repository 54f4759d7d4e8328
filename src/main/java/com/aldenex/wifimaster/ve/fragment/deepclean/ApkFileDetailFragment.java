/*
 * Shows the install-package files held by a shared FileScanViewModel as a grouped list, lets the
 * user select some or all, and after confirmation hands off to DeepCleanResultFragment. Selection
 * state lives in FileScanViewModel under category 3, while FileSortViewModel's pending value acts
 * as a trigger: whenever it changes, countSelected recomputes the count, size and all-selected
 * flag that drive the delete button, count text and check-all icon. initView wires the header,
 * view models and observer, then refreshList clears every check mark, builds the adapter and posts
 * pending so the counters start from zero.
 */
package com.aldenex.wifimaster.ve.fragment.deepclean;

import umeng.UmengEventBuilder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.ClickGuard;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.clean.model.FileGroup;
import com.aldenex.wifimaster.viewmodel.FileScanViewModel;
import com.aldenex.wifimaster.viewmodel.FileSortViewModel;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ui.adapter.ApkGroupAdapter;
import com.aldenex.wifimaster.ve.dialog.AlertDialogFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.List;

/**
 * 安装包
 */
public class ApkFileDetailFragment extends BaseFragment2 {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.rcv_detail)
    RecyclerView mDetailRcv;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;

    /**
     * Formatted size of the current selection, null when nothing is selected; confirmDelete uses
     * it both as its gate and as the dialog's confirm text.
     */
    private String selectedSizeText;

    /**
     * Mirrors the check-all icon so the next tap on lay_check_all can invert it.
     */
    private boolean allSelected;

    private FileScanViewModel detailViewModel;
    private FileSortViewModel selectionViewModel;

    private ApkGroupAdapter adapter;

    private void initTitle() {
        mHeaderView.setTitle(getString(R.string.dc_apk_detail_title));
    }

    private void refreshList() {
        // A null or empty group list shows the empty layout instead of the content.
        List<FileGroup> groups = detailViewModel.groups.getValue();
        if (null == groups || groups.isEmpty()) {
            setContentVisible(false);
        } else {
            setContentVisible(true);
            showDetailList(groups);
        }
        // Posted even for an empty list so the observer resets the delete button and counter;
        // postValue delivers it later on the main thread, after the list is built.
        selectionViewModel.pending.postValue(false);
    }

    private void confirmDelete() {
        // The ClickGuard check runs here and again inside onConfirm, so both opening the dialog
        // and confirming it pass through it.
        if (!ClickGuard.getInstance().isClickAllowed()) {
            return;
        }
        if (TextUtils.isEmpty(selectedSizeText)) {
            return;
        }
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setConfirmText(getString(R.string.cleaner_delete_size, selectedSizeText));
        AlertDialogFragment.show(getChildFragmentManager(), builder, new AlertDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                if (!ClickGuard.getInstance().isClickAllowed()) {
                    return;
                }
                // Uses the activity's fragment manager, not this fragment's parent manager, to
                // replace fl_deep_clean_detail with the result page for category 3.
                FragmentManager fragmentManager = ApkFileDetailFragment.this.requireActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .replace(R.id.fl_deep_clean_detail, DeepCleanResultFragment.newInstance(3))
                        .commitAllowingStateLoss();
            }
        });
        // Sent as soon as the dialog is shown, whether or not the user later confirms.
        UmengEventBuilder.of("click_clean_useless_apk").send();
    }

    public static ApkFileDetailFragment newInstance() {
        return new ApkFileDetailFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apk_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ViewUtils.adjustHeaderView(getContext(), mHeaderView);
        initTitle();
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
                // The back icon removes only this fragment; the activity and its shared view
                // models stay in place.
                getParentFragmentManager().beginTransaction().remove(ApkFileDetailFragment.this).commitAllowingStateLoss();
            }
        });
        detailViewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        selectionViewModel = new ViewModelProvider(requireActivity()).get(FileSortViewModel.class);
        // The Boolean payload is ignored; any emission only triggers a recount.
        selectionViewModel.pending.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                detailViewModel.countSelected(3, (selectedCount, selectedSize, selectedAll) -> {
                    // With, say, 2 files selected the button shows their formatted size, is
                    // enabled and fully opaque; with 0 it falls back to the plain delete label, is
                    // disabled and drawn at 40% alpha.
                    if (selectedCount > 0) {
                        selectedSizeText = FileSizeUtils.formatSize(selectedSize);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSizeText));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1f);
                    } else {
                        selectedSizeText = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, selectedCount));
                    // The icon follows the recount, so checking every item by hand also turns
                    // check-all on.
                    updateCheckIcon(selectedAll);
                });
            }
        });
        refreshList();
    }

    private void updateCheckIcon(boolean checked) {
        allSelected = checked;
        mCheckIv.setImageResource(checked ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    private void showDetailList(List<FileGroup> groups) {
        // Every group and item is unchecked before the adapter is built, so each showing of the
        // list starts with nothing selected; groups with a null item list are skipped.
        for (FileGroup group : groups) {
            group.setChecked(false);
            List<FileItem> items = group.getItems();
            if (null == items) {
                continue;
            }
            for (FileItem item : items) {
                item.setChecked(false);
            }
        }
        adapter = new ApkGroupAdapter(getActivity(), groups);
        // A span count of 1 lays the grouped adapter out as a single column.
        mDetailRcv.setLayoutManager(new GroupedGridLayoutManager(getActivity(), 1, adapter));
        mDetailRcv.setItemAnimator(null);
        mDetailRcv.setAdapter(adapter);
    }

    private void setContentVisible(boolean visible) {
        mContentLay.setVisibility(visible ? View.VISIBLE : View.GONE);
        mEmptyLay.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Both bound views route here: lay_check_all toggles the whole selection and tv_delete
        // starts the confirmation.
        switch (view.getId()) {
            case R.id.lay_check_all:
                setSelectAll(!allSelected);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        // Reported to the analytics helper after the action, for either view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setSelectAll(boolean selectAll) {
        // The icon, the view model's category 3 data, the pending trigger and the adapter are all
        // updated. setValue runs the recount observer at once if the fragment is active, and the
        // adapter can still be null when the list was empty.
        updateCheckIcon(selectAll);
        detailViewModel.setSelected(3, selectAll);
        selectionViewModel.pending.setValue(selectAll);
        if (adapter != null) {
            adapter.selectAll(selectAll);
        }
    }

}
