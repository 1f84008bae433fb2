/*
 * Binding for the activity_base layout, giving typed access to its container frame and back image.
 * Each inflate or bind overload without a component fills in DataBindingUtil.getDefaultComponent()
 * and delegates to its deprecated twin. That twin calls ViewDataBinding with
 * R.layout.activity_base and casts the result to this type.
 */
package th.pelnovia.mmplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

public abstract class ActivityBaseBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final ImageView imvBack;

    /**
     * localFieldCount is passed to ViewDataBinding unchanged; ActivityBaseBindingImpl passes 0
     * because it observes no fields.
     */
    protected ActivityBaseBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout container, ImageView imvBack) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.imvBack = imvBack;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static ActivityBaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBaseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (ActivityBaseBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_base, viewGroup, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the root is not attached and has no
     * parent to supply layout parameters.
     */
    public static ActivityBaseBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBaseBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ActivityBaseBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_base, null, false, component);
    }

    /**
     * view should be the root of an inflated activity_base layout, because the lookup is keyed on
     * R.layout.activity_base.
     */
    public static ActivityBaseBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBaseBinding bind(View view, Object component) {
        return (ActivityBaseBinding) bind(component, view, R.layout.activity_base);
    }
}
