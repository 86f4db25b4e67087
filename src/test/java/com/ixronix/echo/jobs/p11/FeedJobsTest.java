package com.ixronix.echo.jobs.p11;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.main.TopicListActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** P11 feed, topic and event jobs, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** P11.8: the topic list (as the recommend holders open it) shows the topics /topic/list serves. */
    @Test
    public void topicListShowsServedTopics() throws Exception {
        standIns.answer("/topic/list", "p11/topic-list.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        TopicListActivity.open(runner.front());
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof TopicListActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Songs for the night train"));
        assertTrue(texts.toString(), texts.contains("Share one"));
    }
}
