/*
 * Shows an editable share screen for Sina Weibo whose post is sent by a direct call to the Weibo
 * upload_url_text endpoint rather than a platform share call. newInstance stores an image URL and
 * text. initView starts a login through showUser when the platform is absent or not valid, then
 * fills the EditText. initListener registers the task that the right button later runs through
 * mConnectionUtils. That task posts the trimmed text with the image URL; on success it notifies
 * the application, VipManager and the event bus and closes, while on error it shows the message.
 * Backing out posts SHARE_CANCEL.
 */
package com.ixronix.echo.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ixronix.echo.R;
import com.ixronix.echo.data.api.ApiSystem;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.push.eventbus.MEchoEventBusEntity;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.echo.utils.VipManager;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.ToastUtils;
import com.garvobex.utils.net.BackPressException;
import com.garvobex.utils.net.ConnectionCallback;

import java.util.HashMap;

public class EchoWeiboShareEditFragment extends EchoBaseFragment implements PlatformActionListener {

    /**
     * newInstance writes and initView reads imageKey and contentKey under these names.
     */
    public static final String imageKey = "KEY_SHARE_IAMGE";
    public static final String contentKey = "KEY_SHARE_CONTENT";
    public static final String urlKey = "KEY_SHARE_URL";
    public static final String kindKey = "KEY_SHARE_KIND";

    protected String imageUrl;
    protected String content;


    private boolean authorizing;

    public static EchoWeiboShareEditFragment newInstance(String imagUrl, String content) {
        EchoWeiboShareEditFragment fragment = new EchoWeiboShareEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString(imageKey, imagUrl);
        bundle.putString(contentKey, content);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void createView(LayoutInflater inflater) {
        super.createView(inflater);
        mContentView = inflate(R.layout.echo_fragment_shareedit, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the fragment stops, so it does not stay up after this screen is
        // left.
        hideJannpan(mEtText);
    }

    private void authorize(Platform plat) {
        authorizing = true;
        //设置分享事件回调
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        //执行登陆
        plat.showUser(null);
    }

    /**
     * The body is empty and super is not called, so PlayResult events do nothing on this screen.
     */
    @Override
    public void onEventMainThread(PlayResult playResult) {
    }

    @Override
    public void initView() {
        super.initView();
        // Both right-side title controls are hidden first; setupViews later shows mBtnRight again
        // as the share button.
        mBtnRight.setVisibility(View.GONE);
        mIbRight.setVisibility(View.GONE);
        if (ShareSDK.getPlatform(SinaWeibo.NAME) == null
                || !ShareSDK.getPlatform(SinaWeibo.NAME).isValid())
            authorize(new SinaWeibo(
                    getActivity()));
        imageUrl = getArguments().getString(EchoWeiboShareEditFragment.imageKey);
        content = getArguments().getString(EchoWeiboShareEditFragment.contentKey);
        setupViews();
        // showJianpan needs the EditText that setupViews just bound, and the selection puts the
        // cursor after the prefilled text.
        showJianpan(mEtText);
        mEtText.setSelection(mEtText.length());
    }

    @Override
    public void initListener() {
        super.initListener();
        // Task run when the share button calls mConnectionUtils.sendPrimary(0).
        ConnectionCallback cu = new ConnectionCallback() {
            @Override
            public void doProcessError(int what, String msg) {
                // On error the screen stays open with the text intact, so the user can edit and
                // send again.
                setVisible(3);
                ToastUtils.show(getApplicationContext(), msg);
            }

            @Override
            public void doProcessData(int what, Object... obj) {
                setVisible(3);
                // On success, the application and VipManager record the share, the toast shows,
                // SHARE_SUCCESS is posted, the keyboard is hidden and the fragment closes, in that
                // order.
                application.onShareSuccess(getActivity());
                VipManager.getInstance().syncShare();
                ToastUtils.show(getApplicationContext(), "分享成功");
                MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SHARE_SUCCESS);
                hideJannpan(mEtText);
                finish();
            }

            @Override
            public Object doDataConnection(int type, Object... obj) throws Exception {
                Platform platform = ShareSDK.getPlatform(
                        DeviceInfo.context,
                        "SinaWeibo");
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The status is the trimmed edit text, and url is the image URL from the
                // arguments.
                map.put("status", mEtText.getText().toString().trim());
                map.put("url", imageUrl);
                // 直接调用微博接口发布带图片链接的微博
                platform.customerProtocol("https://api.weibo.com/2/statuses/upload_url_text.json", "POST", (short) 1, map, null);

                try {
                    new ApiSystem();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns null, and doProcessData does not read its arguments.
                return null;
            }
        };
        // Because the task is registered here, the share button can only send once initListener
        // has run.
        mConnectionUtils.setPrimary(cu);
    }

    private void setupViews() {
        mEtText = (EditText) mContentView.findViewById(R.id.content_et);
        mTopTitle.setText("分享到新浪微博");
        mBtnRight.setText("分享");
        mBtnRight.setVisibility(View.VISIBLE);
        mEtText.setText(content);
        mBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisible(1, "分享到新浪微博");
                // sendPrimary(0) runs the callback registered in initListener, where the 0 arrives
                // as type.
                mConnectionUtils.sendPrimary(0);
            }
        });
    }

    /**
     * Cancel or error from the login started in authorize closes the fragment; the post itself
     * reports through the callback in initListener, not through these methods.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        finish();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        finish();
    }


    @Override
    public void doClickBlack() {
        super.doClickBlack();
        // The screen is closed first, then SHARE_CANCEL is posted, so listeners can tell a
        // back-out apart from SHARE_SUCCESS.
        finish();
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.SHARE_CANCEL);
    }

    @Override
    public boolean doCanBack() throws BackPressException {

        return true;
    }
}
