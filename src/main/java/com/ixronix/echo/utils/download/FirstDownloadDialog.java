/*
 * Dialog fragment that shows a first-download notice with a close button, and records in
 * preferences that it has been shown. hasShownFirstDownloadDialog reads the same flag so callers
 * can show it only once.
 */
package com.ixronix.echo.utils.download;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SettingsUtils;

public class FirstDownloadDialog extends BaseDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.first_download_dialog, null);

        // Width is 85% of the screen width; height is that width plus twice
        // AppConfig.screenHeight.
        width = (int) (ViewUtils.getWidth() * 0.85);
        height = width + AppConfig.screenHeight * 2;

        TextView tvTip = (TextView) v.findViewById(R.id.tv);

        View close=v.findViewById(R.id.cancel);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The flag is written as soon as the view is built, so it counts as shown even if the user
        // closes it at once.
        SettingsUtils.setBooleanPref(getActivity(), "first_download_dialog_had_showed", true);

        return v;
    }

    public static boolean hasShownFirstDownloadDialog (){
        // Uses the application context, so it can be called without an attached fragment.
        return SettingsUtils.getBooleanPref(AppConfig.getApplication(), "first_download_dialog_had_showed");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
