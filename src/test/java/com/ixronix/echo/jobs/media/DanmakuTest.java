/*
 * Builds a danmaku view on the started app's front activity and wraps it in a DanmakuManager. The
 * test then hands the manager one comment and polls the view until a bullet appears. It checks
 * that the bullet is a DanmuItem whose name prefix is cut short and whose text has the line break
 * removed.
 */
package com.ixronix.echo.jobs.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixronix.echo.danmu.DanmuItem;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.interaction.DanmakuManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Danmaku as the play pages make them: DanmakuManager.createDanmakuView on the front
 * activity, a DanmakuManager over it, and a comment added; the comment becomes a bullet on the view.
 */
@RunWith(RobolectricTestRunner.class)
public class DanmakuTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void commentBecomesBulletWithShortenedName() {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        IDanmakuView view = DanmakuManager.createDanmakuView(main);
        ((FrameLayout) main.findViewById(android.R.id.content)).addView(view.getView());
        DanmakuManager manager = new DanmakuManager(view);
        MComment comment = new MComment();
        comment.setContent("Lovely\nchorus");
        MAccount user = new MAccount();
        user.setName("Wandering Singer");
        comment.setUser(user);
        manager.addComment(comment);
        // the manager checks the view once a second (waitUntilReady), so wait by the clock
        long end = System.currentTimeMillis() + 10000;
        // The loop stops at the first poll that finds a bullet, or after ten seconds of wall time.
        // The null check covers a view that has no danmaku collection yet.
        while (System.currentTimeMillis() < end && (view.getDanmakus() == null || view.getDanmakus().isEmpty())) {
            runner.settle(100);
        }
        // Release runs before any assertion can throw, so the manager is let go whether the checks
        // pass or fail.
        manager.release();
        assertEquals(1, view.getDanmakus().size());
        BaseDanmaku bullet = view.getDanmakus().getCollection().get(0);
        assertTrue("bullet: " + bullet, bullet instanceof DanmuItem);
        DanmuItem item = (DanmuItem) bullet;
        // Worked case: the name "Wandering Singer" keeps its first 8 characters, "Wanderin", and
        // gets "..." appended.
        assertEquals("Wanderin...", item.prefix);
        // The line break in "Lovely\nchorus" is dropped rather than turned into a space, which
        // gives "Lovelychorus".
        assertEquals("Lovelychorus", item.getDrawData().text.toString());
    }
}
