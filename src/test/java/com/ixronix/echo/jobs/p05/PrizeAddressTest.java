package com.ixronix.echo.jobs.p05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.channel.FillAddressInfoActivity;
import com.ixronix.echo.ui2.famous.LocationChooseActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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

    /** P05.10: the winner's address form opens and its country button opens the country list. */
    @Test
    public void winnerAddressFormPicksCountry() throws Exception {
        Activity a = addressForm();
        a.findViewById(R.id.btn_country).performClick();
        Activity c = runner.follow(5);
        assertTrue("front: " + c, c instanceof LocationChooseActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains(c.getString(R.string.country_list)));
    }

    /** The form checks the name first: confirming an empty form asks for the name and sends nothing. */
    @Test
    public void emptyFormAsksForNameAndSendsNothing() throws Exception {
        Activity a = addressForm();
        a.findViewById(R.id.btn_confirm).performClick();
        runner.follow(2);
        assertEquals(a.getString(R.string.p_input_name), ShadowToast.getTextOfLatestToast());
        assertTrue(standIns.api.posted("/event/submit-info").isEmpty());
    }
}
