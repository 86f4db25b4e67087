/*
 * Shows a video message as a cover image with a duration label, reusing ImageHolder's image view,
 * progress view and listener. setContent parses the message JSON, sizes the view from the video
 * dimensions through ChatImageSizer, and loads the cover. The duration label is refreshed on every
 * bind that has video data.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.chat.im.util.ChatUtils;
import com.ixronix.echo.R;
import com.ixronix.proxy.image.EchoImageLoaderListener;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.echo.ui2.video.VideoUtils;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.manager.ImageManager;

/**
 * 发送/接收 视频
 */
public class VideoHolder extends ImageHolder {
    TextView mDurationTv;

    public VideoHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        mDurationTv = (TextView) findViewById(R.id.duration_tv);
    }

    @Override
    public void setData(IMMessage iMMessage) {
        super.setData(iMMessage);
    }

    @Override
    protected void setContent(IMMessage data) {
        ImChatContent imChatContent = ImChatContent.createFromJson(data.getMsgData());
        // The cover is reloaded only when the image view's tag is not this same message, so
        // rebinding an unchanged message skips sizing and loading.
        if (imChatContent.getVideo() != null && !data.equals(mImageIv.getTag())) {
            String coverUrl = ChatUtils.getImageUrl(getData());
            resetIvSize(imChatContent);
            setImageUrl(R.id.image_iv, coverUrl, new EchoImageLoaderListener(mImageListener));
            if (mImageProgressBar != null)
                mImageProgressBar.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadImage(coverUrl, mImageIv, R.drawable
                            .translucent, mImageListener
            );
        }
        if (imChatContent.getVideo() != null) {
            // The duration is set even when the cover reload is skipped.
            VideoUtils.formatTime(mDurationTv, (long) imChatContent.getVideo().getDuration());
        }
    }

    @Override
    protected void resetIvSize(ImChatContent imChatContent) {
        ChatImageSizer.Size imageSize = ChatImageSizer.getSize(imChatContent.getVideo());
        mImageIv.getLayoutParams().width = imageSize.getWidth();
        mImageIv.getLayoutParams().height = imageSize.getHeight();
        mImageIv.invalidate();
    }
}
