package com.ixronix.echo.jobs.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseHostActivity;
import com.ixronix.echo.gdmodel.EthWallet;
import com.ixronix.moduleapi.wallet.WalletsKt;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet pages of the mitc plugin, opened by their route from the running app. */
@RunWith(RobolectricTestRunner.class)
public class WalletPluginTest {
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
    public void cleanUp() {
        if (WalletsKt.getWalletManager() != null) {
            WalletsKt.getWalletManager().delete();
        }
        SignIn.signOut();
    }

    /** The shown text view of the activity whose text is {@code text}. */
    static TextView withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    static TextView withText(android.view.View root, String text) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(root);
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no text " + text);
    }

    /**
     * The coins wallet, with no wallet yet, shows the create page; a password
     * creates a key file with web3j, the wallet page comes back and its wallet manager row shows
     * the new wallet's address.
     */
    @Test
    public void walletRouteCreatesWalletAndShowsItsAddress() throws Exception {
        runner.startApp();
        SignIn.signIn(runner, standIns);
        Activity page = runner.open("http://plugins.example/plugin?name=mitc&page=EchoWalletPage");
        assertTrue("front: " + page, page instanceof BaseHostActivity);
        ((EditText) page.findViewById(R.id.password_et)).setText("walletpass1");
        ((EditText) page.findViewById(R.id.password_repeat_et)).setText("walletpass1");
        ((CheckBox) page.findViewById(R.id.cb)).setChecked(true);
        Views.tap(page.findViewById(R.id.create_tv));
        Activity wallet = runner.follow(10);
        EthWallet saved = WalletsKt.getWalletManager().getEthWallet();
        assertNotNull("no wallet saved", saved);
        assertTrue("front: " + wallet, wallet instanceof BaseHostActivity && wallet != page);
        withText(wallet, "Wallet manager").performClick();
        Activity manager = runner.follow(5);
        TextView address = manager.findViewById(R.id.address_tv);
        assertNotNull("front: " + manager + " " + runner.texts(), address);
        assertTrue(address.getText() + " / " + saved.getAddress(),
                address.getText().length() > 0 && saved.getAddress().contains(address.getText().toString().replace("0x", "")));
    }

    /**
     * The create page's "Import wallet" menu opens the import form; a private key and a
     * password save the key's wallet (its address derived by web3j) and the wallet page comes back.
     */
    @Test
    public void importWalletSavesTheKeysAddress() throws Exception {
        runner.startApp();
        SignIn.signIn(runner, standIns);
        Activity create = runner.open("http://plugins.example/plugin?name=mitc&page=EchoWalletPage");
        withText(create, "Import wallet").performClick();
        Activity page = runner.follow(5);
        assertTrue("front: " + page, page instanceof BaseHostActivity && page != create);
        EditText key = page.findViewById(R.id.private_key_et);
        assertTrue("private key field hidden", key.isShown());
        key.setText("4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318");
        ((EditText) page.findViewById(R.id.password_et)).setText("walletpass1");
        ((EditText) page.findViewById(R.id.password_repeat_et)).setText("walletpass1");
        ((CheckBox) page.findViewById(R.id.cb)).setChecked(true);
        Views.tap(page.findViewById(R.id.create_tv));
        Activity wallet = runner.follow(5);
        EthWallet saved = WalletsKt.getWalletManager().getEthWallet();
        assertNotNull("no wallet saved", saved);
        assertEquals("0x2c7536e3605d9c16a7a3d7b1898e529396a65c23", saved.getAddress());
        assertTrue("front: " + wallet, wallet instanceof BaseHostActivity && wallet != page);
        assertTrue(runner.texts().toString(), runner.texts().contains("Wallet manager"));
    }

    /** The game config naming the node stand-in as its Ethereum node, with its gas prices. */
    private void serveNodeConfig() {
        standIns.api.put("/game/config", "{\"status\":200,\"result\":{\"host\":\"" + standIns.eth.url()
                + "\",\"mitc_contract_address\":\"" + MITC + "\",\"tx_url\":\"https://etherscan.io/tx\",\"gas_limit\":\"21000\","
                + "\"gas_price_min\":\"2\",\"gas_price_max\":\"20\",\"gas_price_default\":\"2000000000\","
                + "\"eth_mitc\":\"1000\",\"echo_coins_mitc\":\"10\"}}");
    }

    private static final String MITC = "0x0e5a6c1b9f2b2e3d1a7c4b8e9f0a1b2c3d4e5f60";
    private static final String KEY = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318";
    private static final String KEY_ADDRESS = "0x2c7536e3605d9c16a7a3d7b1898e529396a65c23";

    /**
     * Starts, signs in, loads the plugin by the page's route (which, with no wallet, shows the
     * create page), saves the wallet of a known key as the import page does, and opens the page
     * again.
     */
    private Activity withKeyWallet(String page) throws Exception {
        // the ledger of the node stand-in starts empty for each test
        standIns.eth.clear();
        serveNodeConfig();
        standIns.eth.fund(KEY_ADDRESS, new java.math.BigInteger("1500000000000000000"));
        runner.startApp();
        SignIn.signIn(runner, standIns);
        // the game config is loaded once per process; this run's comes from this test's answer
        com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager.INSTANCE.clearData();
        com.ixronix.plugin.wallet.wallet.EchoTransactionManager.Companion.reset();
        String route = "http://plugins.example/plugin?name=mitc&page=" + page;
        runner.open(route);
        WalletsKt.getWalletManager().save(com.ixronix.plugin.wallet.wallet.utils.EthWalletUtils.INSTANCE
                .loadWalletByPrivateKey(KEY, "walletpass1"));
        Activity a = runner.open(route);
        assertTrue("front: " + a, a instanceof BaseHostActivity);
        return a;
    }

    /** The ETH account of the key's wallet: its page shows the balance the node holds for the address. */
    private Activity ethAccount() throws Exception {
        Activity account = withKeyWallet("wallet&type=ETH");
        assertTrue(runner.texts().toString(), runner.texts().contains("1.50000000"));
        return account;
    }

    /** Types the password into the host's prompt dialog and confirms. */
    private void enterPassword(String password) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no prompt", dialog != null && dialog.isShowing());
        EditText pwd = editText(dialog.getWindow().getDecorView());
        assertNotNull("no password field", pwd);
        pwd.setText(password);
        dialog.getWindow().getDecorView().findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * The wallet manager's export asks for the password; the key file opened with it gives
     * the private key, which the private key page shows.
     */
    @Test
    public void exportShowsThePrivateKeyOfTheWallet() throws Exception {
        Activity wallet = withKeyWallet("EchoWalletPage");
        withText(wallet, "Wallet manager").performClick();
        Activity manager = runner.follow(5);
        assertTrue("front: " + manager, manager != wallet);
        Views.tap(manager.findViewById(R.id.export_private_key_rl));
        runner.follow(5);
        enterPassword("walletpass1");
        Activity key = runner.follow(5);
        assertTrue("front: " + key, key instanceof BaseHostActivity && key != manager);
        assertEquals(KEY, ((TextView) key.findViewById(R.id.private_key_tv)).getText().toString());
    }

    /**
     * The ETH account's transfer opens the transfer page with the node's balance; an amount,
     * an address and the wallet's password sign a transaction with web3j, the node takes it (the
     * value moves in its ledger) and the transaction page shows it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void transferSignsAndSendsEthThenShowsTheTransaction() throws Exception {
        Activity account = ethAccount();
        account.findViewById(R.id.transfer_tv).performClick();
        Activity transfer = runner.follow(5);
        assertTrue("front: " + transfer, transfer instanceof BaseHostActivity && transfer != account);
        assertEquals(KEY_ADDRESS, ((TextView) transfer.findViewById(R.id.payment_address_tv)).getText().toString());
        String to = "0x5aaeb6053f3e94c9b9a09f33669435e7ef1beaed";
        ((EditText) transfer.findViewById(R.id.to_address_et)).setText(to);
        ((EditText) transfer.findViewById(R.id.transfer_eth_et)).setText("0.25");
        transfer.findViewById(R.id.confirm_button).performClick();
        runner.follow(5);
        enterPassword("walletpass1");
        Activity tx = runner.follow(10);
        assertEquals(new java.math.BigInteger("250000000000000000"), standIns.eth.balance(to));
        assertEquals(1, standIns.eth.transactions().size());
        assertTrue("front: " + tx, tx instanceof BaseHostActivity && tx != transfer);
        java.util.List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains(to));
        assertTrue(texts.toString(), texts.contains(standIns.eth.transactions().get(0).hash));
    }

    private static EditText editText(android.view.View v) {
        if (v instanceof EditText && v.isShown()) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** An amount above the balance the node holds is refused before anything is signed. */
    @Test
    public void transferAboveTheBalanceIsRefused() throws Exception {
        Activity account = ethAccount();
        account.findViewById(R.id.transfer_tv).performClick();
        Activity transfer = runner.follow(5);
        ((EditText) transfer.findViewById(R.id.to_address_et)).setText("0x5aaeb6053f3e94c9b9a09f33669435e7ef1beaed");
        ((EditText) transfer.findViewById(R.id.transfer_eth_et)).setText("2");
        transfer.findViewById(R.id.confirm_button).performClick();
        runner.follow(5);
        enterPassword("walletpass1");
        Activity after = runner.follow(5);
        assertEquals("Funds not enouth", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue("front: " + after, after == transfer);
        assertTrue(standIns.eth.transactions().isEmpty());
        assertEquals(new java.math.BigInteger("1500000000000000000"), standIns.eth.balance(KEY_ADDRESS));
    }
}
