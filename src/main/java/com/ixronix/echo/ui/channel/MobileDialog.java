/*
 * Shows a dialog that offers three choices: buy VIP, keep using mobile data, or cancel. Each
 * choice first calls the optional IMobileAction callback, then logs a mark through
 * ApiActionLogs.flowTipMark (1, 2 or 3), then dismisses the dialog. The static show() sets the
 * callback before the fragment is shown, and onDestroy drops it.
 */
package com.ixronix.echo.ui.channel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.ApiActionLogs;
import com.ixronix.echo.data.api2.ListScene;
import com.ixronix.echo.data.api2.ApiVip;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.ui.vip.EchoVipManagerActivity;
import com.garvobex.framwork.BaseDialogFragment;
import com.garvobex.utils.SpanUtils;
import com.garvobex.utils.TextStyle;
import com.ixronix.echo.utils.AccountManager;

public class MobileDialog extends BaseDialogFragment {

    public static final String TAG = "MobileDialog";
    /**
     * May be null, so each click handler checks it before calling. It is cleared in onDestroy so
     * the dialog keeps no reference to it after it is destroyed.
     */
    IMobileAction              action;
    private TextView           buyTv;

    private TextView featureTv;

    private TextView tryTv;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.music_details_mobile_layout, null);
        buyTv = (TextView) v.findViewById(R.id.tv_2);
        featureTv = (TextView) v.findViewById(R.id.tv_3);
        tryTv = (TextView) v.findViewById(R.id.try_tvp);
        buyTv.setText(SpanUtils.buildColorText("现在购买", "echo回声会员", TextStyle.DEFAULT_COLOR, "#00AE05"));
        // The five text pieces are followed by five colors in the same order, alternating the
        // default color with green.
        featureTv.setText(SpanUtils.buildColorText("立享", "离线收听", "、", "非wifi自动省流量", "等功能",
                TextStyle.DEFAULT_COLOR, "#00AE05", TextStyle.DEFAULT_COLOR, "#00AE05", TextStyle.DEFAULT_COLOR));
        tryTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onBuyVip();
                }

                // onBuyVip has already fired at this point. A logged-out user only gets the login
                // screen, and the return skips the VIP screen, the log mark and the dismiss, so
                // the dialog stays open.
                if (!AccountManager.isLoggedIn(getActivity())) {
                    EchoLoginActivity.open(getActivity());
                    return;
                }
                EchoVipManagerActivity.open(getActivity(), ListScene.mobile);
                ApiActionLogs.flowTipMark(1);
                dismiss();
            }
        });
        v.findViewById(R.id.use_mobile).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onUseMobile();
                }

                ApiActionLogs.flowTipMark(2);
                dismiss();
            }
        });
        // A tap on the root view itself is treated as cancel, with mark 3.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onCancel();
                }
                ApiActionLogs.flowTipMark(3);
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        action = null;
    }

    /**
     * Sets the callback before show() so it is in place before onCreateView wires the buttons. The
     * dialog is added under TAG in the activity's support fragment manager.
     */
    public static MobileDialog show(FragmentActivity activity, IMobileAction action) {
        MobileDialog d = new MobileDialog();
        d.setAction(action);
        d.show(activity.getSupportFragmentManager(), TAG);
        return d;
    }

    public void setAction(IMobileAction action) {
        this.action = action;
    }

    public interface IMobileAction {
        void onBuyVip();

        void onUseMobile();

        void onCancel();
    }
}
