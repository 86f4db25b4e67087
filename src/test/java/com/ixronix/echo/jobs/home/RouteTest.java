/*
 * Each test opens a route either through an EchoRouter call or by starting RouterActivity with
 * route JSON, then follows the app to its front activity and checks that activity's views. The
 * class-wide StandIns gives the server base URL for picture addresses, and it holds the answers
 * and posted forms for /friends/request. Every test makes its own AppRunner. The add-friend test
 * is the only one that signs in first, and it signs out before its assertions.
 */
package com.ixronix.echo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ixronix.android.image.activity.GalleryActivity;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.ui2.user.AddFriendDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** /go/to/* routes the library modules open through EchoRouter, resolved by RouterActivity. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /** The image gallery route opens the gallery on the picture asked for, with every picture. */
    @Test
    public void imageGalleryRouteOpensGallery() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        String base = standIns.api.baseUrl();
        // Index 1 with two picture URLs asks for the second picture, so the pager should hold 2
        // pages and sit on item 1.
        EchoRouter.openImageGalleryUrls(main, 1, base + "/img/a.jpg", base + "/img/b.jpg", "");
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof GalleryActivity);
        ViewPager pager = (ViewPager) a.findViewById(R.id.gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The gallery's top bar lies above the pictures
        View top = ((View) pager.getParent()).findViewById(R.id.top);
        // A smaller top value means the bar begins higher than the pager.
        assertTrue("top bar at " + top.getTop() + ", pictures at " + pager.getTop(), top.getTop() < pager.getTop());
    }

    /**
     * A gallery route whose data carries pictures but no video list (as a push or a web page
     * sends it) still opens the gallery on the picture asked for.
     */
    @Test
    public void imageGalleryRouteWithoutVideoListOpensGallery() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.startApp();
        String base = standIns.api.baseUrl();
        // The data has image_list and current_index but no video list key; current_index 1 picks
        // b.jpg, the second of the two pictures.
        String json = "{\"url\":\"/go/to/image_gallery\",\"data\":{\"image_list\":[\""
                + base + "/img/a.jpg\",\"" + base + "/img/b.jpg\"],\"current_index\":1}}";
        // RouterActivity is named by its class-name string and gets the JSON through
        // KEY_OPEN_NATIVE_DATA, with no EchoRouter helper in between.
        main.startActivity(new android.content.Intent()
                .setClassName(main, "com.ixronix.echo.ui.router.RouterActivity")
                .putExtra(com.ixronix.common.router.RouterConstants.KEY_OPEN_NATIVE_DATA, json));
        Activity a = runner.follow(5);
        assertTrue("front: " + a, a instanceof GalleryActivity);
        ViewPager pager = (ViewPager) a.findViewById(R.id.gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** The old-style gallery shows each picture page-sized, with no seek bar and none of the new style's controls. */
    @Test
    public void imageGalleryShowsPicturesPageSized() throws Exception {
        AppRunner runner = new AppRunner();
        String base = standIns.api.baseUrl();
        // Index 0 puts a.jpg in front.
        EchoRouter.openImageGalleryUrls(runner.startApp(), 0, base + "/img/a.jpg", base + "/img/b.jpg", "");
        Activity a = runner.follow(5);
        ViewPager pager = (ViewPager) a.findViewById(R.id.gallery);
        // A ViewPager keeps one page on each side of the current one by default, so with item 0 in
        // front both pages exist as children.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            View image = pager.getChildAt(i).findViewById(R.id.iv_image);
            // The sizes are compared as "WxH" strings, so a failure message shows both sizes.
            assertEquals(pager.getWidth() + "x" + pager.getHeight(), image.getWidth() + "x" + image.getHeight());
            assertFalse("seek bar on a picture page", pager.getChildAt(i).findViewById(R.id.seekbar).isShown());
        }
        // These ids belong to the new style's bottom bar, top-right button and set-as-cover label;
        // each must exist in this layout but stay hidden.
        for (int id : new int[] {R.id.bottom_layout, R.id.top_right_img_btn, R.id.gallery_photo_as_cover_tv}) {
            // getResourceEntryName turns the id into its resource name for the failure message.
            assertFalse(a.getResources().getResourceEntryName(id) + " shown", a.findViewById(id).isShown());
        }
    }

    /**
     * The add-friend route (as a stranger's chat header opens it) shows the request dialog; send
     * posts the request to the server and shows the server's answer.
     */
    @Test
    public void addFriendRouteSendsRequest() throws Exception {
        AppRunner runner = new AppRunner();
        runner.startApp();
        Activity main = SignIn.signIn(runner, standIns);
        // The answer is set after sign-in but before the route opens. Its msg is the text the
        // toast must show, and it differs from the name typed into the request.
        standIns.api.put("/friends/request",
                "{\"status\":200,\"result\":{\"friend_status\":2,\"msg\":\"Request sent to Chen Yu\"}}");
        // "2001" should come back as friend_id in the posted form, and "Lin Xiao" should appear in
        // the prefilled message.
        EchoRouter.openAddFriendDialog(main, "2001", "Lin Xiao");
        Activity a = runner.follow(3);
        AddFriendDialog dialog = null;
        // The dialog is looked up among the activity's support fragments; if more than one
        // AddFriendDialog is attached, the last one is used.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof AddFriendDialog) {
                dialog = (AddFriendDialog) f;
            }
        }
        assertTrue("no dialog over " + a, dialog != null);
        EditText text = (EditText) dialog.getDialog().findViewById(R.id.et_content);
        // The field is read before send, so the posted msg can be checked against what the dialog
        // actually held.
        String message = text.getText().toString();
        dialog.getDialog().findViewById(R.id.btn_send).performClick();
        // Following lets the post and its answer finish, so the toast exists before it is read.
        runner.follow(3);
        List<Map<String, String>> posted = standIns.api.posted("/friends/request");
        // Signing out here, before any assertion, resets the account even when a check below
        // fails.
        SignIn.signOut();
        assertEquals(posted.toString(), 1, posted.size());
        assertEquals("2001", posted.get(0).get("friend_id"));
        // The posted msg equals the field's text once trimmed.
        assertEquals(message.trim(), posted.get(0).get("msg"));
        assertTrue(message, message.contains("Lin Xiao"));
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertTrue("no toast", toast != null);
        // The toast uses a custom view, so its text is read from R.id.tv inside it rather than
        // from the toast itself.
        assertEquals("Request sent to Chen Yu",
                ((android.widget.TextView) toast.getView().findViewById(R.id.tv)).getText().toString());
    }
}
