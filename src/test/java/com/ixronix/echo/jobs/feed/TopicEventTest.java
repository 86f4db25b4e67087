package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.garvobex.widget.StaggeredListView;
import com.garvobex.widget.XListViewHeader;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.main.TopicListActivity;
import com.ixronix.echo.ui2.feed.SubjectFragment;
import com.ixronix.echo.ui2.huodong.EchoEventListActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui2.topic.EchoTopicDetailsActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Topic detail and event detail, opened from their lists' rows; the subject page. */
@RunWith(RobolectricTestRunner.class)
public class TopicEventTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** A topic row opens the topic's detail, which loads /topic/info and opens the page it names. */
    @Test
    public void topicRowOpensTopicDetail() throws Exception {
        standIns.answer("/topic/list", "feed/topic-list.json");
        String page = standIns.api.baseUrl() + "h5/topic/301";
        standIns.api.put("/topic/info", "{\"status\":200,\"result\":{\"id\":\"301\",\"name\":\"Songs for the night train\","
                + "\"intro\":\"Share one\",\"h5_url\":\"" + page + "\"}}");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        TopicListActivity.open(runner.front());
        runner.follow(5);
        clickable(Views.findText(runner.front().getWindow().getDecorView(), "Songs for the night train")).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoTopicDetailsActivity);
        WebView web = Views.first(a.getWindow().getDecorView(), WebView.class);
        assertTrue("no web view", web != null);
        // the page address /topic/info served, with the app's language parameter added
        assertTrue(web.getUrl(), web.getUrl().startsWith(page));
    }

    /** An event row opens the event's detail, which shows what /event/get serves. */
    @Test
    public void eventRowOpensEventDetail() throws Exception {
        standIns.answer("/event/list", "feed/event-list.json");
        standIns.answer("/event/get", "feed/event-get.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoEventListActivity.open(runner.front());
        runner.follow(5);
        clickable(Views.findText(runner.front().getWindow().getDecorView(), "Autumn Cover Contest")).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof HuoDongDetailActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Sing one autumn song and share it by Sunday."));
        // The top bar shows no words the page never set
        assertTrue(texts.toString(), !texts.contains("Top left") && !texts.contains("Top right"));
        // The detail's list takes a refresh time although its header shows none
        StaggeredListView list = Views.first(a.getWindow().getDecorView(), StaggeredListView.class);
        list.setRefreshTime("Just now");
        // Turning pull-to-refresh off hides the pull header's content
        list.setPullRefreshEnable(false);
        assertTrue(Views.first(list, XListViewHeader.class).getContentVew().getVisibility() == View.INVISIBLE);
    }

    /** A subject link (SubjectFragment.open, as a feed text's subject span calls it) lists /feed/subject's posts under its title. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void subjectPageShowsServedPosts() throws Exception {
        standIns.answer("/feed/subject", "feed/feed-subject.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        SubjectFragment.open(runner.front(), "61");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Rainy Day Songs") && texts.contains("Rain on the tin roof tonight"));
    }

    private static View clickable(View v) {
        assertTrue("row not shown", v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }
}
