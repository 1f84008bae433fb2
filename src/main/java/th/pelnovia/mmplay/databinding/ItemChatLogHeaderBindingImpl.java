/*
 * Fills ItemChatLogHeaderBinding from an inflated header. mapBindings places the LinearLayout root
 * in slot 0 and tv_header_title in slot 1 of a two-slot array, and the private constructor casts
 * them into mboundView0 and tvHeaderTitle. With nothing bound, executeBindings just clears
 * mDirtyFlags, which invalidateAll sets to 1 and hasPendingBindings tests, each under the instance
 * lock.
 */
package th.pelnovia.mmplay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

public class ItemChatLogHeaderBindingImpl extends ItemChatLogHeaderBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the header text; the constructor cast depends on it.
        sViewsWithIds.put(R.id.tv_header_title, 1);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id but keeps nothing, as the header has no variables.
        return true;
    }

    public ItemChatLogHeaderBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The size 2 is the root at slot 0 plus one id view.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private ItemChatLogHeaderBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (TextView) bindings[1]);
        // Every bit is set while the constructor runs. invalidateAll at its end narrows the flags
        // to 1 and requests the first binding pass.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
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
