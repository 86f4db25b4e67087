/*
 * Tells the user they have won an award for an event and offers the address-filling screen. show()
 * passes the event id and an optional message through the arguments. initViews binds the views,
 * hides the message when there is none, and closes at once when there is no id. The overridden
 * dismiss() reports the event id to EventApi.resetEventNotification when the device is online. The
 * request's result is ignored.
 */
package com.ixronix.echo.ui2.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.dialog.BasePromptDialog;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.EventApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui2.channel.FillAddressInfoActivity;
import com.garvobex.click.ClickThrottleListener;
import com.garvobex.utils.SettingsUtils;

public class MainWinningDialog extends BasePromptDialog {
    private Button     mBtnGetAward;
    private TextView   mTvTitle;
    private TextView   mTvMessage;
    private String     mEventId;
    /**
     * Request tag for EventApi: the host activity's class name when one is attached, otherwise
     * this dialog's class name.
     */
    private String mVolleyTag;

    public static MainWinningDialog show(FragmentManager fm, String id, String message) {
        MainWinningDialog dialog = new MainWinningDialog();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("EXTRA_STRING", message);
        dialog.setArguments(args);
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    protected void initViews() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mVolleyTag = activity.getClass().getName();
        } else {
            mVolleyTag = this.getClass().getName();
        }

        mTvTitle = (TextView) findViewById(R.id.dialog_main_winning_title_tv);
        mTvMessage = (TextView) findViewById(R.id.dialog_main_winning_message_tv);
        mBtnGetAward = (Button) findViewById(R.id.dialog_main_winning_get_btn);
        mBtnGetAward.setOnClickListener(new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                getAward();
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            mEventId = args.getString("id");
            String message = args.getString("EXTRA_STRING");
            // A null message hides its TextView entirely instead of leaving it empty.
            if (message != null) {
                mTvMessage.setText(message);
            } else {
                mTvMessage.setVisibility(View.GONE);
            }
        }

        // With no event id there is nothing to claim, and the dismiss that follows sends no reset
        // request because mEventId is null.
        if (mEventId == null) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mEventId != null) {
            // Copied into locals so the request does not read fields after the fragment is gone.
            final String eventId = mEventId;
            String tag = mVolleyTag;
            // Offline, no request is sent, and both empty callbacks mean a failed reset is neither
            // retried nor reported.
            if (SettingsUtils.isNetworkConnected(AppConfig.getApplication())) {
                EventApi eventApi = new EventApi(tag);
                eventApi.resetEventNotification(new ResponseListener<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, eventId);
            }
        }
    }

    private void getAward() {
        // Opens the address screen only while attached and with a known event; the dialog is
        // dismissed either way, and that dismiss also sends the reset.
        if (getActivity() != null && mEventId != null) {
            FillAddressInfoActivity.open(getActivity(), mEventId);
        }
        dismiss();
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_main_winning;
    }
}
