/*
 * Mirrors the chat clean state kept in ChatCleanViewModel: the view model owns the scan, the sizes
 * and the entry list, and its signals rebuild the list here. A category row replaces the detail
 * page in fragment_container; the clean button adds a clean page in fragment_clean for categories
 * 1 and 2. emptySignal and scanFinished close those pages, and back closes them before leaving.
 */
package com.aldenex.wifimaster.ve.ay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.BaseActivity;
import com.lib.common.base.item.MultiTypeItem;
import com.lib.common.utils.FileSizeUtils;
import com.lib.common.utils.StatusBarUtils;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.fragment.chat.ChatCategoryCleanFragment;
import com.aldenex.wifimaster.ve.fragment.chat.ChatCleanDetailFragment;
import com.aldenex.wifimaster.ve.widget.CommonHeaderView;
import com.aldenex.wifimaster.viewmodel.ChatCleanViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WeChat (1) or QQ (2) clean: scans, then lists the junk of categories 1 and 2 with one clean
 * button (entry type 1), a header (type 2) and categories 3 to 7 (type 3), each opening its detail
 * page.
 */
public class ChatCleanActivity extends BaseActivity {

    private static final String CLEAN_TYPE_KEY = "intent_key_clean_type";
    /**
     * Indexed by category minus 3, so categories 3 to 7 map to the five slots; category 4, for
     * example, reads slot 1, the image icon.
     */
    private static final int[] CATEGORY_ICONS = {R.drawable.ic_wechat_filetype_unknow, R.drawable.ic_wechat_filetype_img,
            R.drawable.ic_wechat_filetype_video, R.drawable.ic_wechat_filetype_audio, R.drawable.ic_wechat_filetype_img};

    private ChatCleanViewModel viewModel;
    private TextView mTvScanSize;
    /**
     * Copy of the view model's items that the adapter reads; it changes only in refreshList.
     */
    private final List<MultiTypeItem.Entry> entries = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static void startSelf(Activity activity, int type) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(CLEAN_TYPE_KEY, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_clean;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ChatCleanViewModel.class);
        // A recreated activity keeps the view model with its scan.
        boolean newScan = viewModel.getItems().isEmpty();
        if (newScan) {
            // Without the extra the clean type is 1.
            viewModel.setCleanType(getIntent().getIntExtra(CLEAN_TYPE_KEY, 1));
            // Entry of type 1 at the top: the junk row with the clean button.
            viewModel.addItemAt(0, MultiTypeItem.of(1));
        }

        CommonHeaderView headerView = findViewById(R.id.tool_bar);
        StatusBarUtils.fitHeader(this, headerView);
        headerView.setTitle(viewModel.getTitle());
        headerView.setOnIconClickListener(new CommonHeaderView.IconClickListener() {
            @Override
            public void onIconClick(View v) {
                onBackPressed();
            }
        });
        mTvScanSize = findViewById(R.id.tv_scan_size);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EntryAdapter();
        recyclerView.setAdapter(adapter);

        viewModel.sizeLive.observe(this, size -> mTvScanSize.setText(getString(R.string.chat_scanned_size, FileSizeUtils.formatSize(size))));
        viewModel.refreshSignal.observe(this, o -> refreshList());
        // The detail page's back icon and the end of a sub-type clean close the detail page.
        viewModel.emptySignal.observe(this, o -> {
            removeFragment(R.id.fragment_container);
            refreshList();
        });
        // The end of a category clean closes the clean page.
        viewModel.scanFinished.observe(this, o -> {
            removeFragment(R.id.fragment_clean);
            refreshList();
        });
        // Shows at once what the view model already holds, the lone junk row on a first start.
        refreshList();
        if (newScan) {
            viewModel.startScanAsync();
        }
    }

    private void refreshList() {
        // Copied rather than shared, so the view model can change its list between signals while
        // the adapter keeps a count matching what it last drew.
        entries.clear();
        entries.addAll(new ArrayList<>(viewModel.getItems()));
        adapter.notifyDataSetChanged();
    }

    private void removeFragment(int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            // commitAllowingStateLoss lets a signal that arrives after the state was saved still
            // remove the page without an exception; the removal may then be lost on restore.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void openCategory(int category) {
        // replace keeps at most one detail page in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ChatCleanDetailFragment.newInstance(viewModel.getCleanType(), category))
                .commitAllowingStateLoss();
    }

    private void cleanJunk() {
        // Categories 1 and 2 are the junk the button cleans; with both at 0 bytes there is nothing
        // to clean and no page opens.
        if (viewModel.getSizeOf(1) + viewModel.getSizeOf(2) <= 0) {
            return;
        }
        // The clean page gets the category list [1, 2]; scanFinished removes it when the clean
        // ends.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_clean, ChatCategoryCleanFragment.newInstance(new ArrayList<>(Arrays.asList(1, 2))))
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The clean page blocks back; an open detail page closes first.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_clean) != null) {
            return;
        }
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            removeFragment(R.id.fragment_container);
            return;
        }
        super.onBackPressed();
    }

    private class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The entry type is the view type: 2 is the header, while 1 and 3 share the
         * item_chat_category layout and differ only in binding.
         */
        @Override
        public int getItemViewType(int position) {
            return entries.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == 2) {
                TextView header = new TextView(parent.getContext());
                header.setPadding(32, 24, 32, 12);
                header.setText(R.string.chat_other_title);
                view = header;
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_category, parent, false);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MultiTypeItem.Entry entry = entries.get(position);
            if (entry.getType() == 2) {
                // The header's text was set when it was created, so there is nothing to bind.
                return;
            }
            View itemView = holder.itemView;
            ImageView icon = itemView.findViewById(R.id.iv_icon);
            TextView title = itemView.findViewById(R.id.tv_title);
            TextView size = itemView.findViewById(R.id.tv_size);
            TextView action = itemView.findViewById(R.id.tv_action);
            if (entry.getType() == 1) {
                icon.setImageResource(R.drawable.ic_clean_detail_residue);
                title.setText(R.string.chat_junk_title);
                // Shows the same sum of categories 1 and 2 that cleanJunk checks.
                size.setText(FileSizeUtils.formatSize(viewModel.getSizeOf(1) + viewModel.getSizeOf(2)));
                action.setText(R.string.chat_clean_action);
                action.setOnClickListener(v -> cleanJunk());
                // Holders are recycled between view types 1 and 3, so a holder that last showed a
                // category would keep its row click without this reset.
                itemView.setOnClickListener(null);
            } else {
                // For type 3 entries the data is the category number, and the lookups below assume
                // a value from 3 to 7, the five icon slots.
                int category = (int) entry.getData();
                icon.setImageResource(CATEGORY_ICONS[category - 3]);
                // Names come from chat_category_names with the same category minus 3 index as the
                // icons.
                title.setText(getResources().getStringArray(R.array.chat_category_names)[category - 3]);
                size.setText(FileSizeUtils.formatSize(viewModel.getSizeOf(category)));
                action.setText(R.string.chat_view_action);
                action.setOnClickListener(v -> openCategory(category));
                itemView.setOnClickListener(v -> openCategory(category));
            }
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
