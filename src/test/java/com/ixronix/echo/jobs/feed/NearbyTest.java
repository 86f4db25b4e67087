/*
 * Checks the nearby tab of the friend page. Before each test, reflection clears LocationService's
 * static instance, so getInstance builds it against this test's application. After each test, that
 * service is stopped and the user signed out. One test grants location permissions, enables the
 * network provider with a last known fix, and expects the people from /user/nearest-people. The
 * other disables both providers and expects the empty view and none of those names.
 */
package com.ixronix.echo.jobs.feed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ixronix.baidu.map.LocationService;
import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

/** The friend page's nearby tab locates the device and lists the people /user/nearest-people serves. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /**
     * As in a fresh process, the location service is made anew (an earlier class's one holds the
     * context, and so the location manager, of that class's application).
     */
    @Before
    public void freshLocationService() throws Exception {
        // The private static field is reached through reflection; set(null, null) stores null in
        // it, since a static field ignores the target object.
        java.lang.reflect.Field f = LocationService.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void signOut() {
        // Stops the location service for this test's application before signing out.
        LocationService.getInstance(runner.app()).stop();
        SignIn.signOut();
    }

    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void nearbyTabListsServedPeople() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        standIns.answer("/friends/my-friend", "feed/my-friend.json");
        standIns.answer("/user/nearest-people", "feed/nearest-people.json");
        runner.startApp();
        // Grants both fine and coarse location after startApp, so runner.app() is the started
        // application.
        shadowOf(runner.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) runner.app().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager slm = shadowOf(lm);
        // Only the network provider is enabled and given a fix, with its time set to the current
        // clock.
        slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // A fixed latitude and longitude; the test checks only the names listed, not the
        // coordinates sent.
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        slm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Location is set up before sign-in and before the tab opens, so it is in place when the
        // tab starts locating.
        SignIn.signIn(runner, standIns);
        EchoMainActivity.openFriend(runner.front(), 2);
        runner.follow(5);
        // Switches the friend page to the nearby tab; the front stays the main activity, as
        // asserted below.
        runner.front().findViewById(R.id.bottom_location_container).performClick();
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof EchoMainActivity);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("He Jing") && texts.contains("Tang Lei"));
    }

    /** With location off (no provider, no fix) the tab asks for nobody and shows its empty view. */
    @Test
    @Config(qualifiers = "w360dp-h1800dp")
    public void withoutLocationTabShowsEmptyView() throws Exception {
        standIns.answer("/user/feed", "feed/user-feed.json");
        standIns.answer("/follow-rec/list", "feed/follow-rec-list.json");
        standIns.answer("/friends/my-friend", "feed/my-friend.json");
        standIns.answer("/user/nearest-people", "feed/nearest-people.json");
        runner.startApp();
        ShadowLocationManager slm = shadowOf((LocationManager) runner.app().getSystemService(Context.LOCATION_SERVICE));
        // Both providers are off and no last known location is set, so there is no fix to report.
        slm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SignIn.signIn(runner, standIns);
        EchoMainActivity.openFriend(runner.front(), 2);
        runner.follow(5);
        runner.front().findViewById(R.id.bottom_location_container).performClick();
        // Gives the tab time to act; the served names must still be absent afterwards.
        runner.follow(3);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), !texts.contains("He Jing") && !texts.contains("Tang Lei"));
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentActivity) runner.front())
                .getSupportFragmentManager().findFragmentByTag("friend_page");
        android.view.View empty = null;
        // The empty view is looked up inside EchoLocationFragment's own view, so a same-id view of
        // another tab is not picked up. The parent of tv is what must be shown.
        for (android.support.v4.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof com.ixronix.echo.ui.friend.EchoLocationFragment) {
                empty = (android.view.View) f.getView().findViewById(R.id.tv).getParent();
            }
        }
        assertTrue("empty view not shown", empty != null && empty.isShown());
    }
}
