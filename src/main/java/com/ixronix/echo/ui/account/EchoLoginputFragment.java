/*
 * Password or email login screen: it fills the form from saved settings, checks the input, calls
 * AccountApi.login and, on success, stores the account and moves on to a pending route or the main
 * screen. The "type" argument picks phone mode (1) or email mode (4) in render, which initView
 * calls after binding the inputs. Names without "@" get the district prefix through addDistrict,
 * while names containing "@" are sent as typed. It also watches global layouts of its content view
 * to record the soft keyboard height, and removes that listener in onDestroy.
 */
package com.ixronix.echo.ui.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.push.EchoGetuiPushReceiver;
import com.ixronix.echo.router.interceptor.LoginInterceptor;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;

public class EchoLoginputFragment extends AccountFragment implements View.OnClickListener ,ViewTreeObserver.OnGlobalLayoutListener{

    private View mButtonLogin;
    private TextView mForgetPassword;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_loginput,null);
    }

    @Override
    public void initView() {
        super.initView();
        mButtonLogin = mContentView.findViewById(R.id.button_login);
        mEtPhone = (EditText)mContentView.findViewById(R.id.login_name_et);
        mEtPassword = (EditText)mContentView.findViewById(R.id.login_password_et);
        mForgetPassword = (TextView)mContentView.findViewById(R.id.forget_password);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        render();
    }

    /**
     * Reads the "type" argument, so getArguments() must not be null. A missing key yields 0, which
     * matches no case in render, so only the top bar reset takes effect.
     */
    public int getType(){
        return getArguments().getInt("type");
    }

    private void render(){
        mTopBar.resetBar();
        switch (getType()){
            case 1:
                mEtPhone.setHint(R.string.login_namehint);
                setTitle(R.string.title_phone_login);
                // Phone mode pre-fills the last saved account and password. With nothing saved,
                // the keyboard opens after a 400 ms delay instead, so the field has time to attach
                // before requestFocus.
                String oldAccount = SettingsUtils.getString6(getApplicationContext(), "account");
                if (!TextUtils.isEmpty(oldAccount)) {
                    mEtPhone.setText(oldAccount);
                    mEtPhone.setSelection(mEtPhone.length());
                    mEtPassword.setText(SettingsUtils.getString6(getApplicationContext(), "password"));
                }else{
                    mEtPhone.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //弹出键盘
                            mEtPhone.requestFocus();
                            ViewUtils.showSoftKeyboard(mEtPhone);

                        }
                    },400);

                }
                break;
            case 4:
                mEtPhone.setHint(R.string.email_login_hint);
                setTitle(R.string.title_email_login);
                // An email address needs no country prefix, so email mode hides the district view,
                // removes the field's compound drawables and sets a 20 dp left padding.
                mTvDistrict.setVisibility(View.GONE);
                mEtPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mEtPhone.setPadding(ViewUtils.dp2Px(20), 0, 0, 0);
                break;
        }
    }


    @Override
    public void setDefaultDistPrefixLocal(TextView tv) {
        if (tv == null) return;
        // Shows the last saved prefix, or "+86" when none is stored.
        String oldPrefix = SettingsUtils.getString6(getApplicationContext(), "prefix");
        tv.setText(StringUtils.isEmpty(oldPrefix) ? "+86" : oldPrefix);
    }

    @Override
    public void attachData() {
        super.attachData();
    }

    @Override
    public void initListener() {
        super.initListener();
        mButtonLogin.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_login:
                submit();
                break;
            case R.id.forget_password:
                goForget();
                break;
            // This case runs only when the district view's clicks are routed to this listener. It
            // opens the country list.
            case R.id.district:
                EchoDistrictListActivity.open(this);
                break;
        }
    }

    private void goForget(){
        // Records request type "2005" through ApiRequests before it opens the reset screen.
        ApiRequests.byType("2005");
        startActivity(new Intent(getApplicationContext(), EchoForgetActivity.class));
    }

    private void submit() {
        clickLogin();
    }

    private void clickLogin() {
        String name = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        // The checks run in this order: an empty name is rejected first, then a name without "@"
        // gains the district prefix, then an empty password is rejected. The API receives the
        // trimmed values.
        if (StringUtils.isEmpty(name)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.input_account);
            return;
        }
        if (!name.contains("@")) {
            name = addDistrict(name);
        }
        if (StringUtils.isEmpty(password)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.error_pwd);
            return;
        }
        showProgress(R.string.logging);
        // The push client id is sent along with the credentials. The progress shown above is
        // cleared on error, on a null response, or in loginSuccess.
        new AccountApi(mVolleyTag).login(new ResponseListener() {
            @Override
            public void deliverResponse(BaseResponse model) {
                handleAccount((RespAccount2) model);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
            }

            void handleAccount(RespAccount2 model) {
                // If the fragment is already destroyed, the response is dropped without touching
                // any views.
                if (isDestroy) return;
                if (model==null) {
                    hideProgress();
                    SettingsUtils.showToast(getApplicationContext(), R.string.login_error);
                    return;
                }
                loginSuccess(model.getResult());
            }
        }, name, password, EchoGetuiPushReceiver.clientId);
    }

    /**
     * Saves the session in a fixed order: the account object, then the visible district prefix,
     * then the account and password read from the fields (not the prefixed name sent to the
     * server), then closeAccount. LoginInterceptor.openRoute receives the original arguments. Only
     * when it returns false does the main screen open at the default tab, with a refresh event
     * posted after a delay of 100.
     */
    void loginSuccess(MAccount user) {
        hideProgress();
        hideJannpan(mEtPhone);

        // 并且并且永久保存这条数据
        AccountManager.setCurrentAccount(user);
        if (mTvDistrict != null) {
            AccountManager.saveCountryPrefix(mTvDistrict.getText().toString().trim());
        }
        AccountManager.saveAccount(mEtPhone.getText().toString().trim());
        AccountManager.savePassword(mEtPassword.getText().toString().trim());
        closeAccount();
        if (!LoginInterceptor.openRoute(getActivity(),getArguments())){

            EchoMainActivity.open(getActivity(), EchoUtils.defaultTab);
            MEchoEventBusEntity.postDelay(MEchoEventBusEntity.EventBusType.REFRESH_MAIN_LOGIN_UI, 100);
        }

    }

    @Override
    public void doClickBlack() {
        finishOrJumpMain();
    }

    @Override
    public void onGlobalLayout() {
        Logs.d("content view height = " + mContentView.getHeight() + "  screen=" + ViewUtils.getHeight());
        // A content view more than 200 shorter than the screen is taken as an open keyboard. For
        // example, screen 1920 and content 1100 store an IME height of 820, while a gap of 150
        // stores nothing.
        if(ViewUtils.getHeight()-mContentView.getHeight()>200){
            SettingsUtils.setImeHeight(ViewUtils.getHeight()-mContentView.getHeight());
        }
    }
    @TargetApi(16)
    @Override
    public void onDestroy() {
        if(mContentView!=null){
            ViewTreeObserver vto = mContentView.getViewTreeObserver();
            // removeOnGlobalLayoutListener exists from API 16. On older platforms the call throws,
            // and the deprecated removeGlobalOnLayoutListener is used instead.
            try {
                vto.removeOnGlobalLayoutListener(this);
            }catch (Throwable e) {
                vto.removeGlobalOnLayoutListener(this);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean doCanBack() {
        return true;
    }
}
