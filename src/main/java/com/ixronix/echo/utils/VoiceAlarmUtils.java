/*
 * Stores one daily voice alarm in preferences and notifies MusicService. setAlarm works out the
 * next day the given hour and minute fall on, saves the day, hour, minute and voice JSON, caches
 * them in static fields, and starts MusicService with extra SET_ALRAM set to 1. cancelAlarm
 * cancels an AlarmManager PendingIntent for that service, clears the preferences, and sends 2. The
 * stored day acts as the on/off flag: restoreAlarm and isAlarmSet treat an empty day as no alarm.
 */
package com.ixronix.echo.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.DateUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicService;
import com.garvobex.utils.SettingsUtils;

import java.util.Calendar;

public class VoiceAlarmUtils {

    /**
     * Written by setAlarm; getHour, getMinute and getDay read preferences rather than these
     * fields.
     */
    private static int hour;
    private static int minute;
    private static String day;

    /**
     * Loaded lazily by getVoice and replaced by setAlarm; cancelAlarm leaves it in place, and
     * isAlarmSet still reports false because the day is cleared.
     */
    private static MVoiceDetails voice;

    /**
     * These values travel to MusicService under the SET_ALRAM extra.
     */
    public static final int ACTION_SET = 1;
    private static final int ACTION_CANCEL = 2;
    private static AlarmManager am;
    private static PendingIntent intent;

    private static void sendAlarmAction(int action) {
        Intent ie = new Intent(AppConfig.getApplication(), MusicService.class);
        ie.putExtra("SET_ALRAM", action);
        AppConfig.getApplication().startService(ie);
    }

    /**
     * AlarmManager.cancel matches alarms by intent, so a PendingIntent built from the same
     * MusicService intent and request code 0 cancels one registered that way.
     */
    public static void cancelAlarm() {
        if (intent == null) {
            Intent ie = new Intent(AppConfig.getApplication(), MusicService.class);
            intent = PendingIntent.getService(AppConfig.getApplication(), 0, ie, 0);
        }
        if (am == null) {
            am = (AlarmManager) AppConfig.getApplication().getSystemService(Context.ALARM_SERVICE);
        }
        am.cancel(intent);
        clearAlarmPrefs();
        sendAlarmAction(ACTION_CANCEL);
    }

    public static void setAlarm(int h, int m, MVoiceDetails voice) {
        Calendar calendar = Calendar.getInstance();
        // Rolls to tomorrow only when the time has already passed today; the same minute does not
        // count as passed, so 08:30 set at 08:30:40 stays today.
        if (calendar.get(Calendar.HOUR_OF_DAY) > h ||
                calendar.get(Calendar.HOUR_OF_DAY) == h && calendar.get(Calendar.MINUTE) > m) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.MILLISECOND, 0);
        // Only the date string is stored; hour and minute are kept separately below.
        day = DateUtils.formatDate(calendar.getTime());

        SettingsUtils.setStringPref(AppConfig.getApplication(), "alarm_day", day);
        SettingsUtils.setIntPref(AppConfig.getApplication(), "alarm_hour", h);
        SettingsUtils.setIntPref(AppConfig.getApplication(), "alarm_minute", m);
        SettingsUtils.setStringPref(AppConfig.getApplication(), "alarm_voice", JsonUtils.jsonFromObject(voice));
        hour = h;
        minute = m;
        VoiceAlarmUtils.voice = voice;
        sendAlarmAction(ACTION_SET);
    }

    public static void clearAlarmPrefs() {
        // Hour and minute go back to 0, so getTimeString reads "00:00" after a cancel.
        SettingsUtils.setIntPref(AppConfig.getApplication(), "alarm_hour", 0);
        SettingsUtils.setStringPref(AppConfig.getApplication(), "alarm_day", "");
        SettingsUtils.setIntPref(AppConfig.getApplication(), "alarm_minute", 0);
        SettingsUtils.setStringPref(AppConfig.getApplication(), "alarm_voice", "");
    }

    /**
     * setAlarm recomputes the date, so a stored time already past rolls to its next occurrence. An
     * empty stored day is read as "no alarm".
     */
    public static void restoreAlarm() {
        int h = SettingsUtils.getIntPref(AppConfig.getApplication(), "alarm_hour");
        int m = SettingsUtils.getIntPref(AppConfig.getApplication(), "alarm_minute");
        String d = SettingsUtils.getString6(AppConfig.getApplication(), "alarm_day");
        if (!TextUtils.isEmpty(d)) {
            setAlarm(h, m, getVoice());
        }
    }

    /**
     * The alarm went off: it is moved to the same time tomorrow, so the minute ticks of today do
     * not start it again.
     */
    public static void onAlarmStarted() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        day = DateUtils.formatDate(calendar.getTime());
        SettingsUtils.setStringPref(AppConfig.getApplication(), "alarm_day", day);
    }

    public static int getHour() {
        return SettingsUtils.getIntPref(AppConfig.getApplication(), "alarm_hour");
    }

    public static int getMinute() {
        return SettingsUtils.getIntPref(AppConfig.getApplication(), "alarm_minute");
    }

    public static String getDay() {
        // Also refreshes the static day field from preferences.
        day = SettingsUtils.getString6(AppConfig.getApplication(), "alarm_day");
        return day;
    }

    public static MVoiceDetails getVoice() {
        // The voice is parsed once and the cached object is reused on later calls.
        if (null == voice) {
            voice = JsonUtils.objectFromJson(SettingsUtils.getString6(AppConfig.getApplication(), "alarm_voice"),
                    MVoiceDetails.class);
        }
        return voice;
    }

    public static boolean isAlarmSet() {
        // An alarm counts as set only with a stored day and a voice that can be loaded.
        return !TextUtils.isEmpty(SettingsUtils.getString6(AppConfig.getApplication(), "alarm_day")) &&
                getVoice() != null;
    }

    public static String getTimeString() {
        int hour = getHour();
        int minute = getMinute();
        // Each part is zero-padded to two digits, so 7 and 5 give "07:05".
        String txt = (hour < 10 ? "0" + hour : (hour + ""))
                + ":"
                + (minute < 10 ? "0" + minute : (minute + ""));
        return txt;
    }

}
