package com.ixronix.echo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixronix.echo.IEcho;
import com.ixronix.echo.R;
import com.ixronix.echo.oauth.EchoOAuthActivity;
import com.ixronix.echo.oauth.EchoOAuthFragment;
import com.ixronix.echo.oauth.EchoRemoteService;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 'log in with' for other apps: the remote service names the OAuth page, which authorizes. */
@RunWith(RobolectricTestRunner.class)
public class OAuthTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        // SignIn.signIn leaves the account signed in after the test body ends, so it is undone
        // here for the next test.
        SignIn.signOut();
    }

    /** Another app binds the service, opens the page it names; confirming posts to its URL and returns the code. */
    @Test
    public void boundServiceLeadsToOAuthPageThatReturnsCode() throws Exception {
        // Registered before the app starts, so the authorize request already finds its fixture.
        standIns.answer("/oauth/authorize", "account/oauth-authorize.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // The service is built and bound directly rather than through bindService, and asInterface
        // wraps the binder that onBind returns.
        IEcho echo = IEcho.Stub.asInterface(
                Robolectric.buildService(EchoRemoteService.class).create().get().onBind(new Intent()));
        assertEquals(runner.app().getPackageName(), echo.getInfo());
        // The activity class comes from getInfoAt(0), so the test opens whatever page the service
        // names instead of a fixed class.
        Intent i = new Intent().setClassName(runner.app(), echo.getInfoAt(0))
                .putExtra("OAUTH_KEY_APP_NAME", "Lucky Notes")
                .putExtra("OAUTH_KEY_REQ_URL", standIns.api.baseUrl() + "oauth/authorize?client_id=ln1&state=st-42");
        runner.front().startActivity(i);
        Activity o = runner.follow(5);
        assertTrue("front: " + o, o instanceof EchoOAuthActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Lin Xiao"));
        assertTrue(runner.texts().toString(), runner.texts().contains("Lucky Notes"));
        com.ixronix.echo.start.Views.tap(o.findViewById(R.id.sure));
        runner.follow(3);
        assertEquals(1, standIns.api.posted("/oauth/authorize").size());
        // shadowOf exposes the intent the page passed to setResult before finishing; null means no
        // result was set.
        Intent result = shadowOf(o).getResultIntent();
        assertTrue("result: " + result, result != null);
        assertEquals("a81f2c9d", result.getStringExtra(EchoOAuthFragment.OAUTH_CODE));
        assertTrue(o.isFinishing());
    }
}
