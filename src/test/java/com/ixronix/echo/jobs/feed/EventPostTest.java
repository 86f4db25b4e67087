package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.huodong.AddHuoDongActivity;
import com.ixronix.echo.ui2.huodong.AddHuoDongActivityV2;
import com.ixronix.echo.ui2.huodong.HuoDongAddContentActivity;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivity;
import com.ixronix.echo.ui2.huodong.HuoDongContentDetailActivityV2;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** An event's entries and taking part in an event, from the event's detail page. */
@RunWith(RobolectricTestRunner.class)
public class EventPostTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Signs in and opens the detail page of event 801 with what /event/get serves from {@code served}. */
    private Activity openEvent(String served) throws Exception {
        standIns.answer("/event/get", served);
        runner.startApp();
        SignIn.signIn(runner, standIns);
        HuoDongDetailActivity.open(runner.front(), "801");
        Activity detail = runner.follow(5);
        assertTrue("front: " + detail, detail instanceof HuoDongDetailActivity);
        return detail;
    }

    /**
     * Opens event 801 as {@code served} and clicks its entry's row; returns the entry page, which
     * shows the entry and its comment that /event/content serves.
     */
    private Activity openEntry(String served) throws Exception {
        standIns.answer("/event/content", "feed/event-content.json");
        Activity detail = openEvent(served);
        android.view.View row = Views.findShownText(detail.getWindow().getDecorView(), "My first try at this one");
        assertTrue("entry row not shown", row != null);
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        Activity a = runner.follow(5);
        java.util.List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("My first try at this one") && texts.contains("Lovely and warm"));
        return a;
    }

    /**
     * The detail page's add button opens the event post page over the first cover /sound/tag-pic
     * serves; publishing posts the text, the event and that cover to /event/compose and returns
     * to the event, whose entry rows (registered on the bus) take the posted PUBLISH_HUODONG.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void addToEventPublishesWithServedCover() throws Exception {
        String cover = standIns.api.baseUrl() + "pic/leaves.jpg";
        standIns.api.put("/sound/tag-pic", "{\"status\":200,\"result\":{\"data\":[{\"pic\":\"" + cover
                + "\",\"name\":\"Leaves\"}]}}");
        Activity detail = openEvent("feed/event-get.json");
        assertTrue("entry row not shown", Views.findShownText(detail.getWindow().getDecorView(), "My first try at this one") != null);
        tapWord(detail.findViewById(R.id.v_add));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof AddHuoDongActivity);
        EditText content = a.findViewById(R.id.et_content);
        assertEquals("Autumn Cover Contest", content.getHint().toString());
        content.setText("Singing Falling Leaves tonight");
        tapWord(a.findViewById(R.id.v_publish));
        Activity back = runner.follow(5);
        Map<String, String> posted = standIns.api.posted("/event/compose").get(0);
        assertEquals("Singing Falling Leaves tonight", posted.get("content"));
        assertEquals("801", posted.get("event_id"));
        assertEquals(cover, posted.get("pic"));
        assertTrue("front: " + back, back instanceof HuoDongDetailActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("My first try at this one"));
    }

    /**
     * A new-style event's add button opens the V2 post page; its text field opens the add-text
     * page, whose text comes back into the post page. Without a picture nothing is published.
     */
    @Test
    public void newStyleEventAddsTextContent() throws Exception {
        tapWord(openEvent("feed/event-get-new-style.json").findViewById(R.id.v_add));
        Activity post = runner.follow(5);
        assertTrue("front: " + post, post instanceof AddHuoDongActivityV2);
        post.findViewById(R.id.tv_content_).performClick();
        Activity text = runner.follow(5);
        assertTrue("front: " + text, text instanceof HuoDongAddContentActivity);
        ((EditText) text.findViewById(R.id.et_content)).setText("  Leaves on the porch  ");
        tapWord(text.findViewById(R.id.v_commit));
        Activity back = runner.follow(5);
        assertTrue("front: " + back, back == post);
        assertEquals("Leaves on the porch", ((TextView) post.findViewById(R.id.tv_content_)).getText().toString());
        tapWord(post.findViewById(R.id.v_publish));
        runner.follow(2);
        assertTrue("published without a picture", standIns.api.posted("/event/compose").isEmpty());
    }

    /**
     * The event page's tabs are radio buttons of one group: tapping "New" checks it and asks
     * /event/get for the newest entries (order 1); tapping "Hot" goes back to that tab.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void tabsSwitchByTapping() throws Exception {
        Activity detail = openEvent("feed/event-get.json");
        android.widget.RadioButton hot = detail.findViewById(R.id.fragment_huodong_detail_hot_rb);
        android.widget.RadioButton newest = detail.findViewById(R.id.fragment_huodong_detail_new_rb);
        assertTrue("hot tab not checked", hot.isChecked());
        Views.tap(newest);
        runner.follow(3);
        assertTrue("new tab not checked", newest.isChecked() && !hot.isChecked());
        java.util.List<Map<String, String>> asked = standIns.api.queried("/event/get");
        assertEquals("1", asked.get(asked.size() - 1).get("order"));
        Views.tap(hot);
        runner.follow(3);
        assertTrue("hot tab not checked again", hot.isChecked() && !newest.isChecked());
    }

    /** An entry's row on the event page opens the entry's page with what /event/content serves. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void entryRowOpensEntryWithComments() throws Exception {
        Activity a = openEntry("feed/event-get.json");
        assertTrue("front: " + a, a instanceof HuoDongContentDetailActivity);
    }

    /** A new-style event's entry row opens the V2 entry page with what /event/content serves. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void newStyleEntryRowOpensEntryV2() throws Exception {
        Activity a = openEntry("feed/event-get-new-style.json");
        assertTrue("front: " + a, a instanceof HuoDongContentDetailActivityV2);
    }

    /**
     * Pulling the event page's list down reloads its first page: /event/get is asked for page 1
     * again, and the served entry is shown once, not appended a second time.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void pullToRefreshReloadsFirstPage() throws Exception {
        Activity detail = openEvent("feed/event-get.json");
        android.view.View list = detail.findViewById(R.id.listview);
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 700, 0));
        runner.follow(3);
        java.util.List<Map<String, String>> asked = standIns.api.queried("/event/get");
        assertTrue("no reload after the pull", asked.size() >= 2);
        assertEquals("1", asked.get(asked.size() - 1).get("page"));
        assertEquals(runner.texts().toString(), 1,
                java.util.Collections.frequency(runner.texts(), "My first try at this one"));
    }

    /** Taps a button as a person would: it shows a word, and it is shown with a size. */
    private static void tapWord(android.view.View v) {
        assertTrue(v + " shows no word", v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0);
        Views.tap(v);
    }
}
