/*
 * Sets the device's default alarm, notification or phone ringtone from a downloaded bell or a
 * local audio file. insertAudioToMediaStore registers or updates the file in MediaStore with the
 * matching type flag and returns its content Uri. applyRingtone then either asks for the
 * write-settings permission through a dialog or calls setSystemDefaultUri. setSystemDefaultUri
 * calls RingtoneManager, writes extra brand-specific Settings.System keys, and 500 ms later checks
 * that the stored default equals the Uri. Failures go through sendReport, which attaches and
 * clears the static pendingInfo that setRingtone sets.
 */
package com.ixronix.echo.ui2.bell;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.bells.MDownloadBells;
import com.ixronix.echo.manager.BellDownloader;
import com.ixronix.echo.utils.SystemInfoReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 兼容设置系统默认铃声
 */
public class RingtoneSettingCompat {


    private static final String TAG = "RingtoneSettingCompat";

    // 设置失败时随日志一起上报的对象；检查成功或上报后被清空。
    private static Object pendingInfo;

    /**
     * Package-private entry point that the permission dialog's button also uses; it only opens the
     * system screen, so the ringtone is not applied until the user starts the operation again.
     */
    static void showWriteSettings(Context context) {
        openWriteSettings(context);
    }

    /**
     * Overwrites any object still pending, so only the most recent bell can be attached to a
     * report.
     */
    private static void setPending(Object obj) {
        pendingInfo = obj;
    }

    /**
     * Read-and-clear: once an object is taken it is attached to no later report.
     */
    private static Object takePending() {
        Object result = pendingInfo;
        pendingInfo = null;
        return result;
    }

    private static boolean hasPending() {
        return pendingInfo != null;
    }


    /**
     * 通知音设置关键字
     */
    private static final Map<String, String[]> NOTIFICATION_SOUND_KEYS = new HashMap<>();

    // OPPO
    static {
        // Map keys are upper-case brand names, matched against Build.BRAND.toUpperCase(). Each
        // value lists Settings.System keys that receive the Uri string in addition to the standard
        // RingtoneManager call. A brand with no entry gets no extra writes.
        NOTIFICATION_SOUND_KEYS.put("OPPO", new String[]{
                "oppo_sms_notification_sound",
                "notification_",
        });
    }

    // VIVO
    static {
        NOTIFICATION_SOUND_KEYS.put("VIVO", new String[]{
                "message_sound",
                "message_sound_sim2",
        });
    }

    // SAMSUNG
    static {
        NOTIFICATION_SOUND_KEYS.put("SAMSUNG", new String[]{
                "notification_sound_2",
        });
    }

    // XIAOMI
    // sms_received_sound
    static {
        NOTIFICATION_SOUND_KEYS.put("XIAOMI", new String[]{
                "sms_received_sound",
        });
    }

    /**
     * 闹钟关键字
     */
    private static final Map<String, String[]> ALARM_SOUND_KEYS = new HashMap<>();

    // OPPO
    // oppo_default_alarm
    static {
        // Only two brands have alarm keys; for any other brand the lookup returns null and
        // putSettingKeys writes nothing.
        ALARM_SOUND_KEYS.put("OPPO", new String[]{
                "oppo_default_alarm",
        });
    }

    // VIVO
    // bbk_alarm_alert
    static {
        ALARM_SOUND_KEYS.put("VIVO", new String[]{
                "bbk_alarm_alert",
        });
    }

    /**
     * 铃声关键字
     */
    private static final Map<String, String[]> RINGTONE_SOUND_KEYS = new HashMap<>();

    // TCT
    // ringtone_2
    static {
        RINGTONE_SOUND_KEYS.put("TCT", new String[]{
                "ringtone_2",
        });
    }

    // OPPO
    static {
        RINGTONE_SOUND_KEYS.put("OPPO", new String[]{
                "ringtone_sim2",
        });
    }

    // VIVO
    static {
        RINGTONE_SOUND_KEYS.put("VIVO", new String[]{
                "ringtone_sim2",

        });
    }

    // SAMSUNG
    static {
        RINGTONE_SOUND_KEYS.put("SAMSUNG", new String[]{
                "ringtone_2",
        });
    }

