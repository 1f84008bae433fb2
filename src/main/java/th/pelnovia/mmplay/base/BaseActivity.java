package th.pelnovia.mmplay.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import th.pelnovia.mmplay.databinding.ActivityBaseBinding;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Method call for set activity's content layout
     *
     * @return layout ID that will be set as content, with activity_base's views
     */
    protected abstract int setViewLayout();

    /**
     * @return title of the activity
     */
    protected abstract String setTitleName();

    /**
     * @return true to show the back icon, which goes back
     */
    protected abstract boolean setHomeEnable();

    /**
     * Method call after the content is set, with its data binding.
     *
     * @param binding inflated base layout data binding
     */
    protected abstract void startView(ActivityBaseBinding binding);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBaseBinding binding = DataBindingUtil.setContentView(this, setViewLayout());
        setTitle(setTitleName());
        binding.imvBack.setVisibility(setHomeEnable() ? View.VISIBLE : View.GONE);
        binding.imvBack.setOnClickListener(view -> onBackPressed());
        startView(binding);
    }
}
