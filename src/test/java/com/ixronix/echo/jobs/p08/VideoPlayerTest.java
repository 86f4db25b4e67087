package com.ixronix.echo.jobs.p08;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.EchoVideoPlayerActivity;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.music.MediaPlayerProxy;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P08.10: the video player page. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** EchoRouter.openVideoUrl goes through the /go/to/video_player route; the page plays that url. */
    @Test
    public void videoRouteOpensPlayerOnUrl() {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        String url = standIns.api.baseUrl() + "media/clip.mp4";
        EchoRouter.openVideoUrl((IContext) main, url);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoVideoPlayerActivity);
        assertTrue("not playing the url", MediaPlayerProxy.getInstance().isCurrentSource(url));
    }
}
