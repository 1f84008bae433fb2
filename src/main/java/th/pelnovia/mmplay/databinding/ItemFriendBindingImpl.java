/*
 * Fills ItemFriendBinding from an inflated row. mapBindings puts the LinearLayout root in slot 0
 * and the three views with ids in slots 1 to 3, and the private constructor casts them in that
 * order, which here matches the field order. The row binds no variables, so executeBindings only
 * clears mDirtyFlags, which it shares with invalidateAll and hasPendingBindings under the instance
 * lock.
 */
package th.pelnovia.mmplay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

public class ItemFriendBindingImpl extends ItemFriendBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow the id order listed here. Each constructor cast depends on its slot
        // number.
        sViewsWithIds.put(R.id.imv_person, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_status_message, 3);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted while storing nothing, so setting one has no
        // effect on the row.
        return true;
    }

    public ItemFriendBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The size 4 is the root at slot 0 plus 3 id views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ItemFriendBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag before setRootTag leaves this binding as the tag. invalidateAll
        // then schedules the first pass through requestRebind.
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
        // Nonzero from construction or invalidateAll until executeBindings resets it.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
