/*
 * Hosts OfflineFileCheckFragment as the single pane of a BasePaneActivity. onCreatePane delegates
 * to createFragment, so a subclass can supply a different fragment. The static open starts the
 * activity only when its check passes.
 */
package com.ixronix.echo.ui.index;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixronix.android.utils.Logger;
import com.ixronix.echo.ui.BasePaneActivity;
import com.garvobex.framwork.BaseFragment;
import com.ixronix.android.utils.NetworkUtils;

public class EchoCheckOfflineFileActivity extends BasePaneActivity {
    @Override
    protected Fragment onCreatePane() {
        return createFragment();
    }

    protected BaseFragment createFragment() {
        return new OfflineFileCheckFragment();
    }

    /**
     * 调试模式下，或离线文件需要转换且网络可用时打开.
     */
    public static void open(Context mActivity) {
        // && binds tighter than ||, so debug mode alone opens the screen; otherwise the file check
        // and network availability must both hold.
        if (Logger.isDebug() || OfflineFileCheckFragment.needExchangeFile() && NetworkUtils.isNetworkAvailable(mActivity)) {
            mActivity.startActivity(new Intent(mActivity, EchoCheckOfflineFileActivity.class));
        }
    }
}
