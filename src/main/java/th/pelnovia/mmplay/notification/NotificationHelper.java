/*
 * Posts a big-picture notification once Glide delivers a bitmap to the target field. The callback
 * reads the title, message and smallIcon fields as they are at that moment; title starts as "Wow
 * TV", message as empty, smallIcon as 0. Each delivery rebuilds the manager and builder, then
 * posts under the fixed ID 1029, so a later bitmap replaces the earlier notification. Tapping it
 * opens SplashScreenActivity.
 */
package th.pelnovia.mmplay.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

import th.pelnovia.mmplay.activity.SplashScreenActivity;

public class NotificationHelper
{
    /**
     * Set once in the constructor and used to look up the notification service and to build the
     * tap intent.
     */
    private final Context context;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    private int smallIcon;
    private String title = "Wow TV", message = "", photo = "";
    private BaseTarget target = new BaseTarget<Bitmap>()
    {
        @Override
        public void getSize(@NonNull SizeReadyCallback cb)
        {
        }

        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb)
        {
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
        {
            Log.e("Show Notification", photo);
            // Reassigned on every delivery, so manager and builder hold only the latest
            // notification's objects.
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            builder = new NotificationCompat.Builder(context).setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(smallIcon)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, SplashScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                .setBigContentTitle(title)
                .setSummaryText(message));

            // Fixed ID 1029, so a second bitmap replaces the first notification instead of adding
            // another.
            manager.notify(1029, builder.build());
        }
    };


    public NotificationHelper(Context context)
    {
        this.context = context;
    }
}
