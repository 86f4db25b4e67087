/*
 * Signs in, shows the more dialog on a sound built to belong to the signed-in user, takes its
 * second row to the edit page, renames the sound and commits. It then checks that one edit request
 * carried the sound id and new name and that the edit page finishes.
 */
package com.ixronix.echo.jobs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.record.EditSoundInfoActivity;
import com.ixronix.echo.utils.MoreDialog;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Edit the info of one's own sound, from the sound's more menu. */
@RunWith(RobolectricTestRunner.class)
public class EditSoundTest {
    /**
     * Shared by all tests of the class; it serves the answers put into it and records each posted
     * request.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        // Runs after each test so a sign-in does not carry into the next one.
        SignIn.signOut();
    }

    /** The more menu's second row, on the user's own sound, opens the edit page; commit posts the new title. */
    @Test
    public void moreMenuEditsOwnSound() throws Exception {
        // Must be served before the commit, which posts to it.
        standIns.api.put("/sound/edit", "{\"status\":200}");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        MVoiceDetails voice = new MVoiceDetails();
        voice.id = "4108";
        voice.name = "Evening Tide";
        voice.setInfo("Recorded by the harbour");
        // The owner is set to the signed-in user's key prefix so the dialog offers the rows for
        // one's own sound.
        voice.setUser_id(EchoUtils.getUserKeyPrefix());
        MoreDialog dialog = MoreDialog.forType(MoreDialog.TYPE_NORMAL);
        dialog.setVoice(voice);
        dialog.show(((FragmentActivity) main).getSupportFragmentManager(), "more");
        // Lets the dialog lay out its list; before this, its view and rows may not exist.
        runner.settle(200);
        ListView rows = (ListView) dialog.getView().findViewById(R.id.listview);
        // Position 1 is the second row; getChildAt(1) needs the rows already laid out.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EditSoundInfoActivity);
        EditText name = (EditText) a.findViewById(R.id.name);
        assertEquals("Evening Tide", name.getText().toString());
        name.setText("Evening Tide (live)");
        Views.findShownText(a.getWindow().getDecorView(), "Commit").performClick();
        // Lets the commit's request and the page's finish run before the checks.
        runner.follow(5);
        List<Map<String, String>> posted = standIns.api.posted("/sound/edit");
        assertEquals(posted.toString(), 1, posted.size());
        assertEquals("4108", posted.get(0).get("sound_id"));
        assertEquals("Evening Tide (live)", posted.get(0).get("name"));
        assertTrue("edit page still open", a.isFinishing());
    }
}
