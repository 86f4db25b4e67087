/*
 * Serves a one-post feed whose expression carries a sound source, then tells Robolectric's media
 * player that this source lasts 7000 ms. The test taps the post's expression tile and checks the
 * player page that opens. The player's seek bar maximum must equal that duration, and its play
 * controller must be selected. The player is finished at the end so it is not left in front when
 * sign-out runs.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.SeekBar;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.feed.EchoExpressionPlayActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A post's GIF expression tile opens the expression player, which plays its sound. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    @Test
    public void expressionTileOpensPlayer() throws Exception {
        String source = standIns.api.baseUrl() + "expression/rain.mp3";
        standIns.api.put("/user/feed", "{\"status\":200,\"result\":[{\"id\":\"5102\",\"activity_id\":5102,"
                + "\"type\":1,\"origin\":0,\"content\":\"Thunder face\",\"create_time\":\"1765700000\","
                + "\"publisher\":{\"id\":\"2002\",\"name\":\"Wu Lan\",\"avatar\":\"\"},\"like\":[],\"comment\":[],"
                + "\"image\":[],\"comment_num\":0,\"like_num\":0,\"relay_num\":0,"
                + "\"expression\":{\"name\":\"Thunder\",\"pic\":\"\",\"source\":\"" + source + "\",\"length\":\"7\"}}],"
                + "\"page\":{\"page\":1,\"limit\":10,\"total\":1}}");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        // the device's decoder: the sound lasts 7 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(7000, 0));
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // The expression tile is looked up only after this tab is opened and its loading has been
        // followed.
        runner.front().findViewById(R.id.main_tab_famous_l).performClick();
        runner.follow(5);
        runner.front().findViewById(R.id.l_gif_sound).performClick();
        Activity a = runner.follow(3);
        assertTrue("front: " + a, a instanceof EchoExpressionPlayActivity);
        // The 7000 comes from the registered media info, not from the post's length field of "7".
        assertEquals(7000, ((SeekBar) a.findViewById(R.id.gif_broadcast_progressbar_bottom)).getMax());
        // The controller's selected state is what the player shows while it is playing.
        assertTrue("not playing", a.findViewById(R.id.gif_broadcast_controller_bottom).isSelected());
        a.finish();
        // Following once more lets the player's close be handled before the test ends.
        runner.follow(1);
    }
}
