/*
 * Turns a reminder broadcast into a system notification. It makes sure the notification channel
 * exists, then posts a notification built from the intent's extras.
 */
package com.zenritro.ween.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenritro.ween.R;

/**
 * Fired by the repeating alarm that ActivityClickedActivity sets for a note's or a checklist's
 * reminder. Posts a notification with the "titles" and "message" extras.
 */
public class ActivityAlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating a channel that already
        // exists leaves it unchanged, so doing it on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A missing "titles" or "message" extra reads as null, and the notification then shows no
        // title or no text. Auto-cancel removes the notification when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(intent.getStringExtra("titles"))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true);
        // Each reminder gets its own notification, so two alarms do not replace each other.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
