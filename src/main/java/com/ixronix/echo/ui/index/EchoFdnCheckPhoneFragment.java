/*
 * Drives activation or purchase of an FDN package tied to a phone number and a verification code.
 * To activate, the user's input goes straight to AccountManager.check. To buy, pay opens a
 * payment-type dialog, buyFdn creates an order, PayManager runs the payment, and loadFdnPayStatus
 * polls the order until it yields a token for AccountManager.auth. orderId and orderHash pass from
 * buyFdn to the polling, so an order must be created before polling starts. The flow ends in
 * onEventMainThread, which closes the screen on success or hides the progress bar on failure, or
 * in a timeout dialog after too many polls.
 */
package com.ixronix.echo.ui.index;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.FdnApi;
import com.ixronix.echo.data.model2.MJsFun;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.fdn.FdnAccount;
import com.ixronix.echo.data.model2.fdn.RespFdnAccount;
import com.ixronix.echo.manager.AccountManager;
import com.ixronix.echo.pay.PayCallback;
import com.ixronix.echo.pay.PayManager;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui.account.BaseAccountFragment;
import com.ixronix.echo.ui2.famous.PaymentTypeDialog;
import com.garvobex.base.ToastHelper;
import com.garvobex.utils.CommonUtils;
import com.garvobex.utils.sms.SmsObserver;

public class EchoFdnCheckPhoneFragment extends BaseAccountFragment {
    /**
     * Product passed in by EchoFdnCheckPhoneActivity.open; its type, id and price drive the
     * purchase.
     */
    MJsFun product;
    View buyButton;
    View activeButton;
    View questionView;