    // HUAWEI
    // ringtone2
    // ringtone2_path
    static {
        // Both keys receive the same content Uri string, the one whose name ends in "_path"
        // included.
        RINGTONE_SOUND_KEYS.put("HUAWEI", new String[]{
                "ringtone2",
                "ringtone2_path",
        });
    }

    public static void setRingtone(final Context context, int type, MDownloadBells mBell) {
        // A bell that is not downloaded is ignored completely: nothing is inserted, nothing is
        // applied and no pending object is set.
        if (BellDownloader.isDownloaded(mBell)) { // 有缓存，没缓存不做操作
            mBell.type_only_for_upload_log = type;
            // Set before the insert, so a failure in the insert, permission, apply or check steps
            // reports this bell's JSON. If the permission dialog is shown instead, the bell stays
            // pending until the next report.
            setPending(mBell);
            // A null Uri means the MediaStore step failed, and that step has already reported the
            // failure.
            Uri setUri = insertAudioToMediaStore(context, type, BellDownloader.getLocalFile(mBell).getAbsolutePath(), mBell.getName());
            if (setUri != null) {
                applyRingtone(context, type, setUri);
            }
        }
    }

    /**
     * 支持设置本地音频铃声
     */
    public static void setRingtoneFromPath(final Context context, int type, String path, String name) {
        // No pending object is set here, so a failure report carries bell data only if an earlier
        // setRingtone left one pending.
        Uri setUri = insertAudioToMediaStore(context, type, path, name);
        if (setUri != null) {
            applyRingtone(context, type, setUri);
        }
    }

    /**
     * 设置默认通知音
     */
    public static void setDefaultNotification(final Context context) {
        setDefaultRingtone(context, RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * 设置默认铃声
     *
     * @param type 类型：有 闹钟、通知、铃声
     */
    public static void setDefaultRingtone(final Context context, int type) {
        // Re-applies the first sound that RingtoneManager lists for the type; a null result leaves
        // the setting as it is.
        Uri setUri = getDefaultRingtoneUri(context, type);
        if (setUri != null) {
            applyRingtone(context, type, setUri);
        }
    }

    /**
     * 获取系统的默认铃声
     *
     * @param type    类型：有 闹钟、通知、铃声
     */
    public static Uri getDefaultRingtoneUri(Context context, int type) {
        try {
            RingtoneManager ringtoneManager = new RingtoneManager(context);
            ringtoneManager.setType(type);
            Cursor cursor = ringtoneManager.getCursor();
            if (cursor != null && cursor.getCount() > 0) {
                // logCursorRows has an empty body, so the cursor is still before its first row
                // until moveToFirst.
                logCursorRows(cursor, 10);
                cursor.moveToFirst();
                String uri = cursor.getString(0);
                return Uri.parse(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/" + uri);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            reportError("getSystemDefaultRingtone Fail");
            Logs.e(TAG, "获取系统缺省铃声失败。铃声类型 = " + type);
        }
        // Reached when the cursor is null or empty, and also after an exception.
        return null;
    }

    /**
     * 将音频写入或更新到 MediaStore，并按类型标记为闹钟、通知或铃声
     *
     * @return 音频在 MediaStore 中的 Uri，失败时为 null
     */
    public static Uri insertAudioToMediaStore(Context context, int type, String path, String name) {
        Uri newUri;

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

            // Marks the entry as not music; the three type flags are decided below.
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Chooses the internal or external audio table according to the path, and that table
            // is used for the query, delete, insert and update.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            // 查询该文件是否已有记录
            ContentResolver resolver = context.getContentResolver();
            // Looks up an existing row by exact file path, so the same file is not registered
            // twice.
            Cursor cursor = resolver.query(uri,
                    null,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{path},
                    null);

            boolean alarm = false;
            boolean notification = false;
            boolean ringtone = false;

            String id = null;

            if (cursor != null) {
                int alarmIndex = cursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM);
                int notificationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION);
                int ringtoneIndex = cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // Takes the id from the first column of the unprojected query and later
                    // appends it to the table Uri.
                    id = cursor.getString(0);

                    // getColumnIndex returns -1 when a column is absent, and then the flag stays
                    // false.
                    if (alarmIndex > -1) {
                        alarm = cursor.getInt(alarmIndex) != 0;
                    }

                    if (notificationIndex > -1) {
                        notification = cursor.getInt(notificationIndex) != 0;
                    }


                    if (ringtoneIndex > -1) {
                        ringtone = cursor.getInt(ringtoneIndex) != 0;
                    }
                }

                cursor.close();
            }

            // Copies the existing flags back so that marking one type does not clear the others.
            // For example, a file already flagged as an alarm and now set as a notification ends
            // with both flags true.
            values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);

            // Any other type value leaves the flags as they were found.
            switch (type) {
                case RingtoneManager.TYPE_ALARM:
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    break;

                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    break;

                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    break;

                case RingtoneManager.TYPE_ALL:
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    break;
            }

            // A null cursor also leads here. Rows with this path are deleted before the insert,
            // and insert may return null, which callers treat as failure.
            if (TextUtils.isEmpty(id)) {
                resolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});

