/*
 * Interface the friends fragment calls to have its friend list built.
 */
package th.pelnovia.mmplay.fragment.friend;

public interface FriendFragmentPresenter {
    void getFriendList();
}
