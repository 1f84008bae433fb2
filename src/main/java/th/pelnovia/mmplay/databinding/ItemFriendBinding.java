/*
 * Gives typed access to a friend row's views, imvPerson, tvName and tvStatusMessage, which the
 * constructor stores in the order a subclass passes them. The static methods inflate
 * R.layout.item_friend or bind a view already inflated from it through ViewDataBinding. Each
 * overload without a component supplies DataBindingUtil's default and delegates to the deprecated
 * one that names the layout.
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

/**
 * Typed holder for the views of R.layout.item_friend, one field per view with an id.
 */
public abstract class ItemFriendBinding extends ViewDataBinding {
    public final ImageView imvPerson;
    public final TextView tvName;
    public final TextView tvStatusMessage;

    /**
     * tvName and tvStatusMessage are both TextViews, so passing them in swapped order still
     * compiles but puts names where status messages belong.
     */
    protected ItemFriendBinding(Object bindingComponent, View root, int localFieldCount, ImageView imvPerson, TextView tvName, TextView tvStatusMessage) {
        super(bindingComponent, root, localFieldCount);
        this.imvPerson = imvPerson;
        this.tvName = tvName;
        this.tvStatusMessage = tvStatusMessage;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static ItemFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on inflateInternal building the binding for item_friend, the layout id
     * passed here.
     */
    @Deprecated
    public static ItemFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (ItemFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_friend, viewGroup, attachToRoot, component);
    }

    public static ItemFriendBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With no parent, the row comes back unattached and its root layout params are not resolved
     * against a container.
     */
    @Deprecated
    public static ItemFriendBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ItemFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_friend, null, false, component);
    }

    public static ItemFriendBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFriendBinding bind(View view, Object component) {
        // The cast assumes view is the root of item_friend.
        return (ItemFriendBinding) bind(component, view, R.layout.item_friend);
    }
}
