/*
 * Builds and posts the ongoing on-live notification for a group live session. show fills a custom
 * RemoteViews layout with a title, the group name and a stop button whose tap broadcasts
 * ACTION_LIVE_STOP, while a tap on the body opens the group chat. The cover comes from the memory
 * or disk cache at icon size; otherwise a default image is shown while the image loader fetches it
 * and posts the notification again. The static sShown flag, set by show and cleared by cancel2,
 * keeps a late cover from posting after cancellation.
 */
package com.ixronix.chat.im.ui.live;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.BitmapUtils;
import com.ixronix.android.utils.DeviceUtils2;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.ui.ChatActivity;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImageProxyImp;

import java.io.File;

public class LiveNotificationHelper {
    /**
     * A single id is used for every post and cancel, so a new post replaces the shown
     * notification.
     */
    private static final int                       NOTIFICATION_ID     = 34969;
    public static final  String                    ACTION_LIVE_STOP    = "ACTION_LIVE_STOP";
    private              Notification              mNotification;
    private static final int                       MAX_BITMAP_SIZE     = 200;
    /**
     * 60dp in pixels, capped at 200; for example 180 px at density 3, and 200 at density 4, where
     * 240 is over the cap.
     */
    private static final int                       ICON_SIZE           = Math.min(ViewUtils.dp2Px(60), MAX_BITMAP_SIZE);
    private static final ImageSize                       ICON_DISPLAY_OPTIONS  = new ImageSize(ICON_SIZE, ICON_SIZE);
    private              Bitmap                    mDefaultBitmap;
    private              ImageAware                       mLoadTask;
    /**
     * Volatile because the image loader's completion callback reads it after cancel2 may have
     * cleared it.
     */
    private static volatile boolean                sShown;

    /**
     * Uses the group name as the body text, falling back to the on-live string when the name is
     * empty. The notification is ongoing and not auto-cancelled, so it stays until cancel2 removes
     * it.
     */
    public void show(GroupInfo info) {
        Context app = AppProxy.getApp();

        String message = app.getString(R.string.on_live);
        String groupName = info.getName();
        String name = TextUtils.isEmpty(groupName) ? app.getResources().getString(R.string.on_live) : groupName;


        NotificationCompat.Builder builder = new NotificationCompat.Builder(app);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setShowWhen(false)
                .setWhen(0)
                .setTicker(message)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setAutoCancel(false)
                .setOngoing(true);
        boolean isBug = DeviceUtils2.isNotificationBugDevice();
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("to_id", info.getId());
        intent.putExtra("category","30");
        // FLAG_UPDATE_CURRENT makes the newest show's extras replace those of an earlier intent
        // with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        RemoteViews rv = new RemoteViews(app.getPackageName(),
                isBug ? R.layout.notification_on_live_content_bug
                        : R.layout.notification_on_live_content);
        bindStopAction(rv);
        builder.setContent(rv);
        // The same RemoteViews object was passed to setContent, so these text and icon settings
        // still take effect before build.
        bindContent(rv, message, name, true);
        mNotification = builder.build();
        sShown = true;

