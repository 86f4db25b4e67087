package com.ixronix.echo.manager;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.data.api2.FdnApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.fdn.FdnAccount;
import com.ixronix.echo.data.model2.fdn.FdnAuthData;
import com.ixronix.echo.data.model2.fdn.RespFdnAccount;
import com.ixronix.echo.data.model2.fdn.RespFdnAuth;
import com.ixronix.echo.data.MEchoEventBusEntity;

/**
 * The user's carrier data package (FDN): activating it for a phone number, and the order paid for
 * it. The outcome of an activation is posted as TYPE_FDN_SUCCESS or TYPE_FDN_FAILED.
 */
public class AccountManager {

    private static final String KEY_FDN_AUTH = "com.ixronix.echo.fdn.auth";
    private static final String KEY_FDN_ORDER_ID = "fdn_pay_order_id";
    private static final String KEY_FDN_ORDER_HASH = "fdn_pay_order_hash";
    private static final String KEY_FDN_REFRESH_PAY_STATUS = "fdn_refresh_pay_status";

    /**
     * Checks the phone number and its SMS code against the package of the given type. A package
     * that is paid gives a token, which is then used to activate it. reactivate asks to activate a
     * package that is already active on another device again.
     */
    public static void check(final FdnApi api, final String phone, String code, int type,
                             boolean reactivate) {
        api.checkPhone(new ResponseListener<RespFdnAccount>() {
            @Override
            public void deliverResponse(RespFdnAccount response) {
                FdnAccount account = response == null ? null : response.getResult();
                if (account != null && !account.needPay() && account.getToken() != null) {
                    auth(api, account.getToken(), phone);
                } else {
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_FDN_FAILED);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_FDN_FAILED);
            }
        }, phone, code, type, reactivate ? 1 : 0);
    }

    /**
     * Activates the package with the token of its order, for the phone number it was bought for.
     * The authority the server answers with is kept for the current user, with the token, so that
     * playback can go through the package.
     */
    public static void auth(FdnApi api, final String token, final String phone) {
        api.authority(new ResponseListener<RespFdnAuth>() {
            @Override
            public void deliverResponse(RespFdnAuth response) {
                FdnAuthData data = response == null ? null : response.getResult();
                if (data == null || data.getResponseData() == null) {
                    MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_FDN_FAILED);
                    return;
                }
                FdnAuthData.FdnAuth auth = data.getResponseData();
                auth.setToken(token);
                PrefsHelper.getDefault().save(authKey(), JsonUtils.jsonFromObject(auth));
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_FDN_SUCCESS);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.TYPE_FDN_FAILED);
            }
        }, token);
    }

    /**
     * Keeps the order just paid, so its state can still be asked for after the payment screen.
     */
    public static void setPayOrder(String orderId, String orderHash) {
        PrefsHelper.getDefault().save(KEY_FDN_ORDER_ID, orderId);
        PrefsHelper.getDefault().save(KEY_FDN_ORDER_HASH, orderHash);
    }

    /**
     * Notes whether the state of the kept order must be asked for again, for a payment whose
     * result did not come in time.
     */
    public static void needToRefreshFdnPayStatus(boolean refresh) {
        PrefsHelper.getDefault().save(KEY_FDN_REFRESH_PAY_STATUS, refresh);
    }

    private static String authKey() {
        return KEY_FDN_AUTH + com.ixronix.echo.utils.AccountManager.getUserId();
    }
}
