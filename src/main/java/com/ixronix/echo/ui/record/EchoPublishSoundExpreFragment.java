/*
 * Last step for a sound expression: it swaps in its own layout, sets the screen titles, prefills
 * the title field and wires the share views to this fragment's click handler. publish copies the
 * trimmed title into voice and then defers to the parent's publish.
 */
package com.ixronix.echo.ui.record;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoShare;
import com.ixronix.echo.data.model.channel.MChannel;

/**
 * 发表表情的界面
 */
public class EchoPublishSoundExpreFragment extends EchoPublishFragment {
    private ImageView qqView;
    private ImageView wechatView;
    private ImageView pengyouquanView;
    private ImageView sinaView;
    private TextView  toActiveText;

    @Override
    protected void createView(LayoutInflater paramLayoutInflater) {
        super.createView(paramLayoutInflater);
        mContentView = inflate(R.layout.echo_sound_expression, null);
    }

    @Override
    public void initView() {
        super.initView();
        mTopTitle.setText("制作有声表情");
        mBtnRight.setText("完成");
        // mEtText and picView are inherited fields that take their views from this layout.
        mEtText = (EditText) mContentView.findViewById(R.id.title_et);
        picView = (ImageView) findViewById(R.id.pic_gif);

        // 分享
        sinaView = (ImageView) mContentView.findViewById(R.id.sina_tv);
        qqView = (ImageView) mContentView.findViewById(R.id.qq_tv);
        wechatView = (ImageView) mContentView.findViewById(R.id.wechat_tv);
        pengyouquanView = (ImageView) mContentView.findViewById(R.id.pengyouquan_tv);
        toActiveText = (TextView) mContentView.findViewById(R.id.to_active_tv);
        // Tags name the share platform; the friends circle and WeChat views both carry Wechat, so
        // only their ids differ.
        pengyouquanView.setTag("Wechat");
        wechatView.setTag("Wechat");
        qqView.setTag(EchoShare.QQ_PLATFORM);
        sinaView.setTag("SinaWeibo");
        qqView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        pengyouquanView.setOnClickListener(this);
        toActiveText.setOnClickListener(this);
        // 填充默认数据
        if (null != voice) {
            mEtText.setText(voice.name);
        }
        // Runs after the voice name is set, so a non-empty lastPath overwrites it and the field
        // shows lastPath whenever one exists.
        if (!TextUtils.isEmpty(EchoRecordFragment.lastPath)) {
            mEtText.setText(EchoRecordFragment.lastPath);
        }
        if (null != channel && "1112".equals(((MChannel) channel).id)) {
        }
    }

    @Override
    public void publish(View paramView) {
        // voice must be non-null here, although initView allows it to be null.
        voice.name = mEtText.getText().toString().trim();
        super.publish(paramView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the views and drops the references after the parent's
        // teardown.
        toActiveText.setOnClickListener(null);
        qqView.setOnClickListener(null);
        wechatView.setOnClickListener(null);
        pengyouquanView.setOnClickListener(null);

        toActiveText = null;
        qqView = null;
        wechatView = null;
        pengyouquanView = null;

    }

}
