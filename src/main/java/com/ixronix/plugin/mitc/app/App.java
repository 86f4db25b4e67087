/*
 * Acts as the plugin's application object. It publishes itself through the static app field,
 * resolves page keys to page class names, and clears three data managers on clean(). The host
 * calls getPage with a key such as "tx" and gets back the class name of the page to open. The key
 * table is filled once, when the class loads, before any instance exists.
 */
package com.ixronix.plugin.mitc.app;

import com.ixronix.plugin.PluginApp;
import com.ixronix.plugin.mitc.ui.MitcLoginPage;
import com.ixronix.plugin.mitc.ui.MitcUserCenter;
import com.ixronix.plugin.mitc.ui.kyc.KycEditPage;
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicDetailPage;
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicMainPage;
import com.ixronix.plugin.mitc.ui.luckymusic.pay.GetMgPage;
import com.ixronix.plugin.mitc.ui.manager.KycManager;
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager;
import com.ixronix.plugin.mitc.ui.manager.WalletListManager;
import com.ixronix.plugin.wallet.ui.AccountDetailsPage;
import com.ixronix.plugin.wallet.ui.CreateWalletPage;
import com.ixronix.plugin.wallet.ui.EchoWalletPage;
import com.ixronix.plugin.wallet.ui.TransactionPage;
import com.ixronix.plugin.wallet.ui.TransferPage;
import com.ixronix.plugin.wallet.ui.WalletManagerPage;

import java.util.HashMap;
import java.util.Map;

public class App extends com.ixronix.plugin.PluginApp {
    /**
     * These are the keys for sPages, and several are short codes. Constant names do not always
     * match the page class: for example, PAGE_WALLET_MAIN ("wallet") maps to AccountDetailsPage,
     * not EchoWalletPage.
     */
    public static final String PAGE_ECHO_COINS_WALLET = "EchoWalletPage";
    public static final String PAGE_LUCKY_MUSIC_MAIN = "LuckyMusicMainPage";
    public static final String PAGE_CREATE_WALLET = "CreateWalletPage";
    public static final String PAGE_KYC_EDIT_PAGE = "KycEditPage";
    public static final String PAGE_MITC_USER_CENTER = "MitcUserCenter";
    public static final String PAGE_MITC_LOGIN = "MitcLogin";
    public static final String PACKAGENAME = "com.ixronix.plugin.mitc";
    public static App app;
    public static final String PAGE_GET_MG = "getmg";
    public static final String PAGE_WALLET_MANAGER = "wm";
    public static final String PAGE_WALLET_MAIN = "wallet";
    public static final String PAGE_TRANSFER = "transfer";
    public static final String PAGE_TRANSACTION = "tx";
    public static final String PAGE_MUSIC_DETAILS = "lmd";

    @Override
    public void onCreate() {
        super.onCreate();
        // app is assigned before MitcProxy().init() runs, so code reached from init can already
        // read App.app.
        app = this;
        new MitcProxy().init();
    }

    @Override
    public void clean() {
        // Empties the data held by each of the three manager singletons. The plugin object and
        // sPages are left as they are.
        KycManager.INSTANCE.clearData();
        LuckyMusicConfigManager.INSTANCE.clearData();
        WalletListManager.INSTANCE.clearData();
    }

    public static Map<String, String> sPages = new HashMap<>();

    static {
        // "root_class" and PAGE_MITC_USER_CENTER both resolve to MitcUserCenter, so the root page
        // and the user center key open the same class.
        sPages.put("root_class", MitcUserCenter.class.getName());
        sPages.put(PAGE_CREATE_WALLET, CreateWalletPage.class.getName());
        sPages.put(PAGE_LUCKY_MUSIC_MAIN, LuckyMusicMainPage.class.getName());
        sPages.put(PAGE_MITC_USER_CENTER, MitcUserCenter.class.getName());
        sPages.put(PAGE_KYC_EDIT_PAGE, KycEditPage.class.getName());
        sPages.put(PAGE_MITC_LOGIN, MitcLoginPage.class.getName());
        sPages.put(PAGE_GET_MG, GetMgPage.class.getName());
        sPages.put(PAGE_WALLET_MAIN, AccountDetailsPage.class.getName());
        sPages.put(PAGE_TRANSFER, TransferPage.class.getName());
        sPages.put(PAGE_TRANSACTION, TransactionPage.class.getName());
        sPages.put(PAGE_WALLET_MANAGER, WalletManagerPage.class.getName());
        sPages.put(PAGE_MUSIC_DETAILS, LuckyMusicDetailPage.class.getName());
        sPages.put(PAGE_ECHO_COINS_WALLET, EchoWalletPage.class.getName());
    }

    @Override
    public String getPage(String page) {
        // Unknown keys return null, as HashMap.get does for absent entries, so callers must handle
        // a missing page.
        return sPages.get(page);
    }

    @Override
    public String pluginName() {
        return PACKAGENAME;
    }
}
