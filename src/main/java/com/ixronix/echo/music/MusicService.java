/*
 * A started Android service that drives playback through the shared MusicManager singleton and
 * keeps ongoing notifications for music and for an alarm. Callers send intents that onStartCommand
 * checks in a fixed order: a new-version download flag, alarm show or cancel, alarm start, or a
 * MusicManager.PlayState with an optional voice. Every return from onStartCommand is START_STICKY.
 * A play request goes through play(), whose ad-result callback rebuilds the music notification,
 * promotes the service to the foreground and reports the play. The notification's cover is filled
 * from cache at once, or later by an asynchronous image load that re-posts the same notification.
 */
package com.ixronix.echo.music;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ixronix.android.utils.AppProxy;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.DeviceUtils2;
import com.ixronix.android.utils.FileHelper;
import com.ixronix.android.utils.Md5Utils;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.ThreadPoolManager;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.android.utils.WebUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseService;
import com.ixronix.echo.comm.MusicBroadcastReceiver;
import com.ixronix.echo.comm.TimeBroadcastReceiver;
import com.ixronix.echo.comm.WiredControlBroadCastReceiver;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.MNetUse;
import com.ixronix.echo.data.api2.PlayReportApi;
import com.ixronix.echo.data.model2.bells.MBells;
import com.ixronix.echo.data.model2.system.MUpdateVersion;
import com.ixronix.echo.data.model2.voice.IVoice;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.db.PlayHistoryDBHelper;
import com.ixronix.echo.manager.PreAdManager;
import com.ixronix.echo.ui.EchoPushActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.PlayRecorder;
import com.ixronix.echo.ui.channel.TimeOffDialog;
import com.ixronix.echo.ui2.feed.FeedUploadManager;
import com.ixronix.echo.ui2.play.EchoPlayActivity;
import com.ixronix.echo.ui2.sound.MusicTimerDialog;
import com.ixronix.echo.ui2.sound.SoundUtils;
import com.ixronix.echo.ui2.temp.AlarmTempActivity;
import com.ixronix.echo.update.UpdateManager;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.utils.VoiceAlarmUtils;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.ixronix.echo.utils.FeedUtils;
import com.ixronix.echo.utils.NetChangeHelper;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImageProxyImp;
import com.ixronix.android.utils.BitmapUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MusicService extends BaseService {
    /**
     * Int extra; the value 1 makes onStartCommand run downloadNewVersion and return before any
     * alarm or playback branch. startNewVersionDownload sets it.
     */
    public static final String NEW_VERSION_DOWNLOAD_KEY = "KEY_NEW_VERSION_DOWNLOAD";
    /**
     * Extra holding a serializable MusicManager.PlayState. It is only tested with instanceof, so a
     * missing or differently typed value falls through to the final return.
     */
    public static final String OPERATION_KEY = "MUSIC_OPERRITE";
    /**
     * Int extra read by onStartCommand: 1 (ALARM_SET_ON) shows the alarm notification and 2
     * (ALARM_SET_OFF) cancels it. Any other value is ignored.
     */
    public static final String SET_ALARM_KEY = "SET_ALRAM";
    /**
     * Int extra; the value 1 stops current playback and plays the alarm voice in its place.
     */
    public static final String START_ALARM_KEY = "START_ALRAM";
    public static final int ALARM_SET_ON = 1;
    public static final int ALARM_SET_OFF = 2;
    /**
     * Key for the serializable IVoice sent with OPERATION_KEY. When it is absent, the voice is
     * null and play() falls back to the player's queue.
     */
    static final String MUSIC_FILE_KEY = "MUSIC_FILE";
    /**
     * Static, so any code in the process sees it. prepareCurrentMusic refreshes it before each
     * music notification is built.
     */
    public static IVoice currentMusic;
    static long lastPlayTime;
    /**
     * Width cap in pixels. loadBitmap re-decodes a cached bitmap from the disk cache when it is
     * wider than this.
     */
    private static final int MAX_BITMAP_WIDTH = 200;
    /**
     * The music and alarm notifications use different ids so each can be posted and cancelled on
     * its own. This id is also the one passed to startForeground.
     */
    private static final int NOTIFICATION_ID_MUSIC = 272;
    private static final int NOTIFICATION_ID_ALARM = 273;
    /**
     * Icon edge in pixels: 60dp converted to pixels, but never more than MAX_BITMAP_WIDTH. For
     * example, if 60dp converts to 240px, the result is 200.
     */
    private static final int ICON_SIZE = Math.min(ViewUtils.dp2Px(60.0F), MAX_BITMAP_WIDTH);
    private static final ImageSize ICON_IMAGE_SIZE = new ImageSize(ICON_SIZE, ICON_SIZE);
    /**
     * Marks a download in progress so downloadNewVersion does not start another one. It is written
     * both on the calling thread and on the pool worker, which is why it is volatile.
     */
    private static volatile boolean downloading;
    protected TimeBroadcastReceiver timeReceiver;
    MusicBroadcastReceiver musicReceiver;
    /**
     * Time of the last play() call. onStartCommand drops START requests that arrive 200 ms or less
     * after it.
     */
    public long lastActionTime;
    /**
     * Set in play() from the voice that was current before the new request, together with the play
     * mode and types below. The ad callback compares it with the now-playing id to decide whether
     * to report the earlier item.
     */
    String currentVoiceId;
    String firstType;
    String secondType;
    int playMode;
    /**
     * Obtained in onCreate from the application context. It posts and cancels both notification
     * ids.
     */
    private NotificationManager notificationManager;
    /**
     * The last music notification built. It stays null until showMusicNotification gets past
     * prepareCurrentMusic. The async cover callback and play()'s callback check it before using
     * it.
     */
    private Notification currentNotification;
    /**
     * Default cover, decoded lazily by getDefaultBitmap and recycled in onDestroy.
     */
    private Bitmap placeholderBitmap;
    /**
     * Handle of the in-flight async cover load. updateNotificationIcon cancels it before starting
     * another load.
     */
    private ImageAware pendingImageLoad;
    /**
     * Registered in onCreate for CONNECTIVITY_ACTION only. On every network change it refreshes
     * network state helpers, toggles feed uploading and broadcasts the new NetworkInfo.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                MNetUse.netChange();
                NetworkUtils.getNetworkType();
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no default network, so the
                // checks below treat null as offline.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (FeedUtils.isFeedEnabled(AppProxy.getApp())) {
                    // Feed uploading runs only while an active network exists and reports itself
                    // available.
                    FeedUploadManager.getInstance().setRunning(info != null && info.isAvailable());
                }
                // Posts the NetworkInfo, which may be null, to event bus subscribers.
                MEchoEventBusEntity.postNetChange(info);
                NetChangeHelper.onNetChange();
            }
        }
    };

    /**
     * EventBus calls this on the main thread for each PlayResult. It enforces the sleep timer:
     * when the close time is positive and already past, it stops the service and resets the timer.
     * A close time of 0 means no timer, so nothing happens.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(PlayResult event) {
        long closeTime = TimeOffDialog.getCloseTime();
        if (System.currentTimeMillis() > closeTime && closeTime > 0) {
            MusicManager.getInstance();
            MusicManager.stopService();
            MusicTimerDialog.resetTimer();
        }
    }

    /**
     * Registered with EventBus alongside the PlayResult handler. Its body is empty, so these
     * events are accepted and ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MEchoEventBusEntity event) {

    }

    /**
     * Sets up what onDestroy tears down. Each registerReceiver here has a matching
     * unregisterReceiver there, and the platform throws IllegalArgumentException when
     * unregistering a receiver that was never registered.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        prepare();
        musicReceiver = new MusicBroadcastReceiver(MusicService.this);
        notificationManager = (NotificationManager) AppProxy.getApp()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Registration activates both onEventMainThread handlers. onDestroy undoes it first.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        timeReceiver = new TimeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // TIME_TICK is sent once a minute and can only be received by a receiver registered at
        // runtime like this one.
        intentFilter.addAction("android.intent.action.TIME_TICK");
        registerReceiver(timeReceiver, intentFilter);
        if (FeedUtils.isFeedEnabled(AppProxy.getApp())) {
            // Called only to create the upload manager singleton early when feed is enabled. The
            // return value is not needed.
            FeedUploadManager.getInstance();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no event handler runs while the receivers and helpers below are
        // being released.
        EventBus.getDefault().unregister(this);
        // Immediately asks the system to start this service again with the application context, so
        // destruction is followed by a new start request with no extras.
        startWithContext(getApplicationContext());
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(timeReceiver);
        WiredControlBroadCastReceiver.getInstance().release();
        MusicServiceHelper.release();
        MusicServiceHelper.reset();
        unregisterReceiver(musicReceiver);
        if (currentNotification != null) {
            currentNotification = null;
        }
        // Recycling here is why getDefaultBitmap checks isRecycled before reusing the placeholder.
        if (placeholderBitmap != null) {
            placeholderBitmap.recycle();
            placeholderBitmap = null;
        }

    }

    /**
     * Every playback call goes through the MusicManager singleton; the service holds no player of
     * its own.
     */
    MusicManager getPlayer() {
        return MusicManager.getInstance();
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed and call this method
     * with a null intent. That is why every branch tests intent != null, and a null intent simply
     * returns.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prepare();
        // Checked first, so an intent that carries both this flag and another extra only
        // downloads.
        if (intent != null && intent.getIntExtra(NEW_VERSION_DOWNLOAD_KEY, 0) == 1) {
            downloadNewVersion();
            return START_STICKY;
        }
        if (intent != null && intent.getIntExtra(SET_ALARM_KEY, 0) == 1) {
            try {
                // Exceptions while building the alarm notification are printed and swallowed, so
                // the command still returns normally.
                showAlarmNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return START_STICKY;
        }
        if (intent != null && intent.getIntExtra(SET_ALARM_KEY, 0) == 2) {
            // This local variable shadows the field. Only the alarm id is cancelled; the music
            // notification is left alone.
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_ID_ALARM);
            return START_STICKY;
        }
        if (intent != null && intent.getIntExtra(START_ALARM_KEY, 0) == 1) {
            Log.i("laughing", "setalarm start play");

            // Drawn with the pause icon once the alarm voice is set, and the detail screen is
            // opened over it.
            getPlayer().stopPlay();
            // The alarm voice becomes the player's music and is played with a null ad listener.
            // play()'s callback therefore never runs for alarms, and the notification is posted
            // directly on the next line without startForeground.
            getPlayer().setMusic(VoiceAlarmUtils.getVoice()).playWithCheck(VoiceAlarmUtils.getVoice(), (PreAdManager.AdResultListener) null);
            showMusicNotification(true);
            EchoMusicDetailsActivity.open(MusicService.this, VoiceAlarmUtils.getVoice());
            // Runs after playback has started and the detail screen was asked to open.
            VoiceAlarmUtils.onAlarmStarted();
            return START_STICKY;
        }
        // instanceof also rejects a missing extra, so a null operation never reaches the switch.
        if (intent != null && intent.getSerializableExtra(OPERATION_KEY) instanceof MusicManager.PlayState) {
            MusicManager.PlayState enOpertionType = (MusicManager.PlayState) intent.getSerializableExtra(OPERATION_KEY);
            final IVoice voiceDetails = (IVoice) intent.getSerializableExtra(MUSIC_FILE_KEY);
            long lastActionTime = this.lastActionTime;
            // Milliseconds since the last play(). lastActionTime starts at 0, so the first request
            // always passes.
            long cost = System.currentTimeMillis() - lastActionTime;
            // Both calls run before the debounce decision, so they happen even for requests that
            // are then dropped.
            getPlayer().checkAd();
            MusicManager.syncState();
            // A START arriving 150 ms after the last play() is dropped; one arriving at 250 ms
            // goes through. STOP and PAUSE are never dropped.
            boolean canAction =
                    !(cost <= 200) || enOpertionType == MusicManager.PlayState.STATE_STOP
                            || enOpertionType == MusicManager.PlayState.STATE_PAUSE;
            Logs.e("musicplayer ", " canAction=" + canAction + " id=" + voiceDetails);
            if (canAction) {
                switch (enOpertionType) {
                    case STATE_START:
                        // With a selection, the player goes straight to play(). Without one, it is
                        // stopped first to reset its state. A null voice then plays the queue.
                        if (getPlayer().hasSelectedMusic()) {
                            play(voiceDetails);
                        }
                        else {
                            getPlayer().stopPlay();
                            play(voiceDetails);
                        }
                        break;
                    case STATE_PAUSE:
                        // stopForeground(false) leaves the foreground state but keeps the
                        // notification, so it can be redrawn below with the play icon.
                        stopForeground(false);
                        if (getPlayer().hasSelectedMusic()) {
                            getPlayer().pausePlay();
                            showMusicNotification(false);
                        } else {
                            // With nothing selected, pause has nothing to pause, so playback is
                            // stopped instead.
                            getPlayer().stopPlay();
                        }
                        break;
                    case STATE_STOP:
                        // Stops playback, drops the foreground state, removes the music
                        // notification, and shuts the app down if no activity is open.
                        getPlayer().stopPlay();
                        stopForeground(true);
                        notificationManager.cancel(NOTIFICATION_ID_MUSIC);
                        exitIfNoActivity();
                        break;
                }
            }
            return START_STICKY;
        }
        return START_STICKY;
    }

    /**
     * Starts playback for the given voice, or the queue when null. The result arrives
     * asynchronously through the ad listener built here.
     */
    private void play(IVoice voiceDetails) {
        lastActionTime = System.currentTimeMillis();
        IVoice current = getPlayer().getCurrentVoice();
        // The report snapshot is refreshed only when the current voice is an MVoiceDetails.
        // Otherwise the fields keep whatever an earlier call set.
        if (current instanceof MVoiceDetails) {
            MVoiceDetails voice = (MVoiceDetails) current;
            IVoice ret = SoundUtils.getSourceVoice(voice);
            // When there is no source voice, the id becomes an empty string. When the source is
            // not an MVoiceDetails, both types become empty strings.
            currentVoiceId = ret == null ? "" : ret.getId();
            firstType = ret instanceof MVoiceDetails ? ((MVoiceDetails) ret).getFirstType() : "";
            secondType = ret instanceof MVoiceDetails ? ((MVoiceDetails) ret).getSecondType() : "";
            playMode = getPlayer().getPlayMode();
        }
        boolean ad = getPlayer().checkAd();
        // Final copy so the anonymous listener can read the checkAd result. When it is true, the
        // callback skips all reporting.
        final boolean showAd = ad;
        PreAdManager.AdResultListener listener = new PreAdManager.AdResultListener() {

            @Override
            public void onAdResult(boolean isSuccess, SoundItem voice) {
                // Runs for both successful and failed results. It redraws the notification as
                // playing and then goes foreground with it. If prepareCurrentMusic found no music,
                // currentNotification may be null, and startForeground is skipped.
                showMusicNotification(true);
                if (currentNotification != null) {
                    try {
                        startForeground(NOTIFICATION_ID_MUSIC, currentNotification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A bell is always reported. A voice is reported only when the now-playing id
                // differs from the snapshot. For example, snapshot "A" and now playing "B" reports
                // "A" with its mode and types; if both are "A", nothing is sent.
                if (!showAd) {
                    if (voice instanceof MBells) {
                        reportBell(voice);
                    } else if (voice instanceof MVoiceDetails && currentVoiceId != null) {
                        if (getPlayer().getPlayingMusic() != null
                                && !currentVoiceId.equals(getPlayer().getPlayingMusic().getId())) {
                            reportPlay(currentVoiceId, playMode, firstType, secondType);
                        }
                    }
                }
            }
        };
        // A null voice plays whatever the player has queued. Otherwise the given item is played
        // after the player's own checks.
        if (voiceDetails == null)
            getPlayer().playQueued(listener);
        else {
            getPlayer().playWithCheck((SoundItem) voiceDetails, listener);
        }
    }

    @SuppressWarnings("unused")
    private void reportBell(IVoice voice) {
        PlayReportApi.reportBellPlay(voice);
    }

    /**
     * Runs on the thread pool, reporting the player's current voice at execution time together
     * with the snapshot values, then recording the play locally. Any exception is swallowed, so a
     * failed report cannot reach the caller.
     */
    @SuppressWarnings("unused")
    private void reportPlay(final String playid, final int playtype, final String firsttype,
                   final String secondtype) {
        ThreadPoolManager.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    MusicManager.getInstance();
                    PlayReportApi.reportVoicePlay(MusicManager.getCurrentVoice(), playid, playtype, firsttype, secondtype);
                    PlayRecorder.record(playid, playtype);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Used after a STOP. The whole app exits only when the app object exists and its activity list
     * is empty.
     */
    private void exitIfNoActivity() {
        if (AppProxy.getApp() != null
                && APPConfig.getActivityList().isEmpty()) {
            APPConfig.exit(true);
        }
    }

    /**
     * Starts the service with no extras. onStartCommand then falls through to its final return,
     * which only ensures the service is running.
     */
    public static void start() {
        Intent intent = new Intent(AppProxy.getApp(), MusicService.class);
        AppProxy.getApp().startService(intent);
    }

    /**
     * Fills the static currentMusic from the player, or else from the newest history entry for the
     * current user, which also becomes the player's music. Any exception along that chain, such as
     * an empty history, is printed and leaves it null. Returns whether a music is now available.
     */
    boolean prepareCurrentMusic() {
        currentMusic = getPlayer().getCurrentVoice();
        if (currentMusic == null) {
            try {
                currentMusic = PlayHistoryDBHelper.getLastest(AccountManager.getUserId()).getGdEchoMusic().getVoiceDetails();
                getPlayer().setMusic(currentMusic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (currentMusic == null) {
            return false;
        }
        return true;
    }

    /**
     * Loads a cover in three stages, each wrapped in a Throwable catch that returns whatever an
     * earlier stage produced. The stages are the image manager lookup, a disk-cache decode at
     * ICON_SIZE when the first result is null or wider than 200px, and a recreate at
     * ICON_IMAGE_SIZE when the bitmap has no config. A null url gives null.
     */
    private static Bitmap loadBitmap(String url) {
        Bitmap bmp = null;
        if (url != null) {
            try {
                bmp = ImageManager.getInstance()._getBitmap(url);
            } catch (Throwable ingore) {
                return bmp;
            }
            try {
                if (bmp == null || bmp.getWidth() > MAX_BITMAP_WIDTH) {
                    final File file = ImageProxyImp.getDiskCache().get(url);
                    if (file != null && file.exists()) {
                        bmp = BitmapUtils.decodeFile(file.getAbsolutePath(), ICON_SIZE);
                    }
                }
            } catch (Throwable ingore) {
                return bmp;
            }
            try {
                if (bmp != null && bmp.getConfig() == null) {
                    bmp = ImageProxyImp.reCreateBitmap(url, bmp, ICON_IMAGE_SIZE);
                }
            } catch (Throwable ingore) {
            }
        }
        return bmp;
    }

    /**
     * 显示通知栏闹钟提示
     *
     */
    public void showAlarmNotification() {
        // Nothing is shown when no alarm voice is set.
        IVoice voiceDetails = VoiceAlarmUtils.getVoice();
        if (voiceDetails == null) {
            return;
        }
        // Built as a plain Notification with a custom RemoteViews layout instead of through a
        // builder.
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_notification;
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.alarm_notification);

        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.tickerText = getString(R.string.echo_alarm_alert);
        view.setTextViewText(R.id.title,
                getString(R.string.echo_alarm_alert) + " " + VoiceAlarmUtils.getTimeString());
        view.setTextViewText(R.id.music_name, voiceDetails.getName());
        Logs.e("showAlarmNotification:" + view + " voice=" + voiceDetails);
        // The cover falls back from the 500 image to the 200 and then the 100 image. If all fail,
        // the app icon resource is used.
        Bitmap bitmap = loadBitmap(voiceDetails.getPic_500());
        if (bitmap == null) {
            bitmap = loadBitmap(voiceDetails.getPic_200());
        }
        if (bitmap == null) {
            bitmap = loadBitmap(voiceDetails.getPic_100());
        }
        if (bitmap == null) {
            view.setImageViewResource(R.id.icon, R.drawable.icon);
        } else {
            view.setImageViewBitmap(R.id.icon, bitmap);
        }
        view.setViewVisibility(R.id.close_iv, View.VISIBLE);
        // Tapping the notification opens AlarmTempActivity with the alarm voice's id.
        Intent nfIntent = new Intent(AppProxy.getApp(), AlarmTempActivity.class);
        nfIntent.putExtra("id", voiceDetails.getId());
        nfIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent deleteIntent = new Intent();
        deleteIntent.setAction("ACTION_ALARM_STOP_SERVICE");
        // 绑定Notification，发送广播
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(AppProxy.getApp(), 0, deleteIntent, 0);
        view.setOnClickPendingIntent(R.id.close_iv, pendingIntent);
        PendingIntent startIntent =
                PendingIntent.getActivity(AppProxy.getApp(), 0, nfIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // Ongoing, so the user cannot swipe it away. It goes away through the ALARM_SET_OFF cancel
        // path.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = view;
        notification.contentIntent = startIntent;
        notificationManager.notify(NOTIFICATION_ID_ALARM, notification);
    }

    // 展示播放状态的Notification
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showMusicNotification(boolean show) {
        // Returns without touching currentNotification when no current music can be found.
        if (!prepareCurrentMusic()) {
            return;
        }
        String title = currentMusic.getName();
        String text = currentMusic.getDes();
        // The subtitle falls back from the description to the user name, and then to the app name.
        if (TextUtils.isEmpty(text)) {
            text = currentMusic.getUserName();
        }
        if (TextUtils.isEmpty(text) && getResources() != null) {
            text = getResources().getString(R.string.echo_app_name);
        }


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setShowWhen(false).setWhen(0).setTicker(title).setVisibility
                (NotificationCompat.VISIBILITY_PUBLIC).setPriority(NotificationCompat
                .PRIORITY_MAX).setCategory(NotificationCompat.CATEGORY_SERVICE).setAutoCancel(false)
                .setOngoing
                (true);
        // The device check selects the alternate layouts here and the white play/pause icons in
        // updateContent.
        boolean lightTheme = DeviceUtils2.isNotificationBugDevice();


        Intent intent = new Intent(this,EchoPlayActivity.getPlayerActivityClass());
        intent.putExtra("EXTRA_INT", -1);
        // MVoiceDetails opens the player activity with EXTRA_INT set to -1; any other voice opens
        // EchoPushActivity. FLAG_UPDATE_CURRENT refreshes the extras of the existing
        // PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(this, 0,
                currentMusic instanceof MVoiceDetails ? intent : new
                        Intent(this, EchoPushActivity.class)
                , PendingIntent.FLAG_UPDATE_CURRENT));

        // 创建Notification视图
        RemoteViews contentView =
                new RemoteViews(getPackageName(),
                        lightTheme ? R.layout.notification_music_content_bug
                                : R.layout.notification_music_content);
        // Buttons are wired and text filled before build(), because the builder copies the content
        // view into the notification.
        bindClickIntents(contentView);
        builder.setContent(contentView);
        updateContent(contentView, title, text, show);

        Notification notification = builder.build();
        // 如果支持大视图
        if (SDKUtils.hasJellyBean()) {
            // 获取大视图
            RemoteViews bigContentView = new RemoteViews(getPackageName(),
                    lightTheme ? R.layout.notification_music_large_content_bug
                            : R.layout.notification_music_large_content);
            bindClickIntents(bigContentView);
            notification.bigContentView = bigContentView;
            updateContent(bigContentView, title, text, show);
        }
        // Stored before the icon update, because updateNotificationIcon and its async callback
        // write into this notification's views and then re-post it.
        currentNotification = notification;
        updateNotificationIcon();
        notifyMusicNotification();
    }

    /**
     * Sets the cover from the 200 image. A cached bitmap is used at once. Otherwise the
     * placeholder is shown, and an async load later sets the real image on whatever notification
     * is current by then and posts it again.
     */
    private void updateNotificationIcon() {
        if (currentNotification == null)
            return;

        // currentMusic is non-null here because showMusicNotification only calls this after
        // prepareCurrentMusic succeeded.
        String url = currentMusic.getPic_200();

        Bitmap bmp = null;
        if (url != null) {
            bmp = loadBitmap(url);
        }
        // Any earlier in-flight load is cancelled, so only the latest request can update the icon.
        if (pendingImageLoad != null) {
            ImageProxyImp.cancel(pendingImageLoad);
            pendingImageLoad = null;
        }
        if (bmp == null || bmp.isRecycled()) {
            // 如果图片未下载
            bmp = getDefaultBitmap();

            if (url != null) {
                pendingImageLoad =
                        ImageLoadUtils.loadImage(url, null, ICON_SIZE, ICON_SIZE,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        if (currentNotification != null) {
                                            Bitmap bitmap = ImageProxyImp.reCreateBitmap(url,
                                                    loadedImage, ICON_IMAGE_SIZE);
                                            setNotificationIcon(bitmap);
                                            notifyMusicNotification();
                                        }
                                    }
                                });
            }
        }

        // The placeholder can be null if decoding it failed, in which case the icon view is left
        // unchanged.
        if (bmp != null && !bmp.isRecycled()) {
            setNotificationIcon(bmp);
        }

    }

    /**
     * Decodes the placeholder at most once until it is recycled. A decode exception is printed and
     * null is returned.
     */
    private Bitmap getDefaultBitmap() {
        if (placeholderBitmap == null || placeholderBitmap.isRecycled()) {
            try {
                placeholderBitmap =
                        BitmapFactory.decodeResource(getResources(), R.drawable.image_loading_default);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return placeholderBitmap;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setNotificationIcon(Bitmap bitmap) {
        if (currentNotification.contentView != null) {
            currentNotification.contentView.setImageViewBitmap(
                    R.id.music_notification_large_icon, bitmap);
        }
        if (SDKUtils.hasJellyBean()
                && currentNotification.bigContentView != null) {
            currentNotification.bigContentView.setImageViewBitmap(
                    R.id.music_notification_large_icon, bitmap);
        }
    }

    /**
     * Binds four buttons to implicit broadcasts, each with request code 0 and a distinct action,
     * so each button gets its own PendingIntent. The play_stop button sends the stop action and
     * the toggle sends the pause action.
     */
    private void bindClickIntents(RemoteViews remoteView) {
        PendingIntent closePendingIntent =
                PendingIntent.getBroadcast(MusicService.this, 0,
                        new Intent("ACTION_MUSIC_STOP"), 0);
        PendingIntent preMusicPendingIntent =
                PendingIntent.getBroadcast(MusicService.this, 0, new Intent(
                        "ACTION_MUSIC_PRE_SERVICE"), 0);
        PendingIntent musicPlayPendingIntent =
                PendingIntent.getBroadcast(MusicService.this, 0, new Intent(
                        "ACTION_MUSIC_PAUSE_SERVICE"), 0);
        PendingIntent nextMusicPendingIntent =
                PendingIntent.getBroadcast(MusicService.this, 0, new Intent(
                        "ACTION_MUSIC_NEXT_SERVICE"), 0);
        remoteView
                .setOnClickPendingIntent(R.id.music_notification_play_stop,
                        closePendingIntent);
        remoteView
                .setOnClickPendingIntent(R.id.music_notification_play_pre,
                        preMusicPendingIntent);
        remoteView.setOnClickPendingIntent(
                R.id.music_notification_play_toggle, musicPlayPendingIntent);
        remoteView
                .setOnClickPendingIntent(R.id.music_notification_play_next,
                        nextMusicPendingIntent);

    }

    /**
     * isPlaying true shows a pause icon and false shows a play icon. Each has a white variant for
     * devices flagged by DeviceUtils2.
     */
    private void updateContent(RemoteViews remoteView, CharSequence title,
                   CharSequence text, boolean isPlaying) {
        boolean lightTheme = DeviceUtils2.isNotificationBugDevice();
        int drawableId = isPlaying ?
                (lightTheme ? R.drawable.ic_music_notification_pause_white :
                        R.drawable.ic_music_notification_pause)
                :
                (lightTheme ? R.drawable.ic_music_notification_play_white :
                        R.drawable.ic_music_notification_play)
                ;
        remoteView.setTextViewText(R.id.music_notification_title, title);
        remoteView.setTextViewText(R.id.music_notification_text, text);
        remoteView.setImageViewResource(R.id.music_notification_play_toggle,
                drawableId);
    }

    /**
     * 展示最终的Notification
     *
     */
    private void notifyMusicNotification() {
        // Posting again under the same id replaces the shown notification. Exceptions are printed
        // and swallowed.
        try {
            notificationManager.notify(NOTIFICATION_ID_MUSIC,
                    currentNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a newer APK in the background only when the update info has an MD5, its version
     * code is higher than the installed one, and the network type is WIFI. For example, version
     * 120 against installed 118 on WIFI proceeds.
     */
    public void downloadNewVersion() {
        final MUpdateVersion version = UpdateManager.getNewVersion();
        if (version == null
                || TextUtils.isEmpty(version.echoapp_android_apk_md5)) {
            return;
        }
        if (version.versions > APPConfig.getVersionCode()
                && NetworkUtils.getNetworkType() == "WIFI") {
            // Returns early while a download is marked in progress. The flag is cleared on the
            // worker when it finishes.
            if (downloading) {
                return;
            }
            downloading = true;
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    String downLoadUrl = version.downloadurl;
                    final String filePath = EchoFileCacheUtils.getApk(downLoadUrl);
                    // Creates the APK directory before the existence check and the download write.
                    FileHelper.makeDir(FilePathManager.FILE_APK);
                    // 安装包已存在且MD5一致则不再下载
                    if (new File(filePath).exists() && version.echoapp_android_apk_md5
                            .equals(Md5Utils.getFileMd5(filePath))) {
                        downloading = false;
                        return;
                    }
                    // After the download, the file's MD5 is checked against the expected value.
                    WebUtils.download(downLoadUrl, filePath);
                    // 下载完成后MD5不一致则删除安装包
                    File apkFile = new File(filePath);
                    if (apkFile.exists() && !version.echoapp_android_apk_md5
                            .equals(Md5Utils.getFileMd5(filePath))) {
                        apkFile.delete();
                    }
                    downloading = false;
                }
            });
        }
    }

    /**
     * Sends the download flag through onStartCommand, so the check and download run inside the
     * service.
     */
    public static void startNewVersionDownload() {
        Intent intent = new Intent(AppProxy.getApp(), MusicService.class);
        intent.putExtra(NEW_VERSION_DOWNLOAD_KEY, 1);
        AppProxy.getApp().startService(intent);
    }

    /**
     * Used by onDestroy to request a fresh start of this service.
     */
    public static void startWithContext(Context context) {
        Intent intent = new Intent(context, MusicService.class);
        context.startService(intent);
    }

    /**
     * Called at the start of onCreate and every onStartCommand. Its body is empty, so these calls
     * have no effect.
     */
    private void prepare() {
    }

    /**
     * Returning null means clients cannot bind; the service is only driven through started
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
