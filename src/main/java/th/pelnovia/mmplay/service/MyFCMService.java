/*
 * Turns each incoming FCM message into a notification that opens SplashScreenActivity. Title,
 * image URL, message and id are copied from the data payload into fields, and createNotification
 * then runs for every message, even one with no data payload. Because the fields live on the
 * service instance, a message without data reuses the previous message's values, or the defaults
 * if none came before. When an image URL is present it is downloaded on the calling thread before
 * the notification is built. The id value, parsed as an int, becomes the notification ID.
 */
package th.pelnovia.mmplay.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import th.pelnovia.mmplay.R;
import th.pelnovia.mmplay.Utils.Logger;
import th.pelnovia.mmplay.activity.SplashScreenActivity;

public class MyFCMService extends FirebaseMessagingService
{

    /**
     * Shared between onMessageReceived and the notification code, and kept across messages; they
     * are overwritten only when a data payload arrives.
     */
    private String
            title = "Wow TV",
            message = "",
            photo = "",
            id = "0";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Logger.e("MyFCMService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Logger.e("MyFCMService", "Message data payload: " + remoteMessage.getData());
            try
            {
                // Map.get returns null for a missing key, so a payload without "title" sets title
                // to null rather than keeping "Wow TV"; the same holds for image, message and id.
                title = remoteMessage.getData().get("title");
                photo = remoteMessage.getData().get("image");
                message = remoteMessage.getData().get("message");
                id = remoteMessage.getData().get("id");

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
        {
            Logger.e("MyFCMService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        // Notification
        createNotification();
    }

    private void createNotification()
    {
        // The null check must come first, because photo is null whenever the payload had no
        // "image" key.
        if (photo == null || photo.equalsIgnoreCase(""))
        {
            sendNotification(title, message, null);
        }
        else
        {
            // Blocks while the image downloads; on any failure it yields null, and
            // sendNotification then treats the message as text-only.
            sendNotification(title, message, getBitmapFromUrl(photo));
        }
    }

    private void sendNotification(String title, String message, Bitmap image)
    {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with an extra-less intent gives every notification an equivalent tap
        // intent; FLAG_ONE_SHOT lets it fire once and FLAG_IMMUTABLE keeps receivers from changing
        // it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getString(R.string.default_notification_channel_id);
        // NotificationChannel exists only from API 26, and the channel is registered again on each
        // message under the same resource ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, getString(R.string.notification_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // A null image simply leaves the notification without a large icon.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId).setLargeIcon(image)
            .setSmallIcon(R.drawable.cellcard_logo)//Set notification icon
            .setContentTitle(title)//Set Title
            .setContentText(message)//Set Message
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

        // Without a picture, the expanded view shows the full message as big text; with one, it
        // shows the picture instead.
        if (image == null)
        {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        else
        {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A null or non-numeric ID counts as 0. Messages with the same ID replace each other's
        // notification.
        int notificationId;
        try
        {
            notificationId = Integer.parseInt(id);
        } catch (NumberFormatException e)
        {
            notificationId = 0;
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Opens an HTTP connection to the URL and decodes the response as a bitmap. A malformed URL, a
     * network error or any other exception is printed and turned into null; decodeStream can also
     * return null when the bytes are not an image.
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
}
