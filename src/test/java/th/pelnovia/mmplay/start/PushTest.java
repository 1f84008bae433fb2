/*
 * Feeds RemoteMessage data maps straight into the messaging services' onMessageReceived and
 * inspects what the shadow NotificationManager recorded. Each notification's content PendingIntent
 * is unwrapped to the intent it would launch. The test checks that this intent targets
 * SplashScreenActivity and carries type and content_id extras. In the first test, notifications
 * are looked up by the numeric id field of their message.
 */
package th.pelnovia.mmplay.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import th.pelnovia.mmplay.AppTest;
import th.pelnovia.mmplay.activity.SplashScreenActivity;
import th.pelnovia.mmplay.service.MyFCMService;
import th.pelnovia.mmplay.service.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification that opens the app at its item. */
public class PushTest extends AppTest {

    /**
     * Pairs alternate arguments as key and value, kv[0] with kv[1], kv[2] with kv[3], and so on; a
     * repeated key keeps its last value.
     */
    private static Map<String, String> message(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            data.put(kv[i], kv[i + 1]);
        }
        return data;
    }

    @Test
    public void messageNotifiesAndItsTapOpensSplashAtTheItem() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message("id", "7", "type", "content", "content_id", "s101",
                "title", "New episode", "message", "Watch it now"), "sender"));
        // A song takes its id from song_id; a message with no content_id shows nothing.
        service.onMessageReceived(new RemoteMessage(message("id", "8", "type", "song", "content_id", "", "song_id", "s301",
                "title", "New song", "message", "Listen"), "sender"));
        service.onMessageReceived(new RemoteMessage(message("id", "9", "type", "content", "title", "None"), "sender"));

        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // Only two of the three messages notify, because message 9 has no content_id.
        assertEquals(2, shadowOf(manager).size());
        // Looked up by message 7's id field.
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("New episode", shown.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent the PendingIntent wraps, without launching it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("content|s101", tap.getStringExtra("type") + "|" + tap.getStringExtra("content_id"));
        assertTrue(shown.contentIntent.isImmutable());
        // For the song, with an empty content_id, the intent's content_id holds song_id's value,
        // s301.
        tap = shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent();
        assertEquals("song|s301", tap.getStringExtra("type") + "|" + tap.getStringExtra("content_id"));
    }

    /** A message with no or a non-numeric id is shown too; so is the older service's, on a channel. */
    @Test
    public void messagesWithoutNumericIdAreShown() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message("type", "content", "content_id", "s101", "title", "No id"), "sender"));
        service.onMessageReceived(new RemoteMessage(message("id", "x1", "type", "content", "content_id", "s102", "title", "Text id"), "sender"));
        MyFCMService older = Robolectric.buildService(MyFCMService.class).create().get();
        older.onMessageReceived(new RemoteMessage(message("title", "Older", "message", "Hello"), "sender"));

        NotificationManager manager = context().getSystemService(NotificationManager.class);
        // All three messages notify, including the one with no id and the one whose id is not a
        // number.
        assertEquals(3, shadowOf(manager).size());
        // The notification under id 0 is the older service's.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Older", shown.extras.getString(Notification.EXTRA_TITLE));
        // Its channel id must name a channel registered with the manager.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertTrue(shown.contentIntent.isImmutable());
    }
}
