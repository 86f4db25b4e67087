/*
 * Binds a red packet chat message on top of BaseChatHolder. It parses the message's JSON data and
 * shows the packet's text in the title view and its price in the money view.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.vip.RedPacket;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;

public class ChatRedPacketHolder extends BaseChatHolder {
    public ChatRedPacketHolder(ViewGroup itemView,int father) {
        super(itemView,father);
    }

    @Override
    public void setData(IMMessage data) {
        super.setData(data);
        ImChatContent chatContent = ImChatContent.createFromJson(data.getMsgData());
        RedPacket redPacket = chatContent.getRed_packet();
        setText(R.id.title_tv, redPacket.getText());
        setText(R.id.money_tv,redPacket.getPrice());
    }
}
