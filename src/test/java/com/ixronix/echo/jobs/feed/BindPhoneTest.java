package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.feed.BindPhoneActivity;
import com.ixronix.echo.ui2.feed.EchoFeedDetailsActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bind a phone before posting, asked for by the server when a comment is sent from an account without one. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * JUnit builds a new instance for each test method, so every test drives its own runner.
     */
    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /**
     * A comment refused with code 21314 opens the bind-phone page; the number and code typed
     * there go to /index/bind-mobile and the page closes.
     */
    @Test
    public void commentWithoutPhoneOpensBindPhone() throws Exception {
        standIns.answer("/feed/info", "feed/feed-info.json");
        // The refusal is a status 400 reply whose error object carries code 21314. That code is
        // what sends the app to the bind-phone page.
        standIns.api.put("/feed/comment",
                "{\"status\":400,\"error\":{\"code\":21314,\"message\":\"Bind a phone number first\"}}");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        EchoFeedDetailsActivity.open(runner.front(), 5101);
        // The detail page opened above must be in front before its comment button is reached.
        Activity detail = runner.follow(5);
        assertTrue("front: " + detail, detail instanceof EchoFeedDetailsActivity);
        detail.findViewById(R.id.feed_comment).performClick();
        // The comment box is found as the parent of the send button, so the input field is looked
        // up inside the same container.
        View box = (View) detail.findViewById(R.id.send_btn).getParent();
        assertTrue("comment box not shown", box.isShown());
        ((EditText) box.findViewById(R.id.comment_et)).setText("Lovely one");
        box.findViewById(R.id.send_btn).performClick();
        Activity a = runner.follow(5);
        // The comment is still posted before the refusal comes back, so the first recorded
        // /feed/comment body holds the typed text.
        assertEquals("Lovely one", standIns.api.posted("/feed/comment").get(0).get("content"));
        assertTrue("front: " + a, a instanceof BindPhoneActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains(a.getString(R.string.not_phonenum_not_go_on)));
        ((EditText) a.findViewById(R.id.fill_phone_num_et)).setText("13900005678");
        ((EditText) a.findViewById(R.id.fill_code_et)).setText("4321");
        a.findViewById(R.id.fill_phone_num_confirm).performClick();
        Activity back = runner.follow(5);
        // Only the code field of the bind request is checked.
        assertEquals("4321", standIns.api.posted("/index/bind-mobile").get(0).get("code"));
        // Confirming closes the bind page, and the detail page from before comes back to the
        // front.
        assertTrue("front: " + back, back instanceof EchoFeedDetailsActivity);
    }
}
