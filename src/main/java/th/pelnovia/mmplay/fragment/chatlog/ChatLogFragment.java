/*
 * Builds the presenter in onCreateView and has it fill the list in the same call, so the
 * RecyclerView already has its adapter when the view is returned. The fragment is both the
 * presenter's view and the adapter's click callback, so data arrives through setAdapter and row
 * taps come back through onClickItemChatLog.
 */
package th.pelnovia.mmplay.fragment.chatlog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.chat.chatmesaage.ChatMessageActivity;
import th.pelnovia.mmplay.fragment.chatlog.adapter.ChatLogAdapter;
import th.pelnovia.mmplay.fragment.chatlog.model.ChatLogModel;

/**
 * The chat tab: the chats from ChatLogFragmentPresenterImpl in a list. Tapping a chat opens
 * ChatMessageActivity for that contact.
 */
public class ChatLogFragment extends Fragment implements ChatLogFragmentView, ChatLogAdapter.ChatLogCallback {

    private static final String TAG = "ChatLogFragment";
    /**
     * Set in onCreateView and read by setAdapter, so setAdapter must not run before the layout is
     * inflated.
     */
    private RecyclerView recyclerView;
    private ChatLogFragmentPresenter presenter;

    public static ChatLogFragment newInstance() {
        return new ChatLogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is the list itself.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_chat_log, container, false);
        // Created before getData runs because getData answers through this fragment's setAdapter.
        presenter = new ChatLogFragmentPresenterImpl(getActivity(), this);
        // The presenter calls back synchronously into setAdapter.
        presenter.getData();
        return recyclerView;
    }

    @Override
    public void setAdapter(List<ChatLogModel> chatLogModelList) {
        // Each call builds a new layout manager and adapter, so calling setAdapter again replaces
        // the whole list rather than updating it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ChatLogAdapter adapter = new ChatLogAdapter(chatLogModelList, getActivity());
        // Without this, row taps do nothing, since the adapter's click handler skips a null
        // callback.
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClickItemChatLog(String name, String picUrl) {
        Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
        // These extra keys are the ones ChatMessageActivity reads.
        intent.putExtra("userName", name);
        intent.putExtra("picUrl", picUrl);
        startActivity(intent);
    }

    /**
     * Opens the chat screen with no contact.
     */
    @Override
    public void navigateToChatTelegram() {
        startActivity(new Intent(getActivity(), ChatMessageActivity.class));
    }

    public static String getTagFragment() {
        return TAG;
    }
}
