/*
 * Coin-shortfall dialog for a gift. It shows the gift's coin price highlighted, the account's
 * remaining balance, and a buy button that dismisses the dialog and opens EchoMyCoinActivity. The
 * account and gift come from setters before showing or, after recreation, from the saved bundle
 * that onSaveInstanceState writes under the same two keys.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.Gift;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.TextStyle;

public class CoinNotEnoughDialog extends BaseCoinDialog {

    private static final String USER_INFO_KEY = "user_info";
    private static final String GIFT_INFO_KEY = "gift_info";

    private Gift gift;

    @Override
    public void onCreate(Bundle bundle) {
        // The restore happens before super.onCreate. A field is overwritten only when the saved
        // value is non-null. On a fresh instance the bundle is null, so values set through the
        // setters stay.
        if (bundle != null) {
            if (bundle.getSerializable(USER_INFO_KEY) != null) {
                account = (MAccount) bundle.getSerializable(USER_INFO_KEY);
            }
            if (bundle.getSerializable(GIFT_INFO_KEY) != null) {
                gift = (Gift) bundle.getSerializable(GIFT_INFO_KEY);
            }
        }
        super.onCreate(bundle);
    }

    @Override
    public void setupContent() {
        // Same translucent white as the base class, reapplied here.
        dialogBackground.setBackgroundColor(Color.parseColor("#77ffffff"));
        buyCoinsText.setText("购买金币");
        buyCoinsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                getActivity().startActivity(new Intent(getActivity(), EchoMyCoinActivity.class));
            }
        });
        // Each text is replaced only when its source object and coin count are both present;
        // otherwise the layout's default text stays visible.
        if (gift != null && gift.getCoins() != null) {
            coinNumText.setText(SpanUtils.buildStyledText(gift.getCoins(), "个金币", TextStyle.HIGHLIGHT, "#00AE05"));
        }
        if (account != null && account.getCoins() != null) {
            iconsLeftText.setText("余额不足：账户剩余金币：" + account.getCoins());
        }
    }

    public static CoinNotEnoughDialog newInstance2() {
        CoinNotEnoughDialog coinNotEnoughDialog = new CoinNotEnoughDialog();
        return coinNotEnoughDialog;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Null values can be saved; on restore, onCreate's null checks skip those keys.
        bundle.putSerializable(USER_INFO_KEY, account);
        bundle.putSerializable(GIFT_INFO_KEY, gift);
        super.onSaveInstanceState(bundle);
    }
}
