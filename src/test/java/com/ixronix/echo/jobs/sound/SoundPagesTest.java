/*
 * Opens the sound pages (player, comments, report, tag list, play list and details page) from a
 * started app through the same static open calls the app's sound items use, and checks what each
 * shows, queries or posts. Each test sets answers on the class-wide StandIns first, then drives
 * its own AppRunner and reads the front activity and its texts. Every test but one turns the
 * music-coin feature off with COIN_OFF so a guest reaches the player; the other turns it on to
 * check the redirect to login. Where playback matters, Service.startMusic runs the music service
 * and the test destroys it in a finally block.
 */
package com.ixronix.echo.jobs.sound;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixronix.android.ui.activity.LibActivity;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.channel.EchoCommentActivity;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.channel.EchoMusicReportActivity;
import com.ixronix.echo.ui.channel.EchoTagMusicListActivity;
import com.ixronix.echo.ui.musicplay.EchoCurrentPlayListActivity;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;
import com.lantavel.XhsEmoticonsKeyBoardBar;

import org.junit.ClassRule;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The sound pages, reached from the running app as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class SoundPagesTest {
    /**
     * A static class rule: one StandIns instance serves every test here, so each test sets the
     * answers it needs.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The music-coin feature off, so a guest may open sounds without signing in. */
    static final String COIN_OFF = "{\"status\":200,\"result\":{\"status\":-1}}";

    /**
     * JUnit makes a new instance for each test method, so each test has a fresh AppRunner.
     */
    private final AppRunner runner = new AppRunner();

    /** Starts the app and opens sound 1001 the way every sound item does. */
    private Activity openSound() throws Exception {
        // Both answers must be set before the app starts, since opening the sound asks for its
        // info and for the music-coin setting.
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", COIN_OFF);
        Activity main = runner.startApp();
        EchoMusicDetailsActivity.open(main, sound());
        return runner.follow(10);
    }

    /**
     * Only the id is set; the player loads the rest of the sound's details from the info answer.
     */
    private static MVoiceDetails sound() {
        MVoiceDetails d = new MVoiceDetails();
        d.setId("1001");
        return d;
    }

    /**
     * Prints the front activity and its texts, so a failing run shows what was on screen.
     */
    private void dump(String tag) {
        System.out.println(tag + " FRONT " + runner.front() + " TEXTS " + runner.texts());
    }

    @Test
    public void soundOpensPlayerPageWithItsDetails() throws Exception {
        Activity a = openSound();
        dump("player");
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
        assertTrue(texts.toString(), texts.contains("A quiet piano piece"));
        // The player reports a play mark when it opens the sound, so at least one post to that
        // path is expected.
        assertTrue(standIns.api.posted("/player/play-mark").size() >= 1);
    }

    /** A comment count that rounds up to ten thousand 万 reads in the next unit, 亿. */
    @Test
    public void largeCommentCountReadsInNextUnit() throws Exception {
        // its own id: the app keeps a sound's info for a minute
        standIns.answer("/sound/info", "sound/sound-info-many-comments.json");
        // The player asks for the sound's comments too, so their answer is set alongside the info.
        standIns.answer("/bullet/get", "sound/comment-list.json");
        standIns.api.put("/music-coin/config", COIN_OFF);
        MVoiceDetails many = new MVoiceDetails();
        many.setId("1004");
        EchoMusicDetailsActivity.open(runner.startApp(), many);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Comment xxx tiao 1亿"));
    }

    @Test
    public void guestIsSentToLoginWhileMusicCoinIsOn() throws Exception {
        // A config status of 0 turns the music-coin feature on, unlike the -1 of COIN_OFF.
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":0}}");
        Activity main = runner.startApp();
        EchoMusicDetailsActivity.open(main, sound());
        Activity a = runner.follow(10);
        // The login activity is compared by simple name only.
        assertTrue("front: " + a, a.getClass().getSimpleName().equals("EchoLoginActivity"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void commentsOfSound() throws Exception {
        // The comment answer is set before the sound opens, so it is ready whenever the comment
        // page asks.
        standIns.answer("/bullet/get", "sound/comment-list.json");
        Activity player = openSound();
        EchoCommentActivity.open(player, sound());
        Activity a = runner.follow(10);
        dump("comments");
        assertTrue("front: " + a, a instanceof EchoCommentActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Mei"));
        // Only the start of the comment's text is matched.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Lovely melody")));
    }

    @Test
    public void reportSound() throws Exception {
        Activity player = openSound();
        // The report page's open call takes a LibActivity, so the player is cast to one.
        EchoMusicReportActivity.open((LibActivity) player, sound());
        Activity a = runner.follow(10);
        dump("report");
        assertTrue("front: " + a, a instanceof EchoMusicReportActivity);
        // Selecting the reason first, then settling so the choice takes effect before Confirm
        // sends the report.
        click("Plagiarism");
        runner.settle(200);
        click("Confirm");
        runner.follow(5);
        List<Map<String, String>> sent = standIns.api.posted("/sound/inform");
        // The report form must carry the opened sound's id and the chosen reason as its content.
        assertTrue(sent.toString(), sent.stream().anyMatch(
                f -> "1001".equals(f.get("sound_id")) && "Plagiarism".equals(f.get("content"))));
    }

    /** A refused report tells the user (a toast) and leaves the report page open for a retry. */
    @Test
    public void refusedReportIsShownToUser() throws Exception {
        Activity player = openSound();
        // The refusal is set after the player has opened, so only the report request receives it.
        standIns.api.put("/sound/inform",
                "{\"status\":400,\"error\":{\"code\":20001,\"message\":\"Already reported\"}}");
        EchoMusicReportActivity.open((LibActivity) player, sound());
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoMusicReportActivity);
        click("Plagiarism");
        runner.settle(200);
        // The toast count is taken before Confirm, so only toasts shown by the refused request
        // raise it.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        click("Confirm");
        runner.follow(5);
        assertTrue("request not sent", !standIns.api.posted("/sound/inform").isEmpty());
        assertTrue("no toast after a refused report",
                org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);
        // The report page stays in front, so the user can retry.
        assertTrue("front: " + runner.front(), runner.front() instanceof EchoMusicReportActivity);
    }

    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void soundsOfTag() throws Exception {
        standIns.answer("/sound/get-sound-by-tag", "sound/sounds-by-tag.json");
        // its own id: the app keeps a sound's info for a minute, and 1001 has no tags
        standIns.answer("/sound/info", "sound/sound-info-tags.json");
        standIns.api.put("/music-coin/config", COIN_OFF);
        Activity main = runner.startApp();
        MVoiceDetails tagged = new MVoiceDetails();
        tagged.setId("1003");
        EchoMusicDetailsActivity.open(main, tagged);
        runner.follow(10);
        // Taps the tag shown on the player page of sound 1003, which opens the list of sounds with
        // that tag.
        click("piano");
        Activity a = runner.follow(10);
        dump("tag");
        assertTrue("front: " + a, a instanceof EchoTagMusicListActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Rain on Keys"));
        assertTrue(texts.toString(), texts.contains("Night Etude"));
    }

    /** The player's play-list button shows the current play queue with the sound playing. */
    @Test
    public void playListButtonShowsCurrentQueue() throws Exception {
        // a fresh process starts with an empty queue; earlier tests of this JVM filled it
        com.ixronix.echo.utils.PlayQueue.getInstance().clearVoices();
        Activity player = openSound();
        assertTrue("front: " + player, player instanceof MusicPlayerActivity);
        ServiceController<MusicService> service = Service.startMusic(runner, "http://127.0.0.1:1/media/1001.mp3");
        try {
            // The play-list button sits inside the player's play controls, so it is looked up
            // within them.
            player.findViewById(R.id.play_control).findViewById(R.id.iv_play_list).performClick();
            runner.follow(3);
            // The play list is a dialog fragment found by its tag.
            Fragment f = ((FragmentActivity) player).getSupportFragmentManager().findFragmentByTag("PlayListDialog");
            assertTrue("no play list shown", f != null && f.getView() != null);
            // Only the dialog's own texts are read, so the title must come from the queue and not
            // from the player page behind it.
            List<String> texts = Views.texts(f.getView());
            assertTrue(texts.toString(), texts.contains("Harbour Lights"));
        } finally {
            service.destroy();
        }
    }

    /** A guest may open only the queue tab of the play list; the likes tab sends him to sign in. */
    @Test
    public void playListLikesTabSendsGuestToLogin() throws Exception {
        Activity player = openSound();
        assertTrue("front: " + player, player instanceof MusicPlayerActivity);
        player.findViewById(R.id.play_control).findViewById(R.id.iv_play_list).performClick();
        runner.follow(3);
        Fragment f = ((FragmentActivity) player).getSupportFragmentManager().findFragmentByTag("PlayListDialog");
        assertTrue("no play list shown", f != null && f.getView() != null);
        ((android.view.ViewGroup) f.getView().findViewById(R.id.l_tab)).getChildAt(1).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof com.ixronix.echo.ui.account.EchoLoginActivity);
        // No child fragment is added under the like tag, so the likes list was never shown to the
        // guest.
        assertTrue(f.getChildFragmentManager().findFragmentByTag("like") == null);
    }

    /**
     * The sound playing, its details page opened by its own intent (as EchoBannerAdapter
     * opens a sound banner) shows the sound and asks for its bullets; "Say something" shows the
     * bullet input in place of the play controls.
     */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    public void soundDetailsPageOpensWithBulletInput() throws Exception {
        // The details page asks for the sound's info, its new bullets and its score rank list, so
        // all three answers are set before it opens.
        standIns.answer("/sound/info", "sound/details-sound-info.json");
        standIns.answer("/bullet/get-new", "sound/details-bullets.json");
        standIns.answer("/echobeat/beat/get-sound-score-rank-list", "sound/details-rank.json");
        standIns.api.put("/music-coin/config", COIN_OFF);
        MVoiceDetails sound = new MVoiceDetails();
        sound.setId("1301");
        EchoMusicDetailsActivity.open(runner.startApp(), sound);
        Activity player = runner.follow(10);
        // The service is started before the details page opens, so the sound is playing when the
        // page is shown.
        ServiceController<MusicService> service = Service.startMusic(runner, "http://127.0.0.1:1/media/1301.mp3");
        try {
            // The page is opened by its own intent, with the sound passed under the
            // KEY_VOICE_INFO_ECHO extra.
            player.startActivity(new Intent(player, EchoMusicDetailsActivity.class).putExtra("KEY_VOICE_INFO_ECHO", sound));
            Activity a = runner.follow(10);
            assertTrue("front: " + a, a instanceof EchoMusicDetailsActivity);
            List<String> texts = runner.texts();
            assertTrue(texts.toString(), texts.contains("Lantern Road"));
            // The query parameters of each request to the bullet path; one must ask for sound
            // 1301.
            List<Map<String, String>> asked = standIns.api.queried("/bullet/get-new");
            assertTrue(asked.toString(), asked.stream().anyMatch(q -> "1301".equals(q.get("sound_id"))));
            click(a.getString(R.string.say_something));
            // Gives the input time to replace the play controls before they are checked.
            runner.settle(500);
            XhsEmoticonsKeyBoardBar bar = Views.first(a.getWindow().getDecorView(), XhsEmoticonsKeyBoardBar.class);
            assertTrue("bullet input not shown", bar.getEditText().isShown() && !a.findViewById(R.id.play_control).isShown());
            // beside the page, not under its list
            View list = a.findViewById(R.id.irv);
            // The check compares screen positions: the input's top must lie at or below the list's
            // bottom edge, the list's top plus its height.
            int[] listAt = new int[2], inputAt = new int[2];
            list.getLocationOnScreen(listAt);
            bar.getEditText().getLocationOnScreen(inputAt);
            assertTrue("bullet input under the list", inputAt[1] >= listAt[1] + list.getHeight());
        } finally {
            service.destroy();
        }
    }

    /**
     * Finds the view showing this text through this test's runner and clicks it.
     */
    private void click(String text) {
        Views.click(runner, text);
    }
}
