/*
 * Concrete binding for activity_base. mapBindings walks the view tree into a three-slot array,
 * with the root LinearLayout in slot 0 and the ids in sViewsWithIds in the slots given there. The
 * private constructor then hands those views to ActivityBaseBinding. Nothing is bound to data, so
 * executeBindings only clears mDirtyFlags.
 */
package th.pelnovia.mmplay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

public class ActivityBaseBindingImpl extends ActivityBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each number is an index into the bindings array. The constructor reads slot 1 as the
        // ImageView and slot 2 as the FrameLayout, so both places must change together.
        sViewsWithIds.put(R.id.imv_back, 1);
        sViewsWithIds.put(R.id.container, 2);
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

    public ActivityBaseBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ActivityBaseBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (FrameLayout) bindings[2], (ImageView) bindings[1]);
        // All bits set marks everything dirty until invalidateAll narrows it to 1 and
        // executeBindings clears it to 0.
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
