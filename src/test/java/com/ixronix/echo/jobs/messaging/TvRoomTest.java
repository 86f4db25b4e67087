package com.ixronix.echo.jobs.messaging;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.CookieUtils;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.live.trailer.EchoTvActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TV page's real-time room (PushRoomManager over the chat connection). */
@RunWith(RobolectricTestRunner.class)
public class TvRoomTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * Echo TV (as DiscoveryEchoTvViewHolder opens it) shows the live the server gives and joins
     * that live's room on the chat server (op 70 with the live's conversation id).
     */
    @Test
    public void tvPageJoinsLiveRoom() throws Exception {
        standIns.answer("/echolive/live/home", "messaging/tv-live-home.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        CookieUtils.setCookie("PHPSESSID=tvroom; path=/");
        standIns.im.session("tvroom", 100234L);
        Activity main = SignIn.signIn(runner, standIns);
        EchoTvActivity.open((IContext) main, null);
        Activity a = runner.follow(5);
        String join = null;
        // Up to 400 rounds of settle(100) give the join frame time to arrive, stopping as soon as
        // one is seen.
        for (int i = 0; i < 400 && join == null; i++) {
            for (String frame : standIns.im.received()) {
                // A join is an op 70 frame that carries the live's conversation id 3014.
                if (frame.contains("\"op\":70") && frame.contains("3014")) {
                    join = frame;
                }
            }
            if (join == null) {
                runner.settle(100);
            }
        }
        // Texts are read before signing out, while the TV page still shows the served live.
        java.util.List<String> texts = runner.texts();
        SignIn.signOut();
        CookieUtils.setCookie("");
        assertTrue("front: " + a, a instanceof EchoTvActivity);
        assertTrue(texts.toString(), texts.contains("Sunday Request Hour"));
        assertTrue("received: " + standIns.im.received(), join != null);
    }
}
