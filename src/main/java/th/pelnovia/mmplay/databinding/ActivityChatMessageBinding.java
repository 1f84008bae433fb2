/*
 * Declares typed fields for the views of the chat message screen. ActivityChatMessageBindingImpl
 * finds those views and passes them to the protected constructor. The static inflate and bind
 * methods pass the layout id to ViewDataBinding.inflateInternal or bind, using the default binding
 * component unless one is given, and cast the result to this type.
 */
package th.pelnovia.mmplay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

/**
 * Typed holder for the views of R.layout.activity_chat_message, one field per view with an id.
 */
public abstract class ActivityChatMessageBinding extends ViewDataBinding {
    /**
     * Final and set only in the constructor, so each field stays tied to the one view tree it was
     * found in.
     */
    public final Button btnSend;
    public final EditText edtMessage;
    public final ImageView imvBack;
    public final ImageView imvCall;
    public final ImageView imvPerson;
    public final RecyclerView recyclerView;
    public final TextView tvName;

    /**
     * The Impl passes 0 for localFieldCount and supplies the views in this parameter order, which
     * is not their slot order.
     */
    protected ActivityChatMessageBinding(Object bindingComponent, View root, int localFieldCount, Button btnSend, EditText edtMessage, ImageView imvBack, ImageView imvCall, ImageView imvPerson, RecyclerView recyclerView, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.btnSend = btnSend;
        this.edtMessage = edtMessage;
        this.imvBack = imvBack;
        this.imvCall = imvCall;
        this.imvPerson = imvPerson;
        this.recyclerView = recyclerView;
        this.tvName = tvName;
    }

    /**
     * Uses the default binding component. When attachToRoot is true, the inflated layout is attached
     * to viewGroup.
     */
    public static ActivityChatMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object component) {
        // The cast holds only if the layout id resolves to a binding of this type.
        return (ActivityChatMessageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_chat_message, viewGroup, attachToRoot, component);
    }

    public static ActivityChatMessageBinding inflate(LayoutInflater layoutInflater) {
        // Inflates with no parent, so layout params from the root's XML are not applied until the
        // view is added somewhere.
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatMessageBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and never attaches.
        return (ActivityChatMessageBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_chat_message, null, false, component);
    }

    public static ActivityChatMessageBinding bind(View view) {
        // Uses the default component; view must be an inflated activity_chat_message root.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatMessageBinding bind(View view, Object component) {
        // The cast assumes view is the root of activity_chat_message.
        return (ActivityChatMessageBinding) bind(component, view, R.layout.activity_chat_message);
    }
}
