/*
 * Gives typed access to the add-friend screen's views. The constructor stores six views passed in
 * by a concrete subclass, and the static methods either inflate R.layout.fragment_add_friend or
 * attach to a view already inflated from it, all through ViewDataBinding. Each overload without a
 * component fetches DataBindingUtil's default component and hands it to the matching overload that
 * takes one, so the layout id is written only in the deprecated forms. setSelectStatus has no body
 * here, so a subclass must supply it.
 */
package th.pelnovia.mmplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

/**
 * Typed holder for the views of R.layout.fragment_add_friend, one field per view with an id, and
 * its variable selectStatus.
 */
public abstract class FragmentAddFriendBinding extends ViewDataBinding {
    public final EditText edtSearchId;
    public final EditText edtSearchPhoneNumber;
    public final ImageView imvFriend;
    public final TextView tvUserName;
    public final TextView txtSearchId;
    public final TextView txtSearchPhoneNumber;

    /**
     * The subclass must pass the views in this parameter order. Both EditTexts share a type, as do
     * all three TextViews, so a swapped argument still compiles but wires the wrong view.
     */
    protected FragmentAddFriendBinding(Object bindingComponent, View root, int localFieldCount, EditText edtSearchId, EditText edtSearchPhoneNumber, ImageView imvFriend, TextView tvUserName, TextView txtSearchId, TextView txtSearchPhoneNumber) {
        super(bindingComponent, root, localFieldCount);
        this.edtSearchId = edtSearchId;
        this.edtSearchPhoneNumber = edtSearchPhoneNumber;
        this.imvFriend = imvFriend;
        this.tvUserName = tvUserName;
        this.txtSearchId = txtSearchId;
        this.txtSearchPhoneNumber = txtSearchPhoneNumber;
    }

    /**
     * 1 shows the ID search field, 2 the phone-number search field.
     */
    public abstract void setSelectStatus(int selectStatus);

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static FragmentAddFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate path with a parent ends here. The cast holds because inflateInternal is given
     * this class's own layout id.
     */
    @Deprecated
    public static FragmentAddFriendBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (FragmentAddFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_add_friend, viewGroup, attachToRoot, component);
    }

    public static FragmentAddFriendBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With no parent and attachToRoot false, the returned root is detached and the caller must add
     * it to a hierarchy.
     */
    @Deprecated
    public static FragmentAddFriendBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (FragmentAddFriendBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_add_friend, null, false, component);
    }

    public static FragmentAddFriendBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAddFriendBinding bind(View view, Object component) {
        // The cast assumes view is the root of fragment_add_friend.
        return (FragmentAddFriendBinding) bind(component, view, R.layout.fragment_add_friend);
    }
}
