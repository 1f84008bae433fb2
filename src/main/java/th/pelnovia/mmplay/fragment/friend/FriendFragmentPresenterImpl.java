/*
 * Builds five fixed friends in memory, each with an id, a display name, a drawable name and the
 * same two-line status text. It hands them in this order to the fragment's setAdapter in one
 * synchronous call.
 */
package th.pelnovia.mmplay.fragment.friend;

import java.util.ArrayList;
import java.util.List;

import th.pelnovia.mmplay.fragment.friend.model.FriendModel;

public class FriendFragmentPresenterImpl implements FriendFragmentPresenter {

    /**
     * Typed as the concrete FriendFragment, so this presenter can only drive that class.
     */
    private FriendFragment view;

    public FriendFragmentPresenterImpl(FriendFragment view) {
        this.view = view;
    }

    @Override
    public void getFriendList() {
        List<FriendModel> friendModelList = new ArrayList<>();

        FriendModel friendModel = new FriendModel();
        friendModel.setDisplayName("Jack");
        // picUrl holds a drawable resource name such as user_jack, the same names the chat list
        // presenter uses.
        friendModel.setPicUrl("user_jack");
        friendModel.setId("1");
        // The "\n" splits the status over two lines when it is shown as text.
        friendModel.setStatusMessage("Lorem ipsum dolor\nsit amet. ");
        friendModelList.add(friendModel);

        FriendModel friendModel2 = new FriendModel();
        friendModel2.setDisplayName("JOHN WICK");
        friendModel2.setPicUrl("user_john_wick");
        friendModel2.setId("2");
        friendModel2.setStatusMessage("Lorem ipsum dolor\nsit amet. ");
        friendModelList.add(friendModel2);

        FriendModel friendModel3 = new FriendModel();
        friendModel3.setDisplayName("THE ROCK");
        friendModel3.setPicUrl("user_the_rock");
        friendModel3.setId("3");
        friendModel3.setStatusMessage("Lorem ipsum dolor\nsit amet. ");
        friendModelList.add(friendModel3);

        FriendModel friendModel4 = new FriendModel();
        friendModel4.setDisplayName("MIW");
        friendModel4.setPicUrl("user_miw");
        friendModel4.setId("4");
        friendModel4.setStatusMessage("Lorem ipsum dolor\nsit amet. ");
        friendModelList.add(friendModel4);

        FriendModel friendModel5 = new FriendModel();
        friendModel5.setDisplayName("TONY STARK");
        friendModel5.setPicUrl("user_tony");
        friendModel5.setId("5");
        friendModel5.setStatusMessage("Lorem ipsum dolor\nsit amet. ");
        friendModelList.add(friendModel5);

        view.setAdapter(friendModelList);
    }
}
