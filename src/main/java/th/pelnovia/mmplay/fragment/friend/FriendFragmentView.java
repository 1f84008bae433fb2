/*
 * Callbacks that show the friend list and the profile picture.
 */
package th.pelnovia.mmplay.fragment.friend;

import java.util.List;

import th.pelnovia.mmplay.fragment.friend.model.FriendModel;

public interface FriendFragmentView {
    void setAdapter(List<FriendModel> data);

    void setProfile();
}
