package com.ixronix.echo.ui2.menu;

import android.text.TextUtils;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.EchoMallApi;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.api2.LiveApi;
import com.ixronix.echo.data.model2.EmptyResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.live.MMallUnreadNum;
import com.ixronix.echo.data.model2.mall.MEchoMall;
import com.ixronix.echo.data.model2.mall.RespEchoMall;
import com.ixronix.echo.data.model2.mine.BottomButtonModel;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.famous.OpenBonusDialog;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * Builds the rows of the user menu. The Me tab gets wallet, gold, orders, the echo mall, VIP
 * center, my echo list, network flux, AR and the server's bottom buttons; the side menu gets its
 * profile header, wallet, gold, orders, mall, VIP center, my echo list, AR, then settings,
 * notices, channels, offline, likes, friends, about, FAQ, feedback and version. The mall entry
 * and the unread order count come from the server; the rest is read from the current account.
 * Every list built is handed to the list view and published through rxData().
 */
public class EchoMenuPresenter extends ListPresenter<IContext, List> implements OpenBonusDialog.OpenBonusListener {

    private static final String KEY_MALL_TIMESTAMP = "KEY_MENU_MALL_TIMESTAMP";
    private static final String KEY_WALLET_SEEN = "KEY_MENU_WALLET_SEEN";
    private static final String KEY_LINK_SEEN = "KEY_MENU_LINK_SEEN_";

    private final BehaviorSubject<List> mMenuData = BehaviorSubject.create();
    private MEchoMall mEchoMall;
    private int mOrderUnread;
    private List<BottomButtonModel> mBottomButtons = new ArrayList<>();

    /** Every menu list built from now on, the last one first. */
    public Observable<List> rxData() {
        return mMenuData.asObservable();
    }

    /** The menu works offline too; only the mall row and order count need the server. */
    @Override
    protected boolean needNetwork() {
        return false;
    }

