// Stand-in for the WeChat open SDK (com.tencent.mm.sdk, not served by any registry); written from
// the app's calls. Here no WeChat app is ever present: nothing is installed, every request
// (sign-in, pay) fails to send, so no pay succeeds. The WeChat app answers by starting the app's
// entry activity with its response in the intent's extras (named here RESP_*); handleIntent hands
// such a response to the app, and only a test, playing the WeChat app, sends one.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
    /** Extras of a WeChat response intent: command type (ConstantsAPI), error code, error text. */
    public static final String RESP_TYPE = "standin.wx.resp_type";
    public static final String RESP_ERR_CODE = "standin.wx.resp_err_code";
    public static final String RESP_ERR_STR = "standin.wx.resp_err_str";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(appId);
    }

    private static final class StandInApi implements IWXAPI {
        private String mAppId;

        StandInApi(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return false;
        }

        @Override
        public void unregisterApp() {
            mAppId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // an intent without a response is not WeChat's
            if (intent == null || !intent.hasExtra(RESP_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(RESP_TYPE, ConstantsAPI.COMMAND_UNKNOWN);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(RESP_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(RESP_ERR_STR);
            handler.onResp(resp);
            return true;
        }

        @Override
        public void detach() {
            mAppId = null;
        }
    }
}
