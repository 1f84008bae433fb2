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
 * Typed holder for the views of R.layout.item_message_chat_right, one field per view with an id.
 */
public abstract class ItemMessageChatRightBinding extends ViewDataBinding {
    public final ImageView imvProfile;
    public final TextView txtMessage;

    protected ItemMessageChatRightBinding(Object obj, View view, int i, ImageView imvProfile, TextView txtMessage) {
        super(obj, view, i);
        this.imvProfile = imvProfile;
        this.txtMessage = txtMessage;
    }

    /**
     * Uses the default binding component. When z is true, the inflated layout is attached to
     * viewGroup.
     */
    public static ItemMessageChatRightBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMessageChatRightBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ItemMessageChatRightBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_message_chat_right, viewGroup, z, obj);
    }

    public static ItemMessageChatRightBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMessageChatRightBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and never attaches.
        return (ItemMessageChatRightBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_message_chat_right, null, false, obj);
    }

    public static ItemMessageChatRightBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMessageChatRightBinding bind(View view, Object obj) {
        // The cast assumes view is the root of item_message_chat_right.
        return (ItemMessageChatRightBinding) bind(obj, view, R.layout.item_message_chat_right);
    }
}
