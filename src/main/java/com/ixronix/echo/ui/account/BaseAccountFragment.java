/*
 * Sends a verification code to the phone typed in the form, then counts down on the send button.
 * While sending, the button is disabled. It comes back on when the request fails, or after the
 * countdown once the code was sent. The countdown reposts a Runnable on the fragment's handler
 * each second until it reaches zero.
 */
package com.ixronix.echo.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.EchoBaseFragment;

/**
 * Base of a phone check form: a phone field, a code field and, when the layout has one, a
 * send-code button that asks the server for a code of getRequestType() and then waits a minute
 * before it may be pressed again.
 */
public abstract class BaseAccountFragment extends EchoBaseFragment implements View.OnClickListener {

    /**
     * Seconds of the countdown after a code was sent.
     */
    private static final int CODE_INTERVAL = 60;

    protected EditText phoneEdit;
    protected EditText codeEdit;

    private View mSendCodeView;
    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    /**
     * Type of the verification code this form asks for.
     */
    protected abstract int getRequestType();

    @Override
    public void initListener() {
        super.initListener();
        // Looked up in initListener rather than initView, so initView must have set the content
        // view before this runs.
        mSendCodeView = findViewById(R.id.send_code);
        if (mSendCodeView != null) {
            mSendCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendCode();
                }
            });
        }
    }

    /**
     * Empty: the send button has its own listener, and subclasses override this for their other
     * views.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Fdn events of the push event bus; the forms that wait for one override this.
     */
    public void onEventMainThread(com.ixronix.echo.data.MEchoEventBusEntity event) {
    }

    private void sendCode() {
        if (phoneEdit == null) {
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.friend_phone_not_empty);
            return;
        }
        // Disabled before the request, so a second tap cannot send a second code while the first
        // is pending; mSendCodeView is non-null here because only its own listener calls this
        // method.
        mSendCodeView.setEnabled(false);
        addProgressBar();
        new AccountApi(mVolleyTag).sendCode(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                toast(R.string.mobile_code_send_success);
                // With 60, tick shows 60, 59, … 1 at one-second steps, then re-enables the button
                // about a minute later.
                mSecondsLeft = CODE_INTERVAL;
                tick();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                // A failed request starts no countdown, so the button can be pressed again at
                // once.
                mSendCodeView.setEnabled(true);
            }
        }, phone, getRequestType());
    }

    private void tick() {
        if (isDestroy || mSendCodeView == null) {
            return;
        }
        // Zero ends the countdown: the button works again and reads as a resend.
        if (mSecondsLeft <= 0) {
            mSendCodeView.setEnabled(true);
            if (mSendCodeView instanceof TextView) {
                ((TextView) mSendCodeView).setText(R.string.resend_code);
            }
            return;
        }
        // Only a TextView button shows the seconds; any other view just stays disabled.
        if (mSendCodeView instanceof TextView) {
            ((TextView) mSendCodeView).setText(getString(R.string.after_xx_scends_repeat, mSecondsLeft));
        }
        // The value shown this second is decremented before the next tick is posted one second
        // later.
        mSecondsLeft--;
        handler.postDelayed(mTick, 1000);
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the countdown from running on views after the fragment
        // is destroyed.
        handler.removeCallbacks(mTick);
        super.onDestroy();
    }
}
