/*
 * Posts one notification per message on a single high-importance channel, with a custom sound and
 * a tap target. When an image URL downloads and decodes, a big picture replaces the long text.
 * downloadImage blocks on the network, so showNotificationMessage must run off the main thread.
 * isAppInBackground reads the running processes, and playNotificationSound hands the sound to a
 * service.
 */
package com.shared.core.notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.notification.RingtonePlayingService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Shows the app's push notifications on its channel and plays their sound (raw/notification).
 */
public class NotificationUtils {

    public static final String TAG = "NotificationUtils";
    /**
     * Both the channel and the builder use this id; once a channel exists on a device, its sound
     * and importance can no longer be changed under the same id.
     */
    public static final String CHANNEL_ID = "chirec_notifications";

    public Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    /**
     * Posts the message; a tap starts the intent. An http image URL is fetched here (pushes arrive
     * off the main thread) and shown as the notification's big picture.
     */
    public void showNotificationMessage(String message, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
        // Channels exist from Android 8.0, where the channel's sound is used; on older versions
        // the builder's setSound plays it instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(channel);
        }
        // With request code 0 and UPDATE_CURRENT, intents that differ only in their extras share
        // one PendingIntent, which then carries the newest extras. FLAG_IMMUTABLE sets the
        // mutability that Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(sound)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        Bitmap picture = downloadImage(imageUrl);
        // The picture style replaces the text style set above; if the image fails to download or
        // decode, the long text stays.
        if (picture != null)
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        // The time in milliseconds, cut to an int, gives each call its own id, so new messages
        // stack instead of replacing older ones; the id may be negative.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    public static Bitmap downloadImage(String imageUrl) {
        // Only values that start with "http" are fetched, which includes https; a null or empty
        // URL gives no picture.
        if (imageUrl == null || !imageUrl.startsWith("http"))
            return null;
        // Blocks until the image is read, and the stream is closed on every path. decodeStream
        // returns null for data it cannot decode.
        try (InputStream in = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A failed fetch is logged, and the notification goes out without a picture.
            Log.e(TAG, "Image: " + e.getMessage());
            return null;
        }
    }

    /** True unless a foreground process of this app is running. */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and the app then counts as in the background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // A process can host several packages, so each package name is checked against
                    // this app's.
                    for (String packageName : process.pkgList) {
                        if (packageName.equals(context.getPackageName()))
                            return false;
                    }
                }
            }
        }
        return true;
    }

    /** RingtonePlayingService plays raw/notification. */
    public void playNotificationSound() {
        context.startService(new Intent(context, RingtonePlayingService.class));
    }
}
