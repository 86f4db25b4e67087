package com.ixronix.echo.jobs.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;
import com.ixronix.echo.manager.LocationManager;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.huodong.HuoDongDetailActivity;
import com.ixronix.echo.ui2.channel.FillAddressInfoActivity;
import com.ixronix.echo.ui2.famous.LocationChooseActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Part P05b: the prize delivery address of a channel or event winner. */
@RunWith(RobolectricTestRunner.class)
public class PrizeAddressTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** Opens the address form as the winning dialog's button does (FillAddressInfoActivity.open with the event id). */
    private Activity addressForm() throws Exception {
        runner.startApp();
        FillAddressInfoActivity.open(runner.front(), "55");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof FillAddressInfoActivity);
        return a;
    }

    /**
     * The winner's address form asks for the served locations; its country, province and
     * city lists hold them, and the filled form sends the address with the event id.
     */
    @Test
    public void winnerAddressFormPicksCountry() throws Exception {
        standIns.answer("/echofamous/user/country-cities", "channel/country-cities.json");
        // The shared location list (a static of the app, kept across test classes in one JVM) may
        // still wait for an answer that an earlier test's app never got; a new start of the app
        // finds it idle and asks again.
        Field loading = LocationManager.class.getDeclaredField("loading");
        loading.setAccessible(true);
        loading.setBoolean(LocationManager.getInstance(), false);
        Activity a = addressForm();
        // the pickers show their prompt, and the fields what they ask for, before anything is entered
        assertEquals(a.getString(R.string.choose_country), String.valueOf(((TextView) a.findViewById(R.id.btn_country)).getHint()));
        assertEquals("Phone", String.valueOf(((EditText) a.findViewById(R.id.et_phone)).getHint()));
        Views.tap(a.findViewById(R.id.btn_country));
        Activity c = runner.follow(5);
        assertTrue("front: " + c, c instanceof LocationChooseActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains(c.getString(R.string.country_list)));
        assertEquals(2, pick(c, "China"));
        Views.tap(a.findViewById(R.id.btn_province));
        assertEquals(1, pick(runner.follow(5), "Zhejiang"));
        Views.tap(a.findViewById(R.id.btn_city));
        assertEquals(1, pick(runner.follow(5), "Hangzhou"));
        ((EditText) a.findViewById(R.id.et_name)).setText("Lin Qiao");
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) a.findViewById(R.id.et_address_detail)).setText("8 Lake Road");
        a.findViewById(R.id.btn_confirm).performClick();
        runner.follow(3);
        List<Map<String, String>> posts = standIns.api.posted("/event/submit-info");
        assertEquals(1, posts.size());
        assertEquals("55", posts.get(0).get("event_id"));
        assertEquals("1", posts.get(0).get("country"));
        assertEquals("11", posts.get(0).get("province"));
        assertEquals("111", posts.get(0).get("city"));
        assertEquals("8 Lake Road", posts.get(0).get("address"));
    }

    /**
     * From an event page: a won draw (status 10) shows the draw's prizes and its button;
     * tapping the button opens the address form for the event.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void wonEventAwardButtonOpensAddressForm() throws Exception {
        standIns.answer("/event/get", "channel/event-get-won.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        try {
            HuoDongDetailActivity.open(runner.front(), "801");
            Activity detail = runner.follow(5);
            assertTrue("front: " + detail, detail instanceof HuoDongDetailActivity);
            assertTrue(runner.texts().toString(), runner.texts().containsAll(java.util.Arrays.asList(
                    "Studio headphones", "You won a pair of headphones", detail.getString(R.string.campaign_has_won))));
            Views.tap(detail.findViewById(R.id.btn_award));
            Activity a = runner.follow(5);
            assertTrue("front: " + a, a instanceof FillAddressInfoActivity);
            ((EditText) a.findViewById(R.id.et_name)).setText("Lin Qiao");
            Views.tap(a.findViewById(R.id.btn_confirm));
            runner.follow(2);
            assertEquals(a.getString(R.string.friend_phone_not_empty), ShadowToast.getTextOfLatestToast());
        } finally {
            SignIn.signOut();
        }
    }

    /** Taps the row named {@code name} of a location list and returns the number of rows it had. */
    private int pick(Activity list, String name) {
        assertTrue("front: " + list, list instanceof LocationChooseActivity);
        ListView lv = (ListView) list.findViewById(R.id.search_listview);
        int rows = lv.getAdapter().getCount();
        for (int i = 0; i < rows; i++) {
            if (name.equals(((GdLocationDBUnit) lv.getAdapter().getItem(i)).getName())) {
                lv.performItemClick(null, i, i);
            }
        }
        runner.follow(3);
        return rows;
    }

    /** The form checks the name first: confirming an empty form asks for the name and sends nothing. */
    @Test
    public void emptyFormAsksForNameAndSendsNothing() throws Exception {
        standIns.api.clear();
        Activity a = addressForm();
        a.findViewById(R.id.btn_confirm).performClick();
        runner.follow(2);
        assertEquals(a.getString(R.string.p_input_name), ShadowToast.getTextOfLatestToast());
        assertTrue(standIns.api.posted("/event/submit-info").isEmpty());
    }
}
