package com.ixronix.echo.jobs.p09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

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

import java.io.File;
import java.nio.file.Files;

/** P09.9: identity verification upload. */
@RunWith(RobolectricTestRunner.class)
public class VerifiedJobsTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * A type-18 push without a link opens the verification form; a filled form asks for an upload
     * token for the ID photo, and as the storage service refuses the upload, no certification is
     * posted.
     */
    @Test
    public void pushOpensFormAndFailedUploadPostsNothing() throws Exception {
        standIns.answer("/index/get-upload-token", "p09/upload-token.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        PushRouter.handlePush("", 18, null, null);
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof VerifiedUploadInfoActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Commit"));

        ((EditText) a.findViewById(R.id.user_name)).setText("Lin Qiao");
        ((EditText) a.findViewById(R.id.user_id_num)).setText("110101199003070012");
        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof VerifiedUploadInfoFragment) {
                ((VerifiedUploadInfoFragment) f).setPhoto(photo.getPath());
            }
        }
        // the stand-in logs each request it answers; the test watches for the token request
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream seen = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                seen.write(b);
            }
        }, true));
        try {
            a.findViewById(R.id.top_right_tv).performClick();
            runner.follow(3);
        } finally {
            System.setOut(out);
        }
        assertTrue("no upload token asked for", seen.toString().contains("API GET /index/get-upload-token"));
        assertEquals(0, standIns.api.posted("/user/certification").size());
        SignIn.signOut();
    }
}
