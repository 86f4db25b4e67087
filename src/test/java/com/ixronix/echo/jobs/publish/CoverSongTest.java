package com.ixronix.echo.jobs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.ugc.utils.UgcFileCacheUtils;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.record.AddEchoActivity;
import com.ixronix.echo.ui2.dialog.withRightDelDialog;
import com.ixronix.echo.ui2.ugc.audio.EchoUgcRecordActivity;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoActivity;
import com.ixronix.echo.ui2.record.echolist.EchoMyEchoListActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The cover-song pages of the publish entry, reached from the upload icon of "my echo list". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class CoverSongTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /**
     * Starts the app with covers open in the system setting, signs in, opens "my echo list" from the Me
     * tab, clicks its upload icon and then the publish entry's cover tab; returns the publish entry.
     */
    private Activity coverTab() throws Exception {
        standIns.answer("/system/setting", "publish/setting-cover-open.json");
        standIns.answer("/user/works", "publish/user-works.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        PublishJobsTest.clickRow(runner, main.getWindow().getDecorView(), "My echo list title");
        Activity list = runner.follow(5);
        assertTrue("front: " + list, list instanceof EchoMyEchoListActivity);
        View upload = withImage(list.getWindow().getDecorView(), R.drawable.echo_list_upload_icon);
        assertTrue("no upload icon", upload != null);
        upload.performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof AddEchoActivity);
        a.findViewById(R.id.rb_cover).performClick();
        runner.follow(5);
        assertTrue(a.findViewById(R.id.cover_layout).isShown());
        return a;
    }

    private static View withImage(View v, int drawable) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = withImage(((ViewGroup) v).getChildAt(i), drawable);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The cover tab opens on the recommended songs the server serves, with their singers. */
    @Test
    public void coverTabListsRecommendedSongs() throws Exception {
        standIns.answer("/cover/get-list", "publish/cover-list.json");
        coverTab();
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Moonlit Harbor"));
        assertTrue(texts.toString(), texts.contains("-\tRowan Hale"));
        assertTrue(standIns.api.posted("/cover/get-list").isEmpty());
    }

    /** Clicks the first view holding {@code text} (or the nearest clickable view around it) in the front window. */
    private void click(String text) {
        View v = Views.findText(runner.front().getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + runner.texts(), v != null);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Clicks the tab of the cover page titled {@code title} and lets it load. */
    private void clickTab(String title) {
        View v = Views.findText(runner.front().getWindow().getDecorView(), title);
        while (!(v.getParent() instanceof ViewGroup && ((View) v.getParent()).getParent() instanceof TabLayout)) {
            v = (View) v.getParent();
        }
        v.performClick();
        runner.settle(300);
    }

    /** Clicks the row holding {@code text}; returns the texts of the container page it opens. */
    private List<String> openRow(String text) throws Exception {
        click(text);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        return runner.texts();
    }

    /** The category tab lists the served song categories; a category opens the songs served for it. */
    @Test
    public void songCategoryOpensItsSongs() throws Exception {
        standIns.answer("/cover/get-tag-list", "publish/song-categories.json");
        coverTab();
        clickTab("Cover song tab category");
        assertTrue(runner.texts().toString(), runner.texts().contains("Road Trip"));
        standIns.answer("/cover/get-list", "publish/category-songs.json");
        List<String> texts = openRow("Rainy Evenings");
        assertTrue(texts.toString(), texts.contains("Rainy Evenings"));
        assertTrue(texts.toString(), texts.contains("Grey Window"));
    }

    /** The singer tab shows the served hot singers and singer groups; a hot singer opens the songs served for them. */
    @Test
    public void hotSingerOpensTheirSongs() throws Exception {
        standIns.answer("/cover/get-singer-tab", "publish/singer-tab.json");
        coverTab();
        clickTab("Cover song tab singer");
        assertTrue(runner.texts().toString(), runner.texts().contains("Female singers"));
        standIns.answer("/cover/get-list", "publish/singer-songs.json");
        List<String> texts = openRow("Rowan Hale");
        assertTrue(texts.toString(), texts.contains("Rowan Hale"));
        assertTrue(texts.toString(), texts.contains("Lanterns on the Water"));
    }

    /** A singer group of the singer tab opens the singer index the server serves, hot singers first. */
    @Test
    public void singerGroupListsItsSingers() throws Exception {
        standIns.answer("/cover/get-singer-tab", "publish/singer-tab.json");
        coverTab();
        clickTab("Cover song tab singer");
        standIns.answer("/cover/get-tag-list", "publish/singer-index.json");
        List<String> texts = openRow("Female singers");
        assertTrue(texts.toString(), texts.contains("Female singers"));
        assertTrue(texts.toString(), texts.contains("Ada Quill"));
        assertTrue(texts.toString(), texts.contains("Nora Vale"));
    }

    /**
     * A recommended song opens the karaoke recorder on that song: it asks the server for the song and
     * shows its name; the accompaniment the song names is fetched into the recorder's files.
     */
    @Test
    public void recommendedSongOpensKaraokeRecorder() throws Exception {
        standIns.answer("/cover/get-list", "publish/cover-list.json");
        String accompany = standIns.api.baseUrl() + "files/accompany-7302.mp3";
        standIns.api.put("/files/accompany-7302.mp3", "ID3-accompaniment");
        standIns.api.put("/cover/songs-info", "{\"status\":200,\"result\":{\"name\":\"Paper Lanterns\",\"artist\":\"Rowan Hale\","
                + "\"songs_id\":\"7302\",\"accompany\":\"" + accompany + "\",\"lyrics\":\"\",\"duration_str\":\"04:05\"}}");
        coverTab();
        click("Paper Lanterns");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoUgcRecordActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Paper Lanterns"));
        MCoverSongInfo song = new MCoverSongInfo();
        song.setSongs_id("7302");
        song.setAccompany(accompany);
        File file = new File(UgcFileCacheUtils.getAccompanyFilePath(song));
        assertTrue("no accompaniment at " + file, file.isFile());
        assertEquals("ID3-accompaniment".length(), file.length());
    }

    /**
     * When the song's details fail to load, the karaoke recorder leaves its download state and
     * shows its retry view instead of a progress that never moves.
     */
    @Test
    public void failedSongInfoShowsRetryInsteadOfDownload() throws Exception {
        standIns.answer("/cover/get-list", "publish/cover-list.json");
        standIns.api.put("/cover/songs-info", "{\"status\":500,\"error\":{\"code\":500,\"message\":\"server busy\"}}");
        coverTab();
        click("Paper Lanterns");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoUgcRecordActivity);
        assertTrue("download progress still shown", !a.findViewById(R.id.dpv_download).isShown());
        assertTrue("no retry", a.findViewById(R.id.click_retry).isShown());
    }

    /**
     * A song of the star-singer camp first shows the camp's rules; joining posts the camp and
     * opens the music-video recorder for that song.
     */
    @Test
    public void campSongJoinsCampAndOpensVideoRecorder() throws Exception {
        standIns.answer("/cover/get-list", "publish/camp-cover-list.json");
        standIns.api.put("/star-singer/camp-add", "{\"status\":200}");
        standIns.api.put("/cover/songs-info", "{\"status\":200,\"result\":{\"name\":\"Paper Lanterns\",\"artist\":\"Rowan Hale\","
                + "\"songs_id\":\"7302\",\"accompany\":\"\",\"lyrics\":\"\",\"duration_str\":\"04:05\"}}");
        Activity entry = coverTab();
        assertTrue(runner.texts().toString(), runner.texts().contains("Star Singer S2"));
        click("Paper Lanterns");
        runner.settle(300);
        Fragment rules = ((FragmentActivity) entry).getSupportFragmentManager().findFragmentByTag(withRightDelDialog.TAG);
        assertTrue("no camp rules", rules != null);
        rules.getView().findViewById(R.id.btn_confirm).performClick();
        Activity a = runner.follow(5);
        List<Map<String, String>> joined = standIns.api.posted("/star-singer/camp-add");
        assertEquals(joined.toString(), 1, joined.size());
        assertEquals("88", joined.get(0).get("camp_id"));
        assertTrue("front: " + a, a instanceof RecordVideoActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Paper Lanterns"));
    }
}