                newUri = resolver.insert(uri, values);

            } else {
                resolver.update(uri,
                        values,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{path});
                newUri = Uri.parse(uri + "/" + id);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any exception in this method gives null, so callers skip applying.
            newUri = null;
            reportError("addVoiceToMediaStore Fail");
        }

        return newUri;
    }

    @SuppressWarnings("deprecation")
    private static void applyRingtone(final Context context, int type, Uri setUri) {
        // Without permission, nothing is written: the dialog only leads to the system permission
        // screen.
        if (setUri == null) return;
        if (hasWriteSettingsPermission(context)) {
            setSystemDefaultUri(context, type, setUri);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.bell_settings_permission_title);
            builder.setMessage(R.string.bell_settings_permission_message);
            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showWriteSettings(context);
                }
            });
            builder.show();
        }
    }

    /**
     * From API 23 (M) the runtime check Settings.System.canWrite is used. Below that, the manifest
     * permission is checked. An exception counts as not permitted, so the dialog is shown.
     */
    private static boolean hasWriteSettingsPermission(Context context) {
        try {
            boolean result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = Settings.System.canWrite(context);
            } else {
                result = PermissionChecker.checkSelfPermission(context, android.Manifest.permission.WRITE_SETTINGS) == PermissionChecker.PERMISSION_GRANTED;
            }
            return result;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            reportError("checkSetPermission Fail");
            return false;
        }
    }

    /**
     * The order matters. If the standard call throws, it returns before the brand keys and before
     * the check. If the brand-key writes throw, no check is scheduled.
     */
    private static void setSystemDefaultUri(Context context, int type, Uri setUri) {
        if (setUri == null) return;

        // 原生方式
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, type, setUri);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            reportError("SystemMethod setActualDefaultRingtoneUri Fail");
            return;
        }

        // 配合非标准设备
        try {

            ContentResolver contentResolver = context.getContentResolver();
            // Types other than these four write no brand keys but are still checked.
            switch (type) {
                case RingtoneManager.TYPE_ALARM: // 闹钟音
                    writeAlarmKeys(contentResolver, setUri);
                    break;
                case RingtoneManager.TYPE_RINGTONE: // 电话铃声
                    writeRingtoneKeys(contentResolver, setUri);
                    break;
                case RingtoneManager.TYPE_NOTIFICATION: // 通知音
                    writeNotificationKeys(contentResolver, setUri);
                    break;
                case RingtoneManager.TYPE_ALL:
                    writeAlarmKeys(contentResolver, setUri);
                    writeNotificationKeys(contentResolver, setUri);
                    writeRingtoneKeys(contentResolver, setUri);
                    break;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            reportError("SystemMethod set Non-standard device Fail");
            return;
        }

        scheduleRingtoneCheck(type, setUri);
    }

    // 500毫秒后检查铃声是否设置成功，失败则上报
    private static void scheduleRingtoneCheck(final int type, final Uri setUri) {
        // Runs after 500 ms on the application context rather than the caller's. A mismatch
        // reports the type and the serialized Uri as JSON, or the serialization exception's
        // message if building the JSON fails.
        APPConfig.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = isRingtoneSet(AppConfig.getApplication(), type, setUri);
                    if (!result) {
                        Logs.e(TAG, "开始上传设备出错日志");
                        String reportMessage;
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("type", type);
                            obj.put("setUri", JsonUtils.jsonFromObject(setUri));
                            reportMessage = obj.toJSONString();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            reportMessage = e.getMessage();
                        }
                        reportMessage(reportMessage);
                    } else {
                        // On success the pending bell is cleared, so it is not attached to a
                        // later, unrelated report.
                        takePending();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    Logs.e(TAG, "发生异常，放弃检查和上传。\n" + e.getMessage());
                }
            }
        }, 500);
    }

    private static boolean isRingtoneSet(Context context, int type, Uri setUri) {
        try {
            // The settings Uri that holds the current default for this type. Its "value" column
            // holds the Uri string that was stored.
            Uri defaultRingtone = RingtoneManager.getDefaultUri(type);
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                Cursor cursor = resolver.query(defaultRingtone, null, null, null, null);
                // A null cursor leaves this empty, so the comparison returns false.
                String value = "";

                if (cursor != null) {
                    logCursorRows(cursor, 10);
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex("value"));
                    cursor.close();
                }

                return value.equals(setUri.toString());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // An exception, such as a missing row or column, is reported here and returns false.
            // The scheduled check then reports the mismatch as well.
            reportError("checkRingtone fail");
        }
        return false;
    }

    private static void writeRingtoneKeys(ContentResolver contentResolver, Uri setUri) {
        // The brand is upper-cased before the lookup, so a brand reported as "oppo" still matches
        // "OPPO".
        String[] keys = RINGTONE_SOUND_KEYS.get(Build.BRAND.toUpperCase());
        putSettingKeys(contentResolver, setUri, keys);
    }

    private static void writeAlarmKeys(ContentResolver contentResolver, Uri setUri) {
        String[] keys = ALARM_SOUND_KEYS.get(Build.BRAND.toUpperCase());
        putSettingKeys(contentResolver, setUri, keys);
    }

    private static void writeNotificationKeys(ContentResolver contentResolver, Uri setUri) {
        String[] keys = NOTIFICATION_SOUND_KEYS.get(Build.BRAND.toUpperCase());
        putSettingKeys(contentResolver, setUri, keys);
    }

    /**
     * A null key array, from a brand with no entry, does nothing. Empty keys are skipped, and
     * every remaining key gets the same Uri string, or null when the Uri is null.
     */
    private static void putSettingKeys(ContentResolver contentResolver, Uri setUri, String[] keys) {
        if (keys != null) {
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    Settings.System.putString(contentResolver, key, setUri != null ? setUri.toString() : null);
                }
            }
        }
    }

    private static void openWriteSettings(Context context) {
        Intent intent;
        // Both SDK branches build the same intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        }
        // The "package:" data opens the screen for this app. NEW_TASK is needed because the
        // context may not be an Activity.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void reportError(String error) {
        JSONObject result = new JSONObject();
        // The key is literally "error:", with the colon, which matters to anything that parses
        // these reports.
        result.put("error:", error);
        sendReport(result.toJSONString());
    }

    /**
     * Sends the message as given, while sendReport still attaches any pending object.
     */
    static void reportMessage(String message) {
        sendReport(message);
    }

    private static void sendReport(String message) {
        JSONObject object = new JSONObject();
        // Attaches the pending object once, under its simple class name, for example
        // "MDownloadBells", and clears it.
        if (hasPending()) {
            Object pending = takePending();
            if (pending != null) {
                object.put(pending.getClass().getSimpleName(), JsonUtils.jsonFromObject(pending));
            }
        }

        object.put("info", message);
        // Category "9" is passed as given.
        SystemInfoReporter.report("9", object.toJSONString());
    }


    /**
     * All five log-level flags are false and are constants.
     */
    private static final boolean VERBOSE_LOG = false;
    private static final boolean DEBUG_LOG = false;
    private static final boolean INFO_LOG = false;
    private static final boolean WARN_LOG = false;
    private static final boolean ERROR_LOG = false;

    // 调试用，空实现
    public static void logCursor(Cursor cursor) {
    }

    // 调试用，空实现
    public static void logCursorRows(Cursor cursor, int maxRows) {
    }


}
