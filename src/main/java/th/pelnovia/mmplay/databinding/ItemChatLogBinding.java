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

    protected ItemChatLogBinding(Object obj, View view, int i, ImageView imvPerson, RelativeLayout rlRootItemChatLog, TextView tvContUnread, TextView tvLastMessage, TextView tvName, TextView tvTime) {
        super(obj, view, i);
        this.imvPerson = imvPerson;
        this.rlRootItemChatLog = rlRootItemChatLog;
        this.tvContUnread = tvContUnread;
        this.tvLastMessage = tvLastMessage;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    /**
     * Uses the default binding component. When z is true, the inflated layout is attached to
     * viewGroup.
     */
    public static ItemChatLogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatLogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ItemChatLogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_chat_log, viewGroup, z, obj);
    }

    public static ItemChatLogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatLogBinding inflate(LayoutInflater layoutInflater, Object obj) {
        // Inflates with no parent and never attaches.
        return (ItemChatLogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_chat_log, null, false, obj);
    }

    public static ItemChatLogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemChatLogBinding bind(View view, Object obj) {
        // The cast assumes view is the root of item_chat_log.
        return (ItemChatLogBinding) bind(obj, view, R.layout.item_chat_log);
    }
}
