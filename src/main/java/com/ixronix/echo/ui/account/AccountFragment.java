package com.ixronix.echo.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.EchoBaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the login / register / password screens. It binds the fields those forms share (phone,
 * verification code, district prefix, send-code button and its countdown, optional captcha row),
 * sends a verification code for the phone field, prefixes phone numbers with the chosen district,
 * and remembers the activities of the account flow so that closeAccount can close them all once
 * the user is signed in.
 */
public class AccountFragment extends EchoBaseFragment implements View.OnClickListener {

    /**
     * Seconds before a new verification code may be asked for.
     */
    protected static final int CODE_INTERVAL = 30;

    /**
     * Activities that host a screen of the account flow, oldest first.
     */
    private static final List<WeakReference<Activity>> sAccountActivities = new ArrayList<>();

    protected EditText mEtPhone;
    protected EditText mEtCode;
    protected EditText mEtPassword;
    /**
     * Shows the district prefix ("+86") in front of the phone field; tapping it opens the list.
     */
    protected TextView mTvDistrict;
    /**
     * The send-code button; hidden or disabled while the countdown runs.
     */
    protected View mSendCode;
    /**
     * Shows the seconds left before a code may be asked for again.
     */
    protected TextView mDaoJiShi;
    /**
     * Seconds left of the countdown; back to CODE_INTERVAL when it ends.
     */
    protected int mStart = CODE_INTERVAL;
    /**
     * The account being filled in by the form.
     */
    protected MAccount mAccount = new MAccount();

    protected CaptchaHolder mCaptchaHolder;

    private final Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            countdown();
        }
    };

    /**
     * Finishes every open screen of the account flow (login, register, password forms).
     */
    public static void closeAccount() {
        synchronized (sAccountActivities) {
            for (WeakReference<Activity> ref : sAccountActivities) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            sAccountActivities.clear();
        }
    }

    private static void addAccountActivity(Activity activity) {
        synchronized (sAccountActivities) {
            Iterator<WeakReference<Activity>> it = sAccountActivities.iterator();
            while (it.hasNext()) {
                Activity a = it.next().get();
                if (a == null || a.isFinishing()) {
                    it.remove();
                } else if (a == activity) {
                    return;
                }
            }
            sAccountActivities.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            addAccountActivity(getActivity());
        }
    }

    /**
     * Verification code type sent with the code request (see AccountApi.sendCodeV2).
     */
    protected int getCodeType() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        if (mContentView == null) {
            return;
        }
        mEtPhone = findViewById(R.id.register_phone_et);
        mEtCode = findViewById(R.id.register_vcode);
        mSendCode = findViewById(R.id.send_code);
        mDaoJiShi = findViewById(R.id.count_down_tv);
        View district = findViewById(R.id.district);
        if (district instanceof TextView) {
            mTvDistrict = (TextView) district;
            setDefaultDistPrefixLocal(mTvDistrict);
        }
        View captcha = findViewById(R.id.captcha_rl);
        if (captcha != null) {
            mCaptchaHolder = new CaptchaHolder(this, captcha);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        if (mSendCode != null) {
            mSendCode.setOnClickListener(this);
        }
        if (mTvDistrict != null) {
            mTvDistrict.setOnClickListener(this);
        }
    }

    /**
     * Shows the default district prefix: the SIM's country, else the locale's.
     */
    public void setDefaultDistPrefixLocal(TextView tv) {
        EchoDistrictListActivity.setDefaultDistPrefix(tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                requestCode();
                break;
            case R.id.district:
                EchoDistrictListActivity.open(this);
                break;
        }
    }

    /**
     * Sends a code to the number (or e-mail) in the phone field. Screens whose form has its own
     * phone field send their own code.
     */
    private void requestCode() {
        if (mEtPhone == null) {
            return;
        }
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast(R.string.friend_phone_not_empty);
            return;
        }
        if (!phone.contains("@")) {
            phone = addDistrict(phone);
        }
        if (mSendCode != null) {
            mSendCode.setEnabled(false);
        }
        addProgressBar();
        getCodeFromNet(phone);
    }

    /**
     * Asks the server to send the code; on success the countdown starts, on failure the button
     * may be pressed again.
     */
    protected void getCodeFromNet(String phone) {
        new AccountApi(mVolleyTag).sendCodeV2(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                daojishi();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isDestroy) {
                    return;
                }
                hideProgressBar();
                if (mSendCode != null) {
                    mSendCode.setEnabled(true);
                }
                mStart = CODE_INTERVAL;
            }
        }, phone, getCodeType(), getCaptcha(), getKey());
    }

    /**
     * Starts the countdown after a code was sent: the send button stays off until it ends.
     */
    protected void daojishi() {
        handler.removeCallbacks(mCountdown);
        if (mSendCode != null) {
            mSendCode.setEnabled(false);
            if (mDaoJiShi != null) {
                mSendCode.setVisibility(View.INVISIBLE);
            }
        }
        if (mDaoJiShi != null) {
            mDaoJiShi.setVisibility(View.VISIBLE);
        }
        countdown();
    }

    private void countdown() {
        if (isDestroy) {
            return;
        }
        if (mStart <= 0) {
            mStart = CODE_INTERVAL;
            if (mDaoJiShi != null) {
                mDaoJiShi.setVisibility(View.GONE);
            }
            if (mSendCode != null) {
                mSendCode.setVisibility(View.VISIBLE);
                mSendCode.setEnabled(true);
                if (mSendCode instanceof TextView && mDaoJiShi == null) {
                    ((TextView) mSendCode).setText(R.string.resend_code);
                }
            }
            return;
        }
        String text = getString(R.string.after_xx_scends_repeat, mStart);
        if (mDaoJiShi != null) {
            mDaoJiShi.setText(text);
        } else if (mSendCode instanceof TextView) {
            ((TextView) mSendCode).setText(text);
        }
        mStart--;
        handler.postDelayed(mCountdown, 1000);
    }

    /**
     * The district prefix for a phone number: none for +86 (or no district shown), else "00"
     * and the country code, e.g. "+44" and "7700900" give "00447700900".
     */
    public String addDistrict(String telphone) {
        if (mTvDistrict == null) {
            return telphone;
        }
        String district = mTvDistrict.getText().toString().trim();
        if (StringUtils.isEmpty(district) || "+86".equals(district)) {
            return telphone;
        }
        return "00" + district.substring(1) + telphone;
    }

    /**
     * The typed captcha answer, "" when the form has no captcha row.
     */
    protected String getCaptcha() {
        return mCaptchaHolder == null ? "" : mCaptchaHolder.getCaptcha();
    }

    /**
     * The key of the captcha shown, "" when the form has no captcha row.
     */
    protected String getKey() {
        return mCaptchaHolder == null ? "" : mCaptchaHolder.getKey();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EchoDistrictListActivity.REQUEST_CODE_DIST && resultCode == Activity.RESULT_OK
                && data != null && mTvDistrict != null) {
            String district = data.getStringExtra(EchoDistrictListActivity.KEY_DIST);
            if (!TextUtils.isEmpty(district)) {
                mTvDistrict.setText(district);
            }
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(mCountdown);
        super.onDestroy();
    }
}
