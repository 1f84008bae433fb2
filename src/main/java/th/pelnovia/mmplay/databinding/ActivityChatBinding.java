/*
 * Binding for the activity_chat layout. It holds the back and invite images, the fragment
 * container, the friend and chat relative layouts with their text views, and two plain views. As
 * with the other bindings, each overload without a component supplies
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload. That overload uses
 * R.layout.activity_chat and casts to this type.
 */
package th.pelnovia.mmplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

public abstract class ActivityChatBinding extends ViewDataBinding {
    public final ImageView imvBack;
    public final ImageView imvInvite;
    public final LinearLayout llFragment;
    public final RelativeLayout rlChat;
    public final RelativeLayout rlFriend;
    public final TextView tvChat;
    /**
     * tvFreind, viewChatButtom and viewFriendButtom keep the spelling of their ids in
     * ActivityChatBindingImpl's sViewsWithIds (tv_freind, view_chat_buttom, view_friend_buttom).
     */
    public final TextView tvFreind;
    public final View viewChatButtom;
    public final View viewFriendButtom;

    /**
     * The nine views arrive in alphabetical field order, not slot order, so
     * ActivityChatBindingImpl must pass each slot to the matching parameter.
     */
    protected ActivityChatBinding(Object bindingComponent, View root, int localFieldCount, ImageView imvBack, ImageView imvInvite, LinearLayout llFragment, RelativeLayout rlChat, RelativeLayout rlFriend, TextView tvChat, TextView tvFreind, View viewChatButtom, View viewFriendButtom) {
        super(bindingComponent, root, localFieldCount);
        this.imvBack = imvBack;
        this.imvInvite = imvInvite;
        this.llFragment = llFragment;
        this.rlChat = rlChat;
        this.rlFriend = rlFriend;
        this.tvChat = tvChat;
        this.tvFreind = tvFreind;
        this.viewChatButtom = viewChatButtom;
        this.viewFriendButtom = viewFriendButtom;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static ActivityChatBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (ActivityChatBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_chat, viewGroup, attachToRoot, component);
    }

    /**
     * Passes a null parent and attachToRoot false, so the returned root is not attached anywhere.
     */
    public static ActivityChatBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ActivityChatBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_chat, null, false, component);
    }

    /**
     * view should be the root of an activity_chat layout, since the lookup uses
     * R.layout.activity_chat.
     */
    public static ActivityChatBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatBinding bind(View view, Object component) {
        return (ActivityChatBinding) bind(component, view, R.layout.activity_chat);
    }
}
