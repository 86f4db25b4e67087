package com.ixronix.echo.jobs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.app.IContext;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.account.MLikeChannel;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.record.AddEchoFragmentBase;
import com.ixronix.echo.ui2.record.EchoNewVoicePostActivity;
import com.ixronix.echo.ui2.record.checklist.CheckListDialog;
import com.ixronix.echo.ui2.ugc.mv.PublishRecordVideoActivity;
import com.ixronix.echo.ui2.ugc.mv.PublishRecordVideoFragment;
import com.ixronix.echo.ui2.record.EchoSelectChannelTabActivity;
import com.ixronix.echo.ui2.record.EchoVoiceCoverSelectActivity;
import com.ixronix.echo.ui2.record.EchoVoiceCoverSourceActivity;
import com.ixronix.echo.ui2.ugc.localupload.UgcUploadEditFragment;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** Pick a local music file; the phone's media library holds two songs on its sdcard. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    static File song(String name) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sdcard/Music");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[64]);
        }
        return f;
    }

    /** The phone's media store (authority "media"): audio rows with the columns the scanner reads. */
    public static class MediaStoreStandIn extends ContentProvider {
        static Object[][] rows = new Object[0][];

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.SIZE});
            for (Object[] r : rows) {
                c.addRow(r);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Songs of 30 s or more on the sdcard are offered; a short clip is not. */
    @Test
    public void localSongsAreListed() throws Exception {
        MediaStoreStandIn.rows = new Object[][]{
                {1, song("harbor_lights.mp3").getPath(), 185900, "Harbor Lights", "Coastline", "Lena Park", 64L},
                {2, song("ring_clip.mp3").getPath(), 12000, "Ring Clip", "Tones", "Lena Park", 64L}};
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        AppRunner runner = new AppRunner();
        runner.startApp();
        EchoSelectSdcardMusicActivity.open(runner.front());
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoSelectSdcardMusicActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Harbor Lights"));
        assertTrue(texts.toString(), texts.contains("Lena Park"));
        assertFalse(texts.toString(), texts.contains("Ring Clip"));
    }

    /** Picks the sdcard song "Harbor Lights", which the server has no sound of, and returns the page that opens. */
    private static Activity pickSongWithoutMatch(AppRunner runner) throws Exception {
        return pickSongWithoutMatch(runner, false);
    }

    private static Activity pickSongWithoutMatch(AppRunner runner, boolean signedIn) throws Exception {
        standIns.api.put("/search/sound", "{\"status\":200,\"result\":{\"total_count\":\"0\",\"data\":[]}}");
        MediaStoreStandIn.rows = new Object[][]{
                {1, song("harbor_lights.mp3").getPath(), 185900, "Harbor Lights", "Coastline", "Lena Park", 64L}};
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        runner.startApp();
        if (signedIn) {
            SignIn.signIn(runner, standIns);
        }
        EchoSelectSdcardMusicActivity.open(runner.front());
        Activity a = runner.follow(10);
        View row = Views.findText(a.getWindow().getDecorView(), "Harbor Lights");
        while (row.getTag(R.string.listview_position) == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        return runner.follow(5);
    }

    /** A picked song that the server has no sound of goes straight to the upload editor. */
    @Test
    public void pickedSongWithoutMatchOpensUploadEditor() throws Exception {
        Activity a = pickSongWithoutMatch(new AppRunner());
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        assertTrue(a.getClass().getName(), ((FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UgcUploadEditFragment));
    }

    /** The upload editor's cover opens the cover source, whose echo row lists the served covers. */
    @Test
    public void uploadEditorCoverListsServedCovers() throws Exception {
        standIns.answer("/sound/tag-pic", "publish/tag-pic.json");
        AppRunner runner = new AppRunner();
        Activity a = pickSongWithoutMatch(runner);
        Views.tap(a.findViewById(R.id.local_rl));
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoVoiceCoverSourceActivity);
        Views.tap(a.findViewById(R.id.echo_select_ll));
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoVoiceCoverSelectActivity);
        GridView covers = (GridView) a.findViewById(R.id.cover_gridview);
        assertEquals(3, covers.getAdapter().getCount());
    }

    /** Puts back the draft the post page keeps in static fields, as after the post page is left. */
    @After
    public void clearDraft() {
        AddEchoFragmentBase.setChannel(null);
        AddEchoFragmentBase.clear();
        // the served verification is kept per user in the app's prefs, which outlive the test
        PrefsHelper.getDefault().remove("real_name_auth_info_" + AccountManager.getUserId());
        SignIn.signOut();
    }

    /**
     * A cover chosen on the cover page comes back to the editor, whose "Next step" opens the post page;
     * its channel row opens the channel picker, and the served channel picked there comes back to the post page.
     * With an author type chosen, "publish" uploads the picked song (the storage stand-in keeps it under the
     * served key) and posts the sound with the song's URL, the served cover, the title and the channel.
     */
    @Test
    @Config(qualifiers = "+w411dp-h891dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenCoverLeadsToPostPageThatPublishes() throws Exception {
        String cover = standIns.api.baseUrl() + "covers/harbor.jpg";
        standIns.api.put("/sound/tag-pic", "{\"status\":200,\"result\":{\"data\":[{\"pic\":\"" + cover
                + "\",\"name\":\"Harbor\"}]}}");
        standIns.answer("/channel/get", "publish/channel-get.json");
        standIns.api.put("/user/followed-channels", "{\"status\":200,\"result\":{\"total_count\":\"0\",\"data\":[]}}");
        standIns.answer("/user/get-auth", "publish/get-auth.json");
        standIns.answer("/index/get-upload-token", "publish/upload-token.json");
        standIns.api.put("/sound/upload", "{\"status\":200,\"result\":{\"sound_id\":\"5120\"}}");
        AppRunner runner = new AppRunner();
        Activity editor = pickSongWithoutMatch(runner, true);
        assertTrue(runner.texts().toString(), !runner.texts().contains("Next step"));
        Views.tap(editor.findViewById(R.id.local_rl));
        Views.tap(runner.follow(5).findViewById(R.id.echo_select_ll));
        Activity a = runner.follow(5);
        a.findViewById(R.id.tv_right).performClick();
        a = runner.follow(5);
        assertTrue("front: " + a, a == editor);
        View next = Views.findText(a.getWindow().getDecorView(), "Next step");
        assertTrue(runner.texts().toString(), next != null);
        next.performClick();
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoNewVoicePostActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Harbor Lights"));

        Activity post = a;
        Views.tap(post.findViewById(R.id.choose_channel_rl));
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoSelectChannelTabActivity);
        View row = Views.findText(a.getWindow().getDecorView(), "Rainy Day Covers");
        assertTrue(runner.texts().toString(), row != null);
        // OK with no channel picked only asks for one
        a.findViewById(R.id.top_right_button).performClick();
        runner.settle(100);
        assertEquals(a.getString(R.string.pls_select_channel), ShadowToast.getTextOfLatestToast());
        assertTrue("front: " + runner.front(), runner.front() == a);
        while (!(row.getTag() instanceof MLikeChannel)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The OK in the top bar is shown with its word's width
        Views.tap(a.findViewById(R.id.top_right_button));
        a = runner.follow(5);
        assertTrue("front: " + a, a == post);
        assertEquals("Rainy Day Covers", ((TextView) a.findViewById(R.id.channel_type)).getText().toString());

        // publish with no author type only asks for one
        View publish = Views.findText(a.getWindow().getDecorView(), a.getString(R.string.common_publish));
        assertTrue("publish not enabled", publish.isEnabled());
        publish.performClick();
        runner.settle(100);
        assertEquals(a.getString(R.string.echo_introduction_please_choose_author_type), ShadowToast.getTextOfLatestToast());
        assertTrue(standIns.api.posted("/sound/upload").isEmpty());
        Views.tap(a.findViewById(R.id.author_rl));
        runner.settle(200);
        DialogFragment labels = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag(CheckListDialog.class.getSimpleName());
        View label = Views.findText(labels.getDialog().getWindow().getDecorView(), a.getString(R.string.publish_content_origin_author));
        while (!label.hasOnClickListeners()) {
            label = (View) label.getParent();
        }
        label.performClick();
        runner.settle(200);
        assertEquals(a.getString(R.string.publish_content_origin_author),
                ((TextView) a.findViewById(R.id.author_type)).getText().toString());
        publish.performClick();
        a = runner.follow(10);

        File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "upload-store/sound/2026/12/harbor.mp3");
        assertTrue("not stored: " + stored, stored.isFile());
        assertEquals(64, stored.length());
        List<Map<String, String>> posted = standIns.api.posted("/sound/upload");
        assertEquals(posted.toString(), 1, posted.size());
        assertEquals("http://cdn2.example/sound/2026/12/harbor.mp3", posted.get(0).get("source"));
        assertEquals(cover, posted.get(0).get("pic"));
        assertEquals("Harbor Lights", posted.get(0).get("name"));
        assertEquals("1021", posted.get(0).get("channel_id"));
        assertEquals("3", posted.get(0).get("status_mask"));
        assertEquals(a.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        assertTrue("post page still open", post.isFinishing());
    }

    /**
     * The star-singer camp's upload link (the local-music route with the camp and song) makes a
     * picked song go to the works publish page, filled with the song's name; publishing without a cover
     * only asks for one. With a cover it uploads the song and the cover, posts the work with the camp's
     * song and enters it into the camp.
     */
    @Test
    public void campUploadLinkOpensWorksPublishPage() throws Exception {
        MediaStoreStandIn.rows = new Object[][]{
                {1, song("harbor_lights.mp3").getPath(), 185900, "Harbor Lights", "Coastline", "Lena Park", 64L}};
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        AppRunner runner = new AppRunner();
        runner.startApp();
        // as the camp's H5 page asks through the web view's "hybrid.router.gotoNative"
        EchoRouter.openJson((IContext) runner.front(),
                "{\"url\":\"/go/to/uploadlocalmusic\",\"data\":{\"camp_id\":\"88\",\"songs_id\":\"7302\"}}");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoSelectSdcardMusicActivity);
        View row = Views.findText(a.getWindow().getDecorView(), "Harbor Lights");
        while (row.getTag(R.string.listview_position) == null) {
            row = (View) row.getParent();
        }
        row.performClick();
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof PublishRecordVideoActivity);
        assertEquals("Harbor Lights", ((EditText) a.findViewById(R.id.product_name_tv)).getText().toString());
        int posts = standIns.api.posted("/sound/upload").size();
        Views.findText(a.getWindow().getDecorView(), a.getString(R.string.publish)).performClick();
        runner.settle(200);
        assertEquals(a.getString(R.string.please_choose_cover), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, standIns.api.posted("/sound/upload").size());

        // the phone's gallery hands back a picture, as the page's "local picture" choice receives it
        standIns.answer("/index/get-upload-token", "publish/upload-token-work.json");
        standIns.api.put("/sound/upload", "{\"status\":200,\"result\":{\"sound_id\":\"5131\"}}");
        standIns.api.put("/star-singer/complete-songs", "{\"status\":200}");
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery/harbor.jpg");
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[32]);
        }
        for (android.support.v4.app.Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof PublishRecordVideoFragment) {
                ((PublishRecordVideoFragment) f).setCoverPic(pic.getPath());
            }
        }
        Views.findText(a.getWindow().getDecorView(), a.getString(R.string.publish)).performClick();
        runner.follow(5);
        List<Map<String, String>> posted = standIns.api.posted("/sound/upload");
        assertEquals(posted.toString(), posts + 1, posted.size());
        Map<String, String> work = posted.get(posts);
        assertEquals("Harbor Lights", work.get("name"));
        assertEquals("http://cdn2.example/ugc/2026/12/a1c9", work.get("source"));
        assertEquals("http://cdn3.example/ugc/2026/12/a1c9", work.get("pic"));
        assertEquals("7302", work.get("cover_song_id"));
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "upload-store/ugc/2026/12/a1c9").isFile());
        List<Map<String, String>> joined = standIns.api.posted("/star-singer/complete-songs");
        assertEquals(joined.toString(), 1, joined.size());
        assertEquals("88", joined.get(0).get("camp_id"));
        assertEquals("5131", joined.get(0).get("work_id"));
        assertEquals("7302", joined.get(0).get("songs_id"));
    }
}
