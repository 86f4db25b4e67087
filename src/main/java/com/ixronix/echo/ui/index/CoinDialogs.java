package com.ixronix.echo.ui.index;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.ixronix.echo.ui2.dialog.ChargeCoinsDialog;

/**
 * The coin dialogs shown from pages where the user spends or tops up coins.
 */
public class CoinDialogs {

    /**
     * Shows the coin top-up dialog (the coin products to buy) over the activity. liveId names the
     * live room the coins are bought in, null outside a live room.
     */
    public static void showByCoins(Activity activity, String liveId) {
        ChargeCoinsDialog.open(((FragmentActivity) activity).getSupportFragmentManager(), liveId);
    }
}
