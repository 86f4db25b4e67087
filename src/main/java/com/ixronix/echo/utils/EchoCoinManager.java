package com.ixronix.echo.utils;

import com.ixronix.echo.comm.EchoCommon;
import com.garvobex.utils.LogUtils;

/**
 * 减去appdb里面的coin
 */
public class EchoCoinManager {

    private static final String TAG = "EchoCoinManager";

    private static class CoinManagerHolder {
        private static EchoCoinManager INSTANCE = new EchoCoinManager();
    }

    private EchoCoinManager() {

    }

    /**
     * The holder class creates the instance on the first getInstance call.
     */
    public static EchoCoinManager getInstance() {
        return CoinManagerHolder.INSTANCE;
    }

    /**
     * Subtracts from the account's coin string, e.g. "10" minus 3 stores "7". A negative result or
     * an unparsable balance leaves the balance unchanged and calls AccountManager.refreshUser.
     * Synchronized so read-modify-write steps do not interleave.
     */
    public synchronized void deductCoins(int coins) {
        try {
            int before = Integer.valueOf(EchoCommon.getAccount().getCoins().trim());
            int after = before - coins;
            if (after >= 0) {
                EchoCommon.getAccount().setCoins(String.valueOf(after));
                LogUtils.infoWithTag(TAG, "before=" + before);
                LogUtils.infoWithTag(TAG, "coins=" + coins);
                LogUtils.infoWithTag(TAG, "after=" + after);
            } else {
                AccountManager.refreshUser();
            }
        } catch (Exception e) {
            AccountManager.refreshUser();
        }
    }

    /**
     * Text is trimmed before parsing, so " 5 " deducts 5. Null or non-numeric text refreshes user
     * info instead.
     */
    public synchronized void deductCoinsFromText(String text) {
        try {
            int coins = Integer.valueOf(text.trim());
            deductCoins(coins);
        } catch (Exception e) {
            AccountManager.refreshUser();
        }
    }
}
