package com.ixronix.echo.jobs.p09;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P09.2: a paid music album opens from the app's own open(...) and shows the served album, unbought. */
@RunWith(RobolectricTestRunner.class)
public class MusicAlbumJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void albumDetailShowsServedAlbumUnbought() throws Exception {
        standIns.answer("/album/info", "p09/album-info.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        MusicAlbumDetailActivity.open(main, "31");
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicAlbumDetailActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Night Trains"));
        assertTrue(texts.toString(), texts.contains("￥12.00"));
    }
}
