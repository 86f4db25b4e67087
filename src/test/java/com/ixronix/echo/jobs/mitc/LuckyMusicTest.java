package com.ixronix.echo.jobs.mitc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseHostActivity;
import com.ixronix.echo.start.AppRunner;
import com.ixronix.echo.start.SignIn;
import com.ixronix.echo.start.StandIns;
import com.ixronix.echo.start.Views;
import com.ixronix.moduleapi.wallet.WalletsKt;
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicMainPage;
import com.ixronix.plugin.mitc.view.LuckyMusicItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Lucky Music game, opened by the route of the event dialog (the main tab and push name the same page). */
@RunWith(RobolectricTestRunner.class)
public class LuckyMusicTest {
    @ClassRule
    public static final StandIns standIns = new StandIns();

    private final AppRunner runner = new AppRunner();

    /** An earlier test's plugin wraps that test's application; this run's route loads it again. */
    @Before
    public void unloadPlugin() {
        com.ixronix.lib.PluginManager.getInstance().uninstall("com.ixronix.plugin.mitc");
    }

    @After
    public void signOut() {
        if (WalletsKt.getWalletManager() != null) {
            WalletsKt.getWalletManager().delete();
        }
        SignIn.signOut();
    }

    private static List<LuckyMusicItemView> items(View root) {
        List<LuckyMusicItemView> out = new ArrayList<>();
        if (root instanceof LuckyMusicItemView) {
            out.add((LuckyMusicItemView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(items(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Signs in and opens the game's main page by its route; the page lists the served sounds. */
    private Activity mainPage() throws Exception {
        standIns.answer("/game/index", "mitc/game-index.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        Activity page = runner.open("http://app-echo.com/plugin?name=mitc&page=LuckyMusicMainPage");
        assertTrue("front: " + page, page instanceof BaseHostActivity);
        return page;
    }

    /** The main page shows the four sounds of /game/index to pick from. */
    @Test
    public void mainPageShowsTheServedSounds() throws Exception {
        Activity page = mainPage();
        assertTrue(runner.texts().toString(), runner.texts().contains("Lucky music game"));
        List<LuckyMusicItemView> items = items(page.getWindow().getDecorView());
        assertEquals(4, items.size());
        assertEquals("Paper Boats", items.get(2).getData().name);
        assertTrue("grid hidden", items.get(0).isShown());
        assertTrue("confirm hidden", page.findViewById(R.id.btn_confirm).isShown());
    }

    /**
     * A picked sound and confirm open the game's detail page; its confirm, with no
     * wallet yet, opens the create-wallet page in place of the get-MG page.
     */
    @Test
    public void pickedSoundOpensDetailThenGetMgAsksForAWallet() throws Exception {
        Activity page = mainPage();
        Views.tap(items(page.getWindow().getDecorView()).get(1));
        runner.follow(1);
        assertEquals(1, LuckyMusicMainPage.Companion.getSELECT_SOUND());
        page.findViewById(R.id.btn_confirm).performClick();
        Activity detail = runner.follow(5);
        assertTrue("front: " + detail, detail instanceof BaseHostActivity && detail != page);
        assertTrue(runner.texts().toString(), detail.findViewById(R.id.cb_agreement).isShown());
        detail.findViewById(R.id.btn_confirm).performClick();
        Activity create = runner.follow(5);
        assertTrue("front: " + create, create instanceof BaseHostActivity && create != detail);
        assertTrue(runner.texts().toString(), create.findViewById(R.id.create_tv).isShown());
    }

    /** A pushed app link of type 38 opens the game's main page with the served sounds. */
    @Test
    public void pushLinkOpensTheGamesMainPage() throws Exception {
        standIns.answer("/game/index", "mitc/game-index.json");
        runner.startApp();
        SignIn.signIn(runner, standIns);
        com.ixronix.echo.push.leancloud.PushRouter.handlePush("echoapp://open?type=38", 0, null, null);
        Activity page = runner.follow(10);
        assertTrue("front: " + page, page instanceof BaseHostActivity);
        assertTrue(runner.texts().toString(), runner.texts().contains("Lucky music game"));
        assertEquals(4, items(page.getWindow().getDecorView()).size());
    }

    /**
     * With a wallet, the detail page's confirm opens the get-MG page; an amount of MG is
     * priced by the game contract on the node (stand-in) and paid from the wallet's MITC, whose
     * balance the node's token ledger holds.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void getMgPricesTheAmountOnTheNode() throws Exception {
        withWalletOnNode();
        Activity page = mainPage();
        saveWallet();
        items(page.getWindow().getDecorView()).get(1).performClick();
        runner.follow(1);
        page.findViewById(R.id.btn_confirm).performClick();
        Activity detail = runner.follow(5);
        detail.findViewById(R.id.btn_confirm).performClick();
        Activity getMg = runner.follow(5);
        assertTrue("front: " + getMg, getMg instanceof BaseHostActivity && getMg != detail);
        android.widget.EditText amount = getMg.findViewById(R.id.item_ll).findViewById(R.id.et);
        if (amount == null) {
            amount = Views.first(getMg.findViewById(R.id.item_ll), android.widget.EditText.class);
        }
        amount.setText("10");
        runner.follow(5);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("X mitc 20.00000000"));
        assertTrue(texts.toString(), texts.contains("- X mitc 20.00000000"));
    }

    /** The detail page's orders button lists the player's orders from /game/game-order-list. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void detailOrdersListTheServedOrders() throws Exception {
        standIns.answer("/game/game-order-list", "mitc/game-order-list.json");
        Activity page = mainPage();
        items(page.getWindow().getDecorView()).get(1).performClick();
        runner.follow(1);
        page.findViewById(R.id.btn_confirm).performClick();
        Activity detail = runner.follow(5);
        detail.findViewById(R.id.btn_order).performClick();
        Activity orders = runner.follow(5);
        assertTrue("front: " + orders, orders instanceof BaseHostActivity && orders != detail);
        List<String> texts = runner.texts();
        assertTrue(texts.toString(), texts.contains("Exchange mg 10") && texts.contains("Bought") && texts.contains("Exchange mg 5"));
        // a pending order (status 1) shows its confirm button in place of its status
        assertTrue(texts.toString(), !texts.contains("Pending"));
    }

    private static final String GAME = "0x7a1f3c5e9b2d4f6a8c0e1b3d5f7a9c2e4b6d8f01";
    private static final String MITC = "0x0e5a6c1b9f2b2e3d1a7c4b8e9f0a1b2c3d4e5f60";
    private static final String KEY = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318";
    private static final String ADDRESS = "0x2c7536e3605d9c16a7a3d7b1898e529396a65c23";

    /**
     * Serves the game config naming the node stand-in and the game's contracts; the node holds
     * the game (2 MITC an MG) and the key's wallet with 50 MITC and 0.1 ETH.
     */
    private void withWalletOnNode() {
        // the ledger of the node stand-in starts empty for each test
        standIns.eth.clear();
        standIns.api.put("/game/config", "{\"status\":200,\"result\":{\"host\":\"" + standIns.eth.url()
                + "\",\"lucky_music_contract_address\":\"" + GAME + "\",\"mitc_contract_address\":\"" + MITC
                + "\",\"gas_limit\":\"21000\",\"gas_price_min\":\"2\",\"gas_price_max\":\"20\","
                + "\"gas_price_default\":\"2000000000\",\"eth_mitc\":\"1000\",\"echo_coins_mitc\":\"10\"}}");
        standIns.eth.gameContract(GAME, new java.math.BigInteger("2000000000000000000"));
        standIns.eth.fundToken(MITC, ADDRESS, new java.math.BigInteger("50000000000000000000"));
        standIns.eth.fund(ADDRESS, new java.math.BigInteger("100000000000000000"));
    }

    /** Saves the key's wallet as the import page does (the plugin is loaded by then). */
    private static void saveWallet() {
        // the game config is loaded once per process; this run's comes from this test's answer
        com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager.INSTANCE.clearData();
        WalletsKt.getWalletManager().save(com.ixronix.plugin.wallet.wallet.utils.EthWalletUtils.INSTANCE
                .loadWalletByPrivateKey(KEY, "walletpass1"));
    }

    /**
     * A player with a wallet who joined the node's current round (the server's join info
     * names the sound picked) gets the personal centre in place of the main page.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1800dp")
    public void joinedPlayerGetsThePersonalCentre() throws Exception {
        withWalletOnNode();
        standIns.eth.gameRound(7);
        standIns.api.put("/game/get-join-info", "{\"status\":200,\"result\":2}");
        mainPage();
        saveWallet();
        Activity centre = runner.open("http://app-echo.com/plugin?name=mitc&page=LuckyMusicMainPage");
        assertTrue("front: " + centre, centre instanceof BaseHostActivity);
        assertEquals(2, LuckyMusicMainPage.Companion.getSELECT_SOUND());
        assertEquals(0, items(centre.getWindow().getDecorView()).size());
        assertTrue(runner.texts().toString(), runner.texts().contains("Lucky music"));
        assertTrue(standIns.eth.calls().contains("eth_call"));
    }
}
