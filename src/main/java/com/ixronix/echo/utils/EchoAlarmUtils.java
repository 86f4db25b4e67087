/*
 * Keeps one daily alarm. setAlarm works out whether the chosen hour and minute fall today or
 * tomorrow, stores the date, time and voice through ToastUtils key-value calls and in static
 * fields, then starts MusicService with a SET_ALRAM extra. scheduleAlarmTick registers a wake-up
 * AlarmManager entry that starts MusicService with START_ALRAM at a given moment, and cancelAlarm
 * removes that entry, wipes the stored values and sends the cancel command. TimeBroadcastReceiver
 * runs on each ACTION_TIME_TICK and starts MusicService with START_ALRAM once the stored day is
 * today and the stored time has been reached. The PendingIntent and AlarmManager are cached in
 * static fields that scheduling and cancelling share.
 */
package com.ixronix.echo.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.pc.ioc.event.EventBus;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.api2.MNetUse;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.DateUtils;
import com.ixronix.android.utils.JsonUtils;
import com.garvobex.utils.LogUtils;
import com.garvobex.utils.ToastUtils;

import java.util.Calendar;

public class EchoAlarmUtils {

    private static final String ALARM_LOG_PREFIX = "setalarm ";
    /**
     * Value for both the START_ALRAM and SET_ALRAM extras; ALARM_CANCEL_VALUE is sent only as
     * SET_ALRAM by cancelAlarm.
     */
    private static final int ALARM_START_VALUE = 1;
    private static final int ALARM_CANCEL_VALUE = 2;

    /**
     * Built lazily by whichever of scheduleAlarmTick or cancelAlarm runs first, then reused, so
     * cancel always passes the same PendingIntent object that set registered.
     */
    private static PendingIntent alarmIntent;
    private static AlarmManager alarmManager;
    /**
     * In-memory copies of the stored values; getAlarmDay overwrites alarmDay from storage on each
     * call, while getAlarmVoice returns alarmVoice whenever it is non-null.
     */
    private static String alarmDay;
    private static MVoiceDetails alarmVoice;
    private static int alarmHour;
    private static int alarmMinute;

