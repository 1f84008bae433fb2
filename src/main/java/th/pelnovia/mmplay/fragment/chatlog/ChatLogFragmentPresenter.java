/*
 * Interface the chat list fragment calls to have its chats loaded.
 */
package th.pelnovia.mmplay.fragment.chatlog;

public interface ChatLogFragmentPresenter {
    void getData();
}
