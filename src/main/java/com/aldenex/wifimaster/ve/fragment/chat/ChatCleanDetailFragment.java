/*
 * Shows the media categories of one chat-clean selection as swipeable pages with optional tabs.
 * The clean and category types are read from the arguments and passed to the activity-scoped
 * MediaCleanerViewModel through setSelection. The category list it then returns feeds the pager
 * adapter. The header title comes from the shared ChatCleanViewModel, and the header icon posts to
 * that model's emptySignal.
 */
package com.aldenex.wifimaster.ve.fragment.chat;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.StatusBarUtils;
import com.aldenex.wifimaster.clean.model.CategoryInfo;
import com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ui.adapter.CleanDetailPagerAdapter;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.List;

public class ChatCleanDetailFragment extends BaseFragment2 {
    /**
     * Argument keys written by newInstance and read back in onViewCreated; both sides must use the
     * same constants.
     */
    private static final String cleanTypeKey = "CLEAN_TYPE";
    private static final String categoryTypeKey = "CATEGORY_TYPE";


    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    private CleanDetailPagerAdapter pagerAdapter;
    private ChatCleanViewModel cleanViewModel;
    private MediaCleanerViewModel detailViewModel;

    private int cleanType;
    private int categoryType;


    /**
     * Requires both view models to be assigned and setSelection already called, since
     * getMediaOptions is read here to build the pages.
     */
    private void setupContent() {
        mHeaderView.setTitle(cleanViewModel.getTitle());
        List<CategoryInfo> options = detailViewModel.getMediaOptions();
        pagerAdapter = new CleanDetailPagerAdapter(requireActivity(), categoryType, options);
        mContentVp2.setAdapter(pagerAdapter);

        // With no options or a single one there is nothing to switch between, so the tab strip is
        // hidden and no mediator is attached.
        if (options == null || options.size() <= 1) {
            mHeadTab.setVisibility(View.GONE);
            return;
        }
        mHeadTab.setVisibility(View.VISIBLE);
        // The lambda captures options, so each tab's label is the name of the category at the same
        // pager position.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mHeadTab, mContentVp2, (tab, position) -> {
            tab.setText(options.get(position).getName());
        });
        tabLayoutMediator.attach();
    }

    public static ChatCleanDetailFragment newInstance(int cleanType, int categoryType) {
        ChatCleanDetailFragment fragment = new ChatCleanDetailFragment();
        Bundle args = new Bundle();
        args.putInt(cleanTypeKey, cleanType);
        args.putInt(categoryTypeKey, categoryType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        StatusBarUtils.fitHeader(requireActivity(), mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                // The posted value is null; observers of emptySignal react to the emission itself,
                // not to a payload.
                cleanViewModel.emptySignal.postValue(null);
            }
        });
        // getArguments is only non-null when the fragment was built through newInstance; a missing
        // key falls back to 0.
        cleanType = getArguments().getInt(cleanTypeKey, 0);
        categoryType = getArguments().getInt(categoryTypeKey, 0);
        // Scoped to the activity, so sibling fragments get these same instances and share their
        // state.
        cleanViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanViewModel.class);
        detailViewModel = ViewModelProviders.of(requireActivity()).get(MediaCleanerViewModel.class);
        // Must run before setupContent, whose options depend on this selection.
        detailViewModel.setSelection(cleanType, categoryType);
        setupContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_clean_detail;
    }
}
