/*
 * Tests the call screen reached from a conversation. Each test opens a conversation, taps its call
 * button, and builds CallActivity from the intent that the tap started. The screen shows the
 * contact's name and a duration clock in HH:MM:SS form, which the tests advance with idleFor.
 * Ending the call, by the decline button or by Back followed by teardown, stops the clock, so its
 * text stays at the time reached when the call ended.
 */
package th.pelnovia.mmplay.chat;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.activity.call.CallActivity;
import th.pelnovia.mmplay.activity.chat.chatmesaage.ChatMessageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Placing a call from a conversation, its duration, and ending it. */
public class CallTest extends AppTest {

    /**
     * Builds the conversation for JOHN WICK and returns the intent its call button starts; both
     * tests feed this intent to CallActivity.
     */
    private static Intent callIntent() {
        Intent intent = new Intent(context(), ChatMessageActivity.class).putExtra("userName", "JOHN WICK").putExtra("picUrl", "user_john_wick");
        ChatMessageActivity chat = Robolectric.buildActivity(ChatMessageActivity.class, intent).setup().get();
        chat.findViewById(R.id.imv_call).performClick();
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void callShowsContactAndRunningDuration() {
        Intent call = callIntent();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        assertEquals("JOHN WICK", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());

        // 3000 ms of idle time moves the clock to three seconds.
        idleFor(3000);
        assertEquals("00:00:03", ((TextView) screen.findViewById(R.id.tv_time_duration)).getText().toString());
    }

    @Test
    public void declineOrBackEndsCallAndStopsTheTimer() {
        CallActivity declined = Robolectric.buildActivity(CallActivity.class, callIntent()).setup().get();
        idleFor(2000);
        declined.findViewById(R.id.imv_decline).performClick();
        assertTrue(declined.isFinishing());
        // Another 5000 ms after decline still shows 00:00:02, which proves the timer stopped
        // ticking.
        idleFor(5000);
        assertEquals("00:00:02", ((TextView) declined.findViewById(R.id.tv_time_duration)).getText().toString());

        ActivityController<CallActivity> backed = Robolectric.buildActivity(CallActivity.class, callIntent()).setup();
        idleFor(1000);
        backed.get().onBackPressed();
        // After Back, the controller drives pause, stop and destroy, and idling 5000 ms more must
        // leave the clock at one second.
        backed.pause().stop().destroy();
        idleFor(5000);
        assertEquals("00:00:01", ((TextView) backed.get().findViewById(R.id.tv_time_duration)).getText().toString());
    }
}
