/*
 * Hosts EchoLoginputFragment for phone or email login. open passes the type code and the pending
 * route request as extras under type and route_request.
 */
package com.ixronix.echo.ui.account;

import android.content.Context;
import android.content.Intent;

import com.chenenyu.router.RouteRequest;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.CommMarker;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.garvobex.framwork.BaseFragment;

/**
 * 手机号或邮箱登录
 */
public class EchoLoginputActivity extends EchoBaseActivity implements CommMarker {


    public static void open(Context context, int type, RouteRequest request) {
        Intent intent = new Intent(context, EchoLoginputActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("route_request", request);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment onCreatePane() {
        return new EchoLoginputFragment();
    }

    @Override
    protected void setFinishAnim() {
        // Zoom animations replace the default transition when the screen finishes.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

}
