package com.ixronix.echo.jobs.mitc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseHostActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.plugin.mitc.ui.manager.KycManager;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The mitc user centre of a linked account, its settings, KYC and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MitcCenterTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /**
     * The mitc plugin loaded by an earlier test wraps that test's application (as a process keeps
     * its plugins until it ends); it is dropped so this run's route loads it into this app.
     */
    @org.junit.Before
    public void unloadPlugin() {
        com.ixronix.lib.PluginManager.getInstance().uninstall("com.ixronix.plugin.mitc");
    }

    @After
    public void signOut() {
        SignIn.signOut();
    }

    /**
     * Starts the app, signs in with an account linked to mitc and clicks the Me tab's mitc row,
     * which opens the plugin's user centre.
     */
    private Activity userCenter(String kyc) throws Exception {
        standIns.answer("/user/get-mtc-info", "mitc/mtc-info.json");
        standIns.answer("/user/music-life-info", "mitc/bind-music-life.json");
        standIns.answer("/user/music-life-transaction", "mitc/music-life-transaction.json");
        standIns.answer("/mitc/auth-get", kyc);
        standIns.answer("/mitc/wallet-get", "mitc/wallet-get.json");
        standIns.answer("/mitc/withdrawal-config", "mitc/withdrawal-config.json");
        standIns.answer("/index/login", "mitc/login-linked.json");
        runner.startApp();
        // the KYC state is loaded once per process; this account's comes from this test's answer
        KycManager.INSTANCE.clearData();
        Activity main = SignIn.signInAsPut(runner);
        main.findViewById(R.id.main_tab_feed_l).performClick();
        runner.follow(3);
        main.findViewById(R.id.mitc_layout).performClick();
        Activity center = runner.follow(5);
        assertTrue("front: " + center, center instanceof BaseHostActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Lucky Music reward"));
        return center;
    }

    /** The views of the tree that are of the class. */
    private static <T extends View> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(root)) {
            out.add(cls.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
            }
        }
        return out;
    }

    /** Clicks the user centre's settings icon (the last clickable icon of its toolbar). */
    private Activity settings(Activity center) {
        List<ImageView> icons = new ArrayList<>();
        for (View v : views(center.getWindow().getDecorView(), com.ixronix.android.ui.widget.Toolbar.class)) {
            for (ImageView icon : views(v, ImageView.class)) {
                if (icon.hasOnClickListeners()) {
                    icons.add(icon);
                }
            }
        }
        assertTrue("no toolbar icon", !icons.isEmpty());
        icons.get(icons.size() - 1).performClick();
        Activity settings = runner.follow(5);
        assertTrue("front: " + settings, settings instanceof BaseHostActivity && settings != center);
        return settings;
    }

    /** The settings icon of the user centre opens the settings with KYC state and wallet address. */
    @Test
    public void settingsShowKycStateAndWalletAddress() throws Exception {
        settings(userCenter("mitc/kyc-passed.json"));
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Mitc setting title"));
        assertTrue(texts.toString(), texts.contains("Kyc success"));
        assertTrue(texts.toString(), texts.toString().contains("0x5aAeb6053F3E"));
    }

    /** The settings row whose title is {@code title}. */
    private static View row(Activity settings, String title) {
        for (com.ixronix.plugin.mitc.view.SettingItemView item
                : views(settings.getWindow().getDecorView(), com.ixronix.plugin.mitc.view.SettingItemView.class)) {
            if (views(item, android.widget.TextView.class).stream().anyMatch(t -> title.contentEquals(t.getText()))) {
                return item;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * The nickname row edits the mitc name; a blank name only shows the hint, a saved name
     * comes back to the settings.
     */
    @Test
    public void nicknameEditSavesAndShowsTheName() throws Exception {
        standIns.answer("/user/music-life-update-info", "mitc/update-name.json");
        Activity settings = settings(userCenter("mitc/kyc-passed.json"));
        row(settings, "Nick name").performClick();
        Activity edit = runner.follow(5);
        assertTrue("front: " + edit, edit instanceof BaseHostActivity && edit != settings);
        // a blank name is not sent: the page stays and toasts the field's hint
        ((android.widget.EditText) edit.findViewById(R.id.et_name)).setText("   ");
        Views.tap(edit.findViewById(R.id.v_commit));
        runner.settle(400);
        assertTrue("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                "Enter a nickname".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && runner.front() == edit);
        ((android.widget.EditText) edit.findViewById(R.id.et_name)).setText("  Xiao Lin ");
        Views.tap(edit.findViewById(R.id.v_commit));
        Activity back = runner.follow(5);
        assertTrue("front: " + back, back == settings);
        assertTrue(standIns.api.posted("/user/music-life-update-info").toString(),
                standIns.api.posted("/user/music-life-update-info").get(0).get("name").equals("Xiao Lin"));
        assertTrue(runner.texts().toString(), runner.texts().contains("Xiao Lin"));
    }

    /**
     * The phone row checks the old number's code, then the new number's; both go to the
     * server together and the settings show the new number.
     */
    @Test
    public void changePhoneInTwoStepsShowsTheNewNumber() throws Exception {
        standIns.answer("/user/music-life-update-phone", "mitc/update-phone.json");
        Activity settings = settings(userCenter("mitc/kyc-passed.json"));
        row(settings, "Phone number").performClick();
        Activity old = runner.follow(5);
        assertTrue("front: " + old, old instanceof BaseHostActivity && old != settings);
        // the old number (prefilled only after a mitc login on this device) and its SMS code
        ((android.widget.EditText) old.findViewById(R.id.et_phone)).setText("13800001234");
        ((android.widget.EditText) old.findViewById(R.id.et_code)).setText("1357");
        Views.tap(old.findViewById(R.id.v_commit));
        Activity next = runner.follow(5);
        assertTrue("front: " + next, next instanceof BaseHostActivity && next != old);
        ((android.widget.EditText) next.findViewById(R.id.et_phone)).setText("13900005678");
        ((android.widget.EditText) next.findViewById(R.id.et_code)).setText("2468");
        Views.tap(next.findViewById(R.id.v_commit));
        Activity back = runner.follow(5);
        java.util.Map<String, String> sent = standIns.api.posted("/user/music-life-update-phone").get(0);
        assertTrue(sent.toString(), "13800001234".equals(sent.get("old_phone")) && "1357".equals(sent.get("old_verify_code"))
                && "13900005678".equals(sent.get("new_phone")) && "2468".equals(sent.get("new_verify_code")));
        assertTrue("front: " + back, back == settings);
        assertTrue(runner.texts().toString(), runner.texts().toString().contains("13900005678"));
    }

    /** The settings' wallet address row opens the list of the account's ETH addresses, each laid out. */
    @Test
    public void walletAddressRowListsEthAddresses() throws Exception {
        Activity settings = settings(userCenter("mitc/kyc-passed.json"));
        row(settings, "Wallet address").performClick();
        Activity list = runner.follow(5);
        assertTrue("front: " + list, list instanceof BaseHostActivity && list != settings);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("My eth address"));
        assertTrue(texts.toString(), texts.contains("Main wallet"));
        assertTrue(texts.toString(), texts.contains("0x5aAeb6053F3E94C9b9A09f33669435E7Ef1BeAed"));
        Views.assertRowLaidOut(list.getWindow().getDecorView(), "Cold wallet");
    }

    /** Withdrawing without KYC opens the identity form. */
    @Test
    public void cashOutWithoutKycOpensIdentityForm() throws Exception {
        Activity center = userCenter("mitc/kyc-none.json");
        Views.tap(center.findViewById(R.id.v_cash_out));
        Activity kyc = runner.follow(5);
        assertTrue("front: " + kyc, kyc instanceof BaseHostActivity && kyc != center);
        assertTrue(runner.texts().toString(), runner.texts().contains("Title kyc edit"));
    }

    /** With KYC passed, cash out shows the withdrawal sheet with the withdrawable mitc. */
    @Test
    public void cashOutShowsWithdrawalSheet() throws Exception {
        Activity center = userCenter("mitc/kyc-passed.json");
        Views.tap(center.findViewById(R.id.v_cash_out));
        runner.follow(5);
        assertTrue(runner.texts().toString(), runner.texts().contains("Can withdraw 12"));
        // the fee row shows the served config's default fee
        assertTrue(runner.texts().toString(), runner.texts().toString().contains("Trade cost left coin 20 "));
    }

    /** The fee row keeps the served default fee where the seek bar's step for it is not exact. */
    @Test
    public void cashOutKeepsTheServedDefaultFee() throws Exception {
        Activity center = userCenter("mitc/kyc-passed.json");
        // min 10, max 60, default 28: the seek bar position of 28 maps back to 27.99...
        standIns.api.put("/mitc/withdrawal-config", "{\"status\":200,\"result\":{\"cost_absenteeism_min\":10,"
                + "\"cost_absenteeism_max\":60,\"cost_eth_min\":0.001,\"cost_eth_max\":0.01,\"default\":28}}");
        Views.tap(center.findViewById(R.id.v_cash_out));
        runner.follow(5);
        assertTrue(runner.texts().toString(), runner.texts().toString().contains("Trade cost left coin 28 "));
    }
}
