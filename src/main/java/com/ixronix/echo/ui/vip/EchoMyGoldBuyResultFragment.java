/*
 * Runs the screen shown after a VIP purchase: it shows the user's avatar, name and a purchase
 * line, then asks for whichever of birthday and phone number (or email) the account still lacks.
 * The flags mBirthdayExist and mPhoneNumExist decide which inputs appear and what the confirm
 * button does. Submitting sends one request per missing item, and each one is counted in
 * mReceiveResult. The outcomes are combined in isResultSuccess, so the success activity opens only
 * once every request has returned and all of them succeeded. A Handler-driven countdown blocks
 * resending the verification code for SECOND_SECURITY_CODE_RETRY_DELAY seconds.
 */
package com.ixronix.echo.ui.vip;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.AppConstants;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.account.RespAccount3;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoDistrictListActivity;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui2.famous.BindPhoneDialog;
import com.ixronix.echo.utils.AccountManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class EchoMyGoldBuyResultFragment extends EchoBaseFragment {
    /**
     * Key for the VIP type string; EchoMyGoldBuySuccessActivity uses it both to read its intent
     * extra and to write the fragment arguments, and initView here reads it from the arguments.
     */
    public static final String    BUY_VIP_TYPE                       = "buy_vip_type";
    /**
     * 一秒的毫秒数 one second millis
     */
    private static final int      ONE_SECOND_MILLIS                  = 1000;
    /**
     * Seconds to wait before a security code can be sent again
     */
    private static final int      SECOND_SECURITY_CODE_RETRY_DELAY   = 30;
    private static final String   TAG                                = "debug";
    private CircleImageView       mHeadUserAvatar;
    private TextView              mUserName;
    private ImageView             mBuyResult;
    private TextView              mBuyResultTips;
    private TextView              mBuyVip;
    private Button                mConfirmBack;
    private TextView              mBack;
    private LinearLayout          mBirthday;
    private GridLayout            mPhoneNumViewGroup;
    private TextView              mVipStatus;
    private TextView              mNameYear, mNameMonth, mNameDay;
    private TextView              mBirthdayYear, mBirthdayMonth, mBirthdayDay;
    private TextView              mTvDistrict;
    private EditText              mPhoneNum;
    private EditText              mSecurityCode;
    private TextView              mSendSecurityCode;
    private ImageView mToolBarLeftIcon;
    /** Counts down the seconds until a security code can be sent again */
    private Handler               mHandler                           = new Handler();
    /**
     * Seconds left before another code may be sent; it starts at the retry delay and is reset to
     * it when the countdown ends or the view is destroyed.
     */
    private int                   mHaveSendSecond                    = SECOND_SECURITY_CODE_RETRY_DELAY;
    /** Current user */
    private MAccount              mAccount;
    /** Opens the date picker when clicked */
    private View                  mBirthdayContainer;
    private AccountApi            mApiAuth;
    /**
     * Suffix appended to the remaining seconds on the send button; sendSecurityCodeSuccess loads
     * it before the first tick, so the runnable never sees it unset.
     */
    private String                mAfterSecondRetry;
    /**
     * True once the account has a phone; set from the account in initPhoneNum and again after a
     * successful bind.
     */
    private boolean               mPhoneNumExist                     = false;
    /**
     * True once the account has a birthday; set in initBirthday and again after a successful
     * upload.
     */
    private boolean               mBirthdayExist                     = false;
    /**
     * One countdown tick per second: starting from 30, the first tick shows 29 plus the suffix,
     * and later ticks show 28 down to 1. On the tick that reaches 0, the label goes back to the
     * send text at once and the button is enabled again, so the full wait is about 30 seconds.
     */
    private Runnable              mSendSecurityCodeSuccessRunnable   = new Runnable() {
        @Override
        public void run() {
            mHaveSendSecond--;
            mSendSecurityCode.setText(mHaveSendSecond + mAfterSecondRetry);
            if (0 == mHaveSendSecond) {
                mHaveSendSecond = SECOND_SECURITY_CODE_RETRY_DELAY;
                mSendSecurityCode.setText(R.string.register_send_verifycode);
                mSendSecurityCode.setClickable(true);
            } else {
                // Reschedules itself only while seconds remain, so the chain stops by itself at
                // zero.
                mHandler.postDelayed(this, ONE_SECOND_MILLIS);
            }
        }
    };
    /**
     * Number of server requests still in flight for the current submit; sendToServer raises it and
     * receiveFromServer lowers it.
     */
    private int                   mReceiveResult                     = 0;
    /**
     * Logical AND of every result in the current batch; the confirm click resets it to true before
     * sending.
     */
    private boolean               isResultSuccess                    = true;

    @Override
    protected void createView(LayoutInflater layoutInflater) {
        super.createView(layoutInflater);
        mContentView = (ViewGroup) inflate(R.layout.my_gold_buy_result, null);
        AccountManager.refreshUser();
    }

    /**
     * A color value of 0 is fully transparent in ARGB, so the top bar shows whatever lies behind
     * it.
     */
    public void setTopBarState() {
        setTitle(R.string.purchase_succeed);
        mIbRight.setVisibility(View.GONE);
        mTopLayout.setBackgroundColor(0);
        showTopLine();
    }

    /**
     * init the view
     * 1.get birthday information and phone number information
     * 2.control the action control for view
     */
    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getArguments();
        mTvDistrict = (TextView) findViewById(R.id.district);
        mBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
        mPhoneNumViewGroup = (GridLayout) findViewById(R.id.gl_phone_num);
        mHeadUserAvatar = (CircleImageView) findViewById(R.id.ci_head_avatar);
        mUserName = (TextView) findViewById(R.id.tv_user_name);
        mVipStatus = (TextView) findViewById(R.id.tv_vip_status);
        mBuyResult = (ImageView) findViewById(R.id.iv_buy_result);
        mBuyResultTips = (TextView) findViewById(R.id.tv_buy_result_tips);
        mBuyVip = (TextView) findViewById(R.id.tv_buy_vip);
        mConfirmBack = (Button) findViewById(R.id.bt_confirm_back);
        mBack = (TextView) findViewById(R.id.tv_back);
        mBirthdayYear = (TextView) findViewById(R.id.tv_birthday_year);
        mBirthdayMonth = (TextView) findViewById(R.id.tv_birthday_month);
        mBirthdayDay = (TextView) findViewById(R.id.tv_birthday_day);
        mBirthdayContainer = findViewById(R.id.ll_birthday_container);
        mPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        mSecurityCode = (EditText) findViewById(R.id.et_security_code);
        mSendSecurityCode = (TextView) findViewById(R.id.tv_send_security_code);
        mToolBarLeftIcon = (ImageView) findViewById(R.id.top_left_imagebutton);
        mToolBarLeftIcon.setOnClickListener(this);
        //根据语言显示日期格式
        mNameYear = (TextView) findViewById(R.id.tv_name_year);
        mNameMonth = (TextView) findViewById(R.id.tv_name_month);
        mNameDay = (TextView) findViewById(R.id.tv_name_day);
        // English gets single-letter labels; every other app language uses the string resources.
        if ("en".equals(LanguageManager.getAppLan())) {
            mNameYear.setText("Y");
            mNameMonth.setText("M");
            mNameDay.setText("D");
        } else {
            mNameYear.setText(R.string.common_year);
            mNameMonth.setText(R.string.vip_buy_success_month);
            mNameDay.setText(R.string.day2);
        }
        mTvDistrict.setOnClickListener(this);

        mApiAuth = new AccountApi(mVolleyTag);
        mAccount = AccountManager.getCurrentAccount();
        // Builds the purchase line with StringUtils.getHtmlString from three texts and three
        // colors, with the VIP type from the arguments in the middle; the arguments bundle must be
        // set before initView runs.
        mBuyVip.setText(StringUtils.getHtmlString(getString(R.string.vip_purchase_succeed),
                bundle.getString(BUY_VIP_TYPE),
                getString(R.string.my_gold_success_set_meal),
                AppConstants.DEFAULT_TEXT_COLOR,
                "#6ED56C", AppConstants.DEFAULT_TEXT_COLOR));

        // initBirthday and initPhoneNum must run before the check below, because they set the two
        // flags it reads.
        setHeadView();
        initBirthday();
        initPhoneNum();

        // With nothing missing, the tip is hidden and the confirm button becomes a plain
        // back-to-feed button; onClick then only leaves the screen.
        if (mBirthdayExist && mPhoneNumExist) {
            findViewById(R.id.tv_need_phone_num_tips).setVisibility(View.INVISIBLE);
            setBottomView(false);
        }
    }

    private void initBirthday() {
        // An empty or null birthday counts as missing and shows the birthday input.
        if (TextUtils.isEmpty(mAccount.getBirthday())) {
            mBirthdayExist = false;
            setBirthdayView(true);
        } else {
            mBirthdayExist = true;
            setBirthdayView(false);

        }
    }

    private void initPhoneNum() {
        // An empty or null phone counts as missing and shows the phone input with its code field.
        if (TextUtils.isEmpty(mAccount.getPhone())) {
            mPhoneNumExist = false;
            setPhoneNumView(true);
        } else {
            mPhoneNumExist = true;
            setPhoneNumView(false);
        }
    }

    private void setHeadView() {
        ImageLoadUtils.loadImage(mAccount.getAvatar(), mHeadUserAvatar,
                R.drawable.pic_default_200_200);
        setTitle(R.string.purchase_succeed);
        mUserName.setText(mAccount.getName());
        mVipStatus.setText(R.string.vip_purchase_succeed);
    }

    /** Send a code for security Get phone number to send a code for security */
    private void createSecurityCode(String mPhoneNum) {
        // An input containing "@" is treated as an email and sent as typed; anything else gets the
        // district prefix.
        if (!mPhoneNum.contains("@")) {//邮箱不加区号，手机号加区号
            mPhoneNum = addDistrict(mPhoneNum);
        }
        mSendSecurityCode.setText(R.string.my_gold_phone_num_sending);
        mApiAuth.sendCode(new ResponseListener<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
                mSendSecurityCode.setClickable(true);
                sendSecurityCodeSuccess();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mSendSecurityCode.setText(R.string.my_gold_send_security_code_fail);
                mSendSecurityCode.setClickable(true);


            }
        }, mPhoneNum, 0);
    }

    //区号处理
    public String addDistrict(String telphone) {
        if (mTvDistrict == null) return telphone;
        // Text that is not empty has its first character, the plus sign, replaced by "00"; for
        // example "+852" with 12345678 gives 0085212345678. Empty district text adds nothing.
        String distrct = "+86".equals(mTvDistrict.getText()) || StringUtils.isEmpty(mTvDistrict.getText().toString()) ? ""
                             : "00" + mTvDistrict.getText().toString().substring(1);
        return distrct + telphone;
    }


    /** Send a code for security successful view changes */
    private void sendSecurityCodeSuccess() {
        // The first tick runs one second after posting, so the label keeps the sending text for
        // that second.
        mSendSecurityCode.setClickable(false);
        mAfterSecondRetry = getString(R.string.my_gold_after_second_retry);
        mHandler.postDelayed(mSendSecurityCodeSuccessRunnable, ONE_SECOND_MILLIS);
    }

    /** Shows or hides the birthday input */
    private void setBirthdayView(boolean isShow) {
        if (isShow) {
            mBirthday.setVisibility(View.VISIBLE);
        } else {
            mBirthday.setVisibility(View.GONE);
        }
    }

    /** Shows or hides the phone number input */
    private void setPhoneNumView(boolean isShow) {
        if (isShow) {
            mPhoneNumViewGroup.setVisibility(View.VISIBLE);
        } else {
            mPhoneNumViewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * With true, the confirm button reads as submit and a separate back link is shown; with false,
     * confirm itself means back to feed and the link is hidden and made unclickable.
     */
    private void setBottomView(boolean isSubmit) {
        if (isSubmit) {
            mConfirmBack.setVisibility(View.VISIBLE);
            mConfirmBack.setText(R.string.my_gold_confirm_and_submit);
            mBack.setVisibility(View.VISIBLE);
            mBack.setText(R.string.misc_back_to_feed);
            mBack.setOnClickListener(this);
        } else {
            mConfirmBack.setVisibility(View.VISIBLE);
            mConfirmBack.setText(R.string.misc_back_to_feed);
            mBack.setVisibility(View.GONE);
            mBack.setClickable(false);
        }
    }

    private void setBirthday(String year, String month, String sDay) {
        // Integer.valueOf throws on text that is not a number, so the three fields must hold
        // digits, as onDateSet writes them.
        setBirthday(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(sDay));
    }

    private void bindPhone(final String emailOrPhone, String securityCode) {
        // The request is counted before it is sent, so a fast reply cannot bring the counter to
        // zero early.
        sendToServer();
        String d = emailOrPhone;
        if (!emailOrPhone.contains("@")) {//邮箱不加区号，手机号加区号
            d = addDistrict(emailOrPhone);
        }
        mApiAuth.bindMobile2(new ResponseListener<RespAccount3>() {

            @Override
            public void deliverResponse(RespAccount3 response) {
                // The flag is set before receiveFromServer, so a later confirm press sees the
                // phone as present.
                mPhoneNumExist = true;
                receiveFromServer(true);
                // This local shadows the mAccount field; it stores the server's returned value as
                // the phone on the account from EchoUtils.
                MAccount mAccount = EchoUtils.getCurrentAccount();
                mAccount.setPhone(response.getResult());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                receiveFromServer(false);
            }
        }, d, securityCode);
    }


    /**
     * Uploads the birthday to the server
     */
    private void setBirthday(int year, int month, int sDay) {
        // No zero padding is added: 2000, 1 and 5 become "2000-1-5". The month already runs 1 to
        // 12 because onDateSet adds one.
        String birthDay = year + "-" + month + "-" + sDay;
        sendToServer();
        mApiAuth.updateBirthday(new ResponseListener<RespAccount2>() {
            @Override
            public void deliverResponse(RespAccount2 response) {
                mBirthdayExist = true;
                receiveFromServer(true);
                // Asks the account manager to refresh the user after the birthday is saved on the
                // server.
                AccountManager.refreshUser();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                receiveFromServer(false);
            }
        }, birthDay);
    }

    /** Marks a request as pending; every call must be paired with a call to receiveFromServer. */
    private void sendToServer() {
        mReceiveResult++;
        mConfirmBack.setClickable(false);
        // Shows the progress bar and blocks the confirm button until receiveFromServer brings the
        // count back to zero.
        addProgressBar();
    }

    /** Records a finished request and, once all are done, opens the success page if every request succeeded */
    private void receiveFromServer(boolean result) {
        --mReceiveResult;
        // For example, with phone and birthday both sent the count is 2; a failed bind gives 1 and
        // false, and a successful birthday then gives 0 and still false. The progress bar is
        // hidden and confirm re-enabled, but no navigation happens.
        isResultSuccess = result & isResultSuccess;
        if (mReceiveResult == 0) {
            hideProgressBar();
            mConfirmBack.setClickable(true);
            if (isResultSuccess) {
                startActivity(new Intent(getActivity(), EchoMyGoldBuyResultSuccessActivity.class));
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The confirm button and back link share onClick, which decides by view id.
        mConfirmBack.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSendSecurityCode.setOnClickListener(this);
        mBirthdayContainer.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_left_imagebutton:
                finish();
                break;
            case R.id.ll_birthday_container:
                showDatePickerDialog();
                break;
            case R.id.bt_confirm_back:
                // With both items present, the button just closes this screen and opens the main
                // screen.
                if (mBirthdayExist && mPhoneNumExist) {
                    finish();
                    EchoMainActivity.open(getActivity());
                    break;
                }
                // Blocks double submits; it is re-enabled below if nothing was sent, or by
                // receiveFromServer when the last reply arrives.
                v.setClickable(false);
                String year, month, sDay, phoneNum, securityCode;
                boolean isBirthday, isPhoneNum;
                year = mBirthdayYear.getText().toString();
                month = mBirthdayMonth.getText().toString();
                sDay = mBirthdayDay.getText().toString();
                phoneNum = mPhoneNum.getText().toString();
                securityCode = mSecurityCode.getText().toString();
                isResultSuccess = true;
                isPhoneNum = true;
                // Only missing items are checked, and both checks always run, so each empty field
                // gets its own error at once.
                if (!mPhoneNumExist) {
                    isPhoneNum = confirmPhoneNum(phoneNum, securityCode);
                }
                if (!mBirthdayExist) {
                    isBirthday = confirmBirthday(year, month, sDay);
                    // isPhoneNum now carries the combined result, so any failed check means no
                    // request is sent.
                    isPhoneNum = isBirthday && isPhoneNum;
                }
                // Each missing item gets its own request, and both may be in flight together;
                // mReceiveResult counts them.
                if (isPhoneNum) {
                    if (!mPhoneNumExist) {
                        bindPhone(phoneNum, securityCode);
                    }
                    if (!mBirthdayExist) {
                        setBirthday(year, month, sDay);
                    }
                }
                // A zero count here means validation failed and nothing was sent, so the button
                // must be re-enabled by hand.
                if (mReceiveResult == 0) {
                    v.setClickable(true);
                }
                break;
            case R.id.tv_back:
                finish();
                EchoMainActivity.open(getActivity());
                break;
            case R.id.tv_send_security_code:
                // Only emptiness is checked here; the format of the phone or email is not
                // validated.
                String s = mPhoneNum.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    mPhoneNum.setError(getString(R.string.my_gold_phone_num_error));
                } else {
                    mSendSecurityCode.setClickable(false);
                    createSecurityCode(s);
                }
                break;
            case R.id.district:
                // The chosen district comes back through onActivityResult.
                EchoDistrictListActivity.open(this);//弹出区号列表。
                break;
        }
    }

    private void showDatePickerDialog() {
        // DatePickerDialog months are zero-based, so these defaults open the picker on 1 February
        // 2000.
        int DEFAULT_YEAR = 2000;
        int DEFAULT_MOUTH = 1;
        int DEFAULT_DAY = 1;
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        mBirthdayYear.setText(String.valueOf(year));
                        mBirthdayYear.setError(null);
                        // The picker's month is zero-based; picking March gives 2, which is stored
                        // as 3. Setting each field also clears any error from an earlier failed
                        // submit.
                        mBirthdayMonth.setText(String.valueOf(month + 1));
                        mBirthdayMonth.setError(null);
                        mBirthdayDay.setText(String.valueOf(dayOfMonth));
                        mBirthdayDay.setError(null);
                    }
                }, DEFAULT_YEAR, DEFAULT_MOUTH, DEFAULT_DAY);
        mDatePickerDialog.show();
    }

    private void showTipsDialog() {
        // The first button's listener does nothing; the second opens the main screen. The dialog
        // is shown through the activity's fragment manager, tagged with this class name.
        BindPhoneDialog mDialog = BindPhoneDialog.newInstance(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoMainActivity.open(getActivity());
            }
        });
        mDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());
    }

    /** check birthday information */
    private boolean confirmBirthday(String year, String month, String sDay) {
        // Each part is checked on its own, without stopping at the first failure, so every empty
        // part shows its error.
        boolean isTrue = true;
        if (TextUtils.isEmpty(year)) {
            isTrue = false;
            mBirthdayYear.setError(getString(R.string.my_gold_year_error));
        }
        if (TextUtils.isEmpty(month)) {
            isTrue = false;
            mBirthdayMonth.setError(getString(R.string.my_gold_month_error));
        }
        if (TextUtils.isEmpty(sDay)) {
            isTrue = false;
            mBirthdayDay.setError(getString(R.string.my_gold_day_error));
        }
        return isTrue;
    }

    /** check the information of the phone number */
    private boolean confirmPhoneNum(String phone, String securityCode) {
        boolean isTrue = true;
        // An empty phone also opens the bind-phone tips dialog, on top of the field error.
        if (TextUtils.isEmpty(phone)) {
            isTrue = false;
            mPhoneNum.setError(getString(R.string.my_gold_phone_num_error));
            showTipsDialog();
        }
        if (TextUtils.isEmpty(securityCode)) {
            isTrue = false;
            mSecurityCode.setError(getString(R.string.profile_user_input_verification_code));
        }
        return isTrue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 地区的选择结果
        if (mTvDistrict != null &&
                Activity.RESULT_OK == resultCode && 1 == requestCode && data.getExtras() != null) {
            mTvDistrict.setText(data.getExtras().getString("key_dist"));
        }

    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so the runnable no longer updates views after they are destroyed,
        // and resets the counter for the next view.
        mHandler.removeCallbacks(mSendSecurityCodeSuccessRunnable);
        mHaveSendSecond = SECOND_SECURITY_CODE_RETRY_DELAY;
        super.onDestroyView();
    }

}
