/*
 * Shows a bells-purchase success sheet from the echo_buy_bells_success layout, whose finish view
 * dismisses it.
 */
package com.ixronix.echo.ui.vip.pay.result;

import android.view.View;

import com.ixronix.echo.R;

public class BuyBellsSuccessDialog extends BottomSheetPayDialog {

    @Override protected int getLayoutId() {
        return R.layout.echo_buy_bells_success;
    }

    @Override protected void initView(View view) {
        super.initView(view);
        // The layout must contain a finish view, otherwise findViewById returns null and this call
        // throws.
        view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static BuyBellsSuccessDialog create() {
        return new BuyBellsSuccessDialog();
    }
}
