package com.ixronix.echo.ui.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.utils.FilePathManager;
import com.ixronix.echo.R;
import com.ixronix.echo.utils.EchoFileCacheUtils;
import com.garvobex.framwork.BaseFragment;

import java.io.File;

/**
 * Moves the offline files still kept in the old download folder to the current one (see
 * EchoFileCacheUtils.exchangeFilePath), showing a wait text meanwhile, and closes its screen when
 * done.
 */
public class OfflineFileCheckFragment extends BaseFragment {

    /** True while the old download folder still exists, so its files wait to be moved. */
    public static boolean needExchangeFile() {
        return new File(FilePathManager.FILE_OLD_DOWNLOAD_PATH).exists();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.loading);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                EchoFileCacheUtils.exchangeFilePath();
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    });
                }
            }
        }, "offline-file-check").start();
    }
}
