package th.pelnovia.mmplay.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /**
     * Method call for set fragment's content layout
     *
     * @return layout ID that will be inflate
     */
    protected abstract int setViewLayout();

    /**
     * Method call after view inflate using this main activity data binding to a
     * view, data binding is base layout data binding.
     *
     * @param binding inflated view data binding
     */
    protected abstract void startView(ViewDataBinding binding);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding dataBinding = DataBindingUtil.inflate(inflater, setViewLayout(), container, false);
        startView(dataBinding);
        return dataBinding.getRoot();
    }

}
