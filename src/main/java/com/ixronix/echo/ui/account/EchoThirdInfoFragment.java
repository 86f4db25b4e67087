/*
 * Shows which Sina Weibo, QZone or Douban account is linked and lets the user drop that link. The
 * platform is picked by a view id passed in the arguments under "KEY_PLATFORM". loadPlatformInfo
 * reads it into the platform field and fills the title, name, avatar and bind text from ShareSDK's
 * stored data for that platform. The clear button's handler branches on the same field, so
 * loadPlatformInfo has to run before a click can act. Clearing Sina also unbinds on the server and
 * updates the cached account before closing, while QQ and Douban close at once.
 */
package com.ixronix.echo.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.api.ApiAccount;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.garvobex.utils.net.ConnectionCallback;
import com.ixronix.echo.utils.AccountManager;
import com.ixronix.android.utils.JsonUtils;

import java.text.MessageFormat;

public class EchoThirdInfoFragment extends EchoBaseFragment {

    ImageView avatarView;
    TextView nameView;
    TextView infoView;
    Button clearBindButton;
    /**
     * Holds R.id.sina_tv, R.id.qq_tv or R.id.douban_tv. Any other value leaves the screen
     * unfilled, and the clear button then only clears ShareSDK's cache and cookies without
     * removing an account or closing.
     */
    private int platform;

    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = inflate(R.layout.echo_fragment_qqsinadouban,null);
    }

    @Override
    public void initView() {
        super.initView();
        avatarView = (ImageView) mContentView.findViewById(R.id.head);
        nameView = (TextView) mContentView.findViewById(R.id.name);
        infoView = (TextView) mContentView.findViewById(R.id.info);
        clearBindButton = (Button) mContentView.findViewById(R.id.clear_bind_btn);
        loadPlatformInfo();
    }

    @Override
    public void initListener() {
        super.initListener();
        clearBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These two calls sit before the switch, so they run for every platform value,
                // including one that matches no case.
                ShareSDK.deleteCache();
                ShareSDK.removeCookieOnAuthorize(true);
                switch (platform) {
                    case R.id.sina_tv:
                        // Sina is the one branch that also calls the server, and its finish
                        // happens inside unbindAccount's success callback rather than here.
                        ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
                        unbindAccount();
                        break;
                    case R.id.qq_tv:
                        ShareSDK.getPlatform(QZone.NAME).removeAccount();
                        finish();
                        break;
                    case R.id.douban_tv:
                        ShareSDK.getPlatform(Douban.NAME).removeAccount();
                        finish();
                        break;
                }
            }
        });
    }

    private void loadPlatformInfo() {
         // The arguments bundle must be present. A missing key reads as 0, which matches no case,
         // so nothing below is filled.
         platform = getArguments().getInt("KEY_PLATFORM");
        switch (platform) {
            case R.id.sina_tv:
                mTopTitle.setText("新浪微博帐号");
                Platform p = ShareSDK.getPlatform(SinaWeibo.NAME);
                // When ShareSDK returns no platform, the title is still set but the name, info and
                // avatar views keep their layout defaults.
                if (p != null) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.share_weibo), null, null, null);
                    nameView.setText(p.getDb().getUserName());
                    // The bind_info string resource is used as a MessageFormat pattern, and the
                    // platform's display name is its argument {0}.
                    infoView.setText(MessageFormat.format(getString(R.string.bind_info),"新浪微博"));
                    loadImage(p.getDb().getUserIcon(),avatarView,R.drawable.share_weibo);
                }
                break;
            case R.id.qq_tv:
                mTopTitle.setText("腾讯帐号");
                Platform qq = ShareSDK.getPlatform(QZone.NAME);
                if (qq != null) {
                    nameView.setText(qq.getDb().getUserName());
                    nameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.share_qq), null, null, null);
                    infoView.setText(MessageFormat.format(getString(R.string.bind_info),"腾讯"));
                    loadImage(qq.getDb().getUserIcon(),avatarView,R.drawable.share_qq);
                }
                break;
            case R.id.douban_tv:
                mTopTitle.setText("豆瓣帐号");
                Platform db = ShareSDK.getPlatform(Douban.NAME);
                if (db != null) {
                    nameView.setText(db.getDb().getUserName());
                    nameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.share_douban), null, null, null);
                    infoView.setText(MessageFormat.format(getString(R.string.bind_info),"豆瓣"));
                    loadImage(db.getDb().getUserIcon(),avatarView,R.drawable.share_douban);
                }
                break;
        }
    }
    /**
     * Shows the progress bar and sends the Sina unbind request through the primary slot of
     * mConnectionUtils with action 0. On success it clears the Sina bind flag on the cached
     * account and writes the account back through AccountManager, so the new state is stored
     * beyond this screen, then closes. On error it only hides the progress bar and the screen
     * stays open. Nothing is sent when mConnectionUtils is null.
     */
    void unbindAccount(){
        addProgressBar();
        ConnectionCallback task = new ConnectionCallback() {
            @Override
            public Object doDataConnection(int action, Object... params) throws Exception {
                // The result is returned as null because doProcessData ignores its params and
                // reads the account from EchoCommon instead.
                new ApiAccount().unbindOpen("sina");
                return null;
            }
            @Override
            public void doProcessData(int action, Object... params) {
                hideProgressBar();
                MAccount account = EchoCommon.getAccount();
                // Only the Sina flag is reset, since Sina is the one case that reaches this
                // method.
                account.setBindSina(0);
                AccountManager.setCurrentAccount(account);
                finish();
            }
            @Override
            public void doProcessError(int action, String error) {
                hideProgressBar();
            }
        };
        if (mConnectionUtils != null) {
            mConnectionUtils.setPrimary(task);
            mConnectionUtils.sendPrimary(0);
        }
    }
}
