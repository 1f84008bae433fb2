/*
 * Gives typed access to the views of a right-side chat message row, imvProfile and txtMessage,
 * which the constructor stores from a subclass. The static methods inflate
 * R.layout.item_message_chat_right or bind a view inflated from it. Each overload without a
 * component fetches DataBindingUtil's default one and delegates to the deprecated overload, where
 * the layout id and the cast are fixed.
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
 * Typed holder for the views of R.layout.item_message_chat_right, one field per view with an id.
 */
public abstract class ItemMessageChatRightBinding extends ViewDataBinding {
    public final ImageView imvProfile;
    public final TextView txtMessage;

    /**
     * localFieldCount passes straight to ViewDataBinding, and the views must already be the ones
     * found in this layout.
     */
    protected ItemMessageChatRightBinding(Object bindingComponent, View root, int localFieldCount, ImageView imvProfile, TextView txtMessage) {
        super(bindingComponent, root, localFieldCount);
        this.imvProfile = imvProfile;
        this.txtMessage = txtMessage;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static ItemMessageChatRightBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate path ends here or in the two-argument deprecated overload below; only these
     * two name the layout id the cast depends on.
     */
    @Deprecated
    public static ItemMessageChatRightBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (ItemMessageChatRightBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_message_chat_right, viewGroup, attachToRoot, component);
    }

    public static ItemMessageChatRightBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With no parent and attachToRoot false, the row is returned detached for the caller to place.
     */
    @Deprecated
    public static ItemMessageChatRightBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ItemMessageChatRightBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_message_chat_right, null, false, component);
    }

    public static ItemMessageChatRightBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMessageChatRightBinding bind(View view, Object component) {
        // The cast assumes view is the root of item_message_chat_right.
        return (ItemMessageChatRightBinding) bind(component, view, R.layout.item_message_chat_right);
    }
}
