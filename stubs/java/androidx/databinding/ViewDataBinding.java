// Stand-in for AndroidX data binding's base binding (not served): a binding that holds its layout's root view.
package androidx.databinding;

import android.view.View;

public class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
