/*
 * Robolectric tests of group levels. One opens the owner's group card with canned owner info and
 * follows its fee row to the level list served from a canned answer. The other opens the level
 * settings directly and walks add level, welfare form and type page. It then returns and checks
 * that the welfare title reaches the new level's page.
 */
package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.group.GroupLevelSettingActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Group levels and fees, level welfare: the owner's group card leads to them. */
@RunWith(RobolectricTestRunner.class)
public class GroupLevelTest {
    /**
     * Shared by both tests; each registers its own answers.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        // Runs after each test, failing or not, so sign-in never carries into the next test.
        SignIn.signOut();
    }

    /** The owner's card shows the fee row, which opens the level settings listing /group/group-level-list. */
    @Test
    public void ownerCardOpensLevelSettings() throws Exception {
        // Answers the card's live-info request with live_status 0 and no viewers.
        standIns.api.put("/group/get-live-info", "{\"status\":200,\"result\":{\"live_status\":0,\"live_online_count\":0}}");
        // Registered before the card opens, so the level page's request finds it.
        standIns.answer("/group/group-level-list", "chat/group-level-list.json");
        Activity card = GroupTest.openGroupCard(runner, standIns, "chat/group-info-owner.json");
        View fee = card.findViewById(R.id.modify_fee_rl);
        // isShown is false if the row or any ancestor is hidden, so this checks the owner's card
        // really shows it.
        assertTrue("no fee row for the owner", fee.isShown());
        fee.performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof GroupLevelSettingActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("¥30") && texts.contains("Signed postcard"));
        // The free label comes from the string resource, so it matches the test's locale.
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.free)));
    }

    /** Adding a level, its welfare form (title + type picked on the type page) comes back into the new level. */
    @Test
    public void welfareFormFillsNewLevel() throws Exception {
        runner.startApp();
        SignIn.signIn(runner, standIns);
        standIns.answer("/group/group-level-list", "chat/group-level-list.json");
        // Opens the settings page directly, skipping the group card.
        GroupLevelSettingActivity.open(runner.front(), "3001");
        Activity levels = runner.follow(5);
        assertTrue("front: " + levels, levels instanceof GroupLevelSettingActivity);
        levels.findViewById(R.id.v_add).performClick();
        Activity add = runner.follow(3);
        assertTrue("front: " + add, add instanceof EchoFragmentContainerActivity);
        add.findViewById(R.id.l_add_welfare).performClick();
        Activity form = runner.follow(3);
        // Checks that a second container page opened, not the add page again.
        assertTrue("front: " + form, form instanceof EchoFragmentContainerActivity && form != add);
        form.findViewById(R.id.v_type).performClick();
        Activity types = runner.follow(3);
        assertTrue("front: " + types, types != form);
        types.findViewById(R.id.tv_type2).performClick();
        // The test finishes the type page itself so that the form is in front before its title is
        // filled.
        types.finish();
        runner.follow(2);
        ((EditText) form.findViewById(R.id.et_title)).setText("Backstage pass");
        // OK is found by its text anywhere in the form's window; null means it never appeared.
        TextView ok = Views.findText(form.getWindow().getDecorView(), form.getString(R.string.ok));
        assertTrue("no OK item", ok != null);
        ok.performClick();
        Activity back = runner.follow(3);
        // The form must close back onto the same add page instance, not a new one.
        assertTrue("front: " + back, back == add);
        assertTrue(runner.texts().toString(), runner.texts().contains("Backstage pass"));
    }
}