        // loadCover needs mNotification to be built because it edits the notification's content
        // views; postNotification then shows the result.
        loadCover(info);
        postNotification();
    }

    private void bindStopAction(RemoteViews rv) {
        PendingIntent playIntent = getActionIntent();
        rv.setOnClickPendingIntent(R.id.notification_stop_live,playIntent);
    }

    private PendingIntent getActionIntent() {
        return PendingIntent.getBroadcast(AppProxy.getApp(),
                0, new Intent(ACTION_LIVE_STOP), 0);
    }

    /**
     * Clears sShown before cancelling, so a cover load still in flight does not post the
     * notification again.
     */
    public static void cancel2() {
        NotificationManager nmg = (NotificationManager) AppProxy.getApp()
                                                                .getSystemService(Context.NOTIFICATION_SERVICE);
        sShown = false;
        nmg.cancel(NOTIFICATION_ID);
    }

    private void postNotification() {
        NotificationManager nmg = (NotificationManager) AppProxy.getApp()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nmg.notify(NOTIFICATION_ID, mNotification);
    }

    /**
     * Cancels any earlier cover load, then tries the cached cover. On a miss the default image is
     * shown, and if a URL exists an async load starts that sets the cover and posts again only if
     * the notification is still shown. A decode failure for the default image leaves the icon
     * unchanged.
     */
    private void loadCover(GroupInfo info) {
        if (mNotification == null) {
            return;
        }
        final String cover = info.getPic_200();
        if (mLoadTask != null) {
            ImageProxyImp.cancel(mLoadTask);
            mLoadTask = null;
        }
        Bitmap cacheBitmap = decodeCover(cover);
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            cacheBitmap = getDefaultBitmap();
            if (cover != null) {
                mLoadTask = ImageLoadUtils.loadImage(cover, null, ICON_SIZE, ICON_SIZE, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (mNotification != null && sShown) {
                            Bitmap bm = ImageProxyImp.reCreateBitmap(cover, loadedImage, ICON_DISPLAY_OPTIONS);
                            setCoverBitmap(bm);
                            postNotification();
                        }
                    }
                });
            }
        }
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            setCoverBitmap(cacheBitmap);
        }
    }

    /**
     * Writes into the built notification's views; bigContentView is only touched on Jelly Bean and
     * later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCoverBitmap(Bitmap bitmap) {
        if (mNotification.contentView != null) {
            mNotification.contentView.setImageViewBitmap(R.id.music_notification_large_icon, bitmap);
        }
        if (SDKUtils.hasJellyBean()) {
            if (mNotification.bigContentView != null) {
                mNotification.bigContentView.setImageViewBitmap(R.id.music_notification_large_icon, bitmap);
            }
        }
    }

    /**
     * The default image is decoded once and reused until it is recycled; a decode failure is
     * logged and returns null.
     */
    private Bitmap getDefaultBitmap() {
        if (mDefaultBitmap == null || mDefaultBitmap.isRecycled()) {
            try {
                mDefaultBitmap = BitmapFactory.decodeResource(AppProxy.getApp().getResources(), R.drawable.image_loading_default);
            }
            catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return mDefaultBitmap;
    }

    /**
     * isPlaying picks pause or play icons, and devices in the notification-bug group get the white
     * variants; show passes true, so the pause icon is used.
     */
    private void bindContent(RemoteViews rv, CharSequence message, CharSequence name, boolean isPlaying) {
        boolean isBug = DeviceUtils2.isNotificationBugDevice();
        final int playBtn = isPlaying ?
                (isBug ? R.drawable.ic_music_notification_pause_white : R.drawable.ic_music_notification_pause)
                : (isBug ? R.drawable.ic_music_notification_play_white : R.drawable.ic_music_notification_play);

        rv.setTextViewText(R.id.music_notification_title, message);
        rv.setTextViewText(R.id.music_notification_text, name);
        rv.setImageViewResource(R.id.music_notification_play_toggle, playBtn);
    }
    /**
     * Checks the memory cache first and falls back to the disk-cache file, decoded at ICON_SIZE,
     * when the memory copy is missing or wider than 200 px. A bitmap with a null config is
     * re-created at icon size, and any Throwable returns whatever was decoded so far, which may be
     * null.
     */
    public static Bitmap decodeCover(String coverPath) {
        if (coverPath == null) {
            return null;
        }
        Bitmap cacheBitmap = null;
        try {
            cacheBitmap = ImageManager.getInstance()._getBitmap(coverPath);
            if (cacheBitmap == null || cacheBitmap.getWidth() > MAX_BITMAP_SIZE) {
                File file = ImageProxyImp.getDiskCache().get(coverPath);
                if (file != null && file.exists()) {
                    cacheBitmap = BitmapUtils.decodeFile(file.getAbsolutePath(), ICON_SIZE);
                }
            }
            if (cacheBitmap == null || cacheBitmap.getConfig() != null) {
            }
            else {
                cacheBitmap = ImageProxyImp.reCreateBitmap(coverPath, cacheBitmap, ICON_DISPLAY_OPTIONS);
            }
        }
        catch (Throwable e) {
            // on any failure, return what was decoded so far
        }
        return cacheBitmap;
    }
}
