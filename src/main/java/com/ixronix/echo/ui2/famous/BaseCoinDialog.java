/*
 * Base dialog fragment for coin-payment prompts. onCreateView inflates one shared layout, stores
 * its background, coin-count, balance, buy and cancel views in protected fields, and wires cancel
 * to dismiss. It then calls the setupContent hook so subclasses can fill in text and actions.
 * Callers set the account and callback fragment before showing the dialog, and the callback is
 * dropped in onDestroy.
 */
package com.ixronix.echo.ui2.famous;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.framwork.BaseFragment;
import com.garvobex.widget.TextViewPlus;

public class BaseCoinDialog extends BaseDialogFragment {

    /**
     * These view fields are assigned only in onCreateView. setupContent overrides can rely on them
     * being non-null, but nothing may use them before the view exists.
     */
    protected View dialogBackground;
    protected TextView coinNumText;
    protected TextViewPlus iconsLeftText;
    protected TextViewPlus buyCoinsText;
    protected TextViewPlus cancelText;

    /**
     * Set through setAccount on a fresh instance; subclasses may also restore it from their saved
     * bundle.
     */
    protected MAccount account;
    protected BaseFragment callback;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = View.inflate(getActivity(), R.layout.confirm_pay_coin_dialog_layout, null);
        dialogBackground = view.findViewById(R.id.famous_payment_dialog_bg);
        // Translucent white by default; subclasses can replace it in setupContent because that
        // hook runs after this line.
        dialogBackground.setBackgroundColor(Color.parseColor("#77ffffff"));
        coinNumText = (TextView) view.findViewById(R.id.coin_num_tv);
        iconsLeftText = (TextViewPlus) view.findViewById(R.id.icons_left);
        buyCoinsText = (TextViewPlus) view.findViewById(R.id.buy_coins_tvp);
        cancelText = (TextViewPlus) view.findViewById(R.id.cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs last, after every view field is assigned. Calling it earlier would hand subclasses
        // null views.
        setupContent();

        return view;
    }

    /**
     * Empty here, so a plain BaseCoinDialog shows the layout's stock text with only cancel wired.
     */
    public void setupContent() {}

    public static BaseCoinDialog newInstance() {
        BaseCoinDialog fragment = new BaseCoinDialog();
        return fragment;
    }

    public MAccount getAccount() {
        return account;
    }

    public void setAccount(MAccount account) {
        this.account = account;
    }

    public BaseFragment getCallback() {
        return callback;
    }

    public void setCallback(BaseFragment callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference so the dialog no longer points at the caller fragment after
        // destruction.
        callback = null;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
}
