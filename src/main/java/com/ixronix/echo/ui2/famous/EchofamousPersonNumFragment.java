/*
 * Lets a user verify a phone number with an SMS code before applying for famous-person status. The
 * send-code button calls sendCode, which asks AccountApi for a code. Once the code is sent, a
 * 60-second countdown runs through daojishi, runTimer and daojishiRunnable, which share mStart as
 * the elapsed-second counter. The confirm button checks both fields, calls FamousApi.verifyPhone,
 * stores the returned request id in shared preferences under REQUEST_ID_KEY and opens
 * FamousPersonTypeActivity. Both API objects are created on first use with mVolleyTag.
 */
package com.ixronix.echo.ui2.famous;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.famous.RespFamousInfo;
import com.ixronix.echo.ui.account.AccountFragment;
import com.garvobex.utils.SettingsUtils;

public class EchofamousPersonNumFragment extends AccountFragment {

    private AccountApi mApiAuth;
    private FamousApi mApiFamous;

    /**
     * Purpose code sent with the code request: FAMOUS_CONFIRM when the current account already has
     * a phone, otherwise BIND_PHONE. It is set anew on each sendCode call.
     */
    private int requestCode;
    private static final int BIND_PHONE = 2;
    private static final int FAMOUS_CONFIRM = 3;

    private EditText fillNumEt;
    private EditText fillCodeEt;
    private TextView fillNumConfirmBt;

    private String phoneNum;
    private String code;
    private ScrollView mScrollView;
    private LinearLayout findFriendInProgress;
    /**
     * Length of the resend countdown in seconds; runTimer counts down from this value by one each
     * second.
     */
    private static final int DEFAULT_TIME = 60;

    /**
     * Shared-preference key under which the request id from a successful verification is saved.
     */
    public static final String REQUEST_ID_KEY = "request_id";

    public interface SearchFriendFinishedListener {
        void onFinished();
    }

    private SearchFriendFinishedListener mSearchFriendFinished;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.famous_person_phone_num_confirm, null);
    }

    @Override
    public void initView() {
        super.initView();
        setTopBarState();
        fillNumEt = (EditText) findViewById(R.id.fill_num_et);
        fillCodeEt = (EditText) findViewById(R.id.fill_code_et);
        fillNumConfirmBt = (TextView) findViewById(R.id.famous_person_type_next);
        fillNumConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = fillNumEt.getText().toString().trim();
                code = fillCodeEt.getText().toString().trim();
                // isDigitsOnly returns true for an empty string, so the isEmpty checks are what
                // reject blank input; for example, the phone "138 0000" fails because of its inner
                // space.
                if (TextUtils.isEmpty(phoneNum) || !TextUtils.isDigitsOnly(phoneNum)
                        || TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
                    SettingsUtils.showToast(getActivity(), R.string.fill_error_need_again);
                } else {
                    // Inputs without '@' get addDistrict applied before sending, the same rule
                    // sendCode uses, so both requests carry the number in the same form.
                    if (!phoneNum.contains("@")) {
                        phoneNum = addDistrict(phoneNum);
                    }
                    if (mApiFamous == null) {
                        mApiFamous = new FamousApi(mVolleyTag);
                    }
                    mApiFamous.verifyPhone(new ResponseListener() {
                        @Override
                        public void deliverResponse(BaseResponse response) {
                            saveRequestIdAndOpen((RespFamousInfo) response);
                        }

                        public void saveRequestIdAndOpen(RespFamousInfo respFamousInfo) {
                            // Writes to the app's private preferences file named after the
                            // package; apply() saves asynchronously.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit();
                            // The id is stored only when the response and its result are present,
                            // but the next screen opens in either case.
                            if (respFamousInfo != null && respFamousInfo.getResult() != null) {
                                editor.putInt(REQUEST_ID_KEY, respFamousInfo.getResult().getRequest_id());
                                editor.apply();
                            }

                            Intent intent = new Intent(getActivity(), FamousPersonTypeActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }, phoneNum, code);
                }

            }
        });
    }

    public void setTopBarState() {
        hideTopLine();
        setTitle(R.string.apply_famaous_auth);
        setTextSize(18);
        mIbRight.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_code) {
            sendCode();
        }
    }

    private void sendCode() {
        phoneNum = fillNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            SettingsUtils.showToast(getActivity(), R.string.friend_phone_not_empty);
            return;
        }

        if (!phoneNum.contains("@")) {
            phoneNum = addDistrict(phoneNum);
        }

        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        // The button stays disabled until the send fails or the countdown ends, which blocks
        // repeated code requests.
        mSendCode.setEnabled(false);

        if (EchoUtils.getCurrentAccount().getPhone() != null && !"".equals(EchoUtils.getCurrentAccount().getPhone())) {//已经绑定
            requestCode = FAMOUS_CONFIRM;
        } else {
            requestCode = BIND_PHONE;
        }

        // The request carries the captcha answer and key from getCaptcha and getKey along with the
        // number and the purpose code.
        mApiAuth.sendCodeV2(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                daojishi();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the button is re-enabled at once and no countdown runs.
                mSendCode.setEnabled(true);
                SettingsUtils.showToast(getActivity(), R.string.send_verify_code_error_input_again);
            }
        }, phoneNum, requestCode, getCaptcha(), getKey());
    }

    /**
     * 发送验证码后
     */
    @Override
    protected void daojishi() {
        SettingsUtils.setLongPref(getActivity(), "", DEFAULT_TIME);
        // Resets the elapsed counter and swaps the send button for the countdown label, then draws
        // the first tick.
        mStart = 0;
        mSendCode.setVisibility(View.INVISIBLE);
        mDaoJiShi.setVisibility(View.VISIBLE);
        runTimer();
    }

    /**
     * Each run adds one second to mStart and redraws; runTimer posts it again every 1000 ms until
     * time runs out.
     */
    private Runnable daojishiRunnable = new Runnable() {
        @Override
        public void run() {
            mStart += 1;
            runTimer();
        }
    };

    /**
     * Remaining time is DEFAULT_TIME minus mStart. At mStart 59 the label shows 1. At mStart 60, t
     * is 0, so the label hides, the send button comes back enabled and no further run is posted.
     */
    private void runTimer() {
        // Stops the chain once the fragment is destroyed, so no view is touched after that.
        if (isDestroy()) return;
        long time = DEFAULT_TIME - mStart;
        int t = (int) time;
        if (t <= 0) {
            mDaoJiShi.setVisibility(View.GONE);
            mSendCode.setVisibility(View.VISIBLE);
            mSendCode.setEnabled(true);
        } else {
            mDaoJiShi.setText(getString(R.string.after_xx_scends_repeat, t));
            mDaoJiShi.postDelayed(daojishiRunnable, 1000);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public void setSearchFriendFinished(SearchFriendFinishedListener l) {
        mSearchFriendFinished = l;
    }
}