    /**
     * Cancels first and then sets, so a second call replaces the earlier pending entry for this
     * PendingIntent. atTimeInMillis is an absolute wall-clock time, because RTC_WAKEUP is used.
     */
    public static void scheduleAlarmTick(long atTimeInMillis) {
        Log.i("laughing", "setalarm startTicker_______");
        if (alarmIntent == null) {
            Intent i = new Intent(DeviceInfo.application, MusicService.class);
            i.putExtra("START_ALRAM", ALARM_START_VALUE);
            alarmIntent = PendingIntent.getService(DeviceInfo.application, 0, i, 0);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) DeviceInfo.application.getSystemService(DeviceInfo.application.ALARM_SERVICE);
        }
        alarmManager.cancel(alarmIntent);
        alarmManager.set(alarmManager.RTC_WAKEUP, atTimeInMillis, alarmIntent);
    }

    /**
     * Starts MusicService with SET_ALRAM carrying value: 1 after setAlarm, 2 after cancelAlarm.
     */
    private static void sendAlarmCommand(int value) {
        Intent i = new Intent(DeviceInfo.application, MusicService.class);
        i.putExtra("SET_ALRAM", value);
        DeviceInfo.application.startService(i);
    }

    public static void cancelAlarm() {
        // This intent carries the same start extra as the one built in scheduleAlarmTick, so the
        // cached PendingIntent is usable there too.
        if (alarmIntent == null) {
            Intent i = new Intent(DeviceInfo.application, MusicService.class);
            i.putExtra("START_ALRAM", ALARM_START_VALUE);
            alarmIntent = PendingIntent.getService(DeviceInfo.application, 0, i, 0);
        }
        if (alarmManager == null) {
            alarmManager = (AlarmManager) DeviceInfo.application.getSystemService(DeviceInfo.application.ALARM_SERVICE);
        }
        // Removes the system entry before the stored hour is zeroed and the service is told, so
        // isAlarmSet is already false when the service handles the cancel.
        alarmManager.cancel(alarmIntent);
        clearAlarmPrefs();
        sendAlarmCommand(ALARM_CANCEL_VALUE);
    }

    /**
     * Example: at 14:30, setAlarm(14, 20) has the same hour and 30 > 20, so the date moves to
     * tomorrow. setAlarm(14, 30) stays today because curMinute > minute is false, and setAlarm(15,
     * 0) also stays today. Only the date part of c is kept, as alarmDay, so its seconds field is
     * left as is.
     */
    public static void setAlarm(int hour, int minute, MVoiceDetails voice) {
        Calendar c = Calendar.getInstance();
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        int curMinute = c.get(Calendar.MINUTE);

        // the time has already passed today, so the alarm goes to tomorrow
        if (curHour > hour) {
            c.add(Calendar.DATE, 1);
        } else if (curHour == hour) {
            if (curMinute > minute) {
                c.add(Calendar.DATE, 1);
            }
        }

        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.MILLISECOND, 0);
        // alarmDay is compared as a formatted string by the tick receiver against
        // DateUtils.formatDate of the current time.
        alarmDay = DateUtils.formatDate(c.getTime());
        ToastUtils.putString(DeviceInfo.application, "alarm_day", alarmDay);
        ToastUtils.putInt(DeviceInfo.application, "alarm_hour", hour);
        ToastUtils.putInt(DeviceInfo.application, "alarm_minute", minute);
        // The voice is stored as JSON; getAlarmVoice parses it back when its static field is
        // empty.
        ToastUtils.putString(DeviceInfo.application, "alarm_voice", JsonUtils.jsonFromObject(voice));
        alarmHour = hour;
        alarmMinute = minute;
        alarmVoice = voice;
        // Storage is written before the service is started, so the service can read the new
        // values.
        sendAlarmCommand(ALARM_START_VALUE);
    }

    /**
     * alarm_hour 0 is the "no alarm" marker checked by isAlarmSet and restoreAlarm.
     */
    public static void clearAlarmPrefs() {
        ToastUtils.putInt(DeviceInfo.application, "alarm_hour", 0);
        ToastUtils.putString(DeviceInfo.application, "alarm_day", "");
        ToastUtils.putInt(DeviceInfo.application, "alarm_minute", 0);
        ToastUtils.putString(DeviceInfo.application, "alarm_voice", "");
    }

    /**
     * Re-runs setAlarm, which recomputes the day from the current time. Example: a stored 07:00
     * restored at 09:00 moves to tomorrow.
     */
    public static void restoreAlarm() {
        int hour = getAlarmHour();
        int min = getAlarmMinute();
        ToastUtils.getString(DeviceInfo.application, "alarm_day");
        if (hour != 0) {
            setAlarm(hour, min, getAlarmVoice());
        }
    }

    public static int getAlarmHour() {
        return ToastUtils.getInt(DeviceInfo.application, "alarm_hour");
    }

    public static int getAlarmMinute() {
        return ToastUtils.getInt(DeviceInfo.application, "alarm_minute");
    }

    public static String getAlarmDay() {
        alarmDay = ToastUtils.getString(DeviceInfo.application, "alarm_day");
        return alarmDay;
    }

    /**
     * Parses the stored JSON only while the static field is null; once setAlarm or a parse has set
     * it, later calls return that object.
     */
    public static MVoiceDetails getAlarmVoice() {
        if (alarmVoice == null) {
            alarmVoice = JsonUtils.objectFromJson(ToastUtils.getString(DeviceInfo.application, "alarm_voice"), MVoiceDetails.class);
        }
        return alarmVoice;
    }

    public static boolean isAlarmSet() {
        // Needs both a nonzero stored hour and a voice that is non-null.
        return ToastUtils.getInt(DeviceInfo.application, "alarm_hour") > 0 && getAlarmVoice() != null;
    }

    /**
     * Pads each part to two digits. Example: hour 7 and minute 5 give "07:05", and hour 12 and
     * minute 30 give "12:30".
     */
    public static String getAlarmTimeText() {
        String text;
        int hour = getAlarmHour();
        int minute = getAlarmMinute();
        text = hour < 10 ? "0" + hour : "" + hour;
        text += ":";
        text += minute < 10 ? "0" + minute : "" + minute;
        return text;
    }

    /**
     * Hands each ACTION_TIME_TICK to the application handler, so onReceive itself only posts the
     * runnable.
     */
    public static class TimeBroadcastReceiver extends BroadcastReceiver {

        MEchoEventBusEntity timeEvent = new MEchoEventBusEntity(MEchoEventBusEntity.EventBusType.TYPE_TIME_PER_MIN);
        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Removes any other queued posts of this same runnable, so ticks waiting behind
                // this one are dropped.
                DeviceInfo.application.handler.removeCallbacks(this);
                EventBus.getDefault().post(timeEvent);
                ApiActionLogs.isBackground(DeviceInfo.application);
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                LogUtils.info(ALARM_LOG_PREFIX + "TIME_TICK___hour:" + hour + " = " + getAlarmHour() + "      min:" + minute + " = " + getAlarmMinute());
                // Fires only on the stored day and from the alarm minute onward. Example: with an
                // alarm at 07:00, a tick at 07:03 still starts the service. A start is sent on
                // every tick while these checks hold.
                if (getAlarmDay().equals(DateUtils.formatDate(c.getTime())) && isAlarmSet()) {
                    if ((hour > getAlarmHour()) || (hour == getAlarmHour() && minute >= getAlarmMinute())) {
                        Intent i = new Intent(DeviceInfo.application, MusicService.class);
                        i.putExtra("START_ALRAM", ALARM_START_VALUE);
                        DeviceInfo.application.startService(i);
                    }
                }
                MNetUse.saveNetUse();
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            long startTime = System.currentTimeMillis();
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                DeviceInfo.application.handler.post(tickRunnable);
            }
            // Logs how many milliseconds onReceive took.
            LogUtils.debug("TimeBroadcastReceiver:" + (System.currentTimeMillis() - startTime));
        }
    }
}
