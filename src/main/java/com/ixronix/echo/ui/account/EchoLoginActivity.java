/*
 * Login screen hosting EchoLoginFragment, reachable through the three route URLs. On creation it
 * finishes the first other login screen it finds in the activity list and returns early; otherwise
 * it clears stored user data. The static open methods, check2Login and the route interceptor start
 * it from any context, adding a new-task flag when the context is not an Activity, and
 * toLoginActivity starts it from the application context after clearing user data.
 */
package com.ixronix.echo.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.annotation.Route;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.APPConfig;
import com.ixronix.common.router.EchoRouter;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.CommMarker;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.ui.EchoBaseActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.framwork.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;

@Route({
        "http://www.app-echo.com/login",
        "https://www.app-echo.com/login",
        "echoapp://www.app-echo.com/login"
})
public class EchoLoginActivity extends EchoBaseActivity implements CommMarker {

    // Intent extra key under which the open overload stores the route request.
    public static final String KEY_ROUTE_REQUEST = "route_request";
    private EchoLoginFragment  mLoginFragment;

    @Override
    protected BaseFragment onCreatePane() {
        mLoginFragment = new EchoLoginFragment();
        return mLoginFragment;
    }

    @Override
    protected boolean enableSwipeFinish() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<WeakReference<Activity>> list = APPConfig.getActivityList();
        // Entries whose referent has been collected give null, which fails the instanceof test and
        // is skipped.
        int size = list.size();
        if (size > 0) {
            Activity activity = null;
            WeakReference<Activity> weakReference;
            for (int i = 0; i < size; i++) {
                weakReference = list.get(i);
                activity = weakReference.get();
                // Finding another login screen finishes that one and returns before clearUserData,
                // so user data is cleared only when no other login screen exists.
                if (activity instanceof EchoLoginActivity && activity != EchoLoginActivity.this) {
                    activity.finish();
                    return;
                }
            }
        }
        EchoUtils.clearUserData();
    }

    public static void open(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EchoLoginActivity.class);
        boolean isActivity = context instanceof Activity;
        // A non-Activity context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; the slide transition applies only to Activity contexts.
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in,
                                                           R.anim.base_slide_remain);
        }
    }

    public static void open(Context context, RouteRequest request) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, EchoLoginActivity.class);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A null request starts the screen without the extra.
        if (request != null) {
            intent.putExtra(KEY_ROUTE_REQUEST, request);
        }
        context.startActivity(intent);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.base_slide_right_in,
                                                           R.anim.base_slide_remain);
        }
    }

    // Returns true when the user is not logged in and the login screen was started, false when
    // already logged in.
    public static boolean check2Login(Context context) {
        if (!AccountManager.isLoggedIn()) {
            open(context);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the login fragment once onCreatePane has created it.
        if (mLoginFragment != null) mLoginFragment.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static class LoginRouteInterceptor extends EchoRouter.ActionChecker {
        @Override
        public boolean canOpen(Context context) {
            // Returns check2Login's result, which starts the login screen whenever the user is not
            // logged in.
            return check2Login(context);
        }
    }

    // Starts from the application context, hence NEW_TASK; CLEAR_TOP removes activities above an
    // existing login screen in its task, and failures are only logged.
    public static void toLoginActivity() {
        try {
            EchoUtils.clearUserData();
            Intent logout = new Intent(AppConfig.getApplication(), EchoLoginActivity.class);
            logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            AppConfig.getApplication().startActivity(logout);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

}
