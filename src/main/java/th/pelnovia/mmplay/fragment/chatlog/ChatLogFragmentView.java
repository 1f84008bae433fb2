/*
 * Callbacks the chat presenter uses to give its screen the chat list.
 */
package th.pelnovia.mmplay.fragment.chatlog;

import java.util.List;

import th.pelnovia.mmplay.fragment.chatlog.model.ChatLogModel;

public interface ChatLogFragmentView {
    void setAdapter(List<ChatLogModel> chatLogModelList);

    void navigateToChatTelegram();
}
