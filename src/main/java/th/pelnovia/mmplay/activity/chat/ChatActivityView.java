/*
 * View operations the chat presenter uses to switch tabs and recolor their buttons.
 */
package th.pelnovia.mmplay.activity.chat;

import androidx.fragment.app.Fragment;

public interface ChatActivityView {
    void setFragment(String tag, Fragment fragment);
    void setBgButtonFriend(int color);
    void setBgButtonChat(int color);
}
