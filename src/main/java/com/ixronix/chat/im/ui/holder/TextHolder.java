/*
 * Binds a chat text message. The message payload is parsed as JSON into ImChatContent, and its
 * text is shown in text_tv. Long presses on the text are handed to the holder itself. Subclasses
 * choose only the layout.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;

/**
 * 收到/发送文字信息
 */
public class TextHolder extends BaseChatHolder<IMMessage> {
    TextView mTextTv;

    public TextHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        mTextTv = (TextView) findViewById(R.id.text_tv);
        mTextTv.setOnLongClickListener(this);
    }

    @Override
    public void setData(IMMessage iMMessage) {
        super.setData(iMMessage);
        ImChatContent imChatContent = ImChatContent.createFromJson(iMMessage.getMsgData());
        mTextTv.setText(imChatContent.getText());
    }
}
