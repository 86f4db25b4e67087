/*
 * Collects a phone number and a numeric verification code and binds them to the current account
 * through AccountApi. Tapping the send_code view runs sendCode, which requests a code and disables
 * that button while the request is pending. Tapping the confirm image sends both values through
 * bindMobile2. Both requests share one lazily created AccountApi tagged with mVolleyTag. On a
 * successful bind the account's phone is updated, a hosting BindPhoneActivity is closed, and any
 * registered SearchFinishedListener is told to continue.
 */
package com.ixronix.echo.ui.friend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespAccount3;
import com.ixronix.echo.ui.account.AccountFragment;
import com.ixronix.echo.ui2.feed.BindPhoneActivity;
import com.garvobex.utils.SettingsUtils;

public class EchoFillNumFragment extends AccountFragment {

    private LinearLayout findFriendInProgress;
    private ScrollView mScrollView;
    private EditText fillNumEt;
    private EditText fillCodeEt;
    private ImageView fillNumConfirmBt;
    private String phoneNum;
    private String code;
    private AccountApi mApiAuth;
    /**
     * Optional callback run after a successful bind; EchoFriendActivity registers itself here so
     * it can swap in the friend list.
     */
    private SearchFinishedListener mSearchFriendFinished;


    public interface SearchFinishedListener {
        public void finished();
    }

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.find_friend_fill_num, null);

    }

    @Override
    public void initView() {
        super.initView();
        mScrollView = (ScrollView) findViewById(R.id.fill_phone_num_sv);
        findFriendInProgress = (LinearLayout) findViewById(R.id.find_friend_in_progress);
        fillNumEt = (EditText) findViewById(R.id.fill_phone_num_et);
        fillCodeEt = (EditText) findViewById(R.id.fill_code_et);
        fillNumConfirmBt = (ImageView) findViewById(R.id.fill_phone_num_confirm);
        fillNumConfirmBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                phoneNum = fillNumEt.getText().toString().trim();
                code = fillCodeEt.getText().toString().trim();
                // Both fields must be non-empty and digits only after trimming. For example, "138
                // 0000" fails because of the inner space and code "12a4" fails, so no request is
                // sent.
                if (TextUtils.isEmpty(phoneNum) || !TextUtils.isDigitsOnly(phoneNum) || TextUtils.isEmpty(code)|| !TextUtils.isDigitsOnly(code)) {
                    SettingsUtils.showToast(getActivity(), R.string.fill_error_need_again);
                    return;
                }

                // Keeps the number as typed, before addDistrict, because that form is stored on
                // the account while the district-adjusted form goes to the server.
                final String final_PhoneNumber=phoneNum;
                phoneNum = addDistrict(phoneNum);

                // Created on first use and reused by sendCode, so both requests carry the same
                // Volley tag.
                if (mApiAuth == null) {
                    mApiAuth = new AccountApi(mVolleyTag);
                }


                mApiAuth.bindMobile2(new ResponseListener<RespAccount3>() {

                    public void deliverResponse(RespAccount3 response) {

                        EchoUtils.getCurrentAccount().setPhone(final_PhoneNumber);
                        // When shown from BindPhoneActivity the screen closes itself; the listener
                        // below is still called afterwards.
                        if (getActivity() instanceof BindPhoneActivity)
                            getActivity().finish();

                        if (mSearchFriendFinished != null) {
                            mSearchFriendFinished.finished();
                        }
                    }


                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }

                }, phoneNum, code);


            }
        });

        // The hint and title depend on the host: binding as a required step, or finding friends by
        // phone number.
        if (getActivity() instanceof BindPhoneActivity) {
            ((TextView) findViewById(R.id.tv_hint)).setText(R.string.not_phonenum_not_go_on);
            setTitle(R.string.bind_phone);
        } else {
            ((TextView) findViewById(R.id.tv_hint)).setText(R.string.find_friend_fill_num);
            setTitle(R.string.profile_explore_friend);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click goes to the superclass first; only the send_code view is handled here.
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
        // Input containing @ is sent as typed; anything else passes through addDistrict first.
        if (!phoneNum.contains("@"))
            phoneNum = addDistrict(phoneNum);


        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }
        // Disabled before the request so repeated taps cannot send several codes; only the error
        // path enables it again, while success hands over to daojishi.
        mSendCode.setEnabled(false);
        mApiAuth.sendCodeV2(new ResponseListener<BaseResponse>() {

            public void deliverResponse(BaseResponse response) {
                daojishi();
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                mSendCode.setEnabled(true);
            }

        }, phoneNum, 2, getCaptcha(), getKey());
    }

    public void setSearchFriendFinished(SearchFinishedListener searchFriendFinished) {
        mSearchFriendFinished = searchFriendFinished;
    }
}
