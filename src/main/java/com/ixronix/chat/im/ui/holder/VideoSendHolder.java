/*
 * Video holder for outgoing messages, using the send layout with no extra behaviour.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.ViewGroup;

import com.ixronix.echo.R;

public class VideoSendHolder extends VideoHolder {
    public VideoSendHolder(ViewGroup parent) {
        super(parent, R.layout.item_video_send);
    }
}
