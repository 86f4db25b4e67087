/*
 * Builds chat notifications. Every builder goes through createBaseBuilder, which turns the
 * intent's "to_id" extra into the request code of a content PendingIntent and sets title, text,
 * auto-cancel, sound and vibration; the other builder methods only add a small icon and sometimes
 * a large bitmap. createMiuiNotification builds the notification and then tries to attach a
 * message count by reflection on a vendor notification class. If that fails, it sends a
 * badge-update broadcast instead.
 */
package com.ixronix.chat.im.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.echo.R;

import java.lang.reflect.Field;

public class NotificationHelper2 {
    private static final String loadingActivityName = "LoadingActivity";

    public static NotificationCompat.Builder createIconBuilder(Context context, String title, String content, Intent intent, Bitmap bitmap) {
        return  createBaseBuilder(context, title, content, intent)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(bitmap);
    }

    public static NotificationCompat.Builder createBuilder(Context context, String title, String tickerText, Intent intent) {
        return  createBaseBuilder(context, title, tickerText, intent)
                .setSmallIcon(R.drawable.ic_notification);
    }


    public static NotificationCompat.Builder createAppIconLargeBuilder(Context context, String title, String tickerText, Intent intent, Bitmap bitmap) {
        return createBaseBuilder(context, title, tickerText, intent)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setLargeIcon(bitmap);
    }

    public static NotificationCompat.Builder createAppIconBuilder(Context context, String title, String tickerText, Intent intent) {
        return createBaseBuilder(context, title, tickerText, intent)
                .setSmallIcon(context.getApplicationInfo().icon);
    }


    public static Notification createMiuiNotification(Context context, String title, String tickerText, Intent intent, int count) {
        Notification notification = createBaseBuilder(context, title, tickerText, intent)
                .setSmallIcon(context.getApplicationInfo().icon).build();

        // Any failure in this reflective block, such as ClassNotFoundException where the class
        // does not exist, is caught below and leads to the broadcast fallback.
        try {
            //miui
            final Class noticeClass = Class.forName("android.app.MiuiNotification");
            //实例化
            final Object noticeInstance = noticeClass.newInstance();
            //获取MiuiNotification的messageCount字段，然后设置角标
            final Field noticeField = noticeInstance.getClass().getDeclaredField("messageCount");
            noticeField.setAccessible(true);
            noticeField.set(noticeInstance, count);
            // Storing the count-bearing object in the notification's extraNotification field makes
            // the count travel with the returned notification.
            final Field extraNoticeField = notification.getClass().getField("extraNotification");
            extraNoticeField.setAccessible(true);
            extraNoticeField.set(notification, noticeInstance);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // The broadcast names this package's LoadingActivity component and carries the count;
            // the notification is returned whether or not this path runs.
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            localIntent.putExtra("android.intent.extra.update_application_component_name",
                    context.getPackageName() + "/" + loadingActivityName);
            localIntent.putExtra("android.intent.extra.update_application_message_text", count);
            context.sendBroadcast(localIntent);
        }

        return notification;
    }

    public static NotificationCompat.Builder createBaseBuilder(Context context, String title, String tickerText, Intent intent) {
        String jid = intent.getStringExtra("to_id");
        // to_id must be present and hold a decimal int, because a missing extra or a value outside
        // int range makes parseInt throw NumberFormatException. For example, "1024" gives request
        // code 1024.
        int notifyId = Integer.parseInt(jid);
        // A matching intent with the same request code reuses one PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces its extras with this intent's, so a later notification for
        // the same id refreshes it instead of adding another.
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                notifyId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // The ticker argument becomes the content text; no ticker text is set on the builder.
        builder.setContentText(tickerText);
        return builder;
    }
}
