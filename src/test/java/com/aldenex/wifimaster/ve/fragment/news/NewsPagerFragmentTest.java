/*
 * Hosts the news pager fragment on a bare activity and drains the main looper so that the first
 * channel loads. It checks that there is one pager page per channel and that the first page's
 * adapter holds the articles plus two rows. The ad must sit second, and the list must start at its
 * top.
 */
package com.aldenex.wifimaster.ve.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ad.cpu.NativeCpuAd;
import com.aldenex.wifimaster.ve.widget.baidu.BaiduFeedsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsPagerFragmentTest {

    /** The first channel lists a page of 20 articles with an app ad second, shown from its first row. */
    @Test
    public void channelListsAPageWithAnAdSecond() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The boolean argument is passed to newInstance as true.
        NewsPagerFragment news = NewsPagerFragment.newInstance(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = news.getView().findViewById(R.id.view_pager);
        BaiduFeedsView feeds = (BaiduFeedsView) pager.getChildAt(0);
        assertEquals(NewsPagerFragment.CHANNELS.length, pager.getAdapter().getCount());
        // 20 articles plus one ad and one more row: 22 items.
        assertEquals(20 + 1 + 1, feeds.getFooterAdapter().getItemCount());
        // Index 1 is the second row, right after the first article.
        assertTrue(feeds.getFooterAdapter().getItem(1) instanceof NativeCpuAd);
        // The list is the feeds view's last child.
        RecyclerView rows = (RecyclerView) feeds.getChildAt(feeds.getChildCount() - 1);
        // Position 0 visible means the list was not scrolled past the first row.
        assertEquals(0, ((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
