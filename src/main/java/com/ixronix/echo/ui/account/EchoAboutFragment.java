/*
 * Builds the about screen: it inflates the layout, shows the version name from APPConfig, loads a
 * fixed remote image into the background view and wires four views to one click handler. onClick
 * picks an action by view id. The actions are: finish the activity, copy a fixed text and confirm
 * with a dialog, open the page URL from system settings in a web view, or clear the ImageProxyImp
 * cache.
 */
package com.ixronix.echo.ui.account;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.android.utils.SystemUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.system.MSystem;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.ui.index.EchoWebviewActivity;
import com.ixronix.manager.ImageManager;
import com.ixronix.proxy.image.ImageProxyImp;

public class EchoAboutFragment extends EchoBaseFragment implements
        View.OnClickListener {
    private View mVBack;
    private View mVCopy;
    private View mVFollow;
    private View mVIntro;
    private ImageView mBg;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = (ViewGroup) inflate(R.layout.echo_fragment_about, null);
    }

    @Override
    public void initView() {
        super.initView();
        mVBack = findViewById(R.id.iv_left);
        mVCopy = findViewById(R.id.v_copy);
        mVFollow = findViewById(R.id.v_webo);
        mVIntro = findViewById(R.id.btn_intro);
        mBg = (ImageView) findViewById(R.id.bg_iv);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // The label is built as "Version " followed by the name APPConfig reports.
        tvVersion.setText("Version " + APPConfig.getVersionName());

        ImageManager.getInstance().loadImage("http://images.example/Fulw55ZV9dXc7cckjj4HhdBJRfUg.png",mBg,R.drawable.white);
    }

    @Override
    public void initListener() {
        super.initListener();
        mVBack.setOnClickListener(this);
        mVCopy.setOnClickListener(this);
        mVFollow.setOnClickListener(this);
        mVIntro.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.v_copy:
                copy();
                break;
            case R.id.v_webo:
                // The URL comes from the system settings model. When it is null or empty, the tap
                // does nothing.
                String weiboUrl = MSystem.getSystemSetting().echo_weibo_userinfo_h5;
                if (!TextUtils.isEmpty(weiboUrl)) {
                    EchoWebviewActivity.open(getActivity(), getString(R.string.echo_app_name),
                            weiboUrl);
                }
                break;
            case R.id.btn_intro:
                // The view with id btn_intro clears the image cache and opens nothing.
                ImageProxyImp.getCache().clear();
                break;
            default:
                break;
        }
    }

    private void copy() {
        // Copies a fixed text through SystemUtils, then shows a dialog with no title and one OK
        // button. The button has a null listener, so tapping it only dismisses the dialog.
        SystemUtils.copy("echoapp", getActivity());
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        build.setTitle(null)
                .setMessage(R.string.echo_deetail_copy)
                .setPositiveButton(R.string.common_ok, null).create().show();
    }
}
