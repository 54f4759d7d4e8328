/*
 * Shows the app's version name and a fixed list of five policy entries, and opens the tapped
 * entry's page in ToWebViewActivity. initData wires the header back icon, fills the version text
 * and attaches a ResourceItemAdapter built from buildItems, with this activity as its click
 * listener. onItemClicked maps the tapped row's title resource back to a URL: two of the URLs are
 * fetched from PrivacyStore at tap time and three are fixed constants.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.adapter.BaseRecyclerAdapter;
import com.lib.common.base.adapter.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.HeaderUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.PrivacyStore;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.clean.ResourceItem;
import com.aldenex.wifimaster.ui.adapter.ResourceItemAdapter;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing the app version and a list of policy documents; tapping a row opens its page in
 * ToWebViewActivity.
 */
public class AboutActivity extends BaseActivity implements OnItemClickListener<ResourceItem> {

    /**
     * Fixed page addresses for the three extra entries; onItemClicked picks one by the row's title
     * resource.
     */
    private static final String technicalMeasuresUrl = "https://cdn.app.example/html/policy/technicalMeasuresForPrivacyProtection.html";
    private static final String productPrivacyGuideUrl = "https://cdn.app.example/html/policy/productPrivacyProtectionGuide.html";
    private static final String privacyValuesUrl = "https://cdn.app.example/html/policy/privacyValues.html";

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.tv_version_name)
    TextView mTvVersionName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Row order here is display order. The URL is chosen by titleRes rather than by position, so
     * rows can be reordered freely, but a new row needs a matching branch in onItemClicked or it
     * only raises the error toast.
     */
    private List<ResourceItem> buildItems() {
        ArrayList<ResourceItem> items = new ArrayList<>();
        items.add(new ResourceItem(R.string.user_agreement));
        items.add(new ResourceItem(R.string.privacy_policy));
        items.add(new ResourceItem(R.string.setting_extra_1));
        items.add(new ResourceItem(R.string.setting_extra_2));
        items.add(new ResourceItem(R.string.setting_extra_3));
        return items;
    }

    /**
     * Plain launch with no extras.
     */
    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A transparent colour and light mode are applied before the header is adapted to the
        // status bar.
        StatusBarUtil.setColor(this, Color.TRANSPARENT, 0);
        StatusBarUtil.setLightMode(this);
        HeaderUtils.adaptStatusBar(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                finish();
            }
        });
        // The version name from AppUtils is formatted into the version_name string resource.
        mTvVersionName.setText(getString(R.string.version_name, AppUtils.getVersionName(this)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<ResourceItem> adapter = new ResourceItemAdapter(this, buildItems());
        // Without this listener, taps never reach onItemClicked.
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.iv_app_icon)
    public void onIconClick() {
    }

    @Override
    public void onItemClicked(int position, ResourceItem item) {
        // Stays null when no branch matches the row's title.
        String url = null;
        int titleRes = item.titleRes;
        if (R.string.user_agreement == titleRes) {
            url = PrivacyStore.getUserAgreementUrl();
        } else if (R.string.privacy_policy == titleRes) {
            url = PrivacyStore.getPrivacyPolicyUrl();
        } else if (R.string.setting_extra_1 == titleRes) {
            url = technicalMeasuresUrl;
        } else if (R.string.setting_extra_2 == titleRes) {
            url = productPrivacyGuideUrl;
        } else if (R.string.setting_extra_3 == titleRes) {
            url = privacyValuesUrl;
        }
        // isEmpty covers both a null URL from an unknown title and an empty one from PrivacyStore,
        // and either case shows an error toast instead of opening the page. The row's title string
        // becomes the page title.
        if (!TextUtils.isEmpty(url)) {
            ToWebViewActivity.start(this, url, getString(item.titleRes));
        } else {
            ToastUtils.show("配置错误");
        }
    }
}
