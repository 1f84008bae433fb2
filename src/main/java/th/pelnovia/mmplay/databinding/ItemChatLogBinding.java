/*
 * Gives typed access to the six views with ids in one chat-log row. The constructor stores them,
 * including the row's RelativeLayout root, and the static methods inflate R.layout.item_chat_log
 * or bind a view already inflated from it. Overloads without a component fetch DataBindingUtil's
 * default component and delegate to the deprecated overloads, which alone name the layout id and
 * cast what ViewDataBinding returns.
 */
package th.pelnovia.mmplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

/**
 * Typed holder for the views of R.layout.item_chat_log, one field per view with an id.
 * rlRootItemChatLog is the layout root itself.
 */
public abstract class ItemChatLogBinding extends ViewDataBinding {
    public final ImageView imvPerson;
    public final RelativeLayout rlRootItemChatLog;
    public final TextView tvContUnread;
    public final TextView tvLastMessage;
    public final TextView tvName;
    public final TextView tvTime;

    /**
     * Four TextViews arrive as same-typed arguments in alphabetical order, so the subclass must
     * match them by name. ItemChatLogBindingImpl passes slots 3, 5, 4 and 2 for tvContUnread,
     * tvLastMessage, tvName and tvTime.
     */
    protected ItemChatLogBinding(Object bindingComponent, View root, int localFieldCount, ImageView imvPerson, RelativeLayout rlRootItemChatLog, TextView tvContUnread, TextView tvLastMessage, TextView tvName, TextView tvTime) {
        super(bindingComponent, root, localFieldCount);
        this.imvPerson = imvPerson;
        this.rlRootItemChatLog = rlRootItemChatLog;
        this.tvContUnread = tvContUnread;
        this.tvLastMessage = tvLastMessage;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static ItemChatLogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This is the only inflate path with a parent that names item_chat_log, so its cast cannot
     * meet another layout's binding.
     */
    @Deprecated
    public static ItemChatLogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (ItemChatLogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_chat_log, viewGroup, attachToRoot, component);
    }

    public static ItemChatLogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and attachToRoot false, so the root is returned detached and its layout
     * params are not resolved against any parent.
     */
    @Deprecated
    public static ItemChatLogBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ItemChatLogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_chat_log, null, false, component);
    }

    public static ItemChatLogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatLogBinding bind(View view, Object component) {
        // The cast assumes view is the root of item_chat_log.
        return (ItemChatLogBinding) bind(component, view, R.layout.item_chat_log);
    }
}
