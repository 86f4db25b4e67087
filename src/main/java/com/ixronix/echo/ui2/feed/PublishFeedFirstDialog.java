/*
 * Dialog that introduces feed publishing. show() creates it and adds it under a fixed tag,
 * initViews fills the highlighted message and wires the start button, and the button opens the
 * publish screen and then closes the dialog.
 */
package com.ixronix.echo.ui2.feed;

import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.ui2.feed.base.BaseFeedDialog;
import com.garvobex.utils.SpanUtils;

public class PublishFeedFirstDialog extends BaseFeedDialog {


    private TextView mTvMessage;
    private View mBtnStart;

    public static PublishFeedFirstDialog show(FragmentManager fm) {
        PublishFeedFirstDialog dialog = new PublishFeedFirstDialog();
        dialog.show(fm, dialog.TAG());
        return dialog;
    }

    @Override
    protected String TAG() {
        return "FEED_FIRST_DIALOG";
    }

    @Override
    protected int viewRes() {
        return R.layout.dialog_publish_feed_first;
    }

    @Override
    protected void initViews() {
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        // Five plain pieces and four highlighted pieces in #00AE05; the plain array is one longer,
        // and its fourth piece holds a <br> line break.
        Spanned cs = SpanUtils.toColorSpanned(new String[]{"支持发布", "、", "、", "<br>动态也将显示在你的", "里"},
                new String[]{"回声", "文字", "图片", "个人主页"}, "#00AE05");
        mTvMessage.setText(cs);
        mBtnStart = findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPublish();
            }
        });
    }

    private void startPublish() {
        showActivity(PublishFeedActivity.class);
        dismiss();
    }
}
