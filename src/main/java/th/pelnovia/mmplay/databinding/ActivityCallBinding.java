/*
 * Binding for the activity_call layout, exposing the decline and profile images and the duration
 * and user-name texts as final fields. The inflate and bind overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated versions. Those versions use
 * R.layout.activity_call and cast the result to this type.
 */
package th.pelnovia.mmplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

public abstract class ActivityCallBinding extends ViewDataBinding {
    public final ImageView imvDecline;
    public final ImageView imvProfile;
    public final TextView tvTimeDuration;
    public final TextView tvUserName;

    /**
     * Views arrive in the parameter order imvDecline, imvProfile, tvTimeDuration, tvUserName. This
     * differs from their slot order in ActivityCallBindingImpl, so callers must match by position
     * here.
     */
    protected ActivityCallBinding(Object bindingComponent, View root, int localFieldCount, ImageView imvDecline, ImageView imvProfile, TextView tvTimeDuration, TextView tvUserName) {
        super(bindingComponent, root, localFieldCount);
        this.imvDecline = imvDecline;
        this.imvProfile = imvProfile;
        this.tvTimeDuration = tvTimeDuration;
        this.tvUserName = tvUserName;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static ActivityCallBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCallBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (ActivityCallBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_call, viewGroup, attachToRoot, component);
    }

    /**
     * Passes a null parent and attachToRoot false, so the returned root is not attached to any
     * view.
     */
    public static ActivityCallBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCallBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ActivityCallBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_call, null, false, component);
    }

    /**
     * view should be the root of an activity_call layout, since the lookup uses
     * R.layout.activity_call.
     */
    public static ActivityCallBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCallBinding bind(View view, Object component) {
        return (ActivityCallBinding) bind(component, view, R.layout.activity_call);
    }
}
