/*
 * Tests the identity verification form from opening to posting. A type-18 push with an empty link
 * opens the form. On commit, the form fetches an upload token, uploads the chosen photo, then
 * posts /user/certification with the name, ID number and photo URL. The first case does these
 * steps inline and checks each one, while commitForm repeats them for the two failure cases. These
 * check a failure toast and that the progress dialog closes. Each case signs out in a finally
 * block, so a failed assertion still leaves the app signed out.
 */
package com.ixronix.echo.jobs.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.push.leancloud.PushRouter;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.verified.VerifiedUploadInfoActivity;
import com.ixronix.echo.ui2.verified.VerifiedUploadInfoFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Identity verification upload. */
@RunWith(RobolectricTestRunner.class)
public class VerifiedJobsTest {
    /**
     * Shared by every case of the class; posted requests accumulate in it until cleared.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * A type-18 push without a link opens the verification form; a filled form uploads the ID
     * photo with the served token (the storage stand-in keeps it under the token's key), then posts
     * the certification with the photo's URL and shows the served result in a dialog.
     */
    @Test
    public void pushOpensFormAndFilledFormPostsCertification() throws Exception {
        // The token comes from a file, while the certification answer is given inline as JSON with
        // status 200, a title and a description.
        standIns.answer("/index/get-upload-token", "creator/upload-token.json");
        standIns.api.put("/user/certification",
                "{\"status\":200,\"result\":{\"title\":\"Submitted\",\"desc\":\"We will review it within 3 days\"}}");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        try {
            // An empty link with type 18 routes to the verification form; the two trailing
            // arguments are passed as null.
            PushRouter.handlePush("", 18, null, null);
            Activity a = runner.follow(5);
            assertTrue("front: " + a, a instanceof VerifiedUploadInfoActivity);
            // The "Commit" text confirms that the form's own layout is showing.
            assertTrue(runner.texts().toString(), runner.texts().contains("Commit"));

            ((EditText) a.findViewById(R.id.user_name)).setText("Lin Qiao");
            ((EditText) a.findViewById(R.id.user_id_num)).setText("110101199003070012");
            // A three-byte temp file is enough as the photo; it is handed straight to the
            // fragment's setPhoto, skipping any picker.
            File photo = File.createTempFile("idcard", ".jpg");
            Files.write(photo.toPath(), new byte[] {1, 2, 3});
            for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof VerifiedUploadInfoFragment) {
                    ((VerifiedUploadInfoFragment) f).setPhoto(photo.getPath());
                }
            }
            // top_right_tv is the commit control; follow(3) then lets the token fetch, upload and
            // post run.
            a.findViewById(R.id.top_right_tv).performClick();
            runner.follow(3);
            // Exactly one certification must be posted, and its fields must carry the typed name
            // and ID number and the URL the upload produced under the token's key.
            List<Map<String, String>> posts = standIns.api.posted("/user/certification");
            assertEquals(1, posts.size());
            assertEquals("Lin Qiao", posts.get(0).get("user_name"));
            assertEquals("110101199003070012", posts.get(0).get("user_id_card"));
            assertEquals("http://cdn1.example/cer/2026/12/a81f.jpg", posts.get(0).get("user_pic"));
            // The served description must appear among the visible texts of the most recent
            // dialog.
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue("no result dialog", d != null && d.isShowing());
            List<String> shown = new ArrayList<>();
            collect(d.getWindow().getDecorView(), shown);
            assertTrue(shown.toString(), shown.contains("We will review it within 3 days"));
        } finally {
            SignIn.signOut();
        }
    }

    /** Opens the form by its push, fills it, picks a photo and taps commit. */
    private static Activity commitForm(AppRunner runner) throws Exception {
        // Expects a started, signed-in runner; unlike the first case it does not check which
        // activity came to the front.
        PushRouter.handlePush("", 18, null, null);
        Activity a = runner.follow(5);
        ((EditText) a.findViewById(R.id.user_name)).setText("Lin Qiao");
        ((EditText) a.findViewById(R.id.user_id_num)).setText("110101199003070012");
        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof VerifiedUploadInfoFragment) {
                ((VerifiedUploadInfoFragment) f).setPhoto(photo.getPath());
            }
        }
        a.findViewById(R.id.top_right_tv).performClick();
        runner.follow(3);
        return a;
    }

    /** A certification the server refuses with no readable message tells the user it failed. */
    @Test
    public void failedCertificationTellsUser() throws Exception {
        standIns.answer("/index/get-upload-token", "creator/upload-token.json");
        // The error field is a plain string, so there is no message for the app to show.
        standIns.api.put("/user/certification", "{\"status\":503,\"error\":\"unavailable\"}");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        try {
            Activity a = commitForm(runner);
            assertTrue("not posted", !standIns.api.posted("/user/certification").isEmpty());
            // Instead, the latest toast must carry the generic network_connection_msg string.
            assertEquals(a.getString(R.string.network_connection_msg), ShadowToast.getTextOfLatestToast());
        } finally {
            SignIn.signOut();
            // the other cases count the certifications posted
            standIns.api.clear();
        }
    }

    /** When the upload token cannot be had, the form's progress closes instead of spinning on. */
    @Test
    public void failedUploadTokenClosesProgress() throws Exception {
        // A status of 500 for the token means the upload never starts and the certification is
        // never posted.
        standIns.api.put("/index/get-upload-token", "{\"status\":500,\"error\":{\"code\":500,\"message\":\"server busy\"}}");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        try {
            commitForm(runner);
            // Every dialog shown during the test is checked, and none may be a ProgressDialog
            // still showing.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertTrue("progress still shown", !(d instanceof ProgressDialog && d.isShowing()));
            }
        } finally {
            SignIn.signOut();
        }
    }

    /**
     * Collects texts depth first but skips any view that is not VISIBLE, together with its whole
     * subtree; texts are trimmed before being added.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
