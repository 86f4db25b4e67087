package com.ixronix.echo.jobs.p04;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.offline.EchoPlaylistActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoOfflineManageActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Part P04: the offline manager and the playlists, reached from the running app. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    private void dump(String tag) {
        System.out.println(tag + " FRONT " + runner.front() + " TEXTS " + runner.texts());
    }

    /** P04.4: the offline manager lists the sounds the account keeps offline on the server. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void offlineManagerListsOfflineSounds() throws Exception {
        standIns.answer("/play-list/list", "p04/playlists.json");
        standIns.answer("/player/offline", "p04/offline-sounds.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoOfflineManageActivity.open(runner.front());
        Activity a = runner.follow(10);
        dump("offline");
        assertTrue("front: " + a, a instanceof EchoOfflineManageActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
        assertTrue(texts.toString(), texts.contains("Rain on Tin"));
        SignIn.signOut();
    }

    /** P04.6: the playlists page lists the account's playlists the server holds. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void playlistsListed() throws Exception {
        standIns.answer("/play-list/list", "p04/playlists.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoPlaylistActivity.open(runner.front());
        Activity a = runner.follow(10);
        dump("playlists");
        assertTrue("front: " + a, a instanceof EchoPlaylistActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Evening Walk"));
        assertTrue(texts.toString(), texts.contains("Study Focus"));
        SignIn.signOut();
    }
}
