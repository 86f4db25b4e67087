/*
 * Exercises the offline manager, the playlists page, playlist details, the add-music and picker
 * pages, playing an offline sound and the old-folder check, each from a freshly started app. Most
 * tests register JSON fixtures with the fake server before runner.startApp, sign in, open a page,
 * let runner.follow settle on the front activity and then assert on runner.texts(). clickRow turns
 * a visible text into an AdapterView item click, and dump prints the front activity and its texts
 * to stdout as a trace for a failing run.
 */
package com.ixronix.echo.jobs.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixronix.android.utils.FilePathManager;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;
import com.ixronix.echo.offline.EchoOfflineVoiceActivity;
import com.ixronix.echo.offline.EchoPlaylistDetailsActivity;
import com.ixronix.echo.offline.EchoPlaylistPickerActivity;

import com.ixronix.echo.offline.EchoPlaylistActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.index.EchoCheckOfflineFileActivity;
import com.ixronix.echo.ui.index.EchoOfflineManageActivity;
import com.ixronix.echo.ui.index.OfflineFileCheckFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The offline manager and the playlists, reached from the running app. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {
    /**
     * Static and class-wide, so every test here talks to the same fake server and puts the answers
     * it needs before it starts the app.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    private void dump(String tag) {
        System.out.println(tag + " FRONT " + runner.front() + " TEXTS " + runner.texts());
    }

    /** The offline manager lists the sounds the account keeps offline on the server. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void offlineManagerListsOfflineSounds() throws Exception {
        standIns.answer("/play-list/list", "playback/playlists.json");
        standIns.answer("/player/offline", "playback/offline-sounds.json");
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

    /** The playlists page lists the account's playlists the server holds. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void playlistsListed() throws Exception {
        standIns.answer("/play-list/list", "playback/playlists.json");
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

    /** Clicks the list row that shows {@code text}, as a tap on that row does. */
    static void clickRow(Activity a, String text) {
        // Views.find locates the view showing the text in the decor view; the loop then climbs to
        // the child that sits directly in the AdapterView, because getPositionForView and
        // performItemClick work on that row view, not on a nested text view.
        View v = Views.find(a.getWindow().getDecorView(), text);
        assertTrue("no row " + text, v != null);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        // performItemClick calls the list's item-click listener with the row, its position and its
        // adapter id, so the page reacts as to a tap without any touch events.
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    /** Opens the playlists page and the playlist "Evening Walk" from its row. */
    private Activity openEveningWalk() throws Exception {
        // Registers the playlist list and playlist-sound answers before the app starts; a caller
        // may add more first, as offlineSoundsToAddToPlaylist does with /player/offline.
        standIns.answer("/play-list/list", "playback/playlists.json");
        standIns.answer("/play-sound/list", "playback/playlist-sounds.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoPlaylistActivity.open(runner.front());
        clickRow(runner.follow(10), "Evening Walk");
        return runner.follow(10);
    }

    /** A playlist's row opens its details with the sounds the server holds for it. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void playlistDetailsShowItsSounds() throws Exception {
        Activity a = openEveningWalk();
        dump("details");
        assertTrue("front: " + a, a instanceof EchoPlaylistDetailsActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Evening Walk"));
        assertTrue(texts.toString(), texts.contains("Rain on Tin"));
        // The expected add-music text is read from the activity's resources, so the check follows
        // the configuration the test runs with.
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.playlist_add_music)));
        SignIn.signOut();
    }

    /** The playlist's "add music" opens the offline sounds to add from. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void offlineSoundsToAddToPlaylist() throws Exception {
        standIns.answer("/player/offline", "playback/offline-sounds.json");
        Activity details = openEveningWalk();
        details.findViewById(R.id.add_music_tv).performClick();
        Activity a = runner.follow(10);
        dump("offline voices");
        assertTrue("front: " + a, a instanceof EchoOfflineVoiceActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
        SignIn.signOut();
    }

    /** An offline sound's row plays it: the player opens and the music service gets the sound. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void offlineSoundPlaysThroughMusicService() throws Exception {
        standIns.answer("/play-list/list", "playback/playlists.json");
        standIns.answer("/player/offline", "playback/offline-sounds.json");
        standIns.answer("/sound/info", "sound/sound-info.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoOfflineManageActivity.open(runner.front());
        clickRow(runner.follow(10), "Rain on Tin");
        Activity a = runner.follow(10);
        dump("play");
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        Intent service = null;
        // Drains every service start recorded so far and keeps the last MusicService one that
        // carries MUSIC_FILE, so a start without a sound can't satisfy the check.
        for (Intent i; (i = shadowOf(runner.app()).getNextStartedService()) != null; ) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName()) && i.hasExtra("MUSIC_FILE")) {
                service = i;
            }
        }
        assertTrue("music service not asked to play", service != null);
        // The extra is a serialized SoundItem; its id must be 1002, the id expected behind the
        // Rain on Tin row, and the failure message prints the extra as found.
        assertTrue(String.valueOf(service.getExtras().get("MUSIC_FILE")),
                "1002".equals(((SoundItem) service.getSerializableExtra("MUSIC_FILE")).getId()));
        SignIn.signOut();
    }

    /** "add to playlist" from the offline sounds opens the picker with the account's playlists. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void playlistPickerListsPlaylists() throws Exception {
        standIns.answer("/play-list/list", "playback/playlists.json");
        standIns.answer("/player/offline", "playback/offline-sounds.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoOfflineManageActivity.open(runner.front());
        // the batch bar's "add to list" opens the picker (OfflineVoiceAdapter.onRefresh2)
        EchoPlaylistPickerActivity.open(runner.follow(10));
        Activity a = runner.follow(10);
        dump("picker");
        assertTrue("front: " + a, a instanceof EchoPlaylistPickerActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Evening Walk"));
        assertTrue(texts.toString(), texts.contains("Study Focus"));
        SignIn.signOut();
    }

    /** The offline-file check clears the old download folder and closes again. */
    @Test
    public void offlineFileCheckClearsOldDownloadFolder() throws Exception {
        Activity main = runner.startApp();
        // Puts a 16-byte file named 1001 in the old download folder, which makes needExchangeFile
        // report true, as the next assert requires before the check activity is opened.
        File old = new File(FilePathManager.FILE_OLD_DOWNLOAD_PATH);
        old.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(old, "1001"))) {
            out.write(new byte[16]);
        }
        assertTrue(OfflineFileCheckFragment.needExchangeFile());
        EchoCheckOfflineFileActivity.open(main);
        // peekNextStartedActivity reads the start request without taking it off the shadow's
        // queue.
        Intent started = shadowOf(main).peekNextStartedActivity();
        assertTrue(String.valueOf(started), started != null
                && EchoCheckOfflineFileActivity.class.getName().equals(started.getComponent().getClassName()));
        Activity a = runner.follow(10);
        // follow(10) landing back on main means the check activity has already finished; the
        // folder's absence shows it was cleared on the way.
        assertTrue("front: " + a, a == main);
        assertFalse(old.getPath(), old.exists());
    }
}
