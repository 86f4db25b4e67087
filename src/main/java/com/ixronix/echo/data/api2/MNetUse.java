/*
 * Tracks one network-usage session in a process-wide singleton that holds start and end times in
 * seconds plus the network type name. resetData opens a session. saveNetUse stores a snapshot in
 * preferences under echo_net_log on a worker thread. sendLastLog reports any stored snapshot and
 * opens a new session. netChange reports and restarts the session when the network type changes.
 * All reports go through PlayMarkApi.markNet.
 */
package com.ixronix.echo.data.api2;

import android.text.TextUtils;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.android.utils.NetworkUtils;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.android.utils.ThreadPoolManager;

public class MNetUse extends BaseModel {

    private long start_time;
    private long end_time;
    private String net_way;

    private MNetUse() {
    }

    public static MNetUse getInstance() {
        return sNetUse;
    }

    private static MNetUse sNetUse = new MNetUse();

    //开始计时
    public void setStart_time() {
        // Integer division keeps whole seconds, so 5999 ms becomes 5. getUse_time subtracts in
        // seconds: a start of 100 and an end of 190 give 90.
        this.start_time = System.currentTimeMillis() / 1000;
    }

    public long getStart_time() {
        return start_time;
    }

    //结束计时
    public void setEnd_time() {
        this.end_time = System.currentTimeMillis() / 1000;
    }

    //清闪退本地数据
    public long getEnd_time() {
        // Reading end_time through this getter also blanks the stored echo_net_log entry.
        PrefsHelper.getDefault().save("echo_net_log", "");
        return end_time;
    }

    //耗时
    public long getUse_time() {
        return end_time - start_time;
    }

    private void setNet_way(String net_way) {
        this.net_way = net_way;
    }

    public String getNet_way() {
        return net_way;
    }

    public static void saveNetUse() {
        ThreadPoolManager.execute(mSaveNetRunnable);
    }

    private static Runnable mSaveNetRunnable = new Runnable() {
        @Override
        public void run() {
            // Locks MNetUse.class, the same monitor that the static synchronized resetData and
            // netChange hold, so a snapshot never interleaves with either of them. Nothing is
            // saved until resetData has set a start time.
            synchronized (MNetUse.class) {
                MNetUse netUse = MNetUse.getInstance();
                if (netUse.getStart_time() > 0) {
                    netUse.setEnd_time();
                    String objStr = JsonUtils.jsonFromObject(netUse);
                    PrefsHelper.getDefault().save("echo_net_log", objStr);
                }
            }
        }
    };

    //闪退后发送log
    public static void sendLastLog() {
        String objStr = PrefsHelper.getDefault().getString("echo_net_log");
        if (!TextUtils.isEmpty(objStr)) {
            MNetUse save = (MNetUse) JsonUtils.objectFromJson(objStr, MNetUse.class);
            PlayMarkApi.markNet(save);
            resetData();
        }
    }

    public static synchronized void resetData() {
        MNetUse.getInstance().setNet_way(NetworkUtils.getNetWayName());
        MNetUse.getInstance().setStart_time();
        PrefsHelper.getDefault().save("echo_net_log", "");
    }

    public static synchronized void netChange() {
        if (NetworkUtils.isNetworkAvailable()) {
            MNetUse netUse = MNetUse.getInstance();
            // A start_time of 0 means resetData has not run yet, so there is no session to close.
            if (netUse == null || netUse.getStart_time() == 0) {
                return;
            }
            if (netUse.getNet_way() != null && netUse.getNet_way().equals(NetworkUtils.getNetWayName())) {
                return;
            }
            netUse.setEnd_time();
            PlayMarkApi.markNet(netUse);
            resetData();
        }
    }
}
