package com.ixronix.echo.jobs.p01;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.home.EchoTodayListActivity;
import com.ixronix.echo.ui.index.home.HomeData;
import com.ixronix.echo.ui.index.home.MoreButtonHolder;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** P01.8 / P01.10: the lists the home sections' more buttons open. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** P01.8: the today section's more button routes (after the login check) to the today list. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void todayListOpensFromMoreButton() throws Exception {
        standIns.answer("/index/today-list", "p01/today-list.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity a = SignIn.signIn(runner, standIns);
        try {
            MoreButtonHolder.onMoreClick((IContext) a, HomeData.TYPE_TODAY);
            Activity page = runner.follow(10);
            assertTrue("front: " + page, page instanceof EchoTodayListActivity);
            List<String> texts = runner.texts();
            assertTrue(texts.toString(), texts.contains("Tidewater") && texts.contains("Salt Road"));
        } finally {
            SignIn.signOut();
        }
    }
}
