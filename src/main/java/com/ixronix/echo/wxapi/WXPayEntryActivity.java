/*
 * Receives WeChat payment results: the launching or new intent goes to the WeChat API, which calls
 * back onReq or onResp. A pay response is mapped to a success, cancel or failure message and
 * reported to PaymentManager, and the activity then finishes.
 */
package com.ixronix.echo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.utils.DeviceUtils2;
import com.ixronix.android.utils.Logs;
import com.ixronix.echo.R;
import com.ixronix.echo.pay.PaymentManager;
import com.ixronix.echo.share.ShareUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    /**
     * Text of the most recent pay outcome, set in onResp.
     */
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API is built with the app id from ShareUtils, and handleIntent parses the intent and
        // calls this activity's handler methods.
        api = WXAPIFactory.createWXAPI(this, ShareUtils.WX_APP_ID);
        api.handleIntent(getIntent(), this);
// Counts every entry, both on creation and on each new intent.
DeviceUtils2.payEntryCount++;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the latest payment intent.
        setIntent(intent);
        api.handleIntent(intent, this);
DeviceUtils2.payEntryCount++;
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logs.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses are reported; any other response type just finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is success, -2 uses the cancel text, and -3 and every other code use the
            // failed text. Each path notifies PaymentManager and calls sendGame with the code.
            switch (resp.errCode) {
            case 0:
                message = getString(R.string.echo_pay_success);
                PaymentManager.getInstance().notifyPaySuccess();
                sendGame(resp.errCode, message);
                
                break;
            default:
                message = getString(R.string.echo_pay_failed);
                PaymentManager.getInstance().notifyPayFailed(message);
                sendGame(resp.errCode, message);

                break;
            case -2:
                message = getString(R.string.pay_cancel);
                PaymentManager.getInstance().notifyPayFailed(message);
                sendGame(resp.errCode, message);
                break;
            case -3:
                message = getString(R.string.echo_pay_failed);
                PaymentManager.getInstance().notifyPayFailed(message);
                sendGame(resp.errCode, message);
                break;
            }
        }
        // Runs for every response, so the activity never stays on screen.
        finish();

    }

    private void sendGame(int code, String message) {
    }
}
