/*
 * Shows an editable share screen for Douban. newInstance stores an image URL and text in the
 * arguments, and initView reads them back. When the Douban platform is absent or not valid,
 * initView starts a login through showUser, then fills the EditText. Pressing the right title
 * button calls share, which builds Douban params with the edited text and, if the image is in the
 * ImageLoader disk cache, its local file path, then hands them to ShareSDK. Cancel and error
 * callbacks from the platform close the fragment, while a completed action does nothing here.
 */
package com.ixronix.echo.ui.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;

import java.io.File;
import java.util.HashMap;

public class EchoDoubanShareEditFragment extends EchoBaseFragment implements PlatformActionListener {

    protected String imageUrl;
    protected String content;
    protected String shareUrl;

    public static EchoDoubanShareEditFragment newInstance(String imagUrl, String content) {
        EchoDoubanShareEditFragment fragment = new EchoDoubanShareEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_SHARE_IAMGE", imagUrl);
        bundle.putString("KEY_SHARE_CONTENT", content);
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
    }

    /**
     * Registers this fragment as the listener before showUser, so a cancelled or failed login
     * reaches onCancel or onError and closes the screen.
     */
    private void authorize(Platform plat) {
        //设置分享事件回调
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        //执行登陆
        plat.showUser(null);
    }

    @Override
    public void initView() {
        super.initView();
        // getPlatform is called twice, and the first check keeps isValid from running on null;
        // authorize only starts the login, and initView does not wait for it.
        if (ShareSDK.getPlatform(Douban.NAME) == null
                || !ShareSDK.getPlatform(Douban.NAME).isValid())
            authorize(new Douban(
                    getActivity()));
        imageUrl = getArguments().getString("KEY_SHARE_IAMGE");
        content = getArguments().getString("KEY_SHARE_CONTENT");
        shareUrl = getArguments().getString("KEY_SHARE_URL");
        setupViews();
        // showJianpan gets the EditText bound in setupViews, so setupViews must run first; the
        // selection then puts the cursor after the prefilled text.
        showJianpan(mEtText);
        mEtText.setSelection(mEtText.length());
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * Binds mEtText from this fragment's layout and reuses the base title bar, turning its right
     * button into the share trigger.
     */
    private void setupViews() {
        mEtText = (EditText) mContentView.findViewById(R.id.content_et);
        mTopTitle.setText("分享到豆瓣");
        mBtnRight.setText("分享");
        mBtnRight.setVisibility(View.VISIBLE);
        mEtText.setText(content);
        mBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * The platform receives ds, which carries the edited text, the share type and, when cached, an
     * image path.
     */
    private void share() {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitleUrl(shareUrl);
        sp.setImageUrl(imageUrl);
        sp.setSite("echo");
        sp.setSiteUrl(shareUrl);
        sp.setUrl(shareUrl);
        // If ShareSDK returns no Douban platform, nothing is sent and no callback runs, so the
        // screen stays open.
        Platform share = ShareSDK.getPlatform(getActivity(), "Douban");
        if (share != null) {
            share.SSOSetting(true);
            share.setPlatformActionListener(this);
            sp.imagePath = imageUrl;
            Douban.ShareParams ds = new Douban.ShareParams();
            // The disk cache is keyed by imageUrl; if the image was never cached, file is null and
            // ds goes out without an image path.
            File file = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (file != null) {
                ds.imagePath = file.getAbsolutePath();
            }
            ds.text = mEtText.getText().toString();
            ds.setShareType(2);//带图豆瓣
            share.share(ds);
        }
    }

    /**
     * A cancel or error from either the login in authorize or from share ends the fragment.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        finish();
    }

    /**
     * A completed login or share leaves the screen open.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        finish();
    }
}
