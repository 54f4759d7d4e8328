/*
 * Shows the home page grid of cleaning cards and sends card taps, and entry codes passed down from
 * MainFragment, to the matching screens. The chat, short video and deep clean screens open only
 * after WRITE_EXTERNAL_STORAGE is granted through RxPermissions. Each request subscription is
 * handed to addDisposable. When the permission is already held at view setup, loadData prepares
 * the WeChat and QQ clean models and starts the short video scan. AdLoadParams messages from the
 * EventBus go to the adapter, and registration spans onCreate to onDestroy.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lib.common.base.BaseFragment2;
import com.lib.common.base.adapter.OnItemClickListener;
import app.eventbus.EventBusHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.aldenex.wifimaster.ad.model.AdLoadParams;
import com.aldenex.wifimaster.clean.model.QqCleanModel;
import com.aldenex.wifimaster.clean.model.WeChatCleanModel;
import com.aldenex.wifimaster.entry.MainEntryItem;
import com.aldenex.wifimaster.viewmodel.ShortVideoCleanViewModel;
import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ui.adapter.MainEntryAdapter;
import com.aldenex.wifimaster.ve.ay.ChatCleanActivity;
import com.aldenex.wifimaster.ve.ay.DeepCleanActivity;
import com.aldenex.wifimaster.ve.ay.ShortVideoCleanActivity;
import com.aldenex.wifimaster.ve.widget.MarginItemDecoration;

import confused.Acc;
import confused.CA;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import umeng.UmengEventBuilder;

/**
 * Home page card fragment
 */
public class MainEntryFragment extends BaseFragment2 {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_view)
    FrameLayout mCardView;

    MainEntryAdapter entryAdapter;

    /**
     * Asks for the storage permission on every tap; the short video screen opens only on a grant,
     * and a denial does nothing.
     */
    private void openVideoClean() {

        // The subscription goes to addDisposable from BaseFragment2 instead of being kept in a
        // field here.
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        ShortVideoCleanActivity.startSelf(getActivity());
                    }
                }));
    }


    private void setupRecycler() {
        // Two columns; canScrollVertically returns false, so the RecyclerView itself never scrolls
        // vertically.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        entryAdapter = new MainEntryAdapter(getContext(), R.layout.item_main_entry);
        mRecyclerView.setLayoutManager(layoutManager);
        // Spacing between cards comes from the main_item_margin dimension, read as whole pixels.
        mRecyclerView.addItemDecoration(new MarginItemDecoration(getResources().getDimensionPixelSize(R.dimen.main_item_margin)));
        mRecyclerView.setAdapter(entryAdapter);
        // Item animations are disabled
        mRecyclerView.setItemAnimator(null);
        entryAdapter.setOnItemClickListener(new OnItemClickListener<MainEntryItem>() {
            @Override
            public void onItemClicked(int position, MainEntryItem item) {
                // Two steps: the card's title key first maps to an event number from 0 to 5, and
                // -1 for any other key. That number then picks the analytics event and the screen.
                // Example: a card titled key_main_entry_qq maps to 2, sends click_main_qq_clean
                // and opens the chat clean with type 2. An unknown title keeps -1, so nothing is
                // sent or opened.
                int event = -1;
                switch (item.title) {
                    case "key_main_entry_speedup":
                        event = 0;
                        break;
                    case "key_main_entry_we_chat":
                        event = 1;
                        break;
                    case "key_main_entry_qq":
                        event = 2;
                        break;
                    case "key_main_entry_short_video":
                        event = 3;
                        break;
                    case "key_main_entry_cooling":
                        event = 4;
                        break;
                    case "key_main_entry_deep_clean":
                        event = 5;
                        break;
                    default:
                        break;
                }
                switch (event) {
                    case 0: {
                        UmengEventBuilder.of("click_main_phone_speed")
                                .send();
                        // Card taps pass 0 to Acc.start, while openEntry passes 2.
                        Acc.start(getActivity(), 0);
                        break;
                    }
                    case 1: {
                        UmengEventBuilder.of("click_main_wechat_clean")
                                .send();
                        // Chat clean type 1 is used for the WeChat card and type 2 for the QQ
                        // card.
                        openChatClean(1);
                        break;
                    }
                    case 2: {
                        UmengEventBuilder.of("click_main_qq_clean")
                                .send();
                        openChatClean(2);
                        break;
                    }
                    case 3: {
                        UmengEventBuilder.of("click_main_video_clean")
                                .send();
                        openVideoClean();
                        break;
                    }
                    case 4: {
                        UmengEventBuilder.of("click_main_phone_cool")
                                .send();
                        // Card taps pass 0 to CA.start, while openEntry passes 5.
                        CA.start(getActivity(), 0);
                        break;
                    }
                    case 5: {
                        UmengEventBuilder.of("click_main_deep_clean")
                                .send();
                        // requestStoragePermission opens DeepCleanActivity once the grant arrives.
                        requestStoragePermission();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * type is handed unchanged to ChatCleanActivity. This page uses 1 for WeChat and 2 for QQ, and
     * MainToolsFragment also uses 2 for its QQ tool.
     */
    private void openChatClean(int type) {
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        ChatCleanActivity.startSelf(getActivity(),type);
                    }
                }));
    }

    /**
     * Used by card event 5 and entry code 4; a denied request ends without opening anything.
     */
    public void requestStoragePermission() {

        // Deep clean opens once the permission is granted
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(isGranted -> {
                    if (isGranted) {
                        DeepCleanActivity.startSelf(getActivity());
                    }
                }));
    }

    /**
     * Only checks whether the permission is already held and never prompts, so without it nothing
     * here runs. The two model instances get a null scan listener and are not kept. The short
     * video view model is activity-scoped, so its scan is shared with other users of that view
     * model in the same activity.
     */
    public void loadData() {
        RxPermissions rxPermissions = new RxPermissions(this);
        if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new WeChatCleanModel().setScanListener(null);
            new QqCleanModel().setScanListener(null);
            new ViewModelProvider(requireActivity()).get(ShortVideoCleanViewModel.class).scanVideos();
        }
    }


    /**
     * External entry codes: 2 and 5 start Acc and CA with the code as argument. 3 opens the WeChat
     * clean and 4 the deep clean, after the storage permission. Any other code is ignored. These codes differ
     * from the card event numbers used in onItemClicked.
     */
    public void openEntry(int entry) {
        switch (entry) {
            case 2:
                Acc.start(getActivity(), 2);
                break;
            case 3:
                // Entry code 3 opens only the WeChat variant; openEntry has no code for the QQ
                // clean.
                openChatClean(1);
                break;
            case 4:
                requestStoragePermission();
                break;
            case 5:
                CA.start(getActivity(), 5);
                break;
            default:
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the view exists, so messages can arrive while entryAdapter
        // is still null; onMainEntryChanged checks for that.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * super is not called, so any state BaseFragment2 would add to outState is skipped as well.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Fragment state is not saved
    }

    /**
     * Delivered on the main thread because it touches the adapter. Every message is passed on
     * whatever its label, unlike MainToolsFragment, which keeps only the QQ label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(AdLoadParams message) {
        if (entryAdapter != null) {
            entryAdapter.onCleanResultUpdated(message);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_entry;
    }

    /**
     * setupRecycler creates entryAdapter here, and until then onMainEntryChanged drops incoming
     * messages.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setupRecycler();
        loadData();
    }

}
