package com.ixronix.echo.jobs.p07;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.duanqu.demo.recorder.RecordActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;

import org.junit.ClassRule;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P07.12: the short-video recorder, opened by its route. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Ignored: RecordActivity's Playback loads SimplePcmPlayer, whose static block loads the native "audan" library (UnsatisfiedLinkError under Robolectric). */
    @Ignore("SimplePcmPlayer's System.loadLibrary(\"audan\") fails under Robolectric")
    @Test
    public void recorderOpensByRoute() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        EchoRouter.openShortVideoRecorder(runner.front());
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof RecordActivity);
    }
}
