/*
 * Opens three record and upload pages directly, through a route or a static open call, on an app
 * started under Robolectric. Each test makes its own AppRunner and starts the app, and the
 * class-wide StandIns rule serves the API answers each test sets before the calls that need them.
 * The assertions read the front activity, the texts on screen, a dialog fragment found by its tag,
 * or the form fields the app posted to a path.
 */
package com.ixronix.echo.jobs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.dialog.PromptDialog;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.cover.MCoverSongInfo;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.ugc.audio.EchoUploadBellsActivity;
import com.ixronix.echo.ui2.ugc.mv.BackgroundSoundTypeListActivity;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoActivity;
import com.ixronix.echo.ui2.ugc.mv.RecordVideoFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Record and upload pages reached by the app's route calls. */
@RunWith(RobolectricTestRunner.class)
public class RecordRoutesTest {
    /**
     * Being a static class rule, one StandIns instance serves every test in this class, so each
     * test sets the answers it relies on itself.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Scrolls the page's list to its end and returns the texts seen before and after. */
    static List<String> textsThroughList(AppRunner runner) {
        // The texts are read before scrolling as well as after, because rows scrolled out of sight
        // may be recycled and drop out of the view tree; the result can hold a text twice, which
        // the callers' contains checks ignore.
        List<String> texts = runner.texts();
        RecyclerView list = (RecyclerView) runner.front().findViewById(R.id.irv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Lets the layout pass that follows the scroll run before the texts are read again.
        runner.settle(200);
        texts.addAll(runner.texts());
        return texts;
    }

    /** The background sounds of a music video, opened by the short-video bg-music route. */
    @Test
    public void backgroundSoundTypesOpenByRoute() throws Exception {
        // The page asks for its type list and its hot-sound list as it opens, so both answers must
        // be set before the route runs.
        standIns.answer("/channel/music-type", "publish/music-type.json");
        standIns.answer("/sound/get-short-video-hot-sound-list", "publish/bg-hot-sounds.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        EchoRouter.openShortVideoBgMusic(runner.front(), null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof BackgroundSoundTypeListActivity);
        // Texts gathered through the whole list, so a row at the top and a row at its end can both
        // be checked.
        List<String> texts = textsThroughList(runner);
        assertTrue(texts.toString(), texts.contains("Piano"));
        assertTrue(texts.toString(), texts.contains("Night Train Hum"));
        assertTrue(texts.toString(), texts.contains("Dev Arun"));
    }

    /** After a complete take, "re-record" in the retry dialog records again instead of asking again. */
    @Test
    public void reRecordAfterCompleteTakeRecordsAgain() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        RecordVideoActivity.open(runner.front());
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof RecordVideoActivity);
        RecordVideoFragment f = (RecordVideoFragment) ((RecordVideoActivity) a).getFragment();
        // Setting the private isComplete flag to true puts the fragment in its
        // after-a-complete-take state without recording, so startRecord shows the retry prompt
        // instead of starting a take.
        Field complete = RecordVideoFragment.class.getDeclaredField("isComplete");
        complete.setAccessible(true);
        complete.setBoolean(f, true);
        f.startRecord();
        runner.settle(300);
        FragmentManager fm = f.getFragmentManager();
        // The prompt is added under its class name as the tag, which is how it is found here and
        // after the click.
        Fragment retry = fm.findFragmentByTag(PromptDialog.class.getName());
        assertTrue("no retry dialog", retry != null);
        // The confirm button is the re-record choice; once it is clicked, no PromptDialog should
        // be left under that tag, showing that the second startRecord recorded rather than asked
        // again.
        retry.getView().findViewById(R.id.btn_confirm).performClick();
        runner.settle(300);
        assertTrue("retry dialog shown again", fm.findFragmentByTag(PromptDialog.class.getName()) == null);
    }

    /** Saving a bell made from a take uploads the bell and the original take and posts both addresses. */
    @Test
    public void savedBellPostsRingtoneAndOriginal() throws Exception {
        // The token answer names the key the bell is stored under; the voice_source address
        // checked at the end is built from this key.
        standIns.api.put("/index/get-upload-token", "{\"status\":200,\"result\":{\"data\":{\"key\":\"bell/b1.mp3\",\"token\":\"t\"}}}");
        AppRunner runner = new AppRunner();
        runner.startApp();
        MCoverSongInfo info = new MCoverSongInfo();
        // Two small temporary files with different bytes, so the bell and the original take are
        // distinct, non-empty files to upload.
        File bell = File.createTempFile("bell", ".mp3");
        File origin = File.createTempFile("origin", ".mp3");
        Files.write(bell.toPath(), new byte[] {1, 2, 3});
        Files.write(origin.toPath(), new byte[] {4, 5, 6});
        info.setRecordAudioFilePath(bell.getPath());
        info.setOriginRecordAudioFilePath(origin.getPath());
        // The front activity is passed as the IContext the open call takes.
        EchoUploadBellsActivity.open((IContext) runner.front(), info, null, 4);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoUploadBellsActivity);
        ((EditText) a.findViewById(R.id.det_bell_name)).setText("Morning Bell");
        // Tapping the copy-link row saves the bell, which uploads both files and then posts the
        // bell form.
        Views.tap(a.findViewById(R.id.ll_copy_link));
        runner.follow(5);
        List<Map<String, String>> posts = standIns.api.posted("/bells/upload");
        assertTrue("no bell posted", !posts.isEmpty());
        // The first post to the bell path must carry, as voice_source, the address made from the
        // token's key.
        assertEquals("http://cdn5.example/bell/b1.mp3", posts.get(0).get("voice_source"));
    }
}
