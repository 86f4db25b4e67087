/*
 * Runs the sign-up screen: initView binds the phone, password and code fields and, 400 ms later,
 * focuses the phone field and opens the keyboard. The register button validates the input, copies
 * it into the shared mAccount and sends AccountApi.register with the tab index held in the static
 * sCurrentRegisterTab. deliverResponse stores the returned account and opens
 * EchoRegisterInfoActivity. onErrorResponse resets the send-code state when tag "2" fails.
 */
package com.ixronix.echo.ui.account;

import com.ixronix.android.data.model.VolleyErrors;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.account.RespAccount2;
import com.ixronix.echo.ui.adapter.holder.ItemViewHolder;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.echo.utils.AccountManager;
import com.garvobex.utils.SettingsUtils;

/**
 * 注册
 *
 */
public class EchoRegisterFragment extends AccountFragment implements View.OnClickListener, ResponseListener<RespAccount2> {
    private BaseRequest mRequest;
    private AccountApi  mApiAuth;
    private View        mButtonRegister;

    /**
     * Static, so it is shared by every instance and keeps its value between screens; it stays 0
     * until setRegisterFromTabPosition finds a match, and is then 1-based.
     */
    private static int sCurrentRegisterTab;

    public EchoRegisterFragment() {
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_fragment_register;
    }

    @Override
    protected String topTitle(){
        return getString(R.string.fragment_register);
    }

    @Override
    protected int getCodeType() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        mButtonRegister = mContentView.findViewById(R.id.button_register);
        mEtPhone = (EditText) mContentView.findViewById(R.id.register_phone_et);
        mEtPassword = (EditText) mContentView.findViewById(R.id.register_password_et);
        mEtCode = (EditText) mContentView.findViewById(R.id.register_vcode);
        findViewById(R.id.tv_userule).setOnClickListener(this);
        // Defers focus and keyboard until after initView has returned instead of doing them during
        // view setup.
        mEtPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtPhone.requestFocus();
                ViewUtils.showSoftKeyboard(mEtPhone);
            }
        }, 400);
    }

    @Override
    public void initListener() {
        super.initListener();
        mButtonRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click goes to AccountFragment first; only the two ids below get extra handling
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_register:
                doSetCategory();
                break;
            case R.id.tv_userule:
                EchoWebviewActivity.open(getActivity(), getString(R.string.echo_user_agreement),
                "https://www.music-site.example/index/agreement?v=user");
                break;
        }
    }

    /**
     * Both values are trimmed first, so a field of only spaces counts as empty: a toast is shown
     * and no request is sent.
     */
    private void doSetCategory() {
        String phone = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.payment_input_phonenumber);
            return;
        }
        if (StringUtils.isEmpty(password)) {
            SettingsUtils.showToast(getApplicationContext(), R.string.error_pwd);
            return;
        }

        // mAccount is inherited from AccountFragment, so the base class sees these values.
        mAccount.phone = phone;
        mAccount.password = password;

        register();

    }

    private void register() {
        // Reads the fields again instead of taking values from doSetCategory; the code field is
        // not checked and may be empty.
        String key = mEtPhone.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String vcode = mEtCode.getText().toString().trim();
        // A key with "@" is sent as typed; any other key goes through addDistrict first.
        if (!key.contains("@"))
            key = addDistrict(key);

        // Created once per fragment with mVolleyTag, so later presses reuse the same AccountApi.
        if (mApiAuth == null) {
            mApiAuth = new AccountApi(mVolleyTag);
        }

        // The progress bar shown here is hidden in deliverResponse or onErrorResponse.
        addProgressBar();
        mRequest = mApiAuth.register(this, key, password, vcode, sCurrentRegisterTab, getCaptcha());
    }

    /**
     * Matches by reference, not equals; if item is not in holders, the earlier value stays.
     * Example: item at index 2 sets sCurrentRegisterTab to 3.
     */
    public static void setRegisterFromTabPosition(SparseArray<ItemViewHolder> holders, ItemViewHolder item) {
        if (holders == null) {
            return;
        }
        for (int i = 0; i < holders.size(); i++) {
            if (item == holders.valueAt(i)) {
                // sCurrentRegisterTab  start at 1 !
                sCurrentRegisterTab = i + 1;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void daojishi() {
        // Reports type "2002" through ApiRequests before running the inherited behaviour.
        ApiRequests.byType("2002");
        super.daojishi();
    }

    @Override
    public void deliverResponse(RespAccount2 response) {
        hideProgressBar();
        // The tag becomes a String so the switch can compare text; only tag "1" opens the next
        // screen, and any other tag just hides the progress bar.
        switch (response.getRequestTag() + "") {
            case "1":
                ApiRequests.byType("2003");
                // 标记本地登录
                AccountManager.setCurrentAccount(response.getResult());
                // EchoRegisterInfoFragment.needClickMark reads this same "EXTRA_BOOLEAN" key from
                // its arguments.
                Intent intent = new Intent(AppConfig.getApplication(), EchoRegisterInfoActivity.class);
                intent.putExtra("EXTRA_BOOLEAN", true);
                startActivity(intent);
                break;
        }
        if (isDestroy) {
            return;
        }
        hideProgressBar();
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (isDestroy) {
            return;
        }
        hideProgressBar();

        // Tag "2" re-enables the send-code button and sets mStart back to 30; tag "1" needs
        // nothing beyond hiding progress.
        switch (VolleyErrors.baseError(error).getTag() + "") {
            case "2":// 获取验证码
                if (mSendCode != null)
                    mSendCode.setEnabled(true);
                mStart = 30;
                break;
            case "1":// 注册

                break;
        }
    }

}
