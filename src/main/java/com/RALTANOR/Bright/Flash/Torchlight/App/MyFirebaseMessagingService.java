/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications.
 * onMessageReceived reads the title, message and image entries from a non-empty data map and
 * passes them to showNotification. showNotification downloads the image through downloadBitmap,
 * falls back to the app icon when that returns null, and posts a big-picture notification that
 * opens Splash when tapped. On Android 8.0 and later it creates the notification channel before
 * each post, and onNewToken only logs the new token.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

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
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.

        if (remoteMessage.getData().size() > 0) {
            Log.d("MainActivity", "Message data payload: " + remoteMessage.getData());

            ///Calling Method To Generate Notification

            showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("image"));

        }

    }

    @Override
    public void onNewToken(String token) {

        //Displaying token on logcat
        Log.e("MainActivity", "Refreshed token: " + token);

    }

    private void showNotification(String title, String messageBody, String imageUrl) {
        Intent intent = new Intent(this, Splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable once.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing Splash to the top instead of stacking another
        // one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /*Request code*/, intent, PendingIntent.FLAG_ONE_SHOT);

        // The download runs on the calling thread, so the notification is posted only after the
        // image fetch finishes or fails.
        Bitmap bmp = downloadBitmap(imageUrl);
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder;

        notificationBuilder = new NotificationCompat.Builder(this, "flashlight_fcm_default_channel")
                .setContentTitle(title)
                .setContentText(messageBody)
                .setLargeIcon(bmp)
                .setAutoCancel(true)

                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bmp))

                .setSound(defaultSoundUri)
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the same channel id the builder names. Creating a channel that already exists
            // leaves it unchanged, so repeating this on every message does not change the channel.
            NotificationChannel notificationChannel = new NotificationChannel("flashlight_fcm_default_channel", "flashlight_fcm",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 means each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

    }

    /**
     * Returns null on any failure, including a null or malformed URL, so the caller can fall back
     * to the icon. The connection is closed either way.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            URL urlConnection = new URL(url);
            connection = (HttpURLConnection) urlConnection.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the body is not a decodable image, which the caller
            // treats the same as a failed download.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
