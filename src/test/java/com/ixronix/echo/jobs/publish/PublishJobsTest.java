package com.ixronix.echo.jobs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.record.EchoSelectSdcardMusicActivity;
import com.ixronix.echo.ui2.record.AddEchoActivity;
import com.ixronix.echo.ui2.record.AddEchoFragment;
import com.ixronix.echo.ui2.record.echolist.EchoMyEchoListActivity;
import com.ixronix.echo.ui2.ugc.audio.EchoUgcRecordActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The publish jobs a signed-in user reaches from the Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class PublishJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Starts the app, signs in and clicks the Me tab. */
    private Activity meTab() throws Exception {
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        return main;
    }

    /** The Me tab's record button opens the publish entry on its sound tab. */
    @Test
    public void recordButtonOpensPublishEntry() throws Exception {
        meTab().findViewById(R.id.tv_voice_record).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof AddEchoActivity);
        assertTrue(a.findViewById(R.id.record_sound_layout).isShown());
        assertTrue(runner.texts().toString(), runner.texts().contains("Sound studio"));
    }

    /** The publish entry's record button opens the recorder. */
    @Test
    public void publishEntryRecordOpensRecorder() throws Exception {
        meTab().findViewById(R.id.tv_voice_record).performClick();
        Activity a = runner.follow(5);
        a.findViewById(R.id.btn_record).performClick();
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoUgcRecordActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Sound studio"));
        assertTrue(runner.texts().toString(), runner.texts().contains("Rec ing"));
        // stops the recording, whose thread would otherwise outlive the test
        a.findViewById(R.id.btn_record).performClick();
        runner.settle(300);
    }

    /** Back from the add page's computer-upload view fades its phone-upload button and share button back in. */
    @Test
    public void backFromComputerUploadShowsPhoneUpload() throws Exception {
        EchoFragmentContainerActivity.open(meTab(), AddEchoFragment.class);
        Activity a = runner.follow(5);
        a.findViewById(R.id.v_computer).performClick();
        runner.settle(1000);
        a.findViewById(R.id.tv_left).performClick();
        runner.settle(1000);
        assertEquals(1f, a.findViewById(R.id.v_phone).getAlpha(), 0.01f);
        assertEquals(1f, a.findViewById(R.id.btn_share_sound_copy).getAlpha(), 0.01f);
    }

    /** Scrolls the Me tab's menu to the row titled {@code title} and clicks it. */
    private void clickRow(View v, String title) {
        clickRow(runner, v, title);
    }

    static void clickRow(AppRunner runner, View v, String title) {
        RecyclerView menu = (RecyclerView) v.findViewById(R.id.bottom_menu);
        TextView t = Views.findText(menu, title);
        for (int i = 0; t == null && i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            runner.settle(40);
            t = Views.findText(menu, title);
        }
        assertTrue("no row " + title, t != null);
        View row = t;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The Me tab's echo-list row lists the user's uploads, the second laid out below the first. */
    @Test
    public void echoListRowListsMyUploads() throws Exception {
        standIns.answer("/user/works", "publish/user-works.json");
        clickRow(meTab().getWindow().getDecorView(), "My echo list title");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMyEchoListActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Evening Tide"));
        Views.assertRowLaidOut(a.getWindow().getDecorView(), "Rooftop Rain");
    }

    /** With no uploads the echo list shows its empty page, whose upload button opens the publish entry. */
    @Test
    public void emptyEchoListUploadButtonOpensPublishEntry() throws Exception {
        standIns.api.put("/user/works", "{\"status\":200,\"result\":{\"data\":[]}}");
        clickRow(meTab().getWindow().getDecorView(), "My echo list title");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMyEchoListActivity);
        Views.tap(a.findViewById(R.id.upload_right_now_view));
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof AddEchoActivity);
    }

    /** The Me tab's upload button opens the local upload page, whose local row opens the music picker. */
    @Test
    public void uploadButtonOpensLocalUpload() throws Exception {
        meTab().findViewById(R.id.tv_publish_sound).performClick();
        Activity a = runner.follow(5);
        assertTrue(runner.texts().toString(), runner.texts().contains("My echo list echo upload"));
        // The page's top bar lies above its local row
        View local = a.findViewById(R.id.local_rl);
        View top = ((View) local.getParent()).findViewById(R.id.top);
        assertTrue("top bar at " + top.getTop() + ", local row at " + local.getTop(), top.getTop() < local.getTop());
        Views.tap(a.findViewById(R.id.local_rl));
        a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoSelectSdcardMusicActivity);
    }
}
