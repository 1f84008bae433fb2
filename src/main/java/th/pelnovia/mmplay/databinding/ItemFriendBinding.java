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

    protected ItemFriendBinding(Object obj, View view, int i, ImageView imvPerson, TextView tvName, TextView tvStatusMessage) {
        super(obj, view, i);
        this.imvPerson = imvPerson;
        this.tvName = tvName;
        this.tvStatusMessage = tvStatusMessage;
    }

    /**
     * Uses the default binding component. When z is true, the inflated layout is attached to
     * viewGroup.
     */
    public static ItemFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ItemFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_friend, viewGroup, z, obj);
    }

    public static ItemFriendBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFriendBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and never attaches.
        return (ItemFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_friend, null, false, obj);
    }

    public static ItemFriendBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFriendBinding bind(View view, Object obj) {
        // The cast assumes view is the root of item_friend.
        return (ItemFriendBinding) bind(obj, view, R.layout.item_friend);
    }
}
