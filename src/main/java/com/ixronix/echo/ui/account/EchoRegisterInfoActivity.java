/*
 * Hosts EchoRegisterInfoFragment as its single pane. open starts it with a login type and an
 * optional RouteRequest, both passed as intent extras.
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.content.Intent;

import com.chenenyu.router.RouteRequest;
import com.ixronix.echo.comm.CommMarker;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

public class EchoRegisterInfoActivity extends EchoBaseActivity implements CommMarker {

    /**
     * Intent extra key for one of the LOGIN_TYPE_* values below.
     */
    public static final String KEY_LOGIN_TYPE = "key_login_type";

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoRegisterInfoFragment();
    }

    public static final int LOGIN_TYPE_PHONE = 0;

    public static final int LOGIN_TYPE_WECHAT = 1;

    public static final int LOGIN_TYPE_SINA = 2;

    /**
     * Uses the phone login type and no route request.
     */
    public static void open(Context context) {
        open(context, LOGIN_TYPE_PHONE, null);
    }

    public static void open(Context context, int loginType, RouteRequest request) {
        // A null context makes this a no-op, and nothing is started.
        if (context != null) {
            Intent intent = new Intent(context, EchoRegisterInfoActivity.class);
            intent.putExtra(KEY_LOGIN_TYPE, loginType);
            // The request may be null; it is stored under "route_request".
            intent.putExtra("route_request", request);
            context.startActivity(intent);
        }
    }
}
