/*
 * Drives the feed tab's publish button through a signed-in app and checks two outcomes. For an
 * account whose sign-in answer allows posting, the intro dialog leads to the editor, and the typed
 * text is posted to /feed/compose. For a plain sign-in, the VIP prompt fragment appears instead
 * and the main page stays in front. Answers are registered on the shared class rule before the
 * steps that fetch them, and each test signs out afterwards.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.dialog.PublishFeedNeedVipDialog;
import com.ixronix.echo.ui2.feed.PublishFeedActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Publishing a post from the feed tab's publish button. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Class rule shared by both tests; it holds the registered answers and the recorded posts read
     * back below.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        // Runs after each test, whatever its outcome, so the next one starts signed out.
        SignIn.signOut();
    }

    /** An account the server lets post: first tap shows the intro, its start button opens the editor; the text reaches /feed/compose. */
    @Test
    public void publishTextPost() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        runner.startApp();
        // Registered after start-up and before sign-in, so the sign-in that follows is served this
        // can-post answer.
        standIns.answer("/index/login", "feed/login-can-post.json");
        SignIn.signInAsPut(runner);
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        runner.follow(5);
        Views.tap(runner.front().findViewById(R.id.publish_v));
        runner.follow(2);
        // The intro is a plain Dialog, so it is found as the latest dialog shown and not among the
        // fragments.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue("no intro dialog", intro != null && intro.isShowing());
        intro.findViewById(R.id.btn_start).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof PublishFeedActivity);
        ((EditText) a.findViewById(R.id.et_content)).setText("First snow on the river today");
        Views.tap(a.findViewById(R.id.v_publish));
        Activity back = runner.follow(5);
        // Exactly one post must reach /feed/compose, and its content field must carry the typed
        // text.
        List<Map<String, String>> posted = standIns.api.posted("/feed/compose");
        assertEquals(1, posted.size());
        assertEquals("First snow on the river today", posted.get(0).get("content"));
        // After publishing, the editor is gone and the main page is in front again.
        assertTrue("front: " + back, back instanceof EchoMainActivity);
    }

    /** An account the server doesn't let post (can_send_feed 0) gets the VIP prompt, not the editor. */
    @Test
    public void accountWithoutPostingRightGetsVipPrompt() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        runner.startApp();
        // A plain sign-in, unlike the signInAsPut with login-can-post.json in the first test.
        SignIn.signIn(runner, standIns);
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        runner.follow(5);
        Views.tap(runner.front().findViewById(R.id.publish_v));
        Activity a = runner.follow(2);
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        assertTrue(((EchoMainActivity) a).getSupportFragmentManager().getFragments().toString(),
                hasVipDialog(((EchoMainActivity) a).getSupportFragmentManager()));
    }

    /**
     * Searches the fragment tree depth first: a match at this level, or in the child manager of
     * any added fragment, returns true. Null entries fail instanceof and are stopped by the null
     * check before recursion. An empty manager returns false.
     */
    private static boolean hasVipDialog(android.support.v4.app.FragmentManager fm) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof PublishFeedNeedVipDialog
                    || (f != null && f.isAdded() && hasVipDialog(f.getChildFragmentManager()))) {
                return true;
            }
        }
        return false;
    }
}
