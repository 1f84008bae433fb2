/*
 * Callbacks the conversation presenter uses to show messages, open a call and reset the input.
 */
package th.pelnovia.mmplay.activity.chat.chatmesaage;

import java.util.ArrayList;

import th.pelnovia.mmplay.activity.chat.chatmesaage.model.SendChatModel;

public interface ChatMessageView {
    void setAdapter(ArrayList<SendChatModel> list);
    void navigateToCallActivity();
    void clearText();
}
