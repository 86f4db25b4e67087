/*
 * Shows an authorization confirmation screen that pairs another app's name and icon, read from the
 * fragment arguments, with the signed-in account's avatar and name, and on confirmation asks the
 * server for an auth code. createView must run first because it inflates the layout and builds the
 * AccountApi used later; initView then binds and fills the views, and initListener wires the
 * confirm button to auth(). A successful response closes the screen with the code and state as
 * Intent extras. Without a signed-in account the login screen opens and this one finishes.
 */
package com.ixronix.echo.oauth;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.AccountApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.RespEchoAuth;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.account.EchoLoginActivity;

public class EchoOAuthFragment extends EchoBaseFragment {
    private ImageView mEchoIconIv;
    private ImageView mEchoUserHeadIv;
    private ImageView mOtherAppIconIv;
    private TextView  mNameTv;
    private TextView  mOtherAppNameTv;
    private TextView mEchoAppNameTv;
    private TextView mOAuthDes;
    private View mSureBtn;
    /**
     * Public extra keys under which the result Intent carries the code and state, so the reader of
     * this screen's result can look them up.
     */
    public static final String OAUTH_CODE = "OAUTH_KEY_CODE";
    public static final String OAUTH_STATE = "OAUTH_KEY_STATE";
    /**
     * Argument keys: the fragment expects its arguments to hold the other app's display name, its
     * icon location and the request URL passed to echoAuth.
     */
    private static final String KEY_APP_NAME = "OAUTH_KEY_APP_NAME";
    private static final String KEY_APP_ICON = "OAUTH_KEY_APP_ICON";
    private static final String KEY_REQ_URL = "OAUTH_KEY_REQ_URL";
    private AccountApi mApiAuth;


    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.oauth_login, null);
        mApiAuth = new AccountApi(mVolleyTag);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.sso_auth_with_echo_account);
        mEchoIconIv = (ImageView) findViewById(R.id.echo_icon);
        mOtherAppIconIv = (ImageView) findViewById(R.id.lucky_icon);
        mEchoUserHeadIv = (ImageView) findViewById(R.id.user_head);
        mNameTv = (TextView) findViewById(R.id.name);
        mOtherAppNameTv = (TextView) findViewById(R.id.other_app_name);
        mEchoAppNameTv = (TextView) findViewById(R.id.echo_app_name);
        mOAuthDes = (TextView) findViewById(R.id.oauth_des);
        mSureBtn = findViewById(R.id.sure);
        // Must come after the findViewById calls because it writes into mOtherAppNameTv and
        // mOtherAppIconIv.
        setOtherAppUI();
        MAccount account = EchoUtils.getCurrentAccount();
        if (account != null) {
            String str = getResources().getString(R.string.sso_auth_description);
            ImageLoadUtils.loadImage(account.getAvatar(), mEchoUserHeadIv, R.drawable.download_pic_effective);
            mNameTv.setText(account.getName());
            mOAuthDes.setText(str);
        } else {
            EchoLoginActivity.open(getActivity());
            finish();
        }
    }

    private void setOtherAppUI(){
        // getArguments() must return a Bundle here, since its result is dereferenced directly.
        String name = getArguments().getString(KEY_APP_NAME);
        String icon = getArguments().getString(KEY_APP_ICON);
        mOtherAppNameTv.setText(name);
        ImageLoadUtils.loadImage(icon, mOtherAppIconIv, R.drawable.transparent);
    }

    @Override
    public void attachData() {
        super.attachData();
    }

    @Override
    public void initListener() {
        super.initListener();
        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auth();
            }
        });
    }

    private void auth(){
        // The progress bar is hidden again on both the error path and the success path.
        addProgressBar();
        String req_url = getArguments().getString(KEY_REQ_URL);
        mApiAuth.echoAuth(req_url, new ResponseListener<RespEchoAuth>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressBar();
            }

            @Override
            public void deliverResponse(RespEchoAuth response) {
                handleAuthResult(response);
            }

            public void handleAuthResult(RespEchoAuth response){
                hideProgressBar();
                Intent intent = new Intent();
                // Assumes getResult() is non-null in a delivered response; the Intent given to
                // finish carries the code and state under the public keys above.
                intent.putExtra(OAUTH_CODE, response.getResult().getCode());
                intent.putExtra(OAUTH_STATE, response.getResult().getState());
                finish(intent);
            }
        });

    }
}
