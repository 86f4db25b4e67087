package com.ixronix.echo.jobs.p09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.famous.EchoFamousPersonNumActivity;
import com.ixronix.echo.ui2.famous.FamousPersonGuideActivity;
import com.ixronix.echo.ui2.famous.FamousPersonTypeActivity;
import com.ixronix.echo.ui2.famous.FamousTypeDialogFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** P09.5: a signed-in user applies to become a verified creator. */
@RunWith(RobolectricTestRunner.class)
public class FamousApplyJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * The guide (as the profile's apply entry opens it) leads to the phone confirmation; the served
     * verification of the phone and code opens the creator-type choice, whose served types each
     * open a dialog listing their sub-types, one row each.
     */
    @Test
    public void applyGuideVerifiesPhoneThenAsksType() throws Exception {
        standIns.api.put("/echofamous/user/verify-phone", "{\"status\":200,\"result\":{\"request_id\":77}}");
        standIns.answer("/echofamous/user/famous-types", "p09/famous-types.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        Activity guide = runner.open("FamousPersonGuideActivity");
        assertTrue("front: " + guide, guide instanceof FamousPersonGuideActivity);
        guide.findViewById(R.id.join_famous_person_plan).performClick();
        Activity num = runner.follow(5);
        assertTrue("front: " + num, num instanceof EchoFamousPersonNumActivity);
        ((EditText) num.findViewById(R.id.fill_num_et)).setText(SignIn.PHONE);
        ((EditText) num.findViewById(R.id.fill_code_et)).setText("4321");
        num.findViewById(R.id.famous_person_type_next).performClick();
        Activity type = runner.follow(5);
        List<Map<String, String>> posted = standIns.api.posted("/echofamous/user/verify-phone");
        assertEquals(1, posted.size());
        assertEquals("4321", posted.get(0).get("code"));
        assertTrue("front: " + type, type instanceof FamousPersonTypeActivity);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList("Musician", "Enterprise")));

        Views.click(runner, "Musician");
        runner.follow(2);
        FamousTypeDialogFragment sub = null;
        for (Fragment f : ((AppCompatActivity) type).getSupportFragmentManager().getFragments()) {
            if (f instanceof FamousTypeDialogFragment) {
                sub = (FamousTypeDialogFragment) f;
            }
        }
        assertTrue("no sub-type dialog", sub != null && sub.getDialog().isShowing());
        RecyclerView rows = (RecyclerView) sub.getView().findViewById(R.id.rv_famous_type);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Singer", "Composer"), Views.texts(rows));
        SignIn.signOut();
    }
}
