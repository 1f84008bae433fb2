/*
 * Builds five fixed chats in memory, each holding one message, and passes them to the view in one
 * synchronous call to setAdapter. Nothing is fetched or cached, and every call to getData creates
 * new model objects.
 */
package th.pelnovia.mmplay.fragment.chatlog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import th.pelnovia.mmplay.fragment.chatlog.model.ChatLogModel;
import th.pelnovia.mmplay.fragment.chatlog.model.MessageModel;

public class ChatLogFragmentPresenterImpl implements ChatLogFragmentPresenter {
    private ChatLogFragmentView view;
    private Context context;

    public ChatLogFragmentPresenterImpl(Context context, ChatLogFragmentView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getData() {

        List<ChatLogModel> chatLogModels = new ArrayList<>();

        List<MessageModel> messageModels = new ArrayList<>();
        // Each chat gets its own message list, and the adapter reads its last entry for the
        // preview text, time and status, so the list must hold at least one message.
        ChatLogModel chatLogModel = new ChatLogModel();
        MessageModel messageModel = new MessageModel();
        messageModel.setMessage("Hello");
        messageModel.setTime("11:00");
        messageModel.setStatus("read");
        messageModels.add(messageModel);
        chatLogModel.setName("TONY STARK");
        // picUrl holds a drawable resource name, not a URL, and the adapter resolves it with
        // getIdentifier.
        chatLogModel.setPicUrl("user_tony");
        chatLogModel.setMessageModelList(messageModels);
        chatLogModels.add(chatLogModel);

        List<MessageModel> messageModels2 = new ArrayList<>();
        ChatLogModel chatLogModel2 = new ChatLogModel();
        MessageModel messageModel2 = new MessageModel();
        messageModel2.setMessage("Hello OTV");
        messageModel2.setTime("19:00");
        messageModel2.setStatus("read");
        messageModels2.add(messageModel2);
        chatLogModel2.setName("Jack");
        chatLogModel2.setPicUrl("user_jack");
        chatLogModel2.setMessageModelList(messageModels2);
        chatLogModels.add(chatLogModel2);

        List<MessageModel> messageModels3 = new ArrayList<>();
        ChatLogModel chatLogModel3 = new ChatLogModel();
        MessageModel messageModel3 = new MessageModel();
        messageModel3.setMessage("Yeahhhhh");
        messageModel3.setTime("19:08");
        // The adapter treats only "unread", compared ignoring case, as unread; any other status
        // goes to the recent group.
        messageModel3.setStatus("unread");
        messageModels3.add(messageModel3);
        chatLogModel3.setName("MIW");
        chatLogModel3.setPicUrl("user_miw");
        chatLogModel3.setMessageModelList(messageModels3);
        // The unread count is a string, and the adapter hides the badge only when it equals "0".
        chatLogModel3.setCountUnread("3");
        chatLogModels.add(chatLogModel3);

        List<MessageModel> messageModels4 = new ArrayList<>();
        ChatLogModel chatLogModel4 = new ChatLogModel();
        MessageModel messageModel4 = new MessageModel();
        messageModel4.setMessage("How are you.");
        messageModel4.setTime("08:00");
        messageModel4.setStatus("unread");
        messageModels4.add(messageModel4);
        chatLogModel4.setName("JOHN WICK");
        chatLogModel4.setPicUrl("user_john_wick");
        chatLogModel4.setMessageModelList(messageModels4);
        chatLogModel4.setCountUnread("1");
        chatLogModels.add(chatLogModel4);

        List<MessageModel> messageModels5 = new ArrayList<>();
        ChatLogModel chatLogModel5 = new ChatLogModel();
        MessageModel messageModel5 = new MessageModel();
        messageModel5.setMessage("CocaCola");
        messageModel5.setTime("10:00");
        messageModel5.setStatus("unread");
        messageModels5.add(messageModel5);
        chatLogModel5.setName("THE ROCK");
        chatLogModel5.setPicUrl("user_the_rock");
        chatLogModel5.setMessageModelList(messageModels5);
        chatLogModel5.setCountUnread("2");
        chatLogModels.add(chatLogModel5);

        // The call runs on the caller's thread, so the list is already on the view when getData
        // returns.
        view.setAdapter(chatLogModels);
    }
}
