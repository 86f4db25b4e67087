/*
 * Dialog fragment shown after a like. It is sized to 80% of the screen width with a height 20
 * less, shows a colored HTML hint, and has a cancel button that dismisses it. Building its view
 * sets the first_like_dialog flag, which isFirstLikeShown reads.
 */
package com.ixronix.echo.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.ToastUtils;

public class LikeDialog extends BaseDialogFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.like_success, null);
        // width and height are inherited from BaseDialogFragment. Example: a screenWidth of 1080
        // gives 864 and 844.
        width = (int) (DeviceInfo.screenWidth * 0.8);
        height = width - 20;
        TextView tv = (TextView) contentView.findViewById(R.id.tv);
        // Passes five text segments followed by five color strings to SpanUtils.formatColoredHtml.
        tv.setText(SpanUtils.formatColoredHtml("也将同时收藏在了", "我喜欢的", "里，<br />",
                "从动态", "页面左上角菜单进入查看。", "#5c5e5a", "#6dc927", "#5c5e5a", "#6dc927",
                "#5c5e5a"));
        contentView.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // The flag is set as soon as the view is built, before the user dismisses the dialog.
        ToastUtils.putBoolean(getActivity(), "first_like_dialog", true);
        return contentView;
    }

    public static boolean isFirstLikeShown() {
        return ToastUtils.getBoolean(DeviceInfo.application,
                "first_like_dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
