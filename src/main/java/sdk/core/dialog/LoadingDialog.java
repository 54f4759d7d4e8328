/*
 * Loading dialog built on BaseDialogFragment; its window wraps its content and it cannot be
 * dismissed by touching outside.
 */
package sdk.core.dialog;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

/**
 * 弹窗--正在加载中...
 */

public class LoadingDialog extends BaseDialogFragment {

    public static LoadingDialog showLoading(FragmentManager manager) {
        LoadingDialog loadingDialog = new LoadingDialog();
        // Goes through the shared queue, so if another dialog is showing for this manager, the
        // loading dialog waits until that one is dismissed; the returned instance can be dismissed
        // either way.
        loadingDialog.show(manager);
        return loadingDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_loading_layout;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
