// Stand-in for AndroidX data binding's DataBindingUtil (not served): with no generated bindings, bind gives the plain one.
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        return (T) new ViewDataBinding();
    }
}
