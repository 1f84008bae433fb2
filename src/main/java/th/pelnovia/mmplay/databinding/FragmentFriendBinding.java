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

    protected FragmentFriendBinding(Object obj, View view, int i, ImageView imvProfile, RecyclerView rv) {
        super(obj, view, i);
        this.imvProfile = imvProfile;
        this.rv = rv;
    }

    /**
     * Uses the default binding component. When z is true, the inflated layout is attached to
     * viewGroup.
     */
    public static FragmentFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (FragmentFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_friend, viewGroup, z, obj);
    }

    public static FragmentFriendBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFriendBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and never attaches.
        return (FragmentFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_friend, null, false, obj);
    }

    public static FragmentFriendBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFriendBinding bind(View view, Object obj) {
        // The cast assumes view is the root of fragment_friend.
        return (FragmentFriendBinding) bind(obj, view, R.layout.fragment_friend);
    }
}
