/*
 * Tab switching, initial display and invite navigation for the chat screen.
 */
package th.pelnovia.mmplay.activity.chat;

public interface ChatPresenter {
    void getFriend();
    void getChatLog();
    void getData();
    void navigateToInviteFriend();
}
