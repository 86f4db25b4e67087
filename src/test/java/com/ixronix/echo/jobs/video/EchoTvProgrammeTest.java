package com.ixronix.echo.jobs.video;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixronix.echo.R;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.live.trailer.EchoTvActivity;
import com.ixronix.echo.ui2.live.trailer.EchoTvHistoryActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The Echo TV programme page. */
@RunWith(RobolectricTestRunner.class)
public class EchoTvProgrammeTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** DiscoveryEchoTvViewHolder opens Echo TV for a signed-in user: the served MVs fill its grid. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void programmeShowsServedMvs() throws Exception {
        // Both endpoints are answered before the app starts, so the page's requests find them when
        // it opens.
        standIns.answer("/echolive/live/home", "video/live-home.json");
        standIns.answer("/echofamous/music-video/list", "video/mv-list.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        // The signed-in front activity is passed as the IContext that open takes.
        EchoTvActivity.open((IContext) main, null);
        Activity a = runner.follow(5);
        // The failure message names the front activity, so a wrong landing page shows in the
        // report.
        assertTrue("front: " + a, a instanceof EchoTvActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Summer Rain MV"));
        SignIn.signOut();
    }

    /** A recommended MV served for the banner shows in the programme's banner with its name. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void programmeBannerShowsRecommendedMv() throws Exception {
        // Only the live-home answer differs from the first test; its file carries the banner MV
        // whose name is checked below.
        standIns.answer("/echolive/live/home", "video/live-home-banner-mv.json");
        standIns.answer("/echofamous/music-video/list", "video/mv-list.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        EchoTvActivity.open((IContext) main, null);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoTvActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Harbour Banner MV"));
        SignIn.signOut();
    }

    /** The TV history page (no caller in the app, opened as its open() does): aired MVs under its title. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void historyShowsAiredMvs() throws Exception {
        // Only the MV list is answered here, and the history page is started by a plain intent.
        standIns.answer("/echofamous/music-video/list", "video/mv-list.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        main.startActivity(new Intent(main, EchoTvHistoryActivity.class));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoTvHistoryActivity);
        List<String> texts = runner.texts();
        // The title is compared through its string resource, so the check holds in any locale.
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.echo_tv_history)));
        assertTrue(texts.toString(), texts.contains("Midnight Train MV"));
        SignIn.signOut();
    }
}
