/*
 * Fills ItemChatLogBinding from an inflated row. mapBindings gathers the root into slot 0 and the
 * five views with ids into slots 1 to 5, and the private constructor casts each slot into the
 * field of its view. No variables or observables are bound, so executeBindings only resets
 * mDirtyFlags, the flag that invalidateAll sets and hasPendingBindings reads under the instance
 * lock.
 */
package th.pelnovia.mmplay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

public class ItemChatLogBindingImpl extends ItemChatLogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // The root, rl_root_item_chat_log, is slot 0 and needs no entry. Slots 1 to 5 follow the id
        // order listed here. Each constructor cast depends on its slot number.
        sViewsWithIds.put(R.id.imv_person, 1);
        sViewsWithIds.put(R.id.tv_time, 2);
        sViewsWithIds.put(R.id.tv_cont_unread, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_last_message, 5);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    public ItemChatLogBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The size 6 is the root at slot 0 plus 5 id views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private ItemChatLogBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots follow the put order, while the parameters follow the field names. So bindings[3],
        // tv_cont_unread, becomes tvContUnread, and bindings[2], tv_time, comes last as tvTime.
        super(dataBindingComponent, view, 0, (ImageView) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        // The root is the rlRootItemChatLog field itself, so no separate mboundView0 is kept. Its
        // tag is cleared before setRootTag stores this binding on it.
        this.rlRootItemChatLog.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
