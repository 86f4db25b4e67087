/*
 * Drives the app under Robolectric from sign-in through the Me tab to the user's own profile page,
 * with each API path answered from a JSON fixture. It then follows the uploaded-sounds section's
 * "all" link into the full list and checks a title from that list. allLink finds the link by
 * walking the view tree for the section with a given title. The @After sign-out runs after every
 * test, since all tests in the class share one StandIns rule.
 */
package com.ixronix.echo.jobs.me;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The full lists the sections of one's own profile page open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class ProfileListsTest {
    /**
     * One StandIns instance serves the whole class as a ClassRule; each test registers on it the
     * fixture answers it needs.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** The uploaded-sounds section shows what /user/info-total gives; its "all" link lists /user/sound. */
    @Test
    public void uploadedSoundsSectionOpensAllSounds() throws Exception {
        // All four answers are registered before startApp, so they are in place before any page
        // asks for them.
        standIns.answer("/user/my", "me/user-my.json");
        standIns.answer("/user/info", "me/user-info.json");
        standIns.answer("/user/info-total", "me/info-total.json");
        standIns.answer("/user/sound", "me/user-sound.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        // This click opens the Me tab; follow(3) lets it settle before personal_page_tv is looked
        // up on the same main activity.
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.personal_page_tv).performClick();
        Activity u = runner.follow(5);
        assertTrue("front: " + u, u instanceof EchoUserinfoActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Night Train"));
        // The search goes by section title because the tv_title and tv_all ids alone don't tell
        // which section a view belongs to.
        View all = allLink(u.getWindow().getDecorView(), "Upload sounds");
        assertTrue(runner.texts().toString(), all != null);
        all.performClick();
        Activity l = runner.follow(5);
        assertTrue("front: " + l, l instanceof EchoFragmentContainerActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Harbour Lights"));
    }

    /** The "all" link of the section whose title is {@code title}. */
    private static View allLink(View v, String title) {
        // Depth-first: each group is first tested as a section container and then its children are
        // searched in order, so the first match in layout order wins. Leaves, and trees with no
        // match, give null.
        if (v instanceof ViewGroup) {
            TextView t = v.findViewById(R.id.tv_title);
            View a = v.findViewById(R.id.tv_all);
            // The indexOfChild check requires the title to be a direct child of this group.
            // Without it, an ancestor whose findViewById reaches one section's tv_title could pair
            // it with another section's tv_all and match too early.
            if (t != null && a != null && title.contentEquals(t.getText()) && ((ViewGroup) v).indexOfChild(t) >= 0) {
                return a;
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = allLink(((ViewGroup) v).getChildAt(i), title);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
