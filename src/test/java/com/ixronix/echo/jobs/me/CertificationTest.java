/*
 * These tests reach the settings page through sign-in and the Me tab, then check how it shows
 * certification, which depends on the /user/get-auth answer each test sets first. A null result
 * gives the "Goto auth" button that opens the form; a verified answer shows the certified row,
 * which opens a fragment container with the served name. A separate test saves two bitmaps through
 * CameraUtils and checks they land in different files. Signing out after each test keeps the next
 * test from starting with a signed-in user.
 */
package com.ixronix.echo.jobs.me;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.garvobex.framwork.CameraUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui.account.EchoCertificationActivity;
import com.ixronix.echo.ui.account.EchoSettingActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Real-name certification, from the settings of a signed-in user, as /user/get-auth says. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /**
     * Callers set /user/get-auth before calling this, so the answer is ready when the app asks for
     * it.
     */
    private Activity settings() throws Exception {
        standIns.answer("/user/my", "me/user-my.json");
        standIns.answer("/system/commend-app", "me/commend-app.json");
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        // The feed tab button opens the Me tab, and the settings entry (system_layout) is inside
        // that tab.
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.system_layout).performClick();
        Activity s = runner.follow(5);
        assertTrue("front: " + s, s instanceof EchoSettingActivity);
        return s;
    }

    /** Never certified: the settings offer certification; its button opens the certification form. */
    @Test
    public void uncertifiedOpensCertificationForm() throws Exception {
        // A null result means the user has never certified.
        standIns.api.put("/user/get-auth", "{\"status\":200,\"result\":null}");
        Activity s = settings();
        assertTrue(runner.texts().toString(), runner.texts().contains("Goto auth"));
        s.findViewById(R.id.btn_auth).performClick();
        Activity c = runner.follow(5);
        assertTrue("front: " + c, c instanceof EchoCertificationActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Certification"));
    }

    /** Certified: the settings' certified row opens the certification info with the served name. */
    @Test
    public void certifiedRowShowsServedInfo() throws Exception {
        standIns.answer("/user/get-auth", "me/get-auth-verified.json");
        Activity s = settings();
        View had = s.findViewById(R.id.l_had_auth);
        // The certified row only shows when the verified answer was served.
        assertTrue(had.getVisibility() == View.VISIBLE);
        had.performClick();
        Activity i = runner.follow(5);
        assertTrue("front: " + i, i instanceof EchoFragmentContainerActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Lin Xiao"));
    }

    /** Each picture the form saves for upload (front, back, in hand) keeps a file of its own. */
    @Test
    public void savedPicturesKeepTheirOwnFiles() throws Exception {
        // The two bitmaps differ in size, 4x4 and 8x8, so the two saves cannot be mixed up.
        File front = CameraUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The short pause puts the second save at a later moment, like the form's separate shots.
        Thread.sleep(5);
        File back = CameraUtils.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertTrue(front + " " + back, !front.equals(back) && front.exists() && back.exists());
    }
}
