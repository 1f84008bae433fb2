/*
 * Gives typed access to the one view with an id in a chat-log section header, tvHeaderTitle, which
 * the constructor stores from a subclass. The static methods inflate R.layout.item_chat_log_header
 * or bind a view already inflated from it. Overloads without a component fetch DataBindingUtil's
 * default one and delegate to the deprecated overloads, where the layout id and the cast live.
 */
package th.pelnovia.mmplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

/**
 * Typed holder for the views of R.layout.item_chat_log_header, one field per view with an id.
 */
public abstract class ItemChatLogHeaderBinding extends ViewDataBinding {
    public final TextView tvHeaderTitle;

    /**
     * localFieldCount is handed to ViewDataBinding unchanged; ItemChatLogHeaderBindingImpl passes
     * 0 since it observes nothing.
     */
    protected ItemChatLogHeaderBinding(Object bindingComponent, View root, int localFieldCount, TextView tvHeaderTitle) {
        super(bindingComponent, root, localFieldCount);
        this.tvHeaderTitle = tvHeaderTitle;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static ItemChatLogHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal builds the binding for the layout id it is given, so the cast holds as long
     * as that id stays item_chat_log_header.
     */
    @Deprecated
    public static ItemChatLogHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        return (ItemChatLogHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_chat_log_header, viewGroup, attachToRoot, component);
    }

    public static ItemChatLogHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With a null parent and attachToRoot false, the root comes back detached for the caller to
     * add.
     */
    @Deprecated
    public static ItemChatLogHeaderBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ItemChatLogHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_chat_log_header, null, false, component);
    }

    public static ItemChatLogHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatLogHeaderBinding bind(View view, Object component) {
        // The cast assumes view is the root of item_chat_log_header.
        return (ItemChatLogHeaderBinding) bind(component, view, R.layout.item_chat_log_header);
    }
}
