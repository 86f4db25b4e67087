/*
 * Walks a signed-in user through the creator application under Robolectric, with server answers
 * from StandIns. The first test goes from the guide through phone verification, the type list and
 * the sub-type dialog to the filled form, then checks the fields of the single
 * /echofamous/user/apply post. The second opens the enterprise form and checks that an empty
 * commit shows a toast and posts nothing. photo writes a small JPEG for the form's proof pictures,
 * and pick drives one location chooser, returning once the chosen row's click has been followed.
 */
package com.ixronix.echo.jobs.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.GdLocationDBUnit;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.echo.ui2.famous.EchoEnterpriseInfoActivity;
import com.ixronix.echo.ui2.famous.EchoFamousInfoActivity;
import com.ixronix.echo.ui2.famous.EchoFamousInfoFragment;
import com.ixronix.echo.ui2.famous.EchoFamousPersonNumActivity;
import com.ixronix.echo.ui2.famous.LocationChooseActivity;
import com.ixronix.echo.ui2.famous.FamousPersonGuideActivity;
import com.ixronix.echo.ui2.famous.FamousPersonTypeActivity;
import com.ixronix.echo.ui2.famous.FamousTypeDialogFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A signed-in user applies to become a verified creator. */
@RunWith(RobolectricTestRunner.class)
public class FamousApplyJobsTest {
    /**
     * Held as a class rule, this one StandIns is shared by both tests, which is why the second
     * clears its api first.
     */
    @ClassRule
    public static final StandIns standIns = new StandIns();

    /**
     * The guide (as the profile's apply entry opens it) leads to the phone confirmation; the served
     * verification of the phone and code opens the creator-type choice, whose served types each
     * open a dialog listing their sub-types, one row each.
     */
    @Test
    public void applyGuideVerifiesPhoneThenAsksType() throws Exception {
        // Every answer the walk needs is put before the app starts; verify-phone is given inline
        // with a request id.
        standIns.answer("/echofamous/user/country-cities", "channel/country-cities.json");
        standIns.answer("/echofamous/user/get-upload-token", "creator/upload-token.json");
        standIns.answer("/index/get-upload-token", "creator/upload-token.json");
        standIns.api.put("/echofamous/user/verify-phone", "{\"status\":200,\"result\":{\"request_id\":77}}");
        standIns.answer("/echofamous/user/famous-types", "creator/famous-types.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // The guide is opened by its activity name, reaching the same screen the profile's apply
        // entry opens.
        Activity guide = runner.open("FamousPersonGuideActivity");
        assertTrue("front: " + guide, guide instanceof FamousPersonGuideActivity);
        guide.findViewById(R.id.join_famous_person_plan).performClick();
        Activity num = runner.follow(5);
        assertTrue("front: " + num, num instanceof EchoFamousPersonNumActivity);
        ((EditText) num.findViewById(R.id.fill_num_et)).setText(SignIn.PHONE);
        Views.tap(num.findViewById(R.id.send_code));
        runner.follow(3);
        // Sending the code must post /index/code-v2 exactly once, and the countdown view being
        // shown confirms the page moved on to waiting for the code.
        assertEquals(1, standIns.api.posted("/index/code-v2").size());
        assertTrue("no count-down", num.findViewById(R.id.count_down_tv).isShown());
        ((EditText) num.findViewById(R.id.fill_code_et)).setText("4321");
        Views.tap(num.findViewById(R.id.famous_person_type_next));
        Activity type = runner.follow(5);
        List<Map<String, String>> posted = standIns.api.posted("/echofamous/user/verify-phone");
        assertEquals(1, posted.size());
        // The code posted for verification must be the one typed, 4321.
        assertEquals("4321", posted.get(0).get("code"));
        assertTrue("front: " + type, type instanceof FamousPersonTypeActivity);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList("Musician", "Enterprise")));

        Views.click(runner, "Musician");
        runner.follow(2);
        FamousTypeDialogFragment sub = null;
        // The loop keeps the last sub-type dialog it finds; with none, sub stays null and the next
        // assertion fails.
        for (Fragment f : ((AppCompatActivity) type).getSupportFragmentManager().getFragments()) {
            if (f instanceof FamousTypeDialogFragment) {
                sub = (FamousTypeDialogFragment) f;
            }
        }
        assertTrue("no sub-type dialog", sub != null && sub.getDialog().isShowing());
        RecyclerView rows = (RecyclerView) sub.getView().findViewById(R.id.rv_famous_type);
        // Two rows, one for each sub-type the served answer gives the Musician type.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Singer", "Composer"), Views.texts(rows));

