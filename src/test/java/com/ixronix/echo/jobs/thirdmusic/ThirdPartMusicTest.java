package com.ixronix.echo.jobs.thirdmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.ixronix.echo.comm.ThirdPartMusicProvider;
import com.ixronix.echo.data.model2.ThirdPartMusic;
import com.ixronix.echo.music.BaiduMediaPlayer;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.MusicService;
import com.ixronix.echo.ui.search.SearchThirdPartHolder;
import com.media.player.MediaPlayerApi;
import com.media.player.MediaPlayerProxy;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Third-party music search. The app sets up the music client at start
 * (AppInitializer.initMusicSdk); its search pages (whose tab is switched off in this build) call
 * ThirdPartMusicProvider.searchThirdPartMusic, which goes through the music SDK's search manager
 * to the open API (the stand-in here) and turns the songs found into the app's items.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartMusicTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Each test starts with no answers put and no requests kept. */
    @Before
    public void clearStandIn() {
        standIns.api.clear();
    }

    @Test
    public void searchGoesThroughMusicSdkAndListsSongs() throws Exception {
        standIns.answer("/rest/3.0/music/search/merge", "thirdmusic/search-merge.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        List<ThirdPartMusic> found = new ArrayList<>();
        ThirdPartMusicProvider.searchThirdPartMusic("rain", 0, 10).subscribe(found::addAll);
        for (int i = 0; i < 30 && found.isEmpty(); i++) {
            runner.settle(100);
        }
        assertEquals(2, found.size());
        assertEquals("Rain Letters", found.get(0).getTitle());
        assertEquals("After the Rain", found.get(1).getTitle());
        assertEquals("Mira Tan", found.get(0).getAuthor());
    }

    /** A search the music service answers with an error lists no songs, and the search ends. */
    @Test
    public void failedSearchListsNothing() throws Exception {
        standIns.api.put("/rest/3.0/music/search/merge", "{\"error_code\":22005,\"error_msg\":\"query failed\"}");
        runner.startApp();
        List<ThirdPartMusic> found = new ArrayList<>();
        boolean[] done = {false};
        ThirdPartMusicProvider.searchThirdPartMusic("rain", 0, 10).subscribe(found::addAll, e -> { }, () -> done[0] = true);
        for (int i = 0; i < 30 && !done[0]; i++) {
            runner.settle(100);
        }
        assertTrue("the search never ended", done[0]);
        assertEquals(1, standIns.api.queried("/rest/3.0/music/search/merge").size());
        assertTrue(found.isEmpty());
    }

    private static final String LINK = "http://127.0.0.1:1/media/7301-128.mp3";

    private final AppRunner runner = new AppRunner();
    private ServiceController<MusicService> service;

    /**
     * Finds "rain" in the music catalogue, taps the first song's row of the search list (which
     * registers the song with the app's server, /sound/third-upload, and opens it as a sound of the
     * music SDK) and lets the music service play it, as the play screen asks.
     */
    private void playFirstFoundSong() throws Exception {
        standIns.answer("/rest/3.0/music/search/merge", "thirdmusic/search-merge.json");
        standIns.answer("/sound/third-upload", "thirdmusic/third-sound.json");
        standIns.answer("/sound/info", "thirdmusic/third-sound.json");
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":-1}}");
        // the device's decoder: the stream prepares at once
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LINK), new ShadowMediaPlayer.MediaInfo(180000, 0));
        Activity main = runner.startApp();
        List<ThirdPartMusic> found = new ArrayList<>();
        ThirdPartMusicProvider.searchThirdPartMusic("rain", 0, 10).subscribe(found::addAll);
        for (int i = 0; i < 30 && found.isEmpty(); i++) {
            runner.settle(100);
        }
        // the search list's row for the first song, tapped
        SearchThirdPartHolder row = (SearchThirdPartHolder) new SearchThirdPartHolder().createHolder(new FrameLayout(main));
        row.onAttach((com.ixronix.android.app.IContext) main);
        row.setData(found.get(0));
        row.itemView.performClick();
        runner.follow(10);
        Map<String, String> upload = standIns.api.posted("/sound/third-upload").get(0);
        assertEquals("7301", upload.get("third_id"));
        assertEquals("2", upload.get("third_type"));
        Intent start = nextServiceStart();
        assertTrue("the music service was not started", start != null);
        service = Robolectric.buildService(MusicService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 30 && standIns.api.queried("/rest/3.0/music/song/getSongInfos").isEmpty(); i++) {
            runner.settle(100);
        }
        runner.settle(300);
    }

    /** The last start of the music service the app asked for since the previous call (null if none). */
    private Intent nextServiceStart() {
        Intent found = null;
        for (Intent i; (i = shadowOf(runner.app()).getNextStartedService()) != null; ) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** Stops the sound as the notification's close button does and ends the service. */
    @After
    public void stopService() {
        if (service == null) {
            return;
        }
        MusicManager.stopService();
        runner.settle(300);
        Intent stop = nextServiceStart();
        if (stop != null) {
            service.withIntent(stop).startCommand(0, 9);
            runner.settle(300);
        }
        service.destroy();
        service = null;
    }

    /**
     * The searched song plays through the factory's type 2 player, which asks the
     * music open API for the song's stream links at its bitrate and hands the 128 kbps link to the
     * device's player.
     */
    @Test
    public void searchedSongPlaysItsStreamLinkThroughMusicSdkPlayer() throws Exception {
        standIns.answer("/rest/3.0/music/song/getSongInfos", "thirdmusic/song-infos.json");
        playFirstFoundSong();
        Map<String, String> asked = standIns.api.queried("/rest/3.0/music/song/getSongInfos").get(0);
        assertEquals("7301", asked.get("songid"));
        assertEquals("128", asked.get("bit"));
        // signed with the secret the music client started the SDK with at the app's start
        assertTrue("unsigned link request", asked.get("e") != null && asked.get("e").length() == 32);
        MediaPlayer device = devicePlayer();
        assertTrue("no stream reached the device player", device != null);
        assertEquals(DataSource.toDataSource(LINK), shadowOf(device).getDataSource());
        assertTrue("not playing", MusicManager.isPlaying());
    }

    /**
     * A song the music service refuses without VIP (error 22467 in its envelope) is blocked,
     * even with a link in the answer: no stream reaches the device's player.
     */
    @Test
    public void songThatNeedsVipIsNotPlayed() throws Exception {
        standIns.api.put("/rest/3.0/music/song/getSongInfos",
                "{\"error_code\":22467,\"error_msg\":\"vip only\",\"songinfo\":{\"song_id\":\"7301\",\"title\":\"Rain Letters\"},"
                        + "\"songurl\":{\"url\":[{\"file_bitrate\":\"128\",\"file_link\":\"" + LINK + "\"}]}}");
        playFirstFoundSong();
        assertEquals("7301", standIns.api.queried("/rest/3.0/music/song/getSongInfos").get(0).get("songid"));
        assertTrue("a refused song reached the device player", devicePlayer() == null);
        assertTrue("playing", !MusicManager.isPlaying());
    }

    /** The platform player inside the type 2 player of the music service, once it got a source. */
    private static MediaPlayer devicePlayer() throws Exception {
        MediaPlayerApi player = MusicManager.getInstance().player.getMediaPlayer();
        if (!(player instanceof MediaPlayerProxy)) {
            return null;
        }
        MediaPlayerApi inner = ((MediaPlayerProxy) player).getPlayer();
        if (!(inner instanceof BaiduMediaPlayer)) {
            return null;
        }
        Field f = BaiduMediaPlayer.class.getDeclaredField("player");
        f.setAccessible(true);
        Object client = f.get(inner);
        Field mp = client.getClass().getDeclaredField("mPlayer");
        mp.setAccessible(true);
        MediaPlayer device = (MediaPlayer) mp.get(client);
        return shadowOf(device).getDataSource() == null ? null : device;
    }

    /**
     * A search the catalogue answers with its tag's songs, and with no song or artist of
     * that name (empty lists), lists the tag's songs.
     */
    @Test
    public void searchWithNoArtistListsTagSongs() throws Exception {
        standIns.api.put("/rest/3.0/music/search/merge", "{\"error_code\":22000,\"result\":{\"query\":\"drizzle\","
                + "\"song_info\":{\"total\":0,\"song_list\":[]},\"artist_info\":{\"total\":0,\"artist_list\":[]},"
                + "\"tag_info\":{\"total\":2,\"song_list\":[{\"song_id\":\"7301\",\"title\":\"Rain Letters\",\"author\":\"Mira Tan\"},"
                + "{\"song_id\":\"7302\",\"title\":\"After the Rain\",\"author\":\"Leo Park\"}]}}}");
        runner.startApp();
        List<ThirdPartMusic> found = new ArrayList<>();
        boolean[] done = {false};
        ThirdPartMusicProvider.searchThirdPartMusic("drizzle", 0, 10).subscribe(found::addAll, e -> { }, () -> done[0] = true);
        for (int i = 0; i < 30 && !done[0]; i++) {
            runner.settle(100);
        }
        assertEquals(2, found.size());
        assertEquals("Rain Letters", found.get(0).getTitle());
    }
}
