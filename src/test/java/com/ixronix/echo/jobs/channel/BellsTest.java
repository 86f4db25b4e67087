package com.ixronix.echo.jobs.channel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Part P05b: ringtones (bells). */
@RunWith(RobolectricTestRunner.class)
public class BellsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The home page's ringtone button opens the ringtone index with its new and hot bells. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void homeBellButtonOpensRingtones() throws Exception {
        // The index fixture supplies the two bell names asserted below.
        standIns.answer("/bells/bells-index", "channel/bells-index.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        // with the start-up tab_ab_test 1 the home page is the second tab
        main.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.bell_rl).performClick();
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoFragmentContainerActivity);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList("Spring Chime", "Harbour Bell")));
    }

    /** In the ringtone index, the new-ringtones row (three or more bells) opens the full new list. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void newBellsRowOpensNewList() throws Exception {
        // This fixture holds three or more new bells, so the index shows the new-ringtones row the
        // helper looks for.
        standIns.answer("/bells/bells-index", "channel/bells-index-3new.json");
        standIns.answer("/bells/get-new-bells-list", "channel/bells-new-list.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        openNewBellsList(runner, main);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList("Evening Chime", "Lantern Tone")));
    }

    /** From the main screen: the channel tab, the ringtone index, its new-ringtones row. */
    private static Activity openNewBellsList(AppRunner runner, Activity main) {
        main.findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.bell_rl).performClick();
        Activity index = runner.follow(10);
        // The row is found in two steps. First, a TextView whose text equals the new-label string.
        // Then the nearest ancestor with a click listener, starting from the TextView itself.
        android.view.View row = null;
        for (android.view.View v : Views.all(index.getWindow().getDecorView())) {
            if (v instanceof android.widget.TextView && index.getString(R.string.echo_bell_new_label).contentEquals(((android.widget.TextView) v).getText())) {
                // The climb stops where the parent is no longer a View, at the top of the window.
                // break leaves only this inner loop, so if the label appears twice the last match
                // wins.
                for (android.view.View p = v; p != null && p.getParent() instanceof android.view.View; p = (android.view.View) p.getParent()) {
                    if (p.hasOnClickListeners()) {
                        row = p;
                        break;
                    }
                }
            }
        }
        // A null row means either no view carried the label or none of its ancestors was
        // clickable.
        assertTrue(runner.texts().toString(), row != null);
        row.performClick();
        Activity list = runner.follow(5);
        assertTrue("front: " + list, list instanceof com.ixronix.echo.ui2.bell.EchoBellsListActivity);
        return list;
    }

    /**
     * In the new-ringtones list, a like that the server refuses leaves the bell in the
     * list (it is taken out only once the like went through).
     */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void newBellLikeRefusedKeepsRow() throws Exception {
        standIns.answer("/bells/bells-index", "channel/bells-index-3new.json");
        standIns.answer("/bells/get-new-bells-list", "channel/bells-new-list.json");
        // An empty second page, so any load-more request on the list gets no further bells.
        standIns.api.put("/bells/get-new-bells-list?page=2", "{\"status\":200,\"result\":{\"discount\":\"\",\"data\":[]}}");
        // Every like is answered with status 500, so the server refuses it.
        standIns.api.put("/bells/like", "{\"status\":500,\"error\":{\"code\":500,\"message\":\"server busy\"}}");
        AppRunner runner = new AppRunner();
        runner.startApp();
        // a like needs a signed-in user (the row asks for a login first)
        Activity main = com.ixronix.echo.start.SignIn.signIn(runner, standIns);
        // The sign-out runs in finally, so a failing assertion in the helper still leaves no
        // account for later tests.
        try {
            likeRefusedKeepsRow(runner, main);
        } finally {
            com.ixronix.echo.start.SignIn.signOut();
        }
    }

    private static void likeRefusedKeepsRow(AppRunner runner, Activity main) {
        Activity list = openNewBellsList(runner, main);
        assertTrue(runner.texts().toString(), runner.texts().contains("Evening Chime"));
        android.view.View like = null;
        for (android.view.View v : Views.all(list.getWindow().getDecorView())) {
            if (v.getId() == R.id.bell_name_tv && "Evening Chime".contentEquals(((android.widget.TextView) v).getText())) {
                // The like button is first looked up beside the name under its direct parent. If
                // that fails, the loop widens the search one ancestor at a time until a bell_like
                // turns up. For example, with the button two levels up, the search goes through v,
                // then the parent, then the grandparent.
                like = ((android.view.View) v.getParent()).findViewById(R.id.bell_like);
                for (android.view.View p = v; like == null && p.getParent() instanceof android.view.View; p = (android.view.View) p.getParent()) {
                    like = p.findViewById(R.id.bell_like);
                }
            }
        }
        assertTrue(runner.texts().toString(), like != null);
        like.performClick();
        runner.follow(5);
        // The refused like must leave the bell shown, since the list drops a bell only after a
        // like succeeds.
        assertTrue(runner.texts().toString(), runner.texts().contains("Evening Chime"));
    }
}
