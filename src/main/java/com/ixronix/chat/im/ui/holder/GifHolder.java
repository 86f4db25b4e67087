/*
 * Renders a chat row for an image message, showing the time, the sender's avatar when a sender
 * exists, and the image URL from the parsed payload.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.chat.im.util.TimeFormatUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;

public class GifHolder extends BaseChatHolder<IMMessage> {

    ImageView mImageIv;

    public GifHolder(ViewGroup parentView, int layoutId) {
        super(parentView, layoutId);

        // Kept for reference only; the image itself is loaded through setImageUrl by view id.
        mImageIv = (ImageView) findViewById(R.id.image_iv);
    }

    @Override
    public void setData(IMMessage data) {
        super.setData(data);

        mTimeTv.setText(TimeFormatUtils.formatMessageTime(data.getM_time(), mContext.getActivity()));

        if (data.getSender() != null) {
            setImageUrl(R.id.avatar_iv, data.getSender().getAvatar(), null);
        }

        ImChatContent content = ImChatContent.createFromJson(data.getMsgData());

        // With no image in the payload, the image view is not updated for this message.
        if (content.getImage() != null) {
            String url = content.getImage().getUrl();

            // Sent messages prefer the local copy while it is still available
            if (data.getIsSend() == 1 && content.getImage().getLocalUri() != null) {
                url = content.getImage().getLocalUri();
            }

            // Uses the remote URL unless the local-copy rule above replaced it.
            setImageUrl(R.id.image_iv, url, null);
        }
    }
}
