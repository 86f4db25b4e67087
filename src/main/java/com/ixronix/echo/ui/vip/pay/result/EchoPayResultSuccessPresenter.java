/*
 * Presents a successful payment: start writes the echo_pay_success string into both title and
 * content and sets the notification cross drawable as icon.
 */
package com.ixronix.echo.ui.vip.pay.result;

import com.ixronix.echo.R;

public class EchoPayResultSuccessPresenter implements EchoPayResultContract.Presenter {

    private EchoPayResultContract.View view;

    public EchoPayResultSuccessPresenter(EchoPayResultContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        view.setTitleContent(R.string.echo_pay_success);
        view.setResultIcon(R.drawable.echo_tv_notification_dialog_cross);
        view.setResultContent(R.string.echo_pay_success);
    }

}
