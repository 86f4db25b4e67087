package com.ixronix.echo.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.ixronix.echo.R;

/**
 * Builds a plain app notification that opens contentIntent when tapped and then goes away.
 */
public class NotificationHelper {

    private final Context mContext;
    private final PendingIntent mContentIntent;

    public NotificationHelper(Context context, PendingIntent contentIntent) {
        mContext = context;
        mContentIntent = contentIntent;
    }

    public Notification build(String title, String text) {
        return new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentIntent(mContentIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .build();
    }
}
