/*
 * Detail page for one deep-clean file category, chosen by the type argument. Two activity-scoped
 * view models hold the shared state: FileScanViewModel keeps the scanned files and their
 * selection, and FileSortViewModel carries the sort names and the done and pending signals.
 * initView picks an empty state or a list, then recounts the selection whenever pending changes.
 * The count callback fills the delete button and check-all icon and stores allSelected and
 * selectedSizeText, which the check-all tap and confirmDelete read. Confirming the delete replaces
 * this page with DeepCleanResultFragment in fl_deep_clean_detail.
 */
package com.aldenex.wifimaster.ve.fragment.deepclean;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.FileSizeUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.model.FileCategory;
import com.aldenex.wifimaster.clean.model.FileItem;
import com.aldenex.wifimaster.ui.adapter.CleanDetailGroupAdapter;
import com.aldenex.wifimaster.ui.adapter.DeepCleanAdapter;
import com.aldenex.wifimaster.ui.adapter.FileSelectAdapter;
import com.aldenex.wifimaster.ui.adapter.LargeFilePagerAdapter;
import com.aldenex.wifimaster.ui.adapter.ResidueAdapter;
import com.aldenex.wifimaster.ve.ay.DeepCleanActivity;
import com.aldenex.wifimaster.ve.dialog.AlertDialogFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.FileScanViewModel;
import com.aldenex.wifimaster.viewmodel.FileSortViewModel;

import java.util.List;

/**
 * One kind of deep-clean files (large files in tabs by sort order, duplicates, residues, media):
 * select, then delete through DeepCleanResultFragment. The APK page is ApkFileDetailFragment.
 */
public class DeepCleanDetailFragment extends BaseFragment2 {
    private static final String ARGS_TYPE = "args_type";

    private int type;
    private FileScanViewModel scanViewModel;
    private FileSortViewModel sortViewModel;
    private TextView deleteTv;
    private TextView selectedCountTv;
    private ImageView checkAllIv;
    /**
     * Last selectedAll reported by the count callback; the check-all tap asks for its opposite.
     */
    private boolean allSelected;
    /**
     * Formatted size of the selection, or null when nothing is selected; null makes confirmDelete
     * do nothing.
     */
    private String selectedSizeText;

