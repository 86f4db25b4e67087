/*
 * Keeps the current account's coin balance, a string on MAccount, in step with the server.
 * addCoins and spendCoins change the cached balance at once, then ask the server for the true
 * value and post a refresh event. When the server answers, the balance is overwritten and a second
 * event is posted. The balance is read from the account object, not stored here.
 */
package com.ixronix.echo.manager;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.UserApi2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespUserCoins;
import com.ixronix.echo.utils.AccountManager;

/**
 * 金币管理类
 * 
 */
public class CoinManager extends VolleyTagBase {

    private final static String TAG = "EchoCoinManager";

    private CoinManager() {
    }

    public static CoinManager getInstance() {
        return CoinManagerHolder.instance;
    }

    /**
     * 充值金币
     * 
     * @param coins
     *            金币数量
     */
    public synchronized void addCoins(int coins) {
        MAccount info = AccountManager.getCurrentAccount();
        if (info == null) return;
        // Example: a balance of "100" plus 20 coins is stored as "120" until the server value
        // arrives.
        int before = StringUtils.parseInt(info.getCoins().trim());
        int after = before + coins;
        info.setCoins(String.valueOf(after));
        Logs.d(TAG, "before=" + before);
        Logs.d(TAG, "coins=" + coins);
        Logs.d(TAG, "after=" + after);
        refreshCoinsFromServer();
        postCoinsRefreshEvent();
    }

    /**
     * 使用金币
     * 
     * @param coins
     *            金币数量
     */
    public synchronized void spendCoins(int coins) {
        MAccount info = AccountManager.getCurrentAccount();
        if (info == null) return;
        int before = StringUtils.parseInt(info.getCoins());
        int after = before - coins;
        // A spend larger than the balance leaves the cached value as it was, e.g. 30 from "20";
        // the server refresh and the event still happen.
        if (after >= 0) {
            info.setCoins(String.valueOf(after));
            Logs.d(TAG, "before=" + before);
            Logs.d(TAG, "coins=" + coins);
            Logs.d(TAG, "after=" + after);
        }

        refreshCoinsFromServer();
        postCoinsRefreshEvent();
    }
    public synchronized void spendCoinsString(String coins) {
        spendCoins(StringUtils.parseInt(coins));
    }


    /**
     * 向服务器请求最新金币数量，并更新数据
     */
    public static void refreshCoinsFromServer() {
        // Nothing is requested when no one is logged in; errors are ignored and the cached value
        // stays.
        if (AccountManager.isLoggedIn(AppConfig.getApplication())) {
            new UserApi2(getInstance().mVolleyTag).getUserCoins(new ResponseListener<RespUserCoins>() {
                @Override
                public void deliverResponse(RespUserCoins coins) {
                    if (coins != null && coins.getResult() != null) {
                        int c = coins.getResult().getCoins();
                        // The server value replaces whatever the local arithmetic produced.
                        AccountManager.getCurrentAccount().setCoins(c+"");
                        notifyCoinsChanged();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
        }
    }

    /**
     * 获取用户当前金币余额缓存
     * 
     * @return
     */
    public static int getCoins2() {
        // With no account the balance reads as 0.
        MAccount info = AccountManager.getCurrentAccount();
        if (info != null) {
            return StringUtils.parseInt(info.getCoins());
        } else {
            return 0;
        }
    }

    /**
     * 通知充值监听者金币数量已更新
     */
    static void notifyCoinsChanged() {
        postCoinsRefreshEvent();
    }

    private static class CoinManagerHolder {
        private static CoinManager instance = new CoinManager();
    }

    /** 更新金币余额 */
    private static void postCoinsRefreshEvent() {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.REFRESH_USER_COINS);
    }

}
