/*
 * Checks the sleep timer and the voice alarm against a music service driven by hand. The app asks
 * for service starts; the tests drain those intents with PlaybackControlTest.nextServiceStart and
 * deliver them through a Robolectric ServiceController with rising start ids. The timer test
 * reaches the timer through the player's more menu, picks rows by their position tag, then moves
 * the stored close time back and idles the main looper until the stop request arrives. The alarm
 * tests set VoiceAlarmUtils for an hour and minute and check the minute tick or how the alarm
 * reads.
 */
package com.ixronix.echo.jobs.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;
import com.ixronix.echo.ui2.sound.MusicTimerDialog;
import com.ixronix.echo.utils.VoiceAlarmUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

/** The player's sleep timer, set from the player's "more" menu, stops playback when it runs out. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private static final String SOURCE = "http://127.0.0.1:1/media/1001.mp3";

    private final AppRunner runner = new AppRunner();

    private Intent nextServiceStart() {
        return PlaybackControlTest.nextServiceStart(runner);
    }

    /** Clicks the row of a bottom-sheet menu that stands at {@code position}. */
    private static void clickRow(DialogFragment dialog, int position) {
        View row = findRow(dialog.getDialog().getWindow().getDecorView(), position);
        assertTrue("no row " + position + " in " + dialog, row != null);
        row.performClick();
    }

    private static View findRow(View v, int position) {
        // A row matches only when its R.id.position tag equals the boxed position and it has a
        // click listener, so a tagged view that doesn't react to clicks is passed over; a null or
        // non-Integer tag never matches.
        if (Integer.valueOf(position).equals(v.getTag(R.id.position)) && v.hasOnClickListeners()) {
            return v;
        }
        // Searches children depth first in layout order and returns the first match, or null when
        // nothing in the tree matches.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findRow(((ViewGroup) v).getChildAt(i), position);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A member (the test's own paid state: the timer is for members) sets 10 minutes; 11 minutes later the sound stops. */
    @Test
    public void tenMinuteTimerStopsPlayback() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":-1}}");
        standIns.api.put("/index/login", "{\"status\":200,\"result\":{\"id\":\"100234\",\"name\":\"Lin Xiao\","
                + "\"phone\":\"13800001234\",\"pay_status\":1,\"pay_class\":1,\"music_coin_status\":-1}}");
        // The served source lasts 3,600,000 ms, one hour, and prepares with no delay, so playback
        // is still running when the ten-minute timer runs out and only the timer can stop it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOURCE), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        runner.startApp();
        // the preferences helper keeps the first Application's store in a static field; each test
        // has its own Application, as each start of the app has
        Field prefs = PrefsHelper.class.getDeclaredField("sDefault");
        prefs.setAccessible(true);
        prefs.set(null, null);
        SignIn.signInAsPut(runner);
        MVoiceDetails sound = new MVoiceDetails();
        sound.setId("1001");
        EchoMusicDetailsActivity.open(runner.front(), sound);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        // The service is built from the start intent the app asked for and given start id 1; later
        // intents to the same controller use ids 2 and 3.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, nextServiceStart())
                .create().startCommand(0, 1);
        runner.follow(3);
        assertTrue("not playing", MusicManager.isPlaying());

        // The more button is a private field of the player, so reflection reaches it to click it.
        java.lang.reflect.Field more = MusicPlayerActivity.class.getDeclaredField("mMoreIv");
        more.setAccessible(true);
        ((View) more.get(a)).performClick();
        runner.settle(300);
        DialogFragment menu = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("MusicMoreDialog");
        assertTrue("no more menu", menu != null);
        // Row 1 of the more menu opens the timer dialog, and row 1 of the timer dialog sets the
        // ten minutes checked below.
        clickRow(menu, 1);
        runner.settle(300);
        DialogFragment timer = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("MusicTimerDialog");
        assertTrue("no timer dialog", timer != null);
        long before = System.currentTimeMillis();
        clickRow(timer, 1);
        runner.settle(300);
        long close = MusicTimerDialog.getCloseTime();
        // The close time must be about now plus 600,000 ms, within 5 s: with before at 1,000,000
        // it may lie between 1,595,001 and 1,604,999.
        assertTrue("close " + close + " now " + before, Math.abs(close - before - 600000) < 5000);
        assertTrue("stopped early", MusicManager.isPlaying());

        // ten minutes on: the app's classes read the JVM's own clock, which a test can't move, so
        // the stored close time moves back by the ten minutes instead
        PrefsHelper.getDefault().save(MusicTimerDialog.CLOSE_APP_KEY, close - 600000 - 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        runner.settle(2000);
        Intent stop = nextServiceStart();
        assertTrue("no stop asked of the service", stop != null);
        assertEquals(MusicManager.PlayState.STATE_STOP, stop.getSerializableExtra("MUSIC_OPERRITE"));
        service.withIntent(stop).startCommand(0, 2);
        runner.settle(300);
        assertTrue("still playing", !MusicManager.isPlaying());
        // Once the stop is delivered, the timer's close time reads 0 again.
        assertEquals(0, MusicTimerDialog.getCloseTime());
        service.destroy();
        SignIn.signOut();
    }

    /**
     * The voice alarm: set for the current minute (as the alarm picker sets it), the next minute
     * tick makes the music service play the alarm's sound and open the player on it; the alarm
     * moves to tomorrow.
     */
    @Test
    public void alarmPlaysItsSoundOnTheMinuteTick() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":-1}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOURCE), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        runner.startApp();
        // Here the service is only created, not started; the alarm's own start intent gives it
        // start id 2 inside alarmPlays.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        MVoiceDetails voice = new MVoiceDetails();
        voice.setId("1001");
        voice.name = "Harbour Lights";
        voice.setSource(SOURCE);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Worked case: at 00:20 in a zone at offset +0, the zone named ahead has offset +3,600,000
        // ms, so the clock reads 01:20 and the alarm gets hour 1.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            // an alarm hour of 0 means no alarm: run this test an hour ahead
            java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(
                    zone.getOffset(System.currentTimeMillis()) + 3600000, "ahead"));
        }
        try {
            alarmPlays(service, voice);
        } finally {
            // Restores the JVM-wide default zone even when the test fails, since later tests in
            // the same JVM read it.
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** An alarm set in the hour after midnight (hour 0) counts as set, as the settings page shows it. */
    @Test
    public void alarmAfterMidnightCountsAsSet() throws Exception {
        runner.startApp();
        MVoiceDetails voice = new MVoiceDetails();
        voice.setId("1001");
        voice.name = "Harbour Lights";
        VoiceAlarmUtils.setAlarm(0, 30, voice);
        try {
            assertTrue("a 00:30 alarm reads as unset", VoiceAlarmUtils.isAlarmSet());
            assertEquals("00:30", VoiceAlarmUtils.getTimeString());
        } finally {
            // Cancels in finally so the alarm is cleared whether or not the asserts pass.
            VoiceAlarmUtils.cancelAlarm();
        }
    }

    private void alarmPlays(ServiceController<MusicService> service, MVoiceDetails voice) {
        Calendar now = Calendar.getInstance();
        // Sets the alarm to the current hour and minute, read in the same default zone the caller
        // may have shifted.
        VoiceAlarmUtils.setAlarm(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), voice);
        String today = VoiceAlarmUtils.getDay();
        // Drains earlier service starts so the polling below only sees starts that follow the
        // tick.
        nextServiceStart();
        runner.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Intent alarm = null;
        // Polls up to 30 rounds of settle(100) until the tick's service start shows up.
        for (int i = 0; i < 30 && alarm == null; i++) {
            runner.settle(100);
            alarm = nextServiceStart();
        }
        assertTrue("the tick started no alarm", alarm != null);
        // The alarm intent carries START_ALRAM as 1; the default of 0 here makes a missing extra
        // fail the check.
        assertEquals(1, alarm.getIntExtra("START_ALRAM", 0));
        service.withIntent(alarm).startCommand(0, 2);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Harbour Lights"));
        assertTrue("not playing", MusicManager.isPlaying());
        // The stored alarm day changes once the alarm fires, which is what moves it to the next
        // day.
        assertTrue("alarm still today: " + today, !today.equals(VoiceAlarmUtils.getDay()));
        VoiceAlarmUtils.cancelAlarm();
        // Cleanup: stopService makes the app ask for a stop, which is delivered with start id 3
        // before the service is destroyed.
        MusicManager.stopService();
        runner.settle(300);
        service.withIntent(nextServiceStart()).startCommand(0, 3);
        runner.settle(300);
        service.destroy();
    }
}
