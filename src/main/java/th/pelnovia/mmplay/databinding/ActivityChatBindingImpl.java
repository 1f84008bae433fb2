/*
 * Concrete binding for activity_chat. mapBindings collects a ten-slot array, with slot 0 the root
 * LinearLayout and slots 1 to 9 the views listed in sViewsWithIds, and the private constructor
 * hands them to ActivityChatBinding. Nothing is bound to data, so executeBindings only clears
 * mDirtyFlags and onFieldChange reports no change.
 */
package th.pelnovia.mmplay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import th.pelnovia.mmplay.R;

public class ActivityChatBindingImpl extends ActivityChatBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        // These indices decide which slot each view lands in, and the constructor relies on them.
        // For example, ll_fragment at 9 becomes llFragment and view_friend_buttom at 5 becomes
        // viewFriendButtom.
        sViewsWithIds.put(R.id.imv_back, 1);
        sViewsWithIds.put(R.id.imv_invite, 2);
        sViewsWithIds.put(R.id.rl_friend, 3);
        sViewsWithIds.put(R.id.tv_freind, 4);
        sViewsWithIds.put(R.id.view_friend_buttom, 5);
        sViewsWithIds.put(R.id.rl_chat, 6);
        sViewsWithIds.put(R.id.tv_chat, 7);
        sViewsWithIds.put(R.id.view_chat_buttom, 8);
        sViewsWithIds.put(R.id.ll_fragment, 9);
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

    public ActivityChatBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // 10 is the slot count: the root plus nine id-bearing views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private ActivityChatBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageView) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[9], (RelativeLayout) bindings[6], (RelativeLayout) bindings[3], (TextView) bindings[7], (TextView) bindings[4], (View) bindings[8], (View) bindings[5]);
        // -1 sets every dirty bit until invalidateAll, called at the end of this constructor,
        // narrows it to 1 for the first rebind.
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
        // True from construction until the first executeBindings run.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
