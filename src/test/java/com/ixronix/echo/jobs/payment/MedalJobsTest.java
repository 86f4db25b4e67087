package com.ixronix.echo.jobs.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.medal.MusicCoinManager;
import com.ixronix.echo.ui2.medal.SendMusicCoinActivity;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.medal.MedalActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Medal and music-coin wallet jobs, reached through the app's route URLs. */
@RunWith(RobolectricTestRunner.class)
public class MedalJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The medal page opens from its route and shows the served coin counts. */
    @Test
    public void medalPageShowsServedCoins() throws Exception {
        // Registered before startApp so that the medal page's config request gets these canned
        // counts.
        standIns.answer("/music-coin/config", "payment/music-coin-config.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        // A route URL, not a class, opens the page; the next assertion proves the route resolves
        // to MedalActivity.
        Activity a = runner.open("http://www.app-echo.com/medal");
        assertTrue("front: " + a, a instanceof MedalActivity);
        List<String> texts = runner.texts();
        // All three strings come from the served config file as the page formats them.
        assertTrue(texts.toString(), texts.contains("3.0"));
        assertTrue(texts.toString(), texts.contains("My medal count 3.7"));
        assertTrue(texts.toString(), texts.contains("No. 128"));
    }

    /**
     * The medal page's red packet rows show their titles, which run over 15 characters
     * (MedalRedPacketHolder centres such a title in its row).
     */
    @Test
    public void medalRedPacketRowsShowLongTitles() throws Exception {
        standIns.answer("/music-coin/config", "payment/music-coin-config.json");
        // Supplies the two long titles that the next assertion looks for.
        standIns.answer("/music-coin/red-packet-list", "payment/panel-red-packet-list.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity a = runner.open("http://www.app-echo.com/medal");
        assertTrue("front: " + a, a instanceof MedalActivity);
        View root = a.getWindow().getDecorView();
        // Both titles must be found as shown text; on failure the message lists every text in the
        // tree.
        assertTrue(Views.texts(root).toString(), Views.findShownText(root, "First offline redpacket") != null
                && Views.findShownText(root, "First invite register redpacket") != null);
        // Checks the layout of the row holding the longer of the two titles.
        Views.assertRowLaidOut(root, "First invite register redpacket");
    }

    /** Sending music coins to a sound posts the amount when the served balance covers it. */
    @Test
    public void sendMusicCoinPostsAmount() throws Exception {
        standIns.answer("/music-coin/config", "payment/music-coin-config.json");
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        // Gson builds a voice with only an id and a name; its id 7001 is what the post must carry
        // as sound_id.
        MVoiceDetails voice = new Gson().fromJson("{\"id\":\"7001\",\"name\":\"Platform Four\"}", MVoiceDetails.class);
        MusicCoinManager.INSTANCE.sendMusicCoin(voice, (IContext) main);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof SendMusicCoinActivity);
        ((EditText) a.findViewById(R.id.value_et)).setText("1");
        Views.tap(a.findViewById(R.id.send_btn));
        runner.follow(5);
        // One post is expected, with its form fields read back as strings.
        List<Map<String, String>> posted = standIns.api.posted("/music-coin/cost-red-packet");
        assertEquals(1, posted.size());
        assertEquals("7001", posted.get(0).get("sound_id"));
        assertEquals("1", posted.get(0).get("coin"));
    }
}