    @Override
    public Observable<List> loadData() {
        // A failed request keeps the last known value, so the menu is still built.
        Observable<MEchoMall> mall = loadMall().onErrorReturn(t -> mEchoMall);
        Observable<Integer> orders = loadOrderUnread().onErrorReturn(t -> mOrderUnread);
        return Observable.zip(mall, orders, (m, n) -> {
            mEchoMall = m;
            mOrderUnread = n == null ? 0 : n;
            return (List) buildMenu();
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void setData(int page, List data) {
        super.setData(page, data);
        mMenuData.onNext(data);
    }

    /** Builds the menu again from what is known, without asking the server. */
    public void refresh() {
        setData(START, buildMenu());
    }

    public MEchoMall getEchoMall() {
        return mEchoMall;
    }

    /** Asks the server for the mall entry at once and rebuilds the menu with the answer. */
    public void refreshEchoMallRightNow() {
        loadMall().observeOn(AndroidSchedulers.mainThread()).subscribe(mall -> {
            mEchoMall = mall;
            refresh();
        }, throwable -> {
        });
    }

    /**
     * The bonus dialog opens only on EchoMainActivity, for a famous account that can earn money
     * while the main page reports the bonus system as not read.
     */
    public void checkUpdateStatus(LibFragment fragment) {
        if (fragment.getActivity() instanceof EchoMainActivity) {
            MAccount account = EchoUtils.getCurrentAccount();
            if (account != null && account.isFamous() && "1".equals(account.getCan_earn_money())
                    && "1".equals(((EchoMainActivity) fragment.getActivity()).getHas_not_read_bonus_system())) {
                OpenBonusDialog.show9(fragment, this);
            }
        }
    }

    @Override
    public void iSee() {
        new FamousApi(mVolleyTag).updateStatus(null, 0);
    }

    /** The wallet was opened: its income is marked seen, so the red dot goes until it changes. */
    public void checkWallet() {
        MAccount account = EchoUtils.getCurrentAccount();
        if (account != null) {
            PrefsHelper.getDefault().save(KEY_WALLET_SEEN + AccountManager.getUserId(), String.valueOf(account.getTotal_income()));
        }
        refresh();
    }

    /** The order list was opened: its unread count is cleared. */
    public void checkOrder() {
        mOrderUnread = 0;
        refresh();
    }

    /** A bottom button was opened: it no longer shows as new. */
    public void checkLink(String id) {
        PrefsHelper.getDefault().save(KEY_LINK_SEEN + AccountManager.getUserId() + "_" + id, true);
        refresh();
    }

    /** The server's buttons, shown after the fixed rows. */
    public void addBottomButton(ArrayList<BottomButtonModel> bottomButtons) {
        mBottomButtons = bottomButtons == null ? new ArrayList<BottomButtonModel>() : bottomButtons;
        refresh();
    }

    private Observable<MEchoMall> loadMall() {
        String timestamp = PrefsHelper.getDefault().getString(KEY_MALL_TIMESTAMP);
        return ((Observable<RespEchoMall>) new EchoMallApi(mVolleyTag)
                .getMallNotification(new EmptyResponseListener<RespEchoMall>(), timestamp == null ? "" : timestamp)
                .toObservable())
                .map(resp -> {
                    MEchoMall mall = resp.getResult();
                    if (mall != null && !TextUtils.isEmpty(mall.getEcho_mall_last_timestamp())) {
                        PrefsHelper.getDefault().save(KEY_MALL_TIMESTAMP, mall.getEcho_mall_last_timestamp());
                    }
                    return mall;
                });
    }

    private Observable<Integer> loadOrderUnread() {
        if (!AccountManager.isLoggedIn()) {
            return Observable.just(0);
        }
        return ((Observable<MMallUnreadNum>) new LiveApi(mVolleyTag)
                .getUnreadNum(new EmptyResponseListener<MMallUnreadNum>())
                .toObservable())
                .map(resp -> resp.getResult() == null ? 0 : resp.getResult());
    }

    private List<MenuData> buildMenu() {
        // The side menu (EchoMenuFragment) gets the rows its holders and clicks serve; the Me
        // tab's grid gets its own.
        boolean side = getView() instanceof EchoMenuFragment;
        List<MenuData> menu = new ArrayList<>();
        MAccount account = EchoUtils.getCurrentAccount();
        if (side) {
            menu.add(new MenuData().setType(MenuData.TYPE_PROFILE));
        }
        if (account != null) {
            menu.add(new MenuData(R.drawable.ic_menu_wallet, R.string.wallet_title)
                    .setType(walletType(account))
                    .setNew(isWalletNew(account)));
            menu.add(new MenuData(R.drawable.ic_menu_coin, R.string.profile_label_mygold));
        }
        menu.add(new MenuData(R.drawable.my_order, R.string.mine_order).setNum(mOrderUnread));
        if (mEchoMall != null && mEchoMall.needShowMall()) {
            Object icon = TextUtils.isEmpty(mEchoMall.getMallPic()) ? (Object) R.drawable.icon_echo_mall : mEchoMall.getMallPic();
            menu.add(new MenuData(icon, side ? MenuData.TYPE_MALL : R.string.echo_mall)
                    .setType(side ? MenuData.TYPE_MALL : 0).setNew(mEchoMall.isNewProductsComing()));
        }
        menu.add(new MenuData(R.drawable.ic_menu_vip, R.string.profile_vip_center));
        menu.add(new MenuData(R.drawable.echo_list_upload_icon, side ? MenuData.TYPE_MY_ECHO_LIST : R.string.my_echo_list_title)
                .setType(side ? MenuData.TYPE_MY_ECHO_LIST : 0));
        if (side) {
            menu.add(new MenuData(R.drawable.ic_menu_musiclens, R.string.menu_ar).setType(MenuData.TYPE_PROFILE_AR));
            menu.add(new MenuData(R.drawable.ic_menu_setting, R.string.setting_title).setType(MenuData.TYPE_SETTING));
            menu.add(new MenuData(R.drawable.menu_news, R.string.menu_message_notice));
            menu.add(new MenuData(R.drawable.ic_menu_channel, R.string.profile_my_channels));
            menu.add(new MenuData(R.drawable.ic_menu_download, R.string.profile_offline_manage));
            menu.add(new MenuData(R.drawable.ic_menu_likes, R.string.dialog_like_success_string));
            menu.add(new MenuData(R.drawable.ic_menu_friend, R.string.profile_explore_friend));
            menu.add(new MenuData(R.drawable.ic_menu_about, R.string.profile_about_us));
            menu.add(new MenuData(R.drawable.ic_menu_question, R.string.profile_faq));
            menu.add(new MenuData(R.drawable.ic_menu_feedback, R.string.feedback_title));
            menu.add(new MenuData(R.drawable.ic_menu_version, R.string.profile_version));
            return menu;
        }
        menu.add(new MenuData(R.drawable.ic_menu_download, R.string.menu_network_flux));
        menu.add(new MenuData(R.drawable.ic_menu_musiclens, R.string.menu_ar));
        if (CollectionUtils.isNotEmpty(mBottomButtons)) {
            for (BottomButtonModel button : mBottomButtons) {
                boolean seen = PrefsHelper.getDefault().getBoolean(KEY_LINK_SEEN + AccountManager.getUserId() + "_" + button.getId());
                menu.add(new MenuData<BottomButtonModel>(button.getIcon(), 0)
                        .setTag(button)
                        .setNew(button.isNew() && !seen));
            }
        }
        return menu;
    }

    /**
     * The wallet row shows, in order: no promotion right for a non-famous account, a plan not yet
     * open while the account cannot earn money, the income once there is one, else the running
     * plan.
     */
    private static int walletType(MAccount account) {
        if (!account.isFamous()) {
            return EchoMenuWalletHolder.SHOW_WALLET_NOT_FAMOUS;
        }
        if (!"1".equals(account.getCan_earn_money())) {
            return EchoMenuWalletHolder.SHOW_WALLET_NOT_SEND_PLAN_WILLING;
        }
        if (!TextUtils.isEmpty(account.getTotal_income())) {
            return EchoMenuWalletHolder.SHOW_WALLET_COUNT_OF_MONEY;
        }
        return EchoMenuWalletHolder.SHOW_WALLET_EARN_MONEY_PLAN_ING;
    }

    private static boolean isWalletNew(MAccount account) {
        String income = account.getTotal_income();
        if (TextUtils.isEmpty(income)) {
            return false;
        }
        String seen = PrefsHelper.getDefault().getString(KEY_WALLET_SEEN + AccountManager.getUserId());
        return !income.equals(seen);
    }
}
