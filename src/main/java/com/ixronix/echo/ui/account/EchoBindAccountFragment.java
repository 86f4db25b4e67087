/*
 * Lets the user bind Sina Weibo, QZone or Douban accounts through ShareSDK. Tapping a row checks
 * whether that platform already holds a valid authorization. If it does not, authorization starts
 * with this fragment as the listener, and onComplete then sends a bind request through ApiAccount
 * in the connection utility's data step. If the platform is already valid, EchoThirdInfoActivity
 * opens with the tapped view's id under "KEY_PLATFORM".
 */
package com.ixronix.echo.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoShare;
import com.ixronix.echo.data.api.ApiAccount;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.ConnectionCallback;

import java.util.HashMap;

public class EchoBindAccountFragment extends EchoBaseFragment implements View.OnClickListener, PlatformActionListener {
    TextView qqTv;
    TextView sinaTv;
    TextView doubanTv;

    @Override
    protected String topTitle() {
        return "绑定帐号修改";
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.echo_fragment_third_account;
    }

    @Override
    public void initView() {
        super.initView();
        qqTv = (TextView) findViewById(R.id.qq_tv);
        sinaTv = (TextView) findViewById(R.id.sina_tv);
        doubanTv = (TextView) findViewById(R.id.douban_tv);
        // ShareSDK is initialised here so that the getPlatform lookups in onClick work.
        EchoShare.initShareSdk();
    }

    @Override
    public void initListener() {
        super.initListener();
        qqTv.setOnClickListener(this);
        sinaTv.setOnClickListener(this);
        doubanTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // A missing or invalid platform returns early after starting authorization; only an
        // already valid one breaks out of the switch to reach the info screen.
        switch (view.getId()) {
            case R.id.sina_tv:
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                if (sina == null || !sina.isValid()) {
                    authorize(new SinaWeibo(getActivity()));
                    return;
                }
                break;
            case R.id.qq_tv:
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                if (qzone == null || !qzone.isValid()) {
                    authorize(new QZone(getActivity()));
                    return;
                }
                break;
            case R.id.douban_tv:
                Platform douban = ShareSDK.getPlatform(Douban.NAME);
                if (douban == null || !douban.isValid()) {
                    authorize(new Douban(getActivity()));
                    return;
                }
                break;
        }
        intent = new Intent(getActivity(), EchoThirdInfoActivity.class);
        // The view id itself, not a platform name, is what EchoThirdInfoActivity receives to tell
        // which account was tapped.
        intent.putExtra("KEY_PLATFORM", view.getId());
        startActivity(intent);
    }

    private void authorize(Platform plat) {
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        // showUser(null) asks the platform for the current user, authorizing first when needed;
        // the outcome arrives in onComplete, onError or onCancel on this listener.
        plat.showUser(null);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // The user id is read from the platform's stored data after authorization; res holds the
        // profile map returned by showUser.
        String userId = plat.getDb().getUserId();
        bindAccount(plat, userId, res);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

    }

    /**
     * The bind request itself sends only plat; userId and res are accepted but not used in the
     * call. Success shows nothing, errors are toasted.
     */
    private void bindAccount(final Platform plat, final String userId, final HashMap<String, Object> res) {
        ConnectionCallback connect = new ConnectionCallback() {

            @Override
            public void doProcessError(int what, String msg) {
                ToastUtils.show(getApplicationContext(), msg);
            }

            @Override
            public void doProcessData(int what, Object... objData) {
            }

            @Override
            public Object doDataConnection(int flag, Object... objData) throws Exception {
                new ApiAccount().bindOpen(plat);
                return null;
            }
        };
        // Without a connection utility no request is sent and the tap has no visible effect.
        if (mConnectionUtils != null) {
            mConnectionUtils.setPrimary(connect);
            mConnectionUtils.sendPrimary(0);
        }
    }

}
