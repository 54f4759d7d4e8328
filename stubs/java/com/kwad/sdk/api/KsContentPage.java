// Stand-in for Kuaishou's content (short video) page: a fragment holding the items the app inserts; loading its page reports start and finish.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class KsContentPage {
    private final List<OnPageLoadListener> loadListeners = new ArrayList<>();
    private boolean addSubEnable;
    private LinearLayout items;

    KsContentPage() {
    }

    public void setAddSubEnable(boolean enable) {
        addSubEnable = enable;
    }

    public void addPageLoadListener(OnPageLoadListener listener) {
        loadListeners.add(listener);
    }

    public Fragment getFragment() {
        ContentFragment fragment = new ContentFragment();
        fragment.page = this;
        return fragment;
    }

    /** How many items the app may insert into the page just loaded. */
    public int getSubCountInPage() {
        return addSubEnable ? 1 : 0;
    }

    public void addSubItem(List<SubShowItem> subItems) {
        if (items == null) {
            return;
        }
        for (SubShowItem item : subItems) {
            items.addView(item.instantiateItem());
            item.onPageCreate();
        }
    }

    /**
     * The page loads at once inside onCreateView: every listener gets start and finish for page
     * index 0 and never onLoadError, whereas Kuaishou's page fetches its videos over the network
     * and can fail.
     */
    private void loadPage(LinearLayout items) {
        this.items = items;
        for (OnPageLoadListener listener : loadListeners) {
            listener.onLoadStart(this, 0);
            listener.onLoadFinish(this, 0);
        }
    }

    public interface OnPageLoadListener {
        void onLoadStart(KsContentPage page, int pageIndex);

        void onLoadFinish(KsContentPage page, int pageIndex);

        void onLoadError(KsContentPage page, String errorMsg);
    }

    public abstract static class SubShowItem {
        public abstract View instantiateItem();

        public abstract int getItemViewType();

        public void onPageCreate() {
        }

        public void onPageResume() {
        }

        public void onPagePause() {
        }

        public void onPageVisibleChange(boolean visible) {
        }

        public void onPageDestroy() {
        }
    }

    public static class ContentFragment extends Fragment {
        private KsContentPage page;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ScrollView scrollView = new ScrollView(inflater.getContext());
            LinearLayout items = new LinearLayout(inflater.getContext());
            items.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(items);
            if (page != null) {
                page.loadPage(items);
            }
            return scrollView;
        }
    }
}