    /**
     * Set from the created order in buyFdn and sent with every checkOrder poll.
     */
    private String orderId;
    private String orderHash;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.fdn_check_phone_fragment, null);
        product = (MJsFun) getArguments().getSerializable("BUNDLE_KEY_JS_FUN");
        // The api exists before initView wires the buttons; buyFdn replaces it with a fresh
        // instance for each order.
        api = new FdnApi(mVolleyTag);
    }

    FdnApi api;

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.title_fdn);
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        codeEdit  = (EditText) findViewById(R.id.code_et);
        buyButton = findViewById(R.id.buy_btn);
        activeButton = findViewById(R.id.active_vtn);
        questionView = findViewById(R.id.fdn_question_tv);
        // Prefills the phone field, which the user can still edit before pressing either button.
        phoneEdit.setText(CommonUtils.getPhoneNumber());
        buyButton.setOnClickListener(this);
        activeButton.setOnClickListener(this);
        questionView.setOnClickListener(this);

        // 自动填入收到的验证码
        new SmsObserver(handler, getActivity(), new SmsObserver.CodeCallback() {

            @Override
            public void onCodeReceived(String c) {
                codeEdit.setText(c);
            }

        });
    }

    @Override
    protected int getRequestType() {
        return 4;
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
        final String phone = phoneEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        // Buy and activate both need a non-empty code; the phone is sent trimmed as typed. Any
        // other clicked view is the question link and opens a help page.
        if (arg0 == buyButton) {
            if (TextUtils.isEmpty(code)) {
                CommonUtils.Toast(getActivity(), R.string.profile_user_input_verification_code);
            } else {
                pay(product.getProductType(), product.getProductId(), phone, code);
            }
        } else if (arg0 == activeButton) {
            if (TextUtils.isEmpty(code)) {
                CommonUtils.Toast(getActivity(), R.string.profile_user_input_verification_code);
            } else {
                addProgressBar();
                // No payment on this path; the progress bar stays until a TYPE_FDN_FAILED event
                // hides it or a success event closes the screen.
                AccountManager.check(api, phone, code, 1, true);
            }
        } else {
            EchoWebviewActivity.open(getActivity(), getString(R.string.fdn_question), "");
        }
    }

    public void pay(int type, final int productId, final String phone, final String code) {
        // Only product type 1 is handled; any other type does nothing.
        switch (type) {
            case 1:
                PaymentTypeDialog d = PaymentTypeDialog.newInstance(1);
                d.setPrice(product.getPrice());
                d.setPayListener(new PaymentTypeDialog.PayListener() {

                    @Override
                    public void payByWechat(int type) {
                        // The dialog's choice becomes the payType sent with the order: WeChat is 2
                        // and Alipay is 1.
                        buyFdn(2, productId, phone, code);
                    }

                    @Override
                    public void payByAlipay(int type) {
                        buyFdn(1, productId, phone, code);
                    }
                });
                d.show(getFragmentManager(), "selectPayKind");
                break;
        }
    }

    public void buyFdn(final int payType, int productId, final String phone, final String code) {
        addProgressBar();
        api = new FdnApi(mVolleyTag);
        api.createOrder(new ResponseListener<RespFdnAccount>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Error code 21911 offers reactivation instead: the progress bar stays up, and
                // confirming the dialog runs the same check as the activate button.
                if (VolleyErrors.baseError(error) != null && VolleyErrors.baseError(error).getCode() == 21911) {
                    showReactivateDialog(api, phone, code);
                } else {
                    hideProgressBar();
                }

            }

            @Override
            public void deliverResponse(RespFdnAccount response) {
                hideProgressBar();
                FdnAccount account = response.getResult();
                // Keeps the order identity for the later checkOrder polls and for
                // AccountManager.setPayOrder.
                orderId = account.getFdn_order_id();
                orderHash = account.getHash();
                // An order that needs no payment uses its token for auth right away.
                if (account.needPay()) {
                    PayManager.pay(getActivity(), payType, response.getResult(), new PayCallback() {

                        @Override
                        public void paySuccess() {
                            hideProgressBar();
                            // Waits one second after payment success before recording the order
                            // and starting to poll.
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    savePayOrderAndLoadStatus(phone);
                                }

                            }, 1000);

                        }

                        void savePayOrderAndLoadStatus(String phone) {
                            AccountManager.setPayOrder(orderId, orderHash);
                            loadFdnPayStatus(phone);
                        }

                        @Override
                        public void payFailed(String errorMsg) {
                            // A failed payment only clears PayManager's current payment; the
                            // progress bar was already hidden when the order arrived.
                            PayManager.getPay().clear();
                        }
                    });
                } else {
                    AccountManager.auth(api, account.getToken(), phone);
                }
            }
        }, productId, 1, payType, phone, code);
    }

    void showReactivateDialog(final FdnApi api, final String phone, final String code) {
        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                addProgressBar();
                AccountManager.check(api, phone, code, 1, true);
            }
        };

        new SweetAlertDialog(getActivity()).setTitleText(getString(R.string.notice_title))
                .setConfirmText(getString(R.string.common_ok)).setContentText(getString(R.string.re_activation_fdn))
                .setConfirmClickListener(listener).show();
    }

    /**
     * Counts checkOrder polls for this fragment, starting from 0.
     */
    int payStatusCount = 0;

    public void loadFdnPayStatus(final String phone) {
        // Retries run one second apart while the count is at most 5. The first call makes the
        // count 1 and the sixth makes it 6, so if that sixth poll fails or is still unpaid, the
        // timeout dialog shows instead; at most six polls are sent.
        payStatusCount++;
        final FdnApi api = new FdnApi(mVolleyTag);
        api.checkOrder(new ResponseListener<RespFdnAccount>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (payStatusCount <= 5) {
                            loadFdnPayStatus(phone);
                        } else {
                            hideProgressBar();
                            showPayTimeoutDialog();
                        }
                    }

                }, 1000);
            }

            @Override
            public void deliverResponse(RespFdnAccount response) {
                // The order counts as paid when it needs no more payment and carries a token, and
                // auth then finishes activation; otherwise the poll is retried the same way as an
                // error.
                if (!response.getResult().needPay() && response.getResult().getToken() != null) {
                    AccountManager.auth(api, response.getResult().getToken(), phone);
                } else {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (payStatusCount <= 5) {
                                loadFdnPayStatus(phone);
                            } else {
                                hideProgressBar();
                                showPayTimeoutDialog();
                            }
                        }

                    }, 1000);
                }
            }
        }, orderId, orderHash);
    }

    /**
     * Confirming closes the screen and flags AccountManager to refresh the FDN pay status later.
     */
    private void showPayTimeoutDialog() {
        SweetAlertDialog.OnSweetClickListener p = new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                finish();
                AccountManager.needToRefreshFdnPayStatus(true);
            }
        };

        new SweetAlertDialog(getActivity()).setTitleText(getString(R.string.notice_title))
                .setContentText(getString(R.string.dealing_free_flow_to_listen)).setConfirmText(getString(R.string.common_ok))
                .setConfirmClickListener(p).show();
    }

    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        // Success closes the screen once the toast is dismissed; failure only hides the progress
        // bar, leaving the form in place for another try.
        switch (event.getEventBusType()) {
            case TYPE_FDN_SUCCESS:
                ToastHelper.show(R.string.open_flow_package_success, 2, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });

                break;
            case TYPE_FDN_FAILED:
                hideProgressBar();
                break;
        }
    }

}
