/*
 * Supplies ViewPager2 with one ChatCleanDetailItemFragment per CategoryInfo, and the page count
 * equals the size of the given list.
 */
package com.aldenex.wifimaster.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.aldenex.wifimaster.clean.model.CategoryInfo;
import com.aldenex.wifimaster.viewmodel.MediaCleanerViewModel;
import com.aldenex.wifimaster.ve.fragment.chat.ChatCleanDetailItemFragment;

import java.util.List;

public class CleanDetailPagerAdapter extends FragmentStateAdapter {

    private MediaCleanerViewModel itemViewModel;
    private List<CategoryInfo> items;
    /**
     * Passed unchanged to every page's fragment, together with that page's own item id.
     */
    private int categoryId;

    public CleanDetailPagerAdapter(@NonNull FragmentActivity fragmentActivity, int category, List<CategoryInfo> itemList) {
        super(fragmentActivity);
        itemViewModel = ViewModelProviders.of(fragmentActivity).get(MediaCleanerViewModel.class);
        this.categoryId = category;
        this.items = itemList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Builds the page's fragment from the item at that position. FragmentStateAdapter may call
        // this again to recreate a page it has discarded.
        int id = items.get(position).getId();
        return ChatCleanDetailItemFragment.newInstance(categoryId, id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
