package com.ixronix.echo.jobs.p05;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Part P05b: category tabs, recommendation tabs, ringtones, explore lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** P05.4: the all-channels push (type 34) opens the category tabs with the channel categories. */
    @Test
    public void channelListPushOpensCategoryTabs() throws Exception {
        standIns.answer("/channel/channel-tab", "p05/channel-tab.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        PushRouter.handlePush("", 34, "", null);
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoTabsActivity);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(java.util.Arrays.asList("Piano", "Folk")));
    }
}