    public static DeepCleanDetailFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARGS_TYPE, type);
        DeepCleanDetailFragment fragment = new DeepCleanDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deep_clean_detail;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        type = requireArguments().getInt(ARGS_TYPE);
        // Both view models are scoped to the activity, so every fragment of that activity that
        // asks for them shares the scan results, the selection and the signals.
        scanViewModel = new ViewModelProvider(requireActivity()).get(FileScanViewModel.class);
        sortViewModel = new ViewModelProvider(requireActivity()).get(FileSortViewModel.class);
        deleteTv = view.findViewById(R.id.tv_delete);
        selectedCountTv = view.findViewById(R.id.tv_selected_count);
        checkAllIv = view.findViewById(R.id.iv_check_all);
        CommonHeaderView headerView = view.findViewById(R.id.tool_bar);
        headerView.setTitle(getString(DeepCleanActivity.titleOf(type)));
        headerView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                // Removes only this fragment from the parent manager and leaves the activity open.
                getParentFragmentManager().beginTransaction().remove(DeepCleanDetailFragment.this).commitAllowingStateLoss();
            }
        });

        // The empty state is decided once, from getSelectedSize(type) when the view is built; a
        // size of zero shows lay_empty and builds no list.
        boolean empty = scanViewModel.getSelectedSize(type) == 0;
        view.findViewById(R.id.lay_content).setVisibility(empty ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.lay_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) {
            showList(view);
        }
        view.findViewById(R.id.lay_check_all).setOnClickListener(v -> selectAll(!allSelected));
        deleteTv.setOnClickListener(v -> confirmDelete());
        // Observed with the view lifecycle, so the recount stops when the view is destroyed even
        // if the fragment lives on.
        sortViewModel.pending.observe(getViewLifecycleOwner(), selected -> countSelected());
        // Called once directly so the button and count are filled even if pending has never been
        // set.
        countSelected();
    }

    private void showList(View view) {
        FileScanViewModel vm = scanViewModel;
        RecyclerView recyclerView = view.findViewById(R.id.rcv_detail);
        // The all-large-files type shows tabs instead of the single list: the pager holds the
        // pages, and each tab's text is the sort name at its position.
        if (type == FileScanViewModel.TYPE_ALL) {
            recyclerView.setVisibility(View.GONE);
            TabLayout tabLayout = view.findViewById(R.id.tab_head);
            ViewPager2 viewPager = view.findViewById(R.id.vp2_content);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new LargeFilePagerAdapter(requireActivity()));
            new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(sortViewModel.getSortName(position))).attach();
        } else if (type == FileScanViewModel.TYPE_FOLDER) {
            DeepCleanAdapter adapter = new DeepCleanAdapter(requireActivity(), vm.folders.getValue());
            // The grouped grid uses DeepCleanAdapter.COLLAPSED_LIMIT as its span count.
            recyclerView.setLayoutManager(new GroupedGridLayoutManager(getContext(), DeepCleanAdapter.COLLAPSED_LIMIT, adapter));
            recyclerView.setAdapter(adapter);
        } else if (type == FileScanViewModel.TYPE_APP) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new ResidueAdapter(requireActivity(), vm.apps.getValue()));
        } else if (type == FileScanViewModel.TYPE_IMAGE || type == FileScanViewModel.TYPE_VIDEO) {
            List<FileItem> files = type == FileScanViewModel.TYPE_IMAGE ? vm.imageFiles.getValue() : vm.videoFiles.getValue();
            // Images and videos are sorted by size, then grouped by date, and laid out three to a
            // row.
            CleanDetailGroupAdapter adapter = new CleanDetailGroupAdapter(requireActivity(), type, vm.groupByDate(vm.sortBySize(files)));
            recyclerView.setLayoutManager(new GroupedGridLayoutManager(getContext(), 3, adapter));
            recyclerView.setAdapter(adapter);
        } else {
            // Audio uses audioFiles; any other type reaching this branch uses docFiles.
            List<FileItem> files = type == FileScanViewModel.TYPE_AUDIO ? vm.audioFiles.getValue() : vm.docFiles.getValue();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new FileSelectAdapter(requireActivity(), files));
        }
    }

    private void countSelected() {
        FileCategory.GroupStatusCallback callback = (selectedCount, selectedSize, selectedAll) -> {
            // With one or more files selected, the button shows the delete text with the formatted
            // size at full opacity; with none, selectedSizeText becomes null and the button shows
            // the plain delete text at 0.4 alpha.
            selectedSizeText = selectedCount > 0 ? FileSizeUtils.formatSize(selectedSize) : null;
            deleteTv.setText(selectedCount > 0 ? getString(R.string.cleaner_delete_size, selectedSizeText) : getString(R.string.cleaner_delete));
            deleteTv.setAlpha(selectedCount > 0 ? 1f : 0.4f);
            selectedCountTv.setText(getString(R.string.cleaner_selected_count, selectedCount));
            allSelected = selectedAll;
            checkAllIv.setImageResource(selectedAll ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
        };
        // Folder and app types count through their own view-model methods, and every other type is
        // counted by type; the same callback serves all three.
        if (type == FileScanViewModel.TYPE_FOLDER) {
            scanViewModel.countSelectedApps(callback);
        } else if (type == FileScanViewModel.TYPE_APP) {
            scanViewModel.countSelectedGroups(callback);
        } else {
            scanViewModel.countSelected(type, callback);
        }
    }

    private void selectAll(boolean selected) {
        if (type == FileScanViewModel.TYPE_FOLDER) {
            scanViewModel.selectGroups(selected);
        } else if (type == FileScanViewModel.TYPE_APP) {
            scanViewModel.selectApps(selected);
        } else {
            scanViewModel.setSelected(type, selected);
        }
        // The adapters redraw, and the grouped ones set their group checks, on done.
        sortViewModel.done.setValue(selected);
        // setValue on pending runs the observer from initView at once on the main thread, which
        // recounts and redraws the button and check-all icon.
        sortViewModel.pending.setValue(selected);
    }

    private void confirmDelete() {
        // The button stays clickable at 0.4 alpha; with nothing selected the tap ends here.
        if (selectedSizeText == null) {
            return;
        }
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setConfirmText(getString(R.string.cleaner_delete_size, selectedSizeText));
        // Shown on the child manager, and only onConfirm is overridden, so the negative button
        // just closes the dialog.
        AlertDialogFragment.show(getChildFragmentManager(), builder, new AlertDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The replace goes through the activity's fragment manager on
                // fl_deep_clean_detail, the same container DeepCleanResultFragment later reuses
                // for the result.
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .replace(R.id.fl_deep_clean_detail, DeepCleanResultFragment.newInstance(type))
                        .commitAllowingStateLoss();
            }
        });
    }
}
