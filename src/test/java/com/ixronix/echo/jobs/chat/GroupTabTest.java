/*
 * Drives the main screen's fans-group tab under Robolectric: each test signs in with a settings
 * answer that lays out that tab, clicks the tab, then follows whichever activity comes to the
 * front and checks its texts. The helper puts the answers in a fixed order: settings before the
 * app starts, and the group list after sign-in but before the click. It returns the main screen so
 * a test can compare later fronts with it. The later tests walk from the tab's create row into the
 * create-group form, through the name and intro editor, and on to the /group/create post.
 */
package com.ixronix.echo.jobs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.chat.im.ui.CreateGroupActivity;
import com.ixronix.chat.im.ui.EditGroupNameActivity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The fans-group tab of the main screen (the layout the server's tab test 4 picks). */
@RunWith(RobolectricTestRunner.class)
public class GroupTabTest {
    /**
     * One StandIns, held as a class rule, is shared by all four tests of the class.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * Signs in with the server's fans-group tab layout and opens that tab, which lists the served
     * groups; returns the main screen.
     */
    private static Activity openFansTab(AppRunner runner) throws Exception {
        // Put before startApp, so the fans-tab settings answer is already in place for the start
        // and the sign-in that follow.
        standIns.answer("/system/setting", "chat/setting-fans-tab.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // The group list is answered before the tab is clicked, because the tab lists the groups
        // from this answer.
        standIns.answer("/group/my-group-list", "chat/my-group-list.json");
        Activity main = runner.front();
        main.findViewById(R.id.main_tab_channel_l).performClick();
        return main;
    }

    @Test
    public void fansGroupTabListsGroups() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = openFansTab(runner);
        // follow returns the front activity; the tab opens inside the main screen, so the front is
        // expected to stay the same instance.
        Activity a = runner.follow(10);
        List<String> texts = runner.texts();
        // Signing out before the assertions means the sign-out runs whether or not they pass.
        SignIn.signOut();
        assertTrue("front: " + a, a == main);
        assertTrue(texts.toString(), texts.contains("Night Owls Club"));
    }

    /** The tab's create row (the server lets this account create a group) opens the create-group form. */
    @Test
    public void createRowOpensCreateGroup() throws Exception {
        AppRunner runner = new AppRunner();
        openFansTab(runner);
        runner.follow(10);
        String create = runner.front().getString(R.string.create_my_fans_group);
        // The create row is found by its text in the front's whole view tree; findText yields null
        // when no view shows that text, which the next assertion catches.
        TextView row = Views.findText(runner.front().getWindow().getDecorView(), create);
        assertTrue("no create row", row != null);
        row.performClick();
        Activity a = runner.follow(5);
        List<String> texts = runner.texts();
        SignIn.signOut();
        assertTrue("front: " + a, a instanceof CreateGroupActivity);
        assertTrue(texts.toString(), texts.contains(a.getString(R.string.group_name)));
    }

    /** On the create-group form the name row opens the name editor, whose name comes back into the form. */
    @Test
    public void createFormNameRowTakesName() throws Exception {
        AppRunner runner = new AppRunner();
        openFansTab(runner);
        runner.follow(10);
        Views.findText(runner.front().getWindow().getDecorView(),
                runner.front().getString(R.string.create_my_fans_group)).performClick();
        Activity form = runner.follow(5);
        assertTrue("front: " + form, form instanceof CreateGroupActivity);
        View row = Views.findText(form.getWindow().getDecorView(), form.getString(R.string.group_name));
        // The matched text view need not carry the click handler, so the walk climbs to the first
        // ancestor that has one; if it reached a parent that is not a View, the cast would fail.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity edit = runner.follow(5);
        assertTrue("front: " + edit, edit instanceof EditGroupNameActivity);
        ((EditText) edit.findViewById(R.id.name_et)).setText("Harbour Lights");
        Views.findText(edit.getWindow().getDecorView(), edit.getString(R.string.finish)).performClick();
        Activity back = runner.follow(5);
        List<String> texts = runner.texts();
        SignIn.signOut();
        // The editor must finish back onto the same form instance, which then has to show the
        // typed name.
        assertTrue("front: " + back, back == form);
        assertTrue(texts.toString(), texts.contains("Harbour Lights"));
    }

    /**
     * A new group is created from the form (cover from the account's avatar, an intro of
     * 30 characters at least): /group/create gets it and the form closes.
     */
    @Test
    public void createFormCreatesGroup() throws Exception {
        AppRunner runner = new AppRunner();
        standIns.answer("/system/setting", "chat/setting-fans-tab.json");
        runner.startApp();
        // The stored login answer is reused with its empty avatar replaced by a non-empty address,
        // so the form has an avatar to take its cover from.
        String login = new String(Files.readAllBytes(Paths.get("src/test/resources/api-signin/login.json")),
                StandardCharsets.UTF_8).replace("\"avatar\":\"\"", "\"avatar\":\"http://cdn.example/lin.jpg\"");
        standIns.api.put("/index/login", login);
        // Signs in through the /index/login answer just put, not through the helper's usual
        // sign-in.
        SignIn.signInAsPut(runner);
        standIns.answer("/group/my-group-list", "chat/my-group-list.json");
        runner.front().findViewById(R.id.main_tab_channel_l).performClick();
        runner.follow(10);
        Views.findText(runner.front().getWindow().getDecorView(),
                runner.front().getString(R.string.create_my_fans_group)).performClick();
        Activity form = runner.follow(5);
        assertTrue("front: " + form, form instanceof CreateGroupActivity);
        // The intro is edited from the group-info row; its editor fills the field with id et, not
        // name_et.
        View row = Views.findText(form.getWindow().getDecorView(), form.getString(R.string.group_info));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity edit = runner.follow(5);
        assertTrue("front: " + edit, edit instanceof EditGroupNameActivity);
        // At 60 characters this intro clears the 30-character minimum.
        String intro = "Covers, requests and quiet chat for people who stay up late.";
        ((EditText) edit.findViewById(R.id.et)).setText(intro);
        Views.findText(edit.getWindow().getDecorView(), edit.getString(R.string.finish)).performClick();
        Activity back = runner.follow(5);
        assertTrue("front: " + back, back == form);
        // The create answer is put only now, just before the create click that posts to it.
        standIns.api.put("/group/create", "{\"status\":200,\"result\":{\"id\":\"3100\",\"name\":\"Lin Xiao\"}}");
        Views.findText(form.getWindow().getDecorView(), form.getString(R.string.create)).performClick();
        Activity after = runner.follow(5);
        List<java.util.Map<String, String>> posted = standIns.api.posted("/group/create");
        SignIn.signOut();
        assertEquals(1, posted.size());
        assertEquals(intro, posted.get(0).get("intro"));
        // The form must be finishing and no longer at the front.
        assertTrue("form still open: " + after, form.isFinishing() && after != form);
    }
}
