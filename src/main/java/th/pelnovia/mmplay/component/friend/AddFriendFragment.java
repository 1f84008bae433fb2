/*
 * Shows the add-friend screen: a toggle between searching by ID and by phone number, and a sample
 * friend card with a circular avatar and a fixed name. BaseFragment inflates the layout and hands
 * the binding to startView. startView stores the binding, sets the initial search mode and wires
 * the toggle, then loads the avatar.
 */
package th.pelnovia.mmplay.component.friend;

import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.base.BaseFragment;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.databinding.FragmentAddFriendBinding;

public class AddFriendFragment extends BaseFragment {

    private FragmentAddFriendBinding binding;

    public AddFriendFragment() {
        // Required empty public constructor
    }

    public static AddFriendFragment newInstance() {
        return new AddFriendFragment();
    }

    @Override
    protected int setViewLayout() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void startView(ViewDataBinding dataBinding) {

        // The cast holds because setViewLayout returns fragment_add_friend, whose generated
        // binding is FragmentAddFriendBinding.
        binding = (FragmentAddFriendBinding) dataBinding;

        // Mode 1 matches what the txtSearchId listener sets, and mode 2 matches the phone-number
        // listener.
        binding.setSelectStatus(1);

        viewAction();

        try {
            // Any failure while loading the avatar is printed and ignored, so the user name below
            // is still set.
            Glide.with(getActivity())
                    .load(R.drawable.peter_parker)
                    .apply(new RequestOptions().dontAnimate().skipMemoryCache(true).transform(new CircleTransform_Glide()))
                    .into(binding.imvFriend);
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.tvUserName.setText("Peter P.");
    }

    private void viewAction() {

        // Each listener colours its own label orange, resets the other label to white and stores
        // its mode, so after a click exactly one label is highlighted.
        binding.txtSearchId.setOnClickListener(view -> {
            binding.txtSearchId.setTextColor(ContextCompat.getColor(view.getContext(), R.color.orangeDeep));
            binding.txtSearchPhoneNumber.setTextColor(Color.WHITE);
            binding.setSelectStatus(1);
        });

        binding.txtSearchPhoneNumber.setOnClickListener(view -> {
            binding.txtSearchPhoneNumber.setTextColor(ContextCompat.getColor(view.getContext(), R.color.orangeDeep));
            binding.txtSearchId.setTextColor(Color.WHITE);
            binding.setSelectStatus(2);
        });

    }

}
