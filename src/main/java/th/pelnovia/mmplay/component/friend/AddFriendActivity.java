/*
 * Hosts AddFriendFragment inside the shared base activity layout, titled with the add-friends
 * string and with home enabled. The toolbar's back image is its only click target and leads to
 * onBackPressed.
 */
package th.pelnovia.mmplay.component.friend;

import android.view.View;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.base.BaseActivity;
import th.pelnovia.mmplay.databinding.ActivityBaseBinding;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private ActivityBaseBinding baseBinding;

    @Override
    protected int setViewLayout() {
        return R.layout.activity_base;
    }

    @Override
    protected String setTitleName() {
        return getString(R.string.addFriends);
    }

    @Override
    protected boolean setHomeEnable() {
        return true;
    }

    @Override
    protected void startView(ActivityBaseBinding baseBinding) {

        // Kept in a field so onClick can compare the clicked view against the back image of this
        // same binding.
        this.baseBinding = baseBinding;

        // set listener
        baseBinding.imvBack.setOnClickListener(this);

        // add fragment to content fragment
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, AddFriendFragment.newInstance())
                .commit();

    }

    @Override
    public void onClick(View view) {
        // Clicks on other views are ignored, because this listener is attached to the back image
        // alone.
        if (view == baseBinding.imvBack) onBackPressed();
    }

}
