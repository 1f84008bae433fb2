/*
 * Concrete binding for fragment_add_friend with one variable, selectStatus, which chooses the
 * visible search field. setSelectStatus (directly or through setVariable) stores the value, sets
 * dirty bit 1 and requests a rebind. invalidateAll sets bit 2. executeBindings copies and clears
 * the flags under the lock and, if either bit is set, shows edtSearchId for 1 and
 * edtSearchPhoneNumber for 2. Views are found once through the id-to-slot table and cast into the
 * parent's fields by slot.
 */
package th.pelnovia.mmplay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.BR;
import th.pelnovia.mmplay.R;

public class FragmentAddFriendBindingImpl extends FragmentAddFriendBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    /**
     * Starts at 0, which hides both search fields: 0 matches neither 1 nor 2, so both get GONE.
     */
    private int mSelectStatus;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 6 follow the id order listed here. Each constructor cast depends on its slot
        // number.
        sViewsWithIds.put(R.id.txt_search_id, 1);
        sViewsWithIds.put(R.id.txt_search_phone_number, 2);
        sViewsWithIds.put(R.id.edt_search_id, 3);
        sViewsWithIds.put(R.id.edt_search_phone_number, 4);
        sViewsWithIds.put(R.id.imv_friend, 5);
        sViewsWithIds.put(R.id.tv_user_name, 6);
    }

    @Override
    public void setSelectStatus(int selectStatus) {
        this.mSelectStatus = selectStatus;
        synchronized (this) {
            // OR keeps bits already set, so a pending invalidateAll (2) becomes 3 and is still
            // handled.
            this.mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setSelectStatus during the view updates
            // sets a new bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Flag 1 is selectStatus and flag 2 is invalidateAll; either one reapplies both visibilities.
        if ((dirtyFlags & 3L) != 0) {
            this.edtSearchId.setVisibility(this.mSelectStatus == 1 ? View.VISIBLE : View.GONE);
            // Any value other than 1 or 2, such as 3, leaves both fields GONE.
            this.edtSearchPhoneNumber.setVisibility(this.mSelectStatus == 2 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false to report that the variable was not handled.
        if (BR.selectStatus == variableId) {
            // A non-Integer value throws ClassCastException, and null throws NullPointerException
            // on unboxing.
            setSelectStatus((Integer) variable);
            return true;
        }
        return false;
    }

    public FragmentAddFriendBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // The size 7 is the root at slot 0 plus 6 id views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private FragmentAddFriendBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots 3 and 4 are the edit fields, 5 the image, 6 the name, and 1 and 2 the search
        // labels.
        super(dataBindingComponent, view, 0, (EditText) bindings[3], (EditText) bindings[4], (ImageView) bindings[5], (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[2]);
        // -1 marks all bits dirty. invalidateAll then sets 2 and requests a rebind.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops bit 1, but executeBindings reapplies both views on bit 2 alone, so a
            // pending selectStatus change still shows.
            this.mDirtyFlags = 2L;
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
        // No observable fields exist, so a field change never triggers a rebind.
        return false;
    }
}
