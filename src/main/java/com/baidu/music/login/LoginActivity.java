/*
 * Shows a full-screen PassportWebView and starts one passport flow, chosen by the page_type extra:
 * login, password change, phone binding or account upgrade. Each flow gets its own LoginCallback,
 * which turns status numbers, message codes and error codes into toasts and decides whether the
 * activity closes. The login, binding and upgrade success paths go through getUidOrFinish: it
 * loads the user on a worker job, reports the outcome through LoginHelper, then finishes.
 * Password-change results, and most cancel or failure paths in the other flows, simply finish. A
 * progress dialog is shown while a third-party client opens, and it is dismissed by message 5 or
 * on resume.
 */
package com.baidu.music.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.User;
import com.ralnozo.music.PassportWebView;
import com.ralnozo.music.LoginSdk;
import com.ralnozo.music.callback.LoginCallback;
import com.ralnozo.music.entity.BaseResponseEntity;
import com.ralnozo.music.entity.response.LoginResponseEntity;
import com.ralnozo.music.util.StringUtils;

public class LoginActivity extends Activity {

    /**
     * Read by initView. A missing extra defaults to 0, so it behaves like INTENT_LOGIN, and any
     * value not listed below also starts login.
     */
    public static final String INTENT_PAGE_TYPE = "page_type";
    public static final int INTENT_LOGIN = 0;
    public static final int INTENT_CHANGE_PASSWORD = 1;
    public static final int INTENT_BIND_PHONE = 2;
    public static final int INTENT_UPDATE = 3;

    private ProgressDialog pDialog;

    /**
     * Static entry point: it packs the page type into the intent and starts this activity from the
     * given context.
     */
    public static void showLoginPage(Context context,int type) {
        Intent intent = new Intent(context,LoginActivity.class);
        intent.putExtra(INTENT_PAGE_TYPE,type);
        context.startActivity(intent);
    }

