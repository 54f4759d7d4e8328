/*
 * Builds one equally weighted text tab per enabled page, makes each tab jump the pager to its
 * position, and mirrors page changes back as the selected state of the tab views. The order list
 * filled in setupViewPager is the state getTab reads, so getTab means something only after
 * setupViewPager has run.
 */
package com.aldenex.wifimaster.ve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import ads.config.AdConfigManager;

import com.aldenex.wifimaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab bar. Its tabs follow the same switches as MainActivity's pager: Wi-Fi
 * and clean always, then news, video and mine when AdConfigManager turns them on, so a tab's
 * position shifts when one before it is off; getTab gives the TAB_ constant at a position.
 */
public class TabLayout extends LinearLayout {

    public static final int TAB_WIFI = 0;
    public static final int TAB_FEEDS = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_MINE = 3;
    public static final int TAB_CLEAN = 4;
    public static final int DEFAULT_TAB_INDEX = 0;

    /**
     * Tab positions map to TAB_ constants here; rebuilt on every setupViewPager call.
     */
    private final List<Integer> tabs = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupViewPager(final ViewPager viewPager) {
        // Clearing both the list and the views first lets a repeat call rebuild the bar without
        // doubling the tabs.
        tabs.clear();
        removeAllViews();
        tabs.add(TAB_WIFI);
        tabs.add(TAB_CLEAN);
        if (AdConfigManager.isNewsFeedsTabEnabled()) {
            tabs.add(TAB_FEEDS);
        }
        if (AdConfigManager.isShortVideoTabOn()) {
            tabs.add(TAB_VIDEO);
        }
        if (AdConfigManager.isMineTabEnabled()) {
            tabs.add(TAB_MINE);
        }
        // The title array is indexed by TAB_ constant, not by position, so it needs an entry for
        // each constant up to TAB_CLEAN (4).
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[tabs.get(i)]);
            tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.main_tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false switches pages without the scroll animation.
                    viewPager.setCurrentItem(position, false);
                }
            });
            // Zero width with weight 1 splits the bar evenly among however many tabs are on.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with the page, whether the change came from a
                // tab click or elsewhere.
                selectTab(position);
            }
        });
    }

    public void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Marks exactly one child selected, which drives the main_tab_text colour state list;
            // a position past the last tab selects none.
            getChildAt(i).setSelected(i == position);
        }
    }

    public int getTab(int position) {
        // A position outside the built tabs makes ArrayList.get throw IndexOutOfBoundsException.
        return tabs.get(position);
    }
}
