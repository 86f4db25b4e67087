/*
 * Coin-shortfall dialog for a paid comment, drawn over a darker translucent background than the
 * base. onCreate restores the account and comment from the saved bundle, setupContent fills in the
 * balance and the comment price, and the buy button dismisses the dialog and opens
 * EchoMyCoinActivity. Only the account and comment are written in onSaveInstanceState, so
 * selectedIndex falls back to zero after recreation.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MComment;
import com.ixronix.echo.data.model2.emoji.MEffect;
import com.ixronix.echo.data.model2.emoji.MEffectData;

import java.util.ArrayList;

public class CoinNotEnoughDialogLand extends BaseCoinDialog {

    private static final String USER_INFO_KEY = "user_info";
    private static final String COMMENT_INFO_KEY = "comment_info";
    private MComment comment;
    private MEffectData effectData;
    private ArrayList<MEffect> effects;
    /**
     * Held only through its getter and setter, and defaults to 0 on a new instance.
     */
    private int selectedIndex;

    @Override
    public void onCreate(Bundle bundle) {
        // A bundle exists only on recreation. For a fresh dialog, the values set through
        // setAccount and setComment are left untouched.
        if (bundle != null && bundle.getSerializable(USER_INFO_KEY) != null) {
            account = (MAccount) bundle.getSerializable(USER_INFO_KEY);
        }
        if (bundle != null && bundle.getSerializable(COMMENT_INFO_KEY) != null) {
            comment = (MComment) bundle.getSerializable(COMMENT_INFO_KEY);
        }
        super.onCreate(bundle);
    }

    @Override
    public void setupContent() {
        // Overrides the base white background with translucent black.
        dialogBackground.setBackgroundColor(Color.parseColor("#88000000"));
        if (account != null && account.getCoins() != null) {
            iconsLeftText.setText("余额不足：账户剩余金币：" + account.getCoins());
        }
        if (comment != null && comment.getCoins() != null) {
            // Plain concatenation with no highlight, unlike the gift dialog. A comment costing 5
            // coins shows 5 followed by the suffix text.
            coinNumText.setText(comment.getCoins() + "个金币");
        }
        buyCoinsText.setText("金币充值");
        buyCoinsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
                getActivity().startActivity(new Intent(getActivity(), EchoMyCoinActivity.class));
            }
        });
    }

    public static CoinNotEnoughDialogLand newInstance3() {
        CoinNotEnoughDialogLand fragment = new CoinNotEnoughDialogLand();
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Pairs with onCreate. Keys written here must match the ones read there, or the restored
        // dialog shows default text.
        bundle.putSerializable(USER_INFO_KEY, account);
        bundle.putSerializable(COMMENT_INFO_KEY, comment);
        super.onSaveInstanceState(bundle);
    }

    public MComment getComment() {
        return comment;
    }

    public void setComment(MComment comment) {
        this.comment = comment;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
