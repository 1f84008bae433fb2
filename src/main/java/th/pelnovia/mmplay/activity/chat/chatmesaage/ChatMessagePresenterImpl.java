/*
 * Keeps the conversation's messages in an in-memory list and pushes it to the view. getChatMessage
 * gives the view a null list. A valid send appends a local SendChatModel, refreshes the adapter
 * and clears the input. sendMessageFirebase instead writes a model carrying the device ANDROID_ID
 * under "messages".
 */
package th.pelnovia.mmplay.activity.chat.chatmesaage;

import android.content.Context;
import android.provider.Settings;

import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.activity.chat.chatmesaage.model.SendChatModel;

public class ChatMessagePresenterImpl implements ChatMessagePresenter {

    private Context context;
    private ChatMessageView view;

    /**
     * Grows by one entry per accepted send; the same list object is passed to the adapter each
     * time.
     */
    private ArrayList<SendChatModel> sendChatModelArrayList;

    public ChatMessagePresenterImpl(Context context, ChatMessageView view) {
        this.context = context;
        this.view = view;
        sendChatModelArrayList = new ArrayList<>();
    }

    @Override
    public void getChatMessage() {

        view.setAdapter(null);
    }

    @Override
    public void onClickCall() {
        view.navigateToCallActivity();
    }

    @Override
    public void onClickButtonSend(String message, DatabaseReference databaseReference) {
        // Null and empty text are ignored; comparing with "" ignoring case is the same as an
        // emptiness check.
        if (message != null && !"".equalsIgnoreCase(message)) {
            sendMockMessage(message);
        }
    }

    // Shows the message locally only; nothing is sent to Firebase.
    private void sendMockMessage(String message) {
        // Every field except the message text is a constant here, and the third one is empty,
        // where the Firebase path puts the device ID.
        SendChatModel model = new SendChatModel("otv", message, "", "1", "message");
        sendChatModelArrayList.add(model);
        view.setAdapter(sendChatModelArrayList);
        view.clearText();
    }

    private void sendMessageFirebase(String message, DatabaseReference databaseReference) {

        // ANDROID_ID identifies the device and is stored with the message.
        String device_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        DatabaseReference messages = databaseReference.child("messages");

        Logger.e("sendMessage", "message > " + message);
        SendChatModel sendChatModel = new SendChatModel("otv", message, device_id, "1",
                "message");

        // push() creates a child with a unique, time-ordered key, so sends never overwrite each
        // other.
        messages.push().setValue(sendChatModel);
        view.clearText();
    }
}
