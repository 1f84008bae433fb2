/*
 * Fills FragmentFriendBinding from an inflated view. The public constructor has mapBindings
 * collect the root and the two views with ids into a three-slot array, and the private one casts
 * the slots into the fields. The layout binds no variables or observables, so executeBindings only
 * clears mDirtyFlags, which invalidateAll sets and hasPendingBindings reads under the instance
 * lock.
 */
package th.pelnovia.mmplay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import th.pelnovia.mmplay.R;

public class FragmentFriendBindingImpl extends FragmentFriendBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 2 follow the id order listed here. Each constructor cast depends on its slot
        // number.
        sViewsWithIds.put(R.id.imv_profile, 1);
        sViewsWithIds.put(R.id.rv, 2);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing, since this binding holds no variables.
        return true;
    }

    public FragmentFriendBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The size 3 is the root at slot 0 plus 2 id views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private FragmentFriendBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageView) bindings[1], (RecyclerView) bindings[2]);
        // Starts with every bit set; invalidateAll at the end of the constructor narrows it to the
        // single flag 1 and schedules the first pass.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag before setRootTag leaves this binding as the tag on view, where
        // a later bind on the same view looks for it.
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
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
