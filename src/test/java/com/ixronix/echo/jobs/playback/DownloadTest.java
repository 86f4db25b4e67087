/*
 * Drives a download end to end against the fake server. Answers for sound info, sign-in and the
 * download call are registered, the app starts signed in with room on its storage, and the
 * player's download tab is clicked. The offline database is then polled until the sound's record
 * reaches state 5, and the file on disk is checked against the served bytes. Last, the offline
 * manager is opened with empty server lists, so its row must come from the local record.
 */
package com.ixronix.echo.jobs.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ixronix.android.utils.FilePathManager;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.DownLoadTaskInfo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.db.OfflineDBHelper;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity;
import com.ixronix.echo.ui.index.EchoOfflineManageActivity;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

/** A sound's download tab fetches the file the server names into the offline store. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppRunner while
     * the static fake server is shared by the class.
     */
    private final AppRunner runner = new AppRunner();

    /** The audio bytes the stand-in serves for the sound's download address. */
    private static final String AUDIO = "ID3 not really audio, 60 bytes of a sound file for the test";

    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void downloadTabFetchesSoundIntoOfflineList() throws Exception {
        standIns.answer("/sound/info", "sound/sound-info.json");
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":-1}}");
        standIns.api.put("/index/login", "{\"status\":200,\"result\":{\"id\":\"100234\",\"name\":\"Lin Xiao\","
                + "\"phone\":\"13800001234\",\"music_coin_status\":-1}}");
        // the server lets this sound be kept offline ("t": free download) and names its file
        standIns.api.put("/vip/download", "{\"status\":200,\"result\":{\"content\":\"trial\",\"encrypt\":{\"bytes\":60,"
                + "\"type\":0,\"sources\":[{\"type\":0,\"source\":\"" + standIns.api.baseUrl() + "media/1001.mp3\"}]}}}");
        // The address named in the download answer resolves to this route, so the file the app
        // writes holds exactly these bytes.
        standIns.api.put("/media/1001.mp3", AUDIO);
        runner.startApp();
        // the device's storage: 1 GiB free where the app keeps its files
        new File(FilePathManager.getFilepath()).mkdirs();
        // Robolectric's StatFs shadow answers for this path with 2^20 blocks in all and 2^18 free
        // and available; the directory is made first so the path exists.
        ShadowStatFs.registerStats(FilePathManager.getFilepath(), 1 << 20, 1 << 18, 1 << 18);
        SignIn.signInAsPut(runner);
        MVoiceDetails sound = new MVoiceDetails();
        sound.setId("1001");
        EchoMusicDetailsActivity.open(runner.front(), sound);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        View tab = a.findViewById(R.id.music_detail_download);
        assertTrue("no download tab", tab != null);
        tab.performClick();
        runner.follow(5);
        DownLoadTaskInfo task = null;
        // Polls at most 50 times, settling 100 between reads, and stops early once the record for
        // id 1001 exists and is in state 5; the asserts below then report which of the two
        // conditions failed.
        for (int i = 0; i < 50 && (task == null || task.getState() != 5); i++) {
            runner.settle(100);
            task = OfflineDBHelper.getInstance().getItem("1001");
        }
        assertTrue("no download record", task != null);
        assertEquals(5, task.getState());
        File file = new File(task.fileName);
        assertTrue(file.getPath(), file.isFile());
        // Length in chars equals length in bytes here because the served text is all ASCII.
        assertEquals(AUDIO.length(), file.length());

        // the server keeps no offline list or playlists for the account: the row comes from the download
        standIns.api.put("/play-list/list", "{\"status\":200,\"result\":{\"data\":[],\"total_count\":0}}");
        standIns.api.put("/player/offline", "{\"status\":200,\"result\":{\"data\":[]}}");
        EchoOfflineManageActivity.open(runner.front());
        runner.follow(10);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
        SignIn.signOut();
    }
}
