/*
 * Shows a confirmation dialog for paying with coins. onCreateView inflates the layout, gives the
 * backdrop a translucent tint, and looks up the coin count, icon, buy and cancel views into
 * protected fields. It then wires cancel to dismiss and calls setupViews last as a hook. The
 * account and host fragment are plain fields filled through setters, and the fragment reference is
 * cleared when the dialog is destroyed.
 */
package com.ixronix.echo.ui2.famous;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.widget.TextViewPlus;

public class CoinPayDialog extends BaseDialogFragment {
    protected TextView coinNumView;
    protected TextViewPlus buyCoinsView;
    protected TextViewPlus iconsView;
    protected TextViewPlus cancelView;
    protected LibFragment fragment;
    protected View backgroundView;
    protected MAccount account;

    public CoinPayDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.confirm_pay_coin_dialog_layout, null);
        backgroundView= view.findViewById(R.id.famous_payment_dialog_bg);
        // The colour string is in #AARRGGBB form, so the leading byte sets the alpha and the
        // backdrop stays partly see-through over white.
        backgroundView.setBackgroundColor(Color.parseColor("#77ffffff"));
        coinNumView = (TextView) view.findViewById(R.id.coin_num_tv);
        iconsView = (TextViewPlus) view.findViewById(R.id.icons_left);
        buyCoinsView = (TextViewPlus) view.findViewById(R.id.buy_coins_tvp);
        cancelView = (TextViewPlus) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs only after every view field above is assigned, so an override of setupViews can use
        // them all; the base version does nothing.
        setupViews();
        return view;
    }

    /**
     * Sets no arguments, so the account and fragment have to be supplied through the setters after
     * creation.
     */
    public static CoinPayDialog newInstance() {
        CoinPayDialog dialog = new CoinPayDialog();

        return dialog;
    }

    public MAccount getAccount() {
        return account;
    }

    public void setAccount(MAccount account) {
        this.account = account;
    }

    public LibFragment getFragment() {
        return fragment;
    }

    public void setFragment(LibFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on getFragment returns null, so the dialog no longer keeps the host fragment
        // reachable after it is destroyed.
        fragment = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setupViews(){

    }
}
