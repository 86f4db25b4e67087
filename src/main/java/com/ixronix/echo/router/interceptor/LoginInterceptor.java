/*
 * Guards routes behind login. When the user is logged out, it opens the login screen with the
 * pending request and blocks the route. openRoute can later replay a request stored under
 * "route_request".
 */
package com.ixronix.echo.router.interceptor;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Interceptor;
import com.ixronix.android.utils.AppProxy;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.utils.AccountManager;

@Interceptor(LoginInterceptor.NAME)
public class LoginInterceptor implements RouteInterceptor {
    public static final String NAME = "EchoLoginInterceptor";

    @Override
    public boolean intercept(Object origin, RouteRequest request) {
        boolean isLogin = AccountManager.isLoggedIn();
        if (!isLogin) {
            EchoLoginActivity.open(toContext(origin), request);
        }

        // True tells the router to stop, so logged-in users pass through and logged-out ones are
        // held.
        return !isLogin;
    }

    private Context toContext(Object origin) {
        Context c = null;
        if (origin instanceof Context) {
            c = (Context) origin;
        } else if (origin instanceof android.support.v4.app.Fragment) {
            c = ((android.support.v4.app.Fragment) origin).getContext();
        } else if (origin instanceof android.app.Fragment) {
            // android.app.Fragment.getContext exists only from API 23, so older releases use the
            // host activity instead. If no context is found, the application is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                c = ((android.app.Fragment) origin).getActivity();
            } else {
                c = ((android.app.Fragment) origin).getContext();
            }
        }
        return c == null ? AppProxy.getApp() : c;
    }

    public static boolean openRoute(Context context, Bundle extras) {
        RouteRequest request = extras.getParcelable("route_request");
        if (request != null) {
            // The replay rebuilds the route from the saved URI and extras only. The method returns
            // false when no request was stored.
            Router.build(request.getUri()).with(request.getExtras()).go(context);
            return true;
        }
        return false;
    }
}
