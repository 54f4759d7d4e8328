/*
 * Shows one chat category and subtype with a tabbed pager of sort orders and a bar for selection
 * and deletion. An empty group only shows the empty layout. Otherwise every emission of
 * detailViewModel.loading asks cleanViewModel.cleanFiles for the selected count, total size and
 * check-all state. The delete button, count label and check-all icon are refreshed from those.
 * Confirming deletion stacks ChatSubTypeCleanFragment onto the activity's fragment_clean container
 * and sends an analytics event.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import umeng.UmengEventBuilder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.ClickChecker;
import com.lib.common.utils.FileSizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.aldenex.wifimaster.clean.model.IndexedValue;
import com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ui.adapter.ChatCleanPagerAdapter;
import com.aldenex.wifimaster.ve.dialog.AlertDialogFragment;

public class ChatCleanDetailItemFragment extends BaseFragment2 {

    private static final String categoryTypeKey = "CATEGORY_TYPE";
    private static final String subTypeKey = "SUB_TYPE";

    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;
    @BindView(R.id.tv_clean_tips)
    TextView mCleanTips;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;

    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.tv_check_all)
    TextView mCheckTv;

    private ChatCleanViewModel cleanViewModel;
    private MediaCleanerViewModel detailViewModel;
    private ChatCleanPagerAdapter itemAdapter;

    private int categoryType;
    private int subType;
    /**
     * Mirrors the check-all icon; set both by the selection callback and by a tap, and read to
     * decide which way the next tap toggles.
     */
    private boolean allChecked;
    /**
     * Formatted size of the current selection, or null when nothing is selected; confirmDelete
     * uses it as its guard.
     */
    private String selectedSizeText;

    private void showContentOrEmpty() {
        // The loading observer and pager are only set up in the non-empty branch, so an empty
        // group has no selection listener.
        if (cleanViewModel.isGroupEmpty(categoryType, subType)) {
            mEmptyLay.setVisibility(View.VISIBLE);
            mContentLay.setVisibility(View.GONE);
        } else {
            mEmptyLay.setVisibility(View.GONE);
            mContentLay.setVisibility(View.VISIBLE);
            observeSelection();
            setupPager();
        }
    }

    private void observeSelection() {
        // The emitted boolean is ignored; any post to loading triggers a fresh count through
        // cleanFiles.
        detailViewModel.loading.observe(this, (l) ->
                cleanViewModel.cleanFiles(categoryType, subType, (count, size, checkAll) -> {
                    // A positive count enables the button and puts the size in its label. Zero
                    // resets the label, disables the button and dims it to 0.4 alpha.
                    if (count > 0) {
                        selectedSizeText = FileSizeUtils.formatSize(size);
                        mDeleteTv.setText(getString(R.string.cleaner_delete_size, selectedSizeText));
                        mDeleteTv.setEnabled(true);
                        mDeleteTv.setAlpha(1f);
                    } else {
                        selectedSizeText = null;
                        mDeleteTv.setText(R.string.cleaner_delete);
                        mDeleteTv.setEnabled(false);
                        mDeleteTv.setAlpha(0.4f);
                    }
                    mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                    updateCheckAll(checkAll);
                }));
    }

    private void confirmDelete() {
        // Returns early when ClickChecker refuses the click.
        if (!ClickChecker.getInstance().canClick()) {
            return;
        }
        // An empty or null size means nothing is selected, so no dialog is shown.
        if (TextUtils.isEmpty(selectedSizeText)) {
            return;
        }
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment
                .AlertDialogBuilder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setTips(getString(R.string.cleaner_delete_confirm_tips))
                .setContent(getString(R.string.cleaner_delete_size, selectedSizeText));

        AlertDialogFragment.show(getChildFragmentManager(), builder, new AlertDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // The confirm tap passes the same click check before the clean fragment is added.
                if (!ClickChecker.getInstance().canClick()) {
                    return;
                }
                // add stacks the clean fragment over the current one instead of replacing it.
                // commitAllowingStateLoss lets the commit run without throwing even if the
                // activity state was already saved.
                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_clean, ChatSubTypeCleanFragment.newInstance(subType))
                        .commitAllowingStateLoss();

                reportCleanClick();
            }
        });
    }

    private void setupPager() {
        // Posting here reaches the observer that observeSelection registered just before, so the
        // first count and button state are computed once the view is active.
        detailViewModel.loading.postValue(false);
        mCleanTips.setText(cleanViewModel.getTipText(categoryType, subType));
        itemAdapter = new ChatCleanPagerAdapter(requireActivity(), categoryType, subType);
        mContentVp2.setAdapter(itemAdapter);
        // The number of tabs follows the adapter's item count, and each label is the sort name for
        // that position.
        new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) ->
                tab.setText(detailViewModel.getSortName(position))).attach();
    }


    @SensorsDataInstrumented
    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                // Toggles relative to the last known state: checked becomes unchecked and vice
                // versa.
                selectAll(!allChecked);
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
        }
        // Reports the click to the analytics helper after the action has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void reportCleanClick() {
        String eventName = null;
        // Only groups 2 and 1 map to an event name; any other value sends nothing.
        int group = detailViewModel.getSelectedGroup();
        switch (group) {
            case 2:
                eventName = "click_qq_category_clean";
                break;
            case 1:
                eventName = "click_wechat_category_clean";
                break;
        }
        if (eventName != null) {
            // The category type is sent as a string parameter.
            UmengEventBuilder.of(eventName).addParam("category", String.valueOf(categoryType)).send();
        }
    }

    public static ChatCleanDetailItemFragment newInstance(int categoryType, int subType) {
        ChatCleanDetailItemFragment fragment = new ChatCleanDetailItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(categoryTypeKey, categoryType);
        bundle.putInt(subTypeKey, subType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateCheckAll(boolean checkAll) {
        allChecked = checkAll;
        mCheckIv.setImageResource(checkAll ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // A missing key falls back to 0; getArguments is only non-null when built through
        // newInstance.
        categoryType = getArguments().getInt(categoryTypeKey, 0);
        subType = getArguments().getInt(subTypeKey, 0);
        cleanViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(MediaCleanerViewModel.class);
        showContentOrEmpty();
    }

    /**
     * Updates the icon at once, then writes the selection into ChatCleanViewModel. The
     * IndexedValue keyed by subType goes to result for listeners on that subtype. The final post
     * to loading triggers the recount observer, whatever value is posted.
     */
    private void selectAll(boolean selectAll) {
        updateCheckAll(selectAll);
        cleanViewModel.setFileSelected(categoryType, subType, selectAll);
        detailViewModel.result.postValue(new IndexedValue<>(subType, selectAll));
        detailViewModel.loading.postValue(selectAll);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail;
    }
}
