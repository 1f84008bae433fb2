/*
 * Exercises the chat area. The hub swaps a chat-log fragment and a friend fragment in one
 * container, and a tap on the tab already shown keeps its fragment. A chat row opens a
 * conversation, and the invite button opens the add-friend screen with its ID and phone search
 * modes. The row helper flattens each row into text so a whole list is checked with one assertion.
 * Tests idle the main looper after building or tapping, because fragment transactions and layout
 * run there. The tall screen qualifier gives the lists room to lay out every row as a child, which
 * the child counts rely on.
 */
package th.pelnovia.mmplay.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.MainActivity;
import th.pelnovia.mmplay.activity.chat.ChatActivity;
import th.pelnovia.mmplay.activity.chat.chatmesaage.ChatMessageActivity;
import th.pelnovia.mmplay.activity.chat.chatmesaage.model.SendChatModel;
import th.pelnovia.mmplay.component.friend.AddFriendActivity;
import th.pelnovia.mmplay.fragment.chatlog.ChatLogFragment;
import th.pelnovia.mmplay.fragment.friend.FriendFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat hub, its two tabs, adding a friend and a conversation. */
@Config(qualifiers = "h1000dp")
public class ChatTest extends AppTest {

    /**
     * Runs pending main-looper tasks after setup so the first tab's fragment is attached before
     * tests read it.
     */
    private static ChatActivity openHub() {
        ChatActivity hub = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return hub;
    }

    /**
     * Returns whichever fragment the container holds now, so tests can tell which tab is showing.
     */
    private static Fragment tab(ChatActivity hub) {
        return hub.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
    }

