/*
 * Hosts the home tab. It places the toolbar under a translucent status bar and shows the number of
 * days since the app was installed. It starts loading cached apps through a fragment-scoped
 * AppCacheViewModel. Entry codes from outside are passed to the MainEntryFragment in the
 * fragment_entries container.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseFragment2;
import com.lib.common.utils.AppUtils;
import com.aldenex.wifimaster.viewmodel.AppCacheViewModel;
import com.aldenex.wifimaster.R;

public class MainFragment extends BaseFragment2 {

    @BindView(R.id.tool_bar)
    View mHeaderView;
    @BindView(R.id.tv_protect)
    TextView mTvProtect;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, mHeaderView);
        long firstInstallTime = AppUtils.getAppInstallTime(requireContext());
        // Whole days since install, truncated, then shown plus one so that the install day counts
        // as day 1. Example: 36 hours after install gives 1, which is displayed as 2.
        int count = (int) ((System.currentTimeMillis() - firstInstallTime) / 86400_000L);
        mTvProtect.setText(Html.fromHtml(getString(R.string.main_protect_days, count + 1)));
        new ViewModelProvider(this)
                .get(AppCacheViewModel.class)
                .loadCacheApps();
    }

    public void dispatchEntryAction(int entry) {
        // If no child fragment is found, the call does nothing.
        MainEntryFragment entryFragment
                = (MainEntryFragment) getChildFragmentManager().findFragmentById(R.id.fragment_entries);
        if (entryFragment != null) {
            entryFragment.openEntry(entry);
        }
    }

}
