/*
 * Shows the friends screen. onCreateView inflates a data-binding layout, loads a fixed profile
 * picture, and has the presenter build the friend list, which comes back synchronously through
 * setAdapter into a FriendAdapter. setProfile and setAdapter both use the binding field, so both
 * depend on onCreateView inflating it first.
 */
package th.pelnovia.mmplay.fragment.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.databinding.FragmentFriendBinding;
import th.pelnovia.mmplay.fragment.friend.adapter.FriendAdapter;
import th.pelnovia.mmplay.fragment.friend.model.FriendModel;

public class FriendFragment extends Fragment implements FriendFragmentView {

    private static final String TAG = "ChatLogFragment";
    private FragmentFriendBinding binding;
    private FriendFragmentPresenter presenter;

    public static FriendFragment newInstance() {
        return new FriendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_friend, container, false);
        // The presenter's constructor takes the concrete FriendFragment rather than the
        // FriendFragmentView interface.
        presenter = new FriendFragmentPresenterImpl(this);
        setProfile();
        // The presenter calls back synchronously into setAdapter, so the list is attached before
        // the view is returned.
        presenter.getFriendList();
        return binding.getRoot();
    }

    @Override
    public void setAdapter(List<FriendModel> data) {
        // Each call makes a new layout manager and adapter, so a second call replaces the list.
        binding.rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        FriendAdapter adapter = new FriendAdapter(getActivity(), data);
        binding.rv.setAdapter(adapter);
    }

    @Override
    public void setProfile() {
        // Loads the bundled peter_parker drawable through CircleTransform_Glide with no animation,
        // and shows ic_account_circle while loading and if the load fails.
        Glide.with(FriendFragment.this).load(R.drawable.peter_parker).apply(new RequestOptions().placeholder(R.drawable.ic_account_circle).error(R.drawable.ic_account_circle)
                .dontAnimate().transform(new CircleTransform_Glide())).into(binding.imvProfile);
    }

    public static String getTagFragment() {
        return TAG;
    }
}
