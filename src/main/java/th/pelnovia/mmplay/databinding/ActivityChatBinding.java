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

/**
 * Typed holder for the views of R.layout.activity_chat. Field names such as tvFreind and
 * viewChatButtom mirror the ids tv_freind and view_chat_buttom, so renaming one means renaming the
 * layout id too.
 */
public abstract class ActivityChatBinding extends ViewDataBinding {
    public final ImageView imvBack;
    public final ImageView imvInvite;
    public final LinearLayout llFragment;
    public final RelativeLayout rlChat;
    public final RelativeLayout rlFriend;
    public final TextView tvChat;
    public final TextView tvFreind;
    public final View viewChatButtom;
    public final View viewFriendButtom;

    /**
     * The arguments follow alphabetical field order, not the slot order of the id table.
     */
    protected ActivityChatBinding(Object obj, View view, int i, ImageView imvBack, ImageView imvInvite, LinearLayout llFragment, RelativeLayout rlChat, RelativeLayout rlFriend, TextView tvChat, TextView tvFreind, View viewChatButtom, View viewFriendButtom) {
        super(obj, view, i);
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
     * Uses the default binding component. When z is true, the inflated layout is attached to
     * viewGroup.
     */
    public static ActivityChatBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ActivityChatBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_chat, viewGroup, z, obj);
    }

    public static ActivityChatBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and never attaches.
        return (ActivityChatBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_chat, null, false, obj);
    }

    public static ActivityChatBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatBinding bind(View view, Object obj) {
        // The cast assumes view is the root of activity_chat.
        return (ActivityChatBinding) bind(obj, view, R.layout.activity_chat);
    }
}
