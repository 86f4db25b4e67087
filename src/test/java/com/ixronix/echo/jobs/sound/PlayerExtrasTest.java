/*
 * Checks three player-side features of the app running under Robolectric: the lyric file named in
 * a sound's info is fetched and parsed into the player's lyric view, the Me tab's offline row
 * lists the sounds the server returns for a signed-in user, and a sound the music service played
 * shows in the play history and can be cleared. Each test sets API answers on the class-wide
 * StandIns before starting the app through its AppRunner. The music-coin answer is borrowed from
 * SoundPagesTest so a guest reaches the player without being sent to sign in.
 */
package com.ixronix.echo.jobs.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.lyric.LyricInfo;
import com.ixronix.echo.lyric.LyricView;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;
import com.ixronix.echo.ui2.play.HistoryPlayActivity;

import org.junit.ClassRule;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** Lyrics on the player page; the offline tab of the Me page. */
@RunWith(RobolectricTestRunner.class)
public class PlayerExtrasTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * JUnit makes a new instance of the class for each test method, so every test gets a fresh
     * AppRunner.
     */
    private final AppRunner runner = new AppRunner();

    /** A sound with lyrics: the player's lyric view loads and parses the lyric file the API names. */
    @Test
    public void lyricsOfSound() throws Exception {
        // The lyric address is built from the API's own base URL, so the lyric file is served by
        // the same answers as the other requests.
        String lrc = standIns.api.baseUrl() + "lyric/1002.lrc";
        standIns.api.put("/lyric/1002.lrc",
                "[ti:Harbour Lights]\n[00:00.50]Lights on the water\n[00:05.00]Boats come home\n");
        // its own id: the app keeps a sound's info for a minute, and 1001 has no lyrics
        standIns.api.put("/sound/info", "{\"status\":200,\"result\":{\"id\":\"1002\",\"name\":\"Harbour Lights\","
                + "\"sound_type\":1,\"duration\":180,\"lyrics_from_sound\":\"" + lrc + "\","
                + "\"user\":{\"id\":\"501\",\"name\":\"Lin Qiao\"}}}");
        standIns.api.put("/music-coin/config", SoundPagesTest.COIN_OFF);
        Activity main = runner.startApp();
        MVoiceDetails d = new MVoiceDetails();
        d.setId("1002");
        EchoMusicDetailsActivity.open(main, d);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        // The parsed lyric is held in the view's private lrc field, read here by reflection.
        LyricView view = Views.first(a.getWindow().getDecorView(), LyricView.class);
        Field f = LyricView.class.getDeclaredField("lrc");
        f.setAccessible(true);
        LyricInfo info = (LyricInfo) f.get(view);
        assertTrue("no lyric loaded", info != null);
        // The title comes from the ti tag; the two timed lines make two rows, the tag line not
        // counting as one.
        assertEquals("Harbour Lights", info.getTitle());
        assertEquals(2, info.getRows().size());
    }

    /** The Me tab's offline row opens the offline list with the sounds the server lists. */

    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void offlineTabOfMePage() throws Exception {
        standIns.answer("/player/offline", "sound/player-offline.json");
        runner.startApp();
        try {
            // The offline answer is set before signing in, so it is in place when the offline page
            // asks for it.
            Activity main = SignIn.signIn(runner, standIns);
            assertTrue("front: " + main, main instanceof EchoMainActivity);
            // This is the tab the Me-tab tests click to reach the Me page, where the offline row
            // lives.
            main.findViewById(R.id.main_tab_feed_l).performClick();
            runner.follow(3);
            main.findViewById(R.id.offline_layout).performClick();
            Activity a = runner.follow(10);
            List<String> texts = runner.texts();
            System.out.println("offline FRONT " + a + " TEXTS " + texts);
            // The offline page's own title string, read from resources so the check follows the
            // app's text.
            assertTrue(texts.toString(), texts.contains(a.getString(R.string.offline_echo)));
            assertTrue(texts.toString(), texts.contains("Morning Tide"));
            assertTrue(texts.toString(), texts.contains("Evening Bell"));
        } finally {
            // Signing out in a finally block leaves later tests starting as a guest even when an
            // assertion here fails.
            SignIn.signOut();
        }
    }

    /** A sound the music service played is listed in the play history. */
    @Test
    public void playHistoryListsPlayedSound() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", SoundPagesTest.COIN_OFF);
        Activity main = runner.startApp();
        MVoiceDetails d = new MVoiceDetails();
        d.setId("1001");
        EchoMusicDetailsActivity.open(main, d);
        Activity player = runner.follow(10);
        assertTrue("front: " + player, player instanceof MusicPlayerActivity);
        // The history is filled by the music service playing the sound, so the service is run with
        // the start request the player made.
        ServiceController<MusicService> service = Service.startMusic(runner, "http://127.0.0.1:1/media/1001.mp3");
        try {
            HistoryPlayActivity.open(player);
            Activity a = runner.follow(10);
            List<String> texts = runner.texts();
            assertTrue("front: " + a, a instanceof HistoryPlayActivity);
            assertTrue(texts.toString(), texts.contains("Harbour Lights"));
            // clearing asks first; confirmed, the list and its count empty
            a.findViewById(R.id.btn_clear).performClick();
            runner.follow(2);
            android.support.v4.app.Fragment prompt = null;
            // The confirm prompt is found by scanning the activity's fragments for a PromptDialog
            // rather than by tag.
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof com.ixronix.android.ui.dialog.PromptDialog) {
                    prompt = f;
                }
            }
            assertTrue("no confirm asked", prompt != null && prompt.getView() != null);
            prompt.getView().findViewById(R.id.btn_confirm).performClick();
            runner.follow(2);
            texts = runner.texts();
            assertTrue(texts.toString(), !texts.contains("Harbour Lights"));
            // The count line, formatted with zero, shows the history is empty after the confirm.
            assertTrue(texts.toString(), texts.contains(a.getString(R.string.list_total_count_, "0")));
        } finally {
            // Destroying the service in a finally block stops it outliving the test even when an
            // assertion fails.
            service.destroy();
        }
    }
}
