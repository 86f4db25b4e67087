/*
 * Counts resumed activities through application lifecycle callbacks. After each resume or pause it
 * decides whether the status-bar overlay with the flux service hint should be shown or hidden.
 * init registers the callbacks once; refreshServiceNotice reads UnicomFluxManager and
 * StatusBarOverlay state and defers its decision by 500 ms.
 */
package com.ixronix.echo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.ixronix.echo.R;

/**
 * 用于跟踪app前后台活动
 */
public class ActivityTracker {

    private static ActivityTracker instance;

    /**
     * Number of activities currently resumed; the pause callback clamps it at 0.
     */
    private volatile int resumedCount;
    private Application application;
    private Handler handler;

    private ActivityTracker() {}

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void init(Application app) {
        // Later calls return here, so the callbacks are registered only once.
        if (this.application != null) {
            return;
        }
        this.application = app;

        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one, and the delayed checks run on that thread.
        this.handler = new Handler();

        UnicomFluxManager.init();

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedCount++;
                refreshServiceNotice();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedCount--;
                if (resumedCount < 0) {
                    resumedCount = 0;
                }
                refreshServiceNotice();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 刷新状态栏的服务提示
     */
    public void refreshServiceNotice() {
        UnicomFluxManager.checkFluxExpiry();
        boolean fluxAvailable = UnicomFluxManager.isFluxAvailable();
        // 状态栏显示状态
        boolean statusShown = StatusBarOverlay.isStatusBarShown();
        // 这2种都不满足,就不作处理了
        if (!fluxAvailable && !statusShown) {
            // Returns early when there is no flux and no overlay showing, since there is nothing
            // to show or hide.
            return;
        }

        final Context ctx = this.application;
        // The decision re-reads the count after the delay, letting activity switches settle.
        // Moving from A to B pauses A (count 0), then resumes B (count 1); both delayed checks see
        // 1, so the overlay stays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumedCount > 0 && UnicomFluxManager.isFluxAvailable()) {
                    String message = ctx.getString(R.string.flux_service_hint);
                    StatusBarOverlay.showStatusBar(ctx, message);
                } else {
                    StatusBarOverlay.hideStatusBar(ctx);
                }
            }
        }, 500);
    }
}
