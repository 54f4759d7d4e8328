// Stand-in for AndroidX data binding's base binding (not served): no bindings are generated, so a binding holds no views.
package androidx.databinding;

public class ViewDataBinding {
}
