/*
 * Checks the main screen's beat list entry in both sign-in states. Signed in, showBeatList opens
 * EchoBeatActivity with the beats from /echobeat/beat/get-list. Signed out, it opens the login
 * page instead.
 */
package com.ixronix.echo.jobs.extras;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.game.EchoBeatActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Echo Beat rhythm game's beat list, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class EchoBeatTest {
    /**
     * Server answers shared by both cases of the class.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * JUnit creates a new test instance per method, so each case gets its own AppRunner.
     */
    private final AppRunner runner = new AppRunner();

    /**
     * Runs after every case, even a failing one, so no sign-in leaks into the next.
     */
    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** The main screen's beat list opens the game page with the served beats. */
    @Test
    public void beatListShowsServedBeats() throws Exception {
        // Registered before sign-in, so the list is answered when the game page loads it.
        standIns.answer("/echobeat/beat/get-list", "extras/beat-list.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        // showBeatList is called on the main activity itself, so the front must be
        // EchoMainActivity.
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        ((EchoMainActivity) main).showBeatList();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoBeatActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Harbor Drums"));
    }

    /** Signed out, the beat list asks for login first. */
    @Test
    public void beatListAsksSignedOutUserToLogIn() throws Exception {
        // Without SignIn the app starts signed out, and the same call must reach the login page.
        Activity main = runner.startApp();
        ((EchoMainActivity) main).showBeatList();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoLoginActivity);
    }
}
