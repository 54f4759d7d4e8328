package com.aldenex.wifimaster.ve.fragment.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.aldenex.wifimaster.R;

/**
 * Runs the junk-clean pages over MainActivity while it is attached: the junk detail goes on the
 * back stack over the tabs, the cleaning page replaces it, and reset returns to the tabs.
 */
public class MainStateHolder {

    private static final MainStateHolder INSTANCE = new MainStateHolder();

    private FragmentActivity activity;

    public static MainStateHolder getInstance() {
        return INSTANCE;
    }

    public void attach(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when MainActivity is destroyed.
     */
    public void release() {
        activity = null;
    }

    /**
     * Whether the main screen is up, with its tabs built.
     */
    public boolean isMainVisible() {
        return activity != null;
    }

    public void openRubbishDetail() {
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_fragment_detail, new AppRubbishDetailFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public void closeRubbishDetail() {
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Closes the junk detail if it is open and shows the cleaning page, which cleans the selected
     * groups, or all of them when cleanAll is set.
     */
    public void requestClean(boolean cleanAll) {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            fm.popBackStack();
            fm.beginTransaction()
                    .replace(R.id.fl_fragment_detail, MainCleanFragment.newInstance(cleanAll))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Removes the cleaning page once it has finished.
     */
    public void reset() {
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment page = fm.findFragmentById(R.id.fl_fragment_detail);
            if (page != null) {
                fm.beginTransaction().remove(page).commitAllowingStateLoss();
            }
        }
    }
}
