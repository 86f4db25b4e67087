/*
 * Shows a purchase-failed sheet by reusing the echo_buy_bells_success layout and overwriting its
 * title, content and icon with purchase_failed text and the charge-fail drawable.
 */
package com.ixronix.echo.ui.vip.pay.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;

public class PurchaseFailedDialog extends BottomSheetPayDialog {
    @Override protected int getLayoutId() {
        return R.layout.echo_buy_bells_success;
    }

    @Override protected void initView(View view) {
        // The base initView does nothing, so this class sets every view it shows itself.
        super.initView(view);
        ((TextView) view.findViewById(R.id.result_title)).setText(R.string.purchase_failed);
        ((TextView) view.findViewById(R.id.result_content)).setText(R.string.purchase_failed);
        ((ImageView) view.findViewById(R.id.result_icon)).setImageResource(R.drawable.ic_dialog_charge_fail);
    }

    public static PurchaseFailedDialog create() {
        return new PurchaseFailedDialog();
    }
}