    /** The text of each list row: a header title, or "name|last message|time|badge" (badge "-" when hidden). */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView header = row.findViewById(R.id.tv_header_title);
            // A row that has a header title view is a section header. Only its title is recorded,
            // and the name, message, time and badge lookups are skipped.
            if (header != null) {
                rows.add(header.getText().toString());
                continue;
            }
            // A hidden badge is written as "-" in place of its text, so read chats compare equal
            // whatever their badge holds.
            TextView badge = row.findViewById(R.id.tv_cont_unread);
            rows.add(text(row, R.id.tv_name) + "|" + text(row, R.id.tv_last_message) + "|" + text(row, R.id.tv_time)
                    + "|" + (badge.getVisibility() == View.VISIBLE ? badge.getText() : "-"));
        }
        return rows;
    }

    /**
     * Reads a TextView's text by id under parent. A missing id throws, which fails the test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void menuChatOpensChatHub() {
        // The main screen's chat entry is used after signing in.
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_chat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatTabGroupsUnreadChatsFirstWithBadges() {
        ChatActivity hub = openHub();
        assertTrue(tab(hub) instanceof ChatLogFragment);
        // The whole list is compared in order, headers included, so any change to the grouping,
        // the order or a badge fails here.
        assertEquals(List.of("Unread Messages", "THE ROCK|CocaCola|10:00|2", "JOHN WICK|How are you.|08:00|1",
                "MIW|Yeahhhhh|19:08|3", "Recent Messages", "Jack|Hello OTV|19:00|-", "TONY STARK|Hello|11:00|-"),
                rows((ViewGroup) tab(hub).getView()));
    }

    @Test
    public void friendTabListsFriendsAndChatTabComesBack() {
        ChatActivity hub = openHub();
        hub.findViewById(R.id.rl_friend).performClick();
        ShadowLooper.idleMainLooper();
        Fragment friends = tab(hub);
        assertTrue(friends instanceof FriendFragment);
        // The selected tab's label takes the colorSeparateLine colour, and the chat tab's label
        // does the same when it returns.
        assertEquals(ContextCompat.getColor(hub, R.color.colorSeparateLine), ((TextView) hub.findViewById(R.id.tv_freind)).getCurrentTextColor());
        RecyclerView list = friends.getView().findViewById(R.id.rv);
        assertEquals(5, list.getChildCount());
        assertEquals("Jack", text(list.getChildAt(0), R.id.tv_name));
        // The status text keeps its newline and trailing space, so it is compared exactly.
        assertEquals("Lorem ipsum dolor\nsit amet. ", text(list.getChildAt(0), R.id.tv_status_message));
        assertEquals("TONY STARK", text(list.getChildAt(4), R.id.tv_name));

        // A tap on the tab already shown keeps its fragment.
        hub.findViewById(R.id.rl_friend).performClick();
        ShadowLooper.idleMainLooper();
        assertSame(friends, tab(hub));

        hub.findViewById(R.id.rl_chat).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tab(hub) instanceof ChatLogFragment);
        assertEquals(ContextCompat.getColor(hub, R.color.colorSeparateLine), ((TextView) hub.findViewById(R.id.tv_chat)).getCurrentTextColor());
    }

    @Test
    public void inviteOpensAddFriendWhichSwitchesBetweenIdAndPhone() {
        ChatActivity hub = openHub();
        hub.findViewById(R.id.imv_invite).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), next.getComponent().getClassName());

        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The title comes from the addFriends string, and the profile header reads "Peter P.".
        assertEquals(add.getString(R.string.addFriends), add.getTitle().toString());
        assertEquals("Peter P.", text(add.getWindow().getDecorView(), R.id.tv_user_name));
        View byId = add.findViewById(R.id.edt_search_id);
        View byPhone = add.findViewById(R.id.edt_search_phone_number);
        // ID search is the starting mode: its field is visible and the phone field is gone.
        assertEquals(View.VISIBLE, byId.getVisibility());
        assertEquals(View.GONE, byPhone.getVisibility());

        // Choosing phone search swaps which field is visible and recolours both labels: the chosen
        // one turns orangeDeep and the other turns white.
        add.findViewById(R.id.txt_search_phone_number).performClick();
        assertEquals(View.GONE, byId.getVisibility());
        assertEquals(View.VISIBLE, byPhone.getVisibility());
        assertEquals(ContextCompat.getColor(add, R.color.orangeDeep), ((TextView) add.findViewById(R.id.txt_search_phone_number)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) add.findViewById(R.id.txt_search_id)).getCurrentTextColor());

        // Switching back restores the ID field and hides the phone field again.
        add.findViewById(R.id.txt_search_id).performClick();
        assertEquals(View.VISIBLE, byId.getVisibility());
        assertEquals(View.GONE, byPhone.getVisibility());
    }

    @Test
    public void chatRowOpensConversationWithThatContact() {
        ChatActivity hub = openHub();
        ViewGroup list = (ViewGroup) tab(hub).getView();
        // Child 3 is the third chat row, MIW, because child 0 is the "Unread Messages" header.
        list.getChildAt(3).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChatMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MIW", next.getStringExtra("userName"));
        assertEquals("user_miw", next.getStringExtra("picUrl"));

        Activity chat = Robolectric.buildActivity(ChatMessageActivity.class, next).setup().get();
        // The conversation built from that intent shows the contact's name in its header.
        assertEquals("MIW", text(chat.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    public void sendShowsTheMessageAndClearsTheInputButBlankIsNotSent() {
        Intent intent = new Intent(context(), ChatMessageActivity.class).putExtra("userName", "MIW").putExtra("picUrl", "user_miw");
        Activity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        EditText input = chat.findViewById(R.id.edt_message);
        RecyclerView list = chat.findViewById(R.id.recycler_view);

        // Input is trimmed before it is sent: "  Hi there " shows as "Hi there", and the field is
        // cleared.
        input.setText("  Hi there ");
        chat.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", input.getText().toString());
        assertEquals(1, list.getChildCount());
        assertEquals("Hi there", text(list.getChildAt(0), R.id.txt_message));

        // Blank input is not sent and stays in the field; the adapter still holds one item, not
        // two.
        input.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("   ", input.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A message from the contact (type 0) shows with its sender's name. */
    @Test
    public void incomingMessageShowsWithItsSender() {
        Intent intent = new Intent(context(), ChatMessageActivity.class).putExtra("userName", "MIW").putExtra("picUrl", "user_miw");
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        // setAdapter replaces the conversation's messages with one entry whose fourth argument,
        // "0", is the contact's message type, so the row shows txt_name.
        chat.setAdapter(new ArrayList<>(List.of(new SendChatModel("MIW", "Hello there", "", "0", "message"))));
        ShadowLooper.idleMainLooper();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        assertEquals("MIW", text(list.getChildAt(0), R.id.txt_name));
        assertEquals("Hello there", text(list.getChildAt(0), R.id.txt_message));
    }
}
