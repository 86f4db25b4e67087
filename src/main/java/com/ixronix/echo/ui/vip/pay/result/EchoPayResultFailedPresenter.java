/*
 * Presents a failed payment: start writes the echo_pay_failed string into both title and content
 * and sets the charge-fail drawable as icon on the view given at construction.
 */
package com.ixronix.echo.ui.vip.pay.result;

import com.ixronix.echo.R;

public class EchoPayResultFailedPresenter implements EchoPayResultContract.Presenter {

    private EchoPayResultContract.View view;

    public EchoPayResultFailedPresenter(EchoPayResultContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.setTitleContent(R.string.echo_pay_failed);
        view.setResultIcon(R.drawable.ic_dialog_charge_fail);
        view.setResultContent(R.string.echo_pay_failed);
    }

}
