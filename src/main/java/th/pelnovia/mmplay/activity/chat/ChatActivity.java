/*
 * Hosts a two-tab screen, chat log and friends, that swaps one fragment into ll_fragment. The
 * presenter decides which tab is shown and which colors each tab button gets. The activity only
 * applies those view changes and forwards clicks. onCreate binds the layout, wires the clicks,
 * then asks the presenter for the initial fragment.
 */
package th.pelnovia.mmplay.activity.chat;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.databinding.ActivityChatBinding;

public class ChatActivity extends AppCompatActivity implements ChatActivityView, View.OnClickListener {

    private ActivityChatBinding binding;
    private ChatPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat);

        // Listeners are set before the presenter exists; this is harmless because clicks are
        // delivered on the main thread only after onCreate returns.
        init();

        presenter = new ChatPresenterImpl(this, this);
        // Shows the fragment for the presenter's starting tab, without changing the button colors.
        presenter.getData();

    }

    private void init() {
        binding.imvInvite.setOnClickListener(this);
        binding.rlChat.setOnClickListener(this);
        binding.rlFriend.setOnClickListener(this);
        binding.imvBack.setOnClickListener(this);
    }


    @Override
    public void setFragment(String tag, Fragment fragment) {

        // replace removes whatever fragment occupies ll_fragment, so only one tab fragment is
        // attached; commit applies the change asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ll_fragment, fragment, tag)
                .commit();
    }

    @Override
    public void setBgButtonFriend(int color) {
        // The same color goes to the label text and the underline view, so the two stay matched.
        binding.tvFreind.setTextColor(color);
        binding.viewFriendButtom.setBackgroundColor(color);
    }

    @Override
    public void setBgButtonChat(int color) {
        binding.tvChat.setTextColor(color);
        binding.viewChatButtom.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {

        if (v == binding.rlChat) {
            presenter.getChatLog();

        } else if (v == binding.rlFriend) {
            presenter.getFriend();

        } else if (v == binding.imvInvite) {
            presenter.navigateToInviteFriend();
        } else if (v == binding.imvBack) {
            // The on-screen back icon behaves exactly like the system Back key.
            onBackPressed();
        }
    }
}