        // A sub-type opens the form, with its commit button in the top bar; the filled form
        // (two proof pictures uploaded, the location picked) posts the application.
        Views.click(rows, "Singer");
        Activity info = runner.follow(5);
        assertTrue("front: " + info, info instanceof EchoFamousInfoActivity);
        TextView commit = info.findViewById(R.id.top_right_button);
        assertEquals(info.getString(R.string.commit), commit.getText().toString());
        assertEquals("Name", String.valueOf(((EditText) info.findViewById(R.id.famous_person_name_et)).getHint()));
        assertTrue(runner.texts().toString(), runner.texts().contains(info.getString(R.string.choose_country)));
        // The top bar shows no words the page never set
        assertTrue(runner.texts().toString(), !runner.texts().contains("Top left") && !runner.texts().contains("Top right"));
        ((EditText) info.findViewById(R.id.famous_person_name_et)).setText("Lin Qiao");
        ((EditText) info.findViewById(R.id.famous_person_stage_name_et)).setText("Qiao");
        ((EditText) info.findViewById(R.id.famous_person_ranks_et)).setText("Lead singer");
        ((EditText) info.findViewById(R.id.famous_person_location_et)).setText("8 Lake Road");
        // The form fragment is fetched so the picture results can be handed to it directly.
        EchoFamousInfoFragment form = null;
        for (Fragment f : ((AppCompatActivity) info).getSupportFragmentManager().getFragments()) {
            if (f instanceof EchoFamousInfoFragment) {
                form = (EchoFamousInfoFragment) f;
            }
        }
        Views.tap(info.findViewById(R.id.famous_person_certificate_content_inner_rl));
        // Each setPhoto follows the tap on its own proof box and hands the form a real JPEG path,
        // as the chooser would.
        form.setPhoto(photo());
        runner.follow(3);
        Views.tap(info.findViewById(R.id.famous_person_certify_content_inner_rl));
        form.setPhoto(photo());
        runner.follow(3);
        // Country, province and city are picked in that order, each through its own chooser
        // activity.
        pick(runner, info, R.id.famous_person_country, "China");
        pick(runner, info, R.id.famous_person_province, "Zhejiang");
        pick(runner, info, R.id.famous_person_city, "Hangzhou");
        assertEquals("Hangzhou", ((TextView) info.findViewById(R.id.famous_person_city_tv)).getText().toString());
        Views.tap(commit);
        runner.follow(3);
        List<Map<String, String>> applied = standIns.api.posted("/echofamous/user/apply");
        assertEquals(1, applied.size());
        assertEquals("Lin Qiao", applied.get(0).get("real_name"));
        assertEquals("Qiao", applied.get(0).get("stage_name"));
        // The location fields are posted as the ids of the picked rows, 1, 11 and 111, not as
        // their names.
        assertEquals("1", applied.get(0).get("country"));
        assertEquals("11", applied.get(0).get("prov"));
        assertEquals("111", applied.get(0).get("city"));
        assertEquals("8 Lake Road", applied.get(0).get("address"));
        // the type is the tapped type's, the sub type the tapped row's (Musician 1, Singer 11)
        assertEquals("1", applied.get(0).get("famous_type"));
        assertEquals("11", applied.get(0).get("famous_sub_type"));
        // Only the ending of the first proof picture's URL is checked.
        assertTrue(applied.get(0).toString(), applied.get(0).get("id_image_url1").endsWith("a81f.jpg"));
        SignIn.signOut();
    }

    /**
     * The enterprise type's sub-type opens the enterprise form with its top bar title, its
     * location prompts and its upload button; an empty form names the missing full name.
     */
    @Test
    public void enterpriseSubTypeOpensEnterpriseForm() throws Exception {
        // The api answers and posts are cleared first, so nothing left by the other test can
        // affect the empty-post check at the end.
        standIns.api.clear();
        standIns.answer("/echofamous/user/famous-types", "creator/famous-types.json");
        AppRunner runner = new AppRunner();
        runner.startApp();
        SignIn.signIn(runner, standIns);
        Activity type = runner.open("FamousPersonTypeActivity");
        assertTrue("front: " + type, type instanceof FamousPersonTypeActivity);
        Views.click(runner, "Enterprise");
        runner.follow(2);
        // Record label is clicked in every sub-type dialog the fragment manager holds.
        for (Fragment f : ((AppCompatActivity) type).getSupportFragmentManager().getFragments()) {
            if (f instanceof FamousTypeDialogFragment) {
                Views.click(f.getView(), "Record label");
            }
        }
        Activity form = runner.follow(5);
        assertTrue("front: " + form, form instanceof EchoEnterpriseInfoActivity);
        assertTrue(runner.texts().toString(), runner.texts().containsAll(Arrays.asList(
                form.getString(R.string.apply_famaous_auth), form.getString(R.string.choose_country))));
        assertTrue(runner.texts().toString(), !runner.texts().contains("Top left") && !runner.texts().contains("Top right"));
        Views.tap(form.findViewById(R.id.upload_bt));
        runner.follow(2);
        // Committing the empty form must name the missing full name in a toast.
        assertEquals(form.getString(R.string.fill_full_name), ShadowToast.getTextOfLatestToast());
        assertTrue(standIns.api.posted("/echofamous/user/apply").isEmpty());
        SignIn.signOut();
    }

    /** A small JPEG file, as the picture chooser hands the form. */
    private static String photo() throws Exception {
        // A temporary file receives an 8 by 8 ARGB bitmap compressed to JPEG at quality 90, and
        // the file's path is returned.
        File f = File.createTempFile("proof", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** Taps the location picker {@code id} of {@code form} and the row {@code name} of the list it opens. */
    private static void pick(AppRunner runner, Activity form, int id, String name) {
        Views.tap(form.findViewById(id));
        Activity list = runner.follow(5);
        assertTrue("front: " + list, list instanceof LocationChooseActivity);
        ListView lv = list.findViewById(R.id.search_listview);
        // Every row whose location name matches is clicked, passing no view and the index as both
        // position and id; with no match nothing is clicked, yet the follow still runs and the
        // caller's later checks catch it.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (name.equals(((GdLocationDBUnit) lv.getAdapter().getItem(i)).getName())) {
                lv.performItemClick(null, i, i);
            }
        }
        runner.follow(3);
    }
}
