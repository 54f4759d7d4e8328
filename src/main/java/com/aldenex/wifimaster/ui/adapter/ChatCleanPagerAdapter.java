/*
 * Supplies one chat-clean detail-group fragment per ViewPager2 page. The page count and each
 * page's sort value both come from the activity-scoped MediaCleanerViewModel.
 */
package com.aldenex.wifimaster.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.aldenex.wifimaster.ve.fragment.chat.ChatCleanDetailGroupFragment;
import com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel;

/**
 * @Description: ViewPager2 适配器
 */
public class ChatCleanPagerAdapter extends FragmentStateAdapter {

    private MediaCleanerViewModel viewModel;
    private int category;
    private int detailType;

    public ChatCleanPagerAdapter(@NonNull FragmentActivity fragmentActivity, int category, int detailType) {
        super(fragmentActivity);
        this.category = category;
        this.detailType = detailType;
        // Scoped to the activity, so this adapter reads the same view model instance as the other
        // views of that activity.
        viewModel = ViewModelProviders.of(fragmentActivity).get(MediaCleanerViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position is passed straight to getSortValue, so the view model must hold a sort
        // value for every index below getSortCount().
        return ChatCleanDetailGroupFragment.newInstance(category, detailType, viewModel.getSortValue(position));
    }

    @Override
    public int getItemCount() {
        return viewModel.getSortCount();
    }
}
