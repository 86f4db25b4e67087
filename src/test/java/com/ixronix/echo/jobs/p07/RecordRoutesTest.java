package com.ixronix.echo.jobs.p07;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.ugc.mv.BackgroundSoundTypeListActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P07: record and upload pages reached by the app's route calls. */
@RunWith(RobolectricTestRunner.class)
public class RecordRoutesTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** Scrolls the page's list to its end and returns the texts seen before and after. */
    static List<String> textsThroughList(AppRunner runner) {
        List<String> texts = runner.texts();
        RecyclerView list = (RecyclerView) runner.front().findViewById(R.id.irv);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        runner.settle(200);
        texts.addAll(runner.texts());
        return texts;
    }

    /** P07.11: the background sounds of a music video, opened by the short-video bg-music route. */
    @Test
    public void backgroundSoundTypesOpenByRoute() throws Exception {
        standIns.answer("/channel/music-type", "p07/music-type.json");
        standIns.answer("/sound/get-short-video-hot-sound-list", "p07/bg-hot-sounds.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        EchoRouter.openShortVideoBgMusic(runner.front(), null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof BackgroundSoundTypeListActivity);
        List<String> texts = textsThroughList(runner);
        assertTrue(texts.toString(), texts.contains("Piano"));
        assertTrue(texts.toString(), texts.contains("Night Train Hum"));
        assertTrue(texts.toString(), texts.contains("Dev Arun"));
    }
}
