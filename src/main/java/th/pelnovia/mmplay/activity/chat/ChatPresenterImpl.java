/*
 * Tracks which chat tab is active and drives the view's fragment and button colors. getFriend and
 * getChatLog act only when switching away from the current tab, so repeated taps do not recreate
 * the fragment. The active tab gets colorSeparateLine and the inactive one colorPrimaryText.
 * getData shows the fragment for the current tab without recoloring. navigateToInviteFriend opens
 * AddFriendActivity.
 */
package th.pelnovia.mmplay.activity.chat;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.component.friend.AddFriendActivity;
import th.pelnovia.mmplay.fragment.chatlog.ChatLogFragment;
import th.pelnovia.mmplay.fragment.friend.FriendFragment;

public class ChatPresenterImpl implements ChatPresenter {

    private Context context;
    private ChatActivityView view;
    /**
     * true means the chat log tab is shown; it starts true, so the first getData shows
     * ChatLogFragment.
     */
    private boolean isPageChat = true;

    public ChatPresenterImpl(Context context, ChatActivityView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getFriend() {
        // Already on the friends tab means no work, which prevents a fresh FriendFragment on every
        // tap.
        if (isPageChat) {
            isPageChat = false;
            view.setBgButtonFriend(ContextCompat.getColor(context, R.color.colorSeparateLine));
            view.setBgButtonChat(ContextCompat.getColor(context, R.color.colorPrimaryText));
            // A new fragment instance is created on every switch, so a tab's fragment state is not
            // kept across switches.
            view.setFragment(FriendFragment.getTagFragment(),
                    FriendFragment.newInstance());
        }
    }

    @Override
    public void getChatLog() {

        if (!isPageChat) {
            isPageChat = true;
            view.setBgButtonChat(ContextCompat.getColor(context, R.color.colorSeparateLine));
            view.setBgButtonFriend(ContextCompat.getColor(context, R.color.colorPrimaryText));
            view.setFragment(ChatLogFragment.getTagFragment(), ChatLogFragment.newInstance());
        }
    }

    @Override
    public void getData() {

        if (!isPageChat) {
            view.setFragment(FriendFragment.getTagFragment(),
                    FriendFragment.newInstance());
        } else {
            view.setFragment(ChatLogFragment.getTagFragment(), ChatLogFragment.newInstance());
        }
    }

    @Override
    public void navigateToInviteFriend() {
        // The context is the hosting activity, so startActivity needs no new-task flag.
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }
}
