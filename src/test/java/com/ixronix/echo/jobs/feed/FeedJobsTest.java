/*
 * Drives the app under Robolectric through the feed, topic and event screens, and checks what they
 * show against JSON replies registered with the shared standIns rule before start-up. Each test
 * registers its replies, starts the app through the runner, usually signs in, and opens a screen
 * by a click or a static open call. It then lets the runner follow to the resulting screen and
 * asserts on the front activity, the texts on screen or the request parameters standIns recorded.
 * After each test the user is signed out, so every test starts signed out.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.main.TopicListActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Feed, topic and event jobs, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Shared by every test of the class, so each test registers the replies it relies on before
     * starting the app.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * runner.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        // Runs after each test, whether it passed or failed, so a signed-in state never carries
        // into the next test.
        SignIn.signOut();
    }

    /** The topic list (as the recommend holders open it) shows the topics /topic/list serves. */
    @Test
    public void topicListShowsServedTopics() throws Exception {
        // Registered before startApp, so the reply is in place when the topic list sends its
        // request.
        standIns.answer("/topic/list", "feed/topic-list.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // Opens the list from whichever activity is in front after sign-in, rather than through a
        // tap.
        TopicListActivity.open(runner.front());
        // follow(5) returns the activity then in front; the assertion message prints it, so a
        // failure names the screen actually reached.
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof TopicListActivity);
        // The list of texts on screen is printed in each failure message, so a missing title shows
        // what was there instead.
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Songs for the night train"));
        assertTrue(texts.toString(), texts.contains("Share one"));
    }

    /** The friend-circle tab (third main tab) lists the posts /user/feed serves. */
    @Test
    public void feedTabShowsServedPosts() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        // The feed tab also asks for follow recommendations, so that reply is registered too,
        // though no text from it is checked.
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // Switches tabs inside the main activity rather than opening a new one, so the front
        // activity checked below is still EchoMainActivity.
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Rain on the tin roof tonight"));
        // Checks the poster's name as well as the post text, so both the body and the author of
        // the row were filled in.
        assertTrue(texts.toString(), texts.contains("Wu Lan"));
    }

    /** The event list (as the discovery holders open it) shows the events /event/list serves. */
    @Test
    public void eventListShowsServedEvents() throws Exception {
        standIns.answer("/event/list", "feed/event-list.json");
        // There is no sign-in here; the event list is opened straight after start-up.
        runner.startApp();
        EchoEventListActivity.open(runner.front());
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoEventListActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Autumn Cover Contest"));
    }

    /** A post's row in the feed tab opens its detail page, which loads /feed/info. */
    @Test
    public void feedPostOpensDetail() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        standIns.answer("/feed/info", "feed/feed-info.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        runner.follow(5);
        // Searches the whole window from the decor view, so the text is found whichever fragment
        // holds the feed list.
        TextView post = Views.findText(runner.front().getWindow().getDecorView(), "Rain on the tin roof tonight");
        assertTrue("post row not shown", post != null);
        View row = post;
        // Climbs from the text view to the view whose parent is the list, which is the whole row,
        // and clicks that. The loop requires the text to lie inside an AbsListView.
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoFeedDetailsActivity);
        // posted gives the recorded parameter maps in request order; the first /feed/info request
        // must carry the tapped post's activity_id, 5101.
        assertEquals("5101", standIns.api.posted("/feed/info").get(0).get("activity_id"));
        assertTrue(runner.texts().toString(), runner.texts().contains("Wu Lan"));
    }

    /** Scrolling the feed down slides its publish button away; scrolling back up within the same post brings it back. */
    @Test
    public void scrollingFeedWithinOnePostShowsPublishButtonAgain() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed-six.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        runner.follow(5);
        // row starts as the matched text view and is replaced by its row in the loop below.
        View row = Views.findShownText(runner.front().getWindow().getDecorView(), "Rain on the tin roof tonight");
        assertTrue("post row not shown", row != null);
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        // The publish button is looked up in the list's parent, so it sits beside the list and not
        // inside a row.
        View publish = ((View) list.getParent()).findViewById(R.id.publish_v);
        // The adapter position of the post row is kept so the test can check that the small upward
        // scroll stays within the same post.
        int first = list.getPositionForView(row);
        // Scrolls by the row's top plus half its height, which leaves the row's upper half above
        // the list. With top 0 and height 400 this scrolls 200 px down, without leaving this post.
        list.scrollListBy(row.getTop() + row.getHeight() / 2);
        runner.follow(2);
        // A positive translationY means the button has been slid down out of its place.
        assertTrue("publish button still shown: " + publish.getTranslationY(), publish.getTranslationY() > 0);
        // Scrolls back a quarter of the row's height, for example 100 px of a 400 px row. That is
        // less than the 200 px still hidden, so the same row stays first visible.
        list.scrollListBy(-row.getHeight() / 4);
        runner.follow(2);
        // The message prints the row height, which sets both scroll distances, to help explain a
        // failure where the first visible row changed.
        assertEquals("row " + row.getHeight() + " px", first, list.getFirstVisiblePosition());
        // An exact 0 (delta 0) means the button is fully back in place.
        assertEquals(0f, publish.getTranslationY(), 0f);
    }
}
