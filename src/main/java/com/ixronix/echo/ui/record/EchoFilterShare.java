/*
 * Dialog fragment that offers sharing to social platforms. onCreateView inflates the layout, tags
 * three platform views with a platform name and routes their clicks to onClick. onClick builds an
 * EchoShare with fixed promotional text and passes it the clicked view. The fragment itself is the
 * PlatformActionListener, so completion, cancellation and error all dismiss the dialog, as does
 * the cancel view.
 */
package com.ixronix.echo.ui.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoShare;
import com.garvobex.base.DeviceInfo;
import com.garvobex.framwork.BaseDialogFragment;

import java.util.HashMap;

public class EchoFilterShare extends BaseDialogFragment implements OnClickListener,
        PlatformActionListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.echo_filter_share_dialog, null);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        pengyouquanTv = (TextView) view.findViewById(R.id.pengyouquan_tv);
        sinaTv = (TextView) view.findViewById(R.id.sina_tv);
        wechatTv = (TextView) view.findViewById(R.id.wechat_tv);
        cancelTv = (TextView) view.findViewById(R.id.cancel);
        // Derived from DeviceInfo as 80% of screen width and 75% of screen height. On a 1080x1920
        // screen that gives 864 and 1440, and the int cast drops any fraction.
        mWidth = (int) (DeviceInfo.screenWidth * 0.8);
        mHeight = (int) (DeviceInfo.screenHeight * 0.75);
        // Each platform view carries its platform name as a tag, and onClick later hands the
        // tagged view itself to EchoShare.onClick.
        sinaTv.setTag("SinaWeibo");
        wechatTv.setTag("Wechat");
        pengyouquanTv.setTag("Wechat");
        sinaTv.setOnClickListener(this);
        wechatTv.setOnClickListener(this);
        pengyouquanTv.setOnClickListener(this);
        cancelTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private EchoShare shareHelper;

    @Override
    public void onClick(View v) {
        // A new EchoShare is created on every click, replacing any earlier one. getView() is the
        // root view returned by onCreateView.
        shareHelper = new EchoShare(getView(), getActivity());
        shareHelper.setShareContent(4, null, "喜欢这个app「@DemoVoiceApp」，可以做有声表情，还有很多好玩的声音、好听的歌~",
                "现在就开始用「@DemoVoiceApp」录下精彩、制作有声表情、分享音乐", null, this);
        shareHelper.onClick(v);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        dismiss();
    }

    @Override
    public void onComplete(Platform arg0, int arg1,
            HashMap<String, Object> arg2) {
        dismiss();

    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        dismiss();

    }

    TextView nameTv;
    TextView pengyouquanTv;
    TextView sinaTv;
    TextView wechatTv;
    TextView cancelTv;
    private EchoRecordFragment recordFragment;

    public void setRecordFragment(EchoRecordFragment fragment) {
        this.recordFragment = fragment;
    }

}
