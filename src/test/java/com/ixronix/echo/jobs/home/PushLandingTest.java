package com.ixronix.echo.jobs.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.igexin.sdk.PushConsts;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.account.EchoLoadingActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui.sound.MusicPlayerActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The push landing dispatcher (EchoLoadingActivity.toDetailsActivity) opens what a push's bt names. */
@RunWith(RobolectricTestRunner.class)
public class PushLandingTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** Hands in a Getui message the way the SDK broadcasts it. */
    private Activity push(String payload) {
        runner.app().sendBroadcast(getui(payload));
        return runner.follow(10);
    }

    private Intent getui(String payload) {
        return new Intent("com.igexin.sdk.action." + runner.app().getPackageName())
                .setPackage(runner.app().getPackageName())
                .putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
    }

    /** bt 2: a sound push lands on the push page, which fetches the sound and opens its player page. */
    @Test
    public void soundPushOpensPlayer() throws Exception {
        standIns.answer("/sound/info", "home/push-sound-info.json");
        standIns.api.put("/music-coin/config", "{\"status\":200,\"result\":{\"status\":-1}}");
        runner.startApp();
        Activity a = push("{\"bt\":2,\"bi\":1201}");
        assertTrue("front: " + a, a instanceof MusicPlayerActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Morning Tide"));
    }

    /** bt 4: an event push opens a signed-in user's event page with the event /event/get gives. */
    @Test
    public void eventPushOpensEvent() throws Exception {
        standIns.answer("/event/get", "home/push-event.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        try {
            Activity a = push("{\"bt\":4,\"bi\":88}");
            assertTrue("front: " + a, a instanceof HuoDongDetailActivity);
            assertTrue(runner.texts().toString(), runner.texts().contains("Post a cover before Friday"));
        } finally {
            SignIn.signOut();
        }
    }

    /** bt 4 for a guest: the event is not opened; the app's start (splash, then main screen) comes instead. */
    @Test
    public void eventPushForGuestOpensStart() throws Exception {
        standIns.answer("/event/get", "home/push-event.json");
        runner.startApp();
        Intent push = getui("{\"bt\":4,\"bi\":88}");
        runner.app().sendBroadcast(push);
        runner.settle(300);
        Intent next = shadowOf(runner.app()).peekNextStartedActivity();
        assertTrue("started: " + next, next != null
                && EchoLoadingActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity a = runner.follow(10);
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        assertTrue(runner.texts().toString(), !runner.texts().contains("Post a cover before Friday"));
    }
}
