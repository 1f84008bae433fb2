/*
 * Shows a conversation with the person named in the intent extras, with their avatar, a message
 * box and send, call and back buttons. init registers the activity as a child listener on the
 * Firebase "messages" node, and onDestroy removes it. The presenter owns the message list: it
 * hands the list to setAdapter and asks for clearText after a send. The call button forwards the
 * same name and avatar extras to CallActivity. The send button passes the trimmed text and the
 * database root reference to the presenter.
 */
package th.pelnovia.mmplay.activity.chat.chatmesaage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.call.CallActivity;
import th.pelnovia.mmplay.activity.chat.chatmesaage.adapter.ChatMessageAdapter;
import th.pelnovia.mmplay.activity.chat.chatmesaage.model.SendChatModel;
import th.pelnovia.mmplay.custom.CircleTransform_Glide;
import th.pelnovia.mmplay.databinding.ActivityChatMessageBinding;

public class ChatMessageActivity extends AppCompatActivity
        implements ChatMessageView, View.OnClickListener, ChildEventListener {

    private ActivityChatMessageBinding binding;
    private ChatMessagePresenter presenter;
    /**
     * Root reference kept so onDestroy can detach from the same "messages" path and the presenter
     * can write under it.
     */
    private DatabaseReference databaseReference;
    private int resID;
    private String userName, picUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_message);

        init();

        presenter = new ChatMessagePresenterImpl(this, this);
        presenter.getChatMessage();

    }

    private void init() {

        binding.imvCall.setOnClickListener(this);
        binding.imvBack.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);

        databaseReference = FirebaseDatabase.getInstance().getReference();
        DatabaseReference chatRef = databaseReference.child("messages");
        // From here until onDestroy, Firebase delivers child events under "messages" to this
        // activity's ChildEventListener methods.
        chatRef.addChildEventListener(this);

        userName = getIntent().getStringExtra("userName");
        picUrl = getIntent().getStringExtra("picUrl");

        binding.tvName.setText(userName);

        try {
            // picUrl is looked up as a drawable name, as in CallActivity; resID is 0 when no
            // drawable has that name.
            resID = getResources().getIdentifier(picUrl, "drawable", getPackageName());
            Glide.with(this)
                    .load(resID)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .transform(new CircleTransform_Glide()))
                    .into(binding.imvPerson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener holds a reference to this activity and keeps firing until it is removed; a
        // new child reference to the same path matches the registration made in init.
        databaseReference.child("messages").removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void setAdapter(ArrayList<SendChatModel> list) {
        // Each call builds a new layout manager and adapter around the list it is given, so every
        // send rebuilds the whole view of the list.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ChatMessageAdapter adapter = new ChatMessageAdapter(list, this);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void navigateToCallActivity() {
        Intent intent = new Intent(this, CallActivity.class);
        // The call screen reads these same extra keys to show the name and avatar.
        intent.putExtra("userName", userName);
        intent.putExtra("picUrl", picUrl);
        startActivity(intent);
    }

    @Override
    public void clearText() {
        binding.edtMessage.getText().clear();
    }

    @Override
    public void onClick(View view) {
        if (view == binding.imvCall) {
            presenter.onClickCall();
        } else if (view == binding.imvBack) {
            onBackPressed();
        } else if (view == binding.btnSend) {
            // Trimming turns whitespace-only input into an empty string, which the presenter
            // ignores.
            presenter.onClickButtonSend(binding.edtMessage.getText().toString().trim(), databaseReference);
        }
    }

    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChildName) {

    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
    }

    @Override
    public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
