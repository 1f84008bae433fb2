/*
 * Turns FCM data messages into notifications that open SplashScreenActivity with "type" and
 * "content_id" extras chosen from the payload. Only a data payload that carries a content_id key
 * produces a notification; the type then decides which payload key fills the content_id extra. The
 * payload's id sets both the notification ID and the PendingIntent request code. The channel is
 * registered before each post, and the NotificationManager is fetched lazily from the application
 * context and cached. An "image" key triggers a blocking download and a big-picture layout.
 */
package th.pelnovia.mmplay.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import th.pelnovia.mmplay.Application.AppController;
import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.activity.SplashScreenActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Filled on first use by getManager; read only through that method.
     */
    private NotificationManager notifManager;
    private String TAG = "MyFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            // Messages that carry only a notification payload are logged below but never reach
            // sendNotification.
            sendNotification(remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
        {
            Logger.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(Map<String, String> mapData)
    {
        String id = mapData.get("id");
        String content_id = mapData.get("content_id");
        String title = mapData.get("title");
        String message = mapData.get("message");
        String type = mapData.get("type");

        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : mapData.entrySet())
        {
            data.putString(entry.getKey(), entry.getValue());
        }

        Intent intent = new Intent(this, SplashScreenActivity.class);

        // Without a content_id key nothing is posted. Its value is otherwise used only for the
        // "content" type and for the ID fallback below.
        if (content_id != null)
        {
            // A null type still posts the notification, but the intent carries neither a type nor
            // a content_id extra.
            if (type != null)
            {
                intent.putExtra("type", type);
                // Type is matched case-insensitively and picks the key that feeds content_id. For
                // example, type "Song" with song_id "7" puts content_id "7" on the intent. If the
                // chosen key is missing, no content_id extra is added.
                if (type.equalsIgnoreCase("song"))
                {
                    String song_id = mapData.get("song_id");
                    if (song_id != null)
                    {
                        intent.putExtra("content_id", song_id);
                    }
                }
                else if (type.equalsIgnoreCase("playlist"))
                {
                    String playlist_id = mapData.get("playlist_id");
                    if (playlist_id != null)
                    {
                        intent.putExtra("content_id", playlist_id);
                    }
                }
                else if (type.equalsIgnoreCase("reward"))
                {
                    String reward_id = mapData.get("reward_id");
                    if (reward_id != null)
                    {
                        intent.putExtra("content_id", reward_id);
                    }
                }
                else if (type.equalsIgnoreCase("artist"))
                {
                    String artist_id = mapData.get("artist_id");
                    if (artist_id != null)
                    {
                        intent.putExtra("content_id", artist_id);
                    }
                }
                else if (type.equalsIgnoreCase("album"))
                {
                    String album_id = mapData.get("album_id");
                    if (album_id != null)
                    {
                        intent.putExtra("content_id", album_id);
                    }
                }

                // The "content" and "live" checks sit outside the else-if chain, but their names
                // differ from every chain entry, so at most one branch puts content_id.
                if (type.equalsIgnoreCase("content"))
                {
                    String _id = mapData.get("content_id");
                    if (_id != null)
                    {
                        intent.putExtra("content_id", _id);
                    }
                }
                if (type.equalsIgnoreCase("live"))
                {
                    String live_id = mapData.get("live_id");
                    Logger.e("MyFirebaseMessaging", "live_id: " + live_id);
                    if (live_id != null)
                    {
                        intent.putExtra("content_id", live_id);
                    }
                }
            }

            Logger.e("onNewIntent", "firebase type > " + intent.getStringExtra("type") + ", " + intent.getStringExtra("content_id"));
            // With CLEAR_TOP and SINGLE_TOP, an existing SplashScreenActivity at the top of the
            // task gets the intent through onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // id is both the request code and the notification ID; a null or non-numeric id is
            // replaced by content_id's hash. Distinct ids keep separate tap intents and
            // notifications.
            int notificationId;
            try
            {
                // For id "15", the request code and notification ID are both 15. content_id is
                // non-null in this block, so the hash fallback cannot throw.
                notificationId = Integer.parseInt(id);
            } catch (NumberFormatException e)
            {
                notificationId = content_id.hashCode();
            }
            // FLAG_ONE_SHOT lets the tap intent fire once. FLAG_IMMUTABLE keeps its extras fixed.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // createChannels is called inline for every notification and returns the channel ID
            // the builder needs.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, createChannels()).setSmallIcon(R.drawable.ic_mmplay)//Set notification icon
                .setContentTitle(title)//Set Title
                .setContentText(message)//Set Message
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

            if (mapData.containsKey("image"))
            {
                String image = mapData.get("image");
                Bitmap photo = getBitmapFromUrl(image);
                // If the download fails, photo is null, but this big-picture style still replaces
                // the big-text style set above.
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(photo)
                    .setBigContentTitle(title)
                    .setSummaryText(message));
            }

            notify(notificationId, notificationBuilder);
        }
    }

    /**
     * Same download path as the other messaging service: any exception is printed and gives null,
     * and undecodable bytes also give null.
     */
    public Bitmap getBitmapFromUrl(String imageUrl)
    {
        Bitmap bitmap = null;
        try
        {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns the channel ID from resources, so callers below API 26 still get a value for
     * the builder.
     */
    public String createChannels()
    {
        String channelId = getString(R.string.default_notification_channel_id);
        // Create the notification channel but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = getString(R.string.notification_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            getManager().createNotificationChannel(notificationChannel);
        }
        return channelId;
    }

    /**
     * Relies on AppController.applicationContext being set before the first notification; the
     * manager is cached after that.
     */
    private NotificationManager getManager()
    {
        if (notifManager == null)
        {
            notifManager = (NotificationManager) AppController.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    /**
     * Builds the notification and posts it; posting again with the same ID replaces the earlier
     * notification.
     */
    public void notify(int id, NotificationCompat.Builder notification)
    {
        getManager().notify(id, notification.build());
    }
}