    private PassportWebView mPassportView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mPassportView = new PassportWebView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPassportView.setLayoutParams(layoutParams);
        setContentView(mPassportView);
        initView();

    }

    /**
     * Used only by the default login branch of initView; the other flows build their own callbacks
     * inline.
     */
    private LoginCallback<LoginResponseEntity> mLoginListener;

    private void initView() {
        Intent intent = getIntent();
        int type = intent.getIntExtra(INTENT_PAGE_TYPE,0);
        mLoginListener =new LoginCallback<LoginResponseEntity>() {

            // A successful login with a response entity closes through getUidOrFinish, so
            // LoginHelper hears about it only after the user info has been loaded.
            @Override
            public void onSuccess(LoginResponseEntity loginResponseEntity) {
                if(isNeedClose()){
                    getUidOrFinish();
                }
            }

            @Override
            public void onSuccess(int loginStatus) {
                // Statuses 2 and 3 both count as success and show the same toast; any other status
                // does nothing and leaves the page open.
                boolean showSuccess = false;
                switch (loginStatus) {
                    case 2:
                        showSuccess = true;
                        break;
                    case 3:
                        showSuccess = true;
                        break;
                    default:
                        break;
                }
                if (showSuccess) {
                    Toast.makeText(LoginActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
                    if (isNeedClose()) {
                        getUidOrFinish();
                    }
                }
            }

            @Override
            public void onFail(LoginResponseEntity responseEntity) {
                if(isNeedClose()){
                    getUidOrFinish();
                }
            }

            @Override
            public void onError(Integer... integers) {
                if (integers!=null &&integers.length > 0) {
                    switch (integers[0]) {
                        case 0:
                            Toast.makeText(LoginActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                            if (isNeedClose()) {
                                getUidOrFinish();
                            }
                            break;
                        case 1:
                            Toast.makeText(LoginActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_SHORT).show();
                            LoginHelper.getInstance().logoutCallBack();
                            if (isNeedClose()) {
                                finish();
                            }
                            break;
                        case 2:
                            Toast.makeText(LoginActivity.this, "未找到百度登录页面", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(LoginActivity.this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            if (isNeedClose()) {
                                getUidOrFinish();
                            }
                            break;
                    }
                }else{
                    if (isNeedClose()) {
                        getUidOrFinish();
                    }
                }
            }

            @Override
            public void handleMessage(int messageWhat) {
                switch (messageWhat) {
                    case 4:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgreessDialog("正在打开第三方客户端，请稍候...");
                            }
                        });
                        break;
                    case 5:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                            }
                        });
                        break;
                    case 0:
                        // Inside the anonymous callback, this refers to the LoginCallback, so
                        // isNeedClose is the callback's method rather than the activity's.
                        if (this.isNeedClose()) {
                            getUidOrFinish();
                        }
                        break;
                    case 3:
                        Toast.makeText(LoginActivity.this, "升级被取消", Toast.LENGTH_SHORT).show();
                        if (this.isNeedClose()) {
                            getUidOrFinish();
                        }
                        break;
                    case 2:
                        Toast.makeText(LoginActivity.this, "绑定手机号被取消", Toast.LENGTH_SHORT).show();
                        if (this.isNeedClose()) {
                            getUidOrFinish();
                        }
                        break;
                    case 1:
                        Toast.makeText(LoginActivity.this, "您需要进行二次授权", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
        switch (type) {
            case INTENT_CHANGE_PASSWORD:
                // Password change: only status 1 counts as success. Every closing path here calls
                // finish directly, without reloading the user or telling LoginHelper, except error
                // 1, which reports a logout.
                mPassportView.startEditPassword(new LoginCallback() {
                    @Override
                    public void onSuccess(int loginStatus) {
                        boolean showSuccess = false;
                        switch (loginStatus) {
                            case 1:
                                showSuccess = true;
                                break;
                            default:
                                break;
                        }
                        if (showSuccess) {
                            Toast.makeText(LoginActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                            if (this.isNeedClose()) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void handleMessage(int messageWhat) {
                        switch (messageWhat) {
                            case 0:
                                if (this.isNeedClose()) {
                                    finish();
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFail(BaseResponseEntity responseEntity) {
                        Toast.makeText(LoginActivity.this, "密码修改失败，请重试", Toast.LENGTH_SHORT).show();
                        if (this.isNeedClose()) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Integer... integers) {
                        // Error 1 means the session expired, so it logs out and may close; other
                        // codes and an empty array show a toast and keep the page open.
                        if (integers != null && integers.length > 0) {
                            switch (integers[0]) {
                                case 1:
                                    Toast.makeText(LoginActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_SHORT).show();
                                    LoginHelper.getInstance().logoutCallBack();
                                    if (this.isNeedClose()) {
                                        finish();
                                    }
                                    break;
                                default:
                                    Toast.makeText(LoginActivity.this, "密码修改遇到错误", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, "密码修改遇到错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case INTENT_BIND_PHONE:
                // Phone binding: status 2 closes through getUidOrFinish. Cancel (message 2),
                // message 0, failures and errors other than 1 just finish, without any LoginHelper
                // callback.
                mPassportView.startBindPhone(new LoginCallback() {
                    @Override
                    public void onSuccess(int loginStatus) {
                        boolean showSuccess = false;
                        switch (loginStatus) {
                            case 2:
                                showSuccess = true;
                                break;
                            default:
                                break;
                        }
                        if (showSuccess) {
                            Toast.makeText(LoginActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
                            if (this.isNeedClose()) {
                                getUidOrFinish();
                            }
                        }
                    }


                    @Override
                    public void handleMessage(int messageWhat) {
                        switch (messageWhat) {
                            case 0:
                                if (this.isNeedClose()) {
                                    finish();
                                }
                                break;
                            case 2:
                                Toast.makeText(LoginActivity.this, "绑定手机号被取消", Toast.LENGTH_SHORT).show();
                                if (this.isNeedClose()) {
                                    finish();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(BaseResponseEntity responseEntity) {
                        Toast.makeText(LoginActivity.this, "升级失败，请重试", Toast.LENGTH_SHORT).show();
                        if (this.isNeedClose()) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Integer... integers) {
                        // Every error path may close the page, but only code 1 also reports a
                        // logout to LoginHelper.
                        if (integers != null && integers.length > 0) {
                            switch (integers[0]) {
                                case 1:
                                    Toast.makeText(LoginActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_SHORT).show();
                                    LoginHelper.getInstance().logoutCallBack();
                                    if (this.isNeedClose()) {
                                        finish();
                                    }
                                    break;
                                default:
                                    if (this.isNeedClose()) {
                                        finish();
                                    }
                                    break;
                            }
                        } else {
                            if (this.isNeedClose()) {
                                finish();
                            }
                        }
                    }
                });
                break;
            case INTENT_UPDATE:
                // Upgrade: success arrives either as an entity or as status 3, and both close
                // through getUidOrFinish. Cancel (message 3), message 0 and failures only finish.
                mPassportView.startUpdate(new LoginCallback() {
                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        super.onSuccess(entity);
                        Toast.makeText(LoginActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
                        if (this.isNeedClose()) {
                            getUidOrFinish();
                        }
                    }

                    @Override
                    public void onSuccess(int loginStatus) {
                        boolean showSuccess = false;
                        switch (loginStatus) {
                            case 3:
                                showSuccess = true;
                                break;
                            default:
                                break;
                        }
                        if (showSuccess) {
                            Toast.makeText(LoginActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
                            if (this.isNeedClose()) {
                                getUidOrFinish();
                            }
                        }
                    }

                    @Override
                    public void handleMessage(int messageWhat) {
                        switch (messageWhat) {
                            case 0:
                                if (this.isNeedClose()) {
                                    finish();
                                }
                                break;
                            case 3:
                                Toast.makeText(LoginActivity.this, "升级被取消", Toast.LENGTH_SHORT).show();
                                if (this.isNeedClose()) {
                                    finish();
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(BaseResponseEntity responseEntity) {
                        Toast.makeText(LoginActivity.this, "升级失败，请重试", Toast.LENGTH_SHORT).show();
                        if (this.isNeedClose()) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Integer... integers) {
                        // Same error handling as phone binding: code 1 logs out, and all other
                        // cases only finish when the callback allows closing.
                        if (integers != null && integers.length > 0) {
                            switch (integers[0]) {
                                case 1:
                                    Toast.makeText(LoginActivity.this, "用户信息过期，请重新登录", Toast.LENGTH_SHORT).show();
                                    LoginHelper.getInstance().logoutCallBack();
                                    if (this.isNeedClose()) {
                                        finish();
                                    }
                                    break;
                                default:
                                    if (this.isNeedClose()) {
                                        finish();
                                    }
                                    break;
                            }
                        } else {
                            if (this.isNeedClose()) {
                                finish();
                            }
                        }
                    }
                });
                break;
            default:
                // Covers INTENT_LOGIN and every unrecognized page type.
                mPassportView.startLogin(mLoginListener);
                break;
        }
    }

    /**
     * The activity finishes on every branch. If the SDK reports a login, the user info is fetched
     * in a job. A null result is reported as a logout, so a login whose profile cannot be loaded
     * ends as logged out. Otherwise loginFailCallBack fires immediately.
     */
    private void getUidOrFinish() {
        if (LoginSdk.getInstance().isLogin()) {
            DataRequestThreadPool.submit(new Job() {
                // A field on the job, so the value fetched in run is still available when
                // onPostRun reads it.
                User userInfo=null;

                @Override
                protected void run() {
                    userInfo = UserInfoManager.getInstance().getUserInfo(LoginActivity.this);
                }

                @Override
                protected void onPostRun() {
                    if (userInfo != null) {
                        LoginHelper.getInstance().loginSuccessCallBack();
                    } else {
                        LoginHelper.getInstance().logoutCallBack();
                    }
                    LoginActivity.this.finish();
                }
            });
        } else {
            LoginHelper.getInstance().loginFailCallBack();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the LoginSdk singleton, not to the view, so flows started through the SDK
        // can finish.
        LoginSdk.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null or empty message shows nothing. The dialog is created once and reused. Message and
     * key listener are set only when it is not already showing, so a second call while it is
     * visible keeps the first message.
     */
    public void showProgreessDialog(String message) {
        if (!StringUtils.isEmpty(message)) {
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
            }
            if (!pDialog.isShowing()) {
                pDialog.show();
                pDialog.setMessage(message);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back dismisses the dialog. Returning false lets the dialog's default key
                        // handling run as well.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            try {
                                dismissProgressDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Exceptions from dismiss are printed and swallowed, so calls from onResume or the message
     * handler cannot crash the activity.
     */
    public void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
