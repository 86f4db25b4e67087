/*
 * Coin-purchase prompt built on CoinPayDialog. It fills the inherited views with a gift's coin
 * price and the account's remaining coins, and its button closes the prompt and opens the
 * coin-buying dialog. The gift and the account survive recreation: onSaveInstanceState writes
 * them, and onCreate reads them back before the base class runs.
 */
package com.ixronix.echo.ui2.famous;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.Gift;
import com.ixronix.echo.ui.index.PayDialogFragment;

public class BuyCoinsDialog extends CoinPayDialog {
    private Gift gift;

    private final static String USER_INFO_KEY = "user_info";
    private final static String GIFT_INFO_KEY = "gift_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The state is restored before super.onCreate so that account and gift are already set
        // when the base class's creation code runs. Each key is read only when present, so a fresh
        // creation keeps values given through the setters.
        if (savedInstanceState != null) {

            if (savedInstanceState.getSerializable(USER_INFO_KEY) != null) {
                account = (MAccount) savedInstanceState.getSerializable(USER_INFO_KEY);
            }
            if (savedInstanceState.getSerializable(GIFT_INFO_KEY) != null) {
                gift = (Gift) savedInstanceState.getSerializable(GIFT_INFO_KEY);
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupViews() {
        // Alpha 0x77 over white gives a translucent white backdrop.
        backgroundView.setBackgroundColor(Color.parseColor("#77ffffff"));
        buyCoinsView.setText(R.string.buy_coins);
        buyCoinsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes first, then the coin dialog is opened on the same activity.
                dismiss();
                PayDialogFragment.showCoinsDialog(getActivity(), null);
            }
        });

        // Each text is set only when its source object and coin value are both non-null. Otherwise
        // the layout's own text stays.
        if (gift != null && gift.getCoins() != null) {
            coinNumView.setText(StringUtils.getHtmlString(gift.getCoins(), getString(R.string.ge_gold_coin), AppConstants.HTML_PLACEHOLDER, "#00AE05"));
        }
        if (account != null && account.getCoins() != null) {
            iconsView.setText(getString(R.string.account_remains, account.getCoins()));
        }
    }


    public static BuyCoinsDialog newInstance2() {
        return new BuyCoinsDialog();
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(USER_INFO_KEY, account);
        outState.putSerializable(GIFT_INFO_KEY, gift);
        super.onSaveInstanceState(outState);
    }
}
