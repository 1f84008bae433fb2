/*
 * Loading, calling and sending actions for the conversation screen.
 */
package th.pelnovia.mmplay.activity.chat.chatmesaage;

import com.google.firebase.database.DatabaseReference;

public interface ChatMessagePresenter {
    void getChatMessage();
    void onClickCall();
    void onClickButtonSend(String message, DatabaseReference databaseReference);
}
