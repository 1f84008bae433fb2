/*
 * Concrete binding for activity_call. mapBindings fills a five-slot array with the root
 * RelativeLayout at 0 and the four id-bearing views at the indices in sViewsWithIds, and the
 * private constructor passes them on to ActivityCallBinding. No variables or observable fields are
 * bound, so rebinding only clears mDirtyFlags.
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

public class ActivityCallBindingImpl extends ActivityCallBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imv_profile, 1);
        sViewsWithIds.put(R.id.tv_user_name, 2);
        sViewsWithIds.put(R.id.tv_time_duration, 3);
        sViewsWithIds.put(R.id.imv_decline, 4);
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

    public ActivityCallBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 5 is the slot count: the root plus four views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private ActivityCallBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots are reordered to the parent's parameter order: 4 (decline), 1 (profile), 3
        // (duration), 2 (user name). Changing an index in sViewsWithIds means changing it here
        // too.
        super(dataBindingComponent, view, 0, (ImageView) bindings[4], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One flag bit. requestRebind schedules executeBindings, which resets it to 0 so
            // hasPendingBindings turns false.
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
