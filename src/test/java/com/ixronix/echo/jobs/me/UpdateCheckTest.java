package com.ixronix.echo.jobs.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.data.api2.PlayMarkApi;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.dialog.BannerDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The update check. The music service's minute tick checks for a new version while
 * another app's screen is on top (PlayMarkApi.checkForeground); a newer version than the app's
 * shows the update prompt with the version's description.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** A tick while the app is on top checks nothing; once another app is on top, the tick offers the new version, whose "update now" downloads it and asks for its install. */
    @Test
    public void minuteTickInBackgroundOffersNewVersion() throws Exception {
        // the download URL the API gives is on the loopback stand-in
        String apk = standIns.api.baseUrl() + "index/download/echo-640.apk";
        standIns.api.put("/system/echo-version", new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                getClass().getResource("/me/echo-version.json").toURI())), "UTF-8")
                .replace("http://127.0.0.1:1/index/download/echo-640.apk", apk));
        FragmentActivity main = (FragmentActivity) runner.startApp();
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        ActivityManager am = (ActivityManager) runner.app().getSystemService(Context.ACTIVITY_SERVICE);
        // while the app's own screen is on top, the tick checks nothing
        runner.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        runner.settle(1500);
        assertTrue("prompt while the app is on top",
                main.getSupportFragmentManager().findFragmentByTag(BannerDialog.FRAGMENT_TAG) == null);
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("org.example.other", "org.example.other.MainActivity");
        shadowOf(am).setTasks(Collections.singletonList(other));
        try {
            runner.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            DialogFragment prompt = null;
            for (int i = 0; i < 50 && prompt == null; i++) {
                runner.settle(100);
                prompt = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(BannerDialog.FRAGMENT_TAG);
            }
            assertTrue("no update prompt", prompt != null);
            runner.settle(300);
            List<String> texts = new ArrayList<>();
            collect(prompt.getDialog().getWindow().getDecorView(), texts);
            assertTrue(texts.toString(), texts.contains("6.4.0 adds lyrics to the player"));
            // "update now" downloads the APK from the given URL and asks the installer for it
            prompt.getDialog().findViewById(com.ixronix.echo.R.id.button_bt).performClick();
            Intent install = null;
            for (int i = 0; i < 50 && install == null; i++) {
                runner.settle(100);
                install = shadowOf(runner.app()).getNextStartedActivity();
            }
            assertTrue("no install request", install != null);
            assertTrue(install.toString(), Intent.ACTION_VIEW.equals(install.getAction())
                    && "application/vnd.android.package-archive".equals(install.getType())
                    && new java.io.File(install.getData().getPath()).isFile());
        } finally {
            // the app is on top again
            shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
            PlayMarkApi.checkForeground(runner.app());
            service.destroy();
        }
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
