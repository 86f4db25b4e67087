package com.ixronix.echo.jobs.p10;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P10.9: the fans-group tab of the main screen (the layout the server's tab test 4 picks). */
@RunWith(RobolectricTestRunner.class)
public class GroupTabTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    @Test
    public void fansGroupTabListsGroups() throws Exception {
        standIns.answer("/system/setting", "p10/setting-fans-tab.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        standIns.answer("/group/my-group-list", "p10/my-group-list.json");
        Activity main = runner.front();
        main.findViewById(R.id.main_tab_channel_l).performClick();
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue("front: " + a, a == main);
        assertTrue(texts.toString(), texts.contains("Night Owls Club"));
    }
}
