/*
 * Posts chat and friend-request notifications and keeps per-conversation unread counters in a
 * static in-memory map. showNotification tags the caller's intent with the target id and category,
 * then chooses a builder by two tests: whether the device runs Lollipop or later, and whether an
 * icon URL was supplied. With an icon, the notification is posted later from the image loader
 * callback, with a fallback builder if loading fails. The unread counters live only as long as the
 * class stays loaded, and clearUnread also cancels one notification.
 */
package com.ixronix.chat.im.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.proxy.image.EchoImageLoaderListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

    /**
     * Shared id for friend-request notifications, so each new request replaces the previous one in
     * the tray.
     */
    private static final int NOTIFICATION_ID = 1365;
    /**
     * Not synchronized; keyed by conversation id, with a missing key read as 0.
     */
    private static Map<String, Integer> unreadCounts = new HashMap<>();

    public static void showNotification(final Context context, final String title, final String content, final String iconUrl, final Intent intent, final int id, final int category) {

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Mutates the caller's intent, and both values are added as strings: id 42 becomes "42".
        intent.putExtra("to_id", id + "");
        intent.putExtra("category", category + "");
        // A null or empty URL means no avatar download is attempted.
        boolean hasIcon = iconUrl != null && !iconUrl.equals("");
        boolean isV7 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        if (Build.MANUFACTURER.equalsIgnoreCase("")) {
            Notification notification = NotificationHelper2.createMiuiNotification(context, title, content, intent, 0);
            notificationManager.notify(id, notification);
        } else if (isV7 && hasIcon) {
            ImageLoadUtils.loadImage(iconUrl, new EchoImageLoaderListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    NotificationCompat.Builder builder = NotificationHelper2.createIconBuilder(context, title, content, intent, loadedImage);
                    // Posted asynchronously once the avatar loads; because id is the notification
                    // id, a later notification with the same id replaces this one.
                    notificationManager.notify(id, builder.build());
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // Falls back to the bundled ic_notification_v7 bitmap, so the icon-style
                    // builder is still used.
                    Bitmap defaultAvatar = BitmapFactory.decodeResource(AppProxy.getApp().getResources(), R.drawable.ic_notification_v7);
                    NotificationCompat.Builder builder = NotificationHelper2.createIconBuilder(context, title, content, intent, defaultAvatar);
                    notificationManager.notify(id, builder.build());
                }
            });
        } else if (isV7 && !hasIcon) {
            NotificationCompat.Builder builder = NotificationHelper2.createBuilder(context, title, content, intent);
            notificationManager.notify(id, builder.build());
        } else if (!isV7 && hasIcon) {
            ImageLoadUtils.loadImage(iconUrl, new EchoImageLoaderListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Before Lollipop, the loaded avatar goes to the app-icon builder variant that
                    // also takes a large image.
                    NotificationCompat.Builder builder = NotificationHelper2.createAppIconLargeBuilder(context, title, content, intent, loadedImage);
                    notificationManager.notify(id, builder.build());
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    // On failure, the plain app-icon builder is used, the same one as when no URL
                    // is given.
                    NotificationCompat.Builder builder = NotificationHelper2.createAppIconBuilder(context, title, content, intent);
                    notificationManager.notify(id, builder.build());
                }
            });
        } else if (!isV7 && !hasIcon) {
            NotificationCompat.Builder builder = NotificationHelper2.createAppIconBuilder(context, title, content, intent);
            notificationManager.notify(id, builder.build());
        }
    }

    public static void cancelAllNotifications(Context context) {
        // A null context is ignored rather than causing a failure.
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    public static void showFriendApplyNotification(Context context, String userId,
                                                   String userName, String avatarUrl) {
        Intent intent = new Intent();
        // Targets the activity by explicit package and class name.
        intent.setClassName("com.ixronix.echo", "com.ixronix.echo.ui.friend.EchoNewFriendRequestActivity");

        // Posts through the application context with category 0.
        showNotification(AppProxy.getApp(), getAppString(R.string.friend_apply),
                friendApplyContent(userName), avatarUrl, intent, NOTIFICATION_ID, 0);
    }

    private static String friendApplyContent(String userName) {
        return userName + " " + getAppString(R.string.friend_apply_content);
    }

    public static void increaseUnread(String conversationId) {
        // The first call for a conversation stores 1, since an absent key reads as 0.
        int count = getUnread(conversationId) + 1;
        unreadCounts.put(conversationId, count);
    }

    public static void clearUnread(Context context, String conversationId) {
        unreadCounts.put(conversationId, 0);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification whose id is the parsed conversation id; it matches only if that
        // number was used as the id when posting.
        notificationManager.cancel(StringUtils.parseInt(conversationId));
    }

    public static int getUnread(String conversationId) {
        Integer count = unreadCounts.get(conversationId);
        return count == null ? 0 : count;
    }

    private static String getAppString(int resId) {
        return AppProxy.getApp().getString(resId);
    }
}
