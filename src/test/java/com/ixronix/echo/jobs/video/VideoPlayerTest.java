package com.ixronix.echo.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.EchoVideoPlayerActivity;
import com.ixronix.echo.ui2.video.VideoActivity;
import com.ixronix.echo.data.model2.live.RespVideoList;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.music.MediaPlayerProxy;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video player page; the generic video page. */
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

    /**
     * The generic video page (no caller in the app, opened as the manifest allows) asks for the
     * first page of all MVs and keeps the list the server serves.
     */
    @Test
    public void videoPageLoadsServedMvs() throws Exception {
        standIns.answer("/echofamous/music-video/list", "video/mv-list.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        main.startActivity(new android.content.Intent(main, VideoActivity.class));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof VideoActivity);
        RespVideoList list = ((VideoActivity) a).getPresenter().getVideoList();
        assertTrue("no list loaded", list != null && list.getResult() != null);
        assertEquals(2, list.getResult().getMusic_videos().size());
        assertEquals("Summer Rain MV", list.getResult().getMusic_videos().get(1).getName());
    }
}
