/*
 * Finishes the open activities that belong to the UGC flow. It finds them by class name in the
 * app-wide list from APPConfig.
 */
package com.ixronix.echo.ui2.ugc.manager;

import android.app.Activity;

import com.ixronix.android.utils.APPConfig;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <pre>
 * 处理声音编辑时,退出操作,清除ugc相关的activity
 * </pre>
 **/

public class UgcActivityCleaner {

    /**
     * Five minutes: 5 × 60 × 1000 = 300,000 ms.
     */
    public static final long TIMEOUT_MS = 5 * 60 * 1000;

    //退出activity,根据包含类名来寻找
    public static void finishUgcActivities() {
        List<WeakReference<Activity>> activityList = APPConfig.getActivityList();
        for (WeakReference<Activity> activityWeakReference : activityList) {
            Activity act = activityWeakReference.get();
            // Activities that have already been collected leave cleared references, and these are
            // skipped.
            if (act == null) {
                continue;
            }
            // Any class whose name contains the ugc package matches, as does the sd-card music
            // picker matched by name below.
            if (act.getClass().getName().contains("com.ixronix.echo.ui2.ugc")) {
                act.finish();
            }
            if (act.getClass().getName().contains("EchoSelectSdcardMusicActivity")){
                act.finish();
            }
        }
    }
}
