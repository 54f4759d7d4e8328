/*
 * Feeds a ViewPager2 with one LargeFileDetailGroupFragment per sort entry held in the
 * activity-scoped FileSortViewModel. The page count and each page's argument both come from that
 * model, so it must hold its sort entries before the pager asks for pages.
 */
package com.aldenex.wifimaster.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.aldenex.wifimaster.viewmodel.FileSortViewModel;
import com.aldenex.wifimaster.ve.fragment.deepclean.LargeFileDetailGroupFragment;

public class LargeFilePagerAdapter extends FragmentStateAdapter {

    private FileSortViewModel groupViewModel;

    public LargeFilePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        groupViewModel = new ViewModelProvider(fragmentActivity).get(FileSortViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Example: the page at position 2 is built from getSortValue(2).
        return LargeFileDetailGroupFragment.newInstance(groupViewModel.getSortValue(position));
    }

    @Override
    public int getItemCount() {
        return groupViewModel.getSortCount();
    }
}
