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

    protected ItemChatLogHeaderBinding(Object obj, View view, int i, TextView tvHeaderTitle) {
        super(obj, view, i);
        this.tvHeaderTitle = tvHeaderTitle;
    }

    /**
     * Uses the default binding component. When z is true, the inflated layout is attached to
     * viewGroup.
     */
    public static ItemChatLogHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatLogHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ItemChatLogHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_chat_log_header, viewGroup, z, obj);
    }

    public static ItemChatLogHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatLogHeaderBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and never attaches.
        return (ItemChatLogHeaderBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_chat_log_header, null, false, obj);
    }

    public static ItemChatLogHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatLogHeaderBinding bind(View view, Object obj) {
        // The cast assumes view is the root of item_chat_log_header.
        return (ItemChatLogHeaderBinding) bind(obj, view, R.layout.item_chat_log_header);
    }
}
