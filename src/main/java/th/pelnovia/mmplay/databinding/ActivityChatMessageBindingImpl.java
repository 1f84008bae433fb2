/*
 * Concrete binding for activity_chat_message. A static table maps each view id to a slot,
 * mapBindings fills an array from the inflated tree, and the private constructor casts those slots
 * into the parent's typed fields. The layout has no variables, so the dirty flag only records
 * whether a rebind is pending: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it.
 */
package th.pelnovia.mmplay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class ActivityChatMessageBindingImpl extends ActivityChatMessageBinding {
    /**
     * Null because this layout binds no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Apart from the constructor, only read or written inside synchronized(this).
     */
    private long mDirtyFlags;
    /**
     * The root LinearLayout from slot 0; it has no typed field in the parent.
     */
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 7 follow the id order listed here. Each constructor cast depends on its slot
        // number.
        sViewsWithIds.put(R.id.imv_back, 1);
        sViewsWithIds.put(R.id.imv_person, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.imv_call, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.edt_message, 6);
        sViewsWithIds.put(R.id.btn_send, 7);
    }

    @Override
    protected void executeBindings() {
        // No variables or expressions exist, so this only resets the dirty flags.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variableId and stores nothing.
        return true;
    }

    public ActivityChatMessageBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The size 8 is the root at slot 0 plus 7 id views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private ActivityChatMessageBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (Button) bindings[7], (EditText) bindings[6], (ImageView) bindings[1], (ImageView) bindings[4], (ImageView) bindings[2], (RecyclerView) bindings[5], (TextView) bindings[3]);
        // -1 marks all bits dirty. invalidateAll then sets 1 and requests a rebind.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag attaches this binding to the view.
        this.mboundView0.setTag(null);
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
            // Any nonzero value, such as 1 after invalidateAll, means a rebind is still pending.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so a field change never triggers a rebind.
        return false;
    }
}
