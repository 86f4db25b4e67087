package com.ixronix.echo.jobs.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixronix.android.image.activity.GalleryActivity;

import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui.account.EchoEditProfileActivity;
import com.ixronix.echo.ui.account.EchoFansActivity;
import com.ixronix.echo.ui.account.EchoUserinfoActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pages the signed-in user's own profile page leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /** Starts the app, signs in, opens the Me tab and the profile card's personal page. */
    private Activity profile() throws Exception {
        return profile("me/user-info.json");
    }

    private Activity profile(String info) throws Exception {
        standIns.answer("/user/my", "me/user-my.json");
        standIns.answer("/user/info", info);
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        assertTrue("front: " + main, main instanceof EchoMainActivity);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.personal_page_tv).performClick();
        Activity u = runner.follow(5);
        assertTrue("front: " + u, u instanceof EchoUserinfoActivity);
        return u;
    }

    /** The fans count opens the fans list with the users /user/fans-list gives. */
    @Test
    public void fansCountOpensFansList() throws Exception {
        standIns.answer("/user/fans-list", "me/fans-list.json");
        com.ixronix.echo.start.Views.tap(profile().findViewById(R.id.l_followed_count));
        Activity f = runner.follow(5);
        assertTrue("front: " + f, f instanceof EchoFansActivity);
        assertEquals("100234", standIns.api.posted("/user/fans-list").get(0).get("id"));
        assertEquals("[Zhou Qing, Wen Yu]", fans(f.getWindow().getDecorView()).toString());
    }

    /** The edit button of one's own profile opens the profile editor with the account's name. */
    @Test
    public void editButtonOpensProfileEditor() throws Exception {
        profile().findViewById(R.id.tv_edit).performClick();
        Activity e = runner.follow(5);
        assertTrue("front: " + e, e instanceof EchoEditProfileActivity);
        assertEquals("Lin Xiao", ((android.widget.TextView) e.findViewById(R.id.name)).getText().toString());
        // The top bar's right button, which commits, says so
        assertEquals(e.getString(R.string.commit), ((android.widget.TextView) e.findViewById(R.id.top_right_button)).getText().toString());
    }

    /** Signed in, the own profile page lists its uploaded-sounds block once. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void ownProfileListsSoundsBlockOnce() throws Exception {
        standIns.answer("/user/info-total", "me/info-total.json");
        profile();
        java.util.List<String> texts = runner.texts();
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Upload sounds"));
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Night Train"));
    }

    /** Another famous user's album photo opens the gallery at 1/N; a tap on the picture hides and shows the bars. */
    @Test
    public void othersAlbumPhotoOpensGallery() throws Exception {
        standIns.answer("/user/info", "me/gallery-user-other.json");
        runner.startApp();
        com.ixronix.common.router.EchoRouter.openUserUri(runner.front(), "100777", false);
        Activity g = openAlbumPhoto(runner.follow(5), "1/2");
        assertEquals(View.GONE, g.findViewById(R.id.top_right_img_btn).getVisibility());
        View top = g.findViewById(R.id.top);
        for (float y : new float[] {-top.getHeight(), 0}) {
            Views.tap(Views.first(g.findViewById(R.id.gallery), SubsamplingScaleImageView.class));
            runner.follow(1);
            assertEquals(y, top.getTranslationY(), 1);
        }
    }

    /** The owner's delete in the gallery posts the album photo and the profile strip drops it. */
    @Test
    public void ownAlbumPhotoDeletedFromGallery() throws Exception {
        Activity u = profile("me/gallery-user-own.json");
        ViewGroup strip = (ViewGroup) u.findViewById(R.id.l_photo);
        assertEquals(4, strip.getChildCount()); // three photos and the take-photo button
        Activity g = openAlbumPhoto(u, "1/3");
        Views.tap(g.findViewById(R.id.top_right_img_btn));
        runner.follow(1);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), g.getString(R.string.delete));
        runner.follow(3);
        assertEquals("8201", standIns.api.posted("/echofamous/user-info/delete-famous-photo").get(0).get("photo_id"));
        assertEquals(3, strip.getChildCount());
    }

    /** Taps the first photo of the profile page's album strip; returns the gallery, which shows {@code title}. */
    private Activity openAlbumPhoto(Activity u, String title) {
        Views.tap(((ViewGroup) u.findViewById(R.id.l_photo)).getChildAt(0));
        Activity g = runner.follow(5);
        assertTrue("front: " + g, g instanceof GalleryActivity);
        assertEquals(title, ((TextView) g.findViewById(R.id.top_title)).getText().toString());
        return g;
    }

    /** The names of the fans a list under {@code v} holds. */
    private static java.util.List<String> fans(android.view.View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.AdapterView) {
            android.widget.Adapter ad = ((android.widget.AdapterView<?>) v).getAdapter();
            if (ad instanceof android.widget.HeaderViewListAdapter) {
                ad = ((android.widget.HeaderViewListAdapter) ad).getWrappedAdapter();
            }
            if (ad instanceof com.ixronix.echo.ui.adapter.FansAdapter) {
                for (com.ixronix.echo.data.model2.account.MFans f : ((com.ixronix.echo.ui.adapter.FansAdapter) ad).getItems()) {
                    out.add(f.getUser().getName());
                }
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(fans(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
