package com.ixronix.echo.jobs.sound;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.EchoShortVideoActivity;
import com.ixronix.echo.ui2.sound.EchoMusicDetailAllMvActivity;

import org.junit.ClassRule;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Short videos (MVs) of a sound, reached from the running app. */
@RunWith(RobolectricTestRunner.class)
public class SoundVideosTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /**
     * Builds the minimal item a page is opened with, just an id and a sound type; these tests use
     * 2 for a short video and 1 for a sound.
     */
    private static MVoiceDetails item(String id, int type) {
        MVoiceDetails d = new MVoiceDetails();
        d.setId(id);
        d.setSound_type(type);
        return d;
    }

    /**
     * A sound item of type 2 (short video) opens the short-video page with the video's author and
     * the sound it is set to.
     */
    @Test
    public void shortVideoItemOpensShortVideoPage() throws Exception {
        standIns.answer("/sound/info", "sound/short-video-info.json");
        standIns.api.put("/music-coin/config", SoundPagesTest.COIN_OFF);
        Activity main = runner.startApp();
        // Opening the details page with a type 2 item has to end on EchoShortVideoActivity, not on
        // the player page.
        EchoMusicDetailsActivity.open(main, item("1201", 2));
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        System.out.println("shortvideo FRONT " + a + " TEXTS " + texts);
        assertTrue("front: " + a, a instanceof EchoShortVideoActivity);
        // The three texts checked come from the short-video-info fixture answered for /sound/info.
        assertTrue(texts.toString(), texts.contains("Kai"));
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
        assertTrue(texts.toString(), texts.contains("Piano Room"));
    }

    /** The "all MVs" link of a sound lists the short videos the API gives for it. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void allMvsOfSound() throws Exception {
        // Only /short-video/for-sound is answered, because the list page is opened directly rather
        // than through the details page; the Config above runs it on a 360dp by 1800dp screen.
        standIns.answer("/short-video/for-sound", "sound/short-videos-of-sound.json");
        Activity main = runner.startApp();
        MVoiceDetails sound = item("1001", 1);
        // The name is set on the item that is passed in, so the page can show "Harbour Lights"
        // without a /sound/info answer.
        sound.setName("Harbour Lights");
        EchoMusicDetailAllMvActivity.open((IContext) main, sound);
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        System.out.println("allmv FRONT " + a + " TEXTS " + texts);
        assertTrue("front: " + a, a instanceof EchoMusicDetailAllMvActivity);
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
        assertTrue(texts.toString(), texts.contains("Kai"));
        assertTrue(texts.toString(), texts.contains("Rui"));
    }
}
