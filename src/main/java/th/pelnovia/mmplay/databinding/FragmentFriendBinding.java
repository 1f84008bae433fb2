/*
 * Gives typed access to the friend-list screen's views, imvProfile and the RecyclerView rv, which
 * the constructor stores from views a subclass finds. The static inflate and bind methods go
 * through ViewDataBinding with R.layout.fragment_friend, and each overload without a component
 * fills in DataBindingUtil's default before calling the one that takes it.
 */
package th.pelnovia.mmplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

/**
 * Typed holder for the views of R.layout.fragment_friend, one field per view with an id.
 */
public abstract class FragmentFriendBinding extends ViewDataBinding {
    public final ImageView imvProfile;
    public final RecyclerView rv;

    /**
     * localFieldCount goes to ViewDataBinding as is; FragmentFriendBindingImpl passes 0 because
     * this layout observes no fields.
     */
    protected FragmentFriendBinding(Object bindingComponent, View root, int localFieldCount, ImageView imvProfile, RecyclerView rv) {
        super(bindingComponent, root, localFieldCount);
        this.imvProfile = imvProfile;
        this.rv = rv;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static FragmentFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id is fixed here, so the cast to FragmentFriendBinding holds for whatever
     * inflateInternal builds from it.
     */
    @Deprecated
    public static FragmentFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (FragmentFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_friend, viewGroup, attachToRoot, component);
    }

    public static FragmentFriendBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the root's layout params are not
     * resolved against a parent and the caller must attach it.
     */
    @Deprecated
    public static FragmentFriendBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (FragmentFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_friend, null, false, component);
    }

    public static FragmentFriendBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFriendBinding bind(View view, Object component) {
        // The cast assumes view is the root of fragment_friend.
        return (FragmentFriendBinding) bind(component, view, R.layout.fragment_friend);
    }
}
