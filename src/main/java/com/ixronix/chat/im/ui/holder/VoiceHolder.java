/*
 * Voice message bubble. setData chooses the audio source: the local file for a sent message when
 * one exists, otherwise the remote URL. It also widens the bubble by duration and syncs a
 * three-frame wave animation with the VoicePlayer singleton. While the player reports this
 * holder's URI as playing, a Runnable posted every 250 ms advances the frame. Clicking toggles
 * playback, marks the message read, persists that, and rebinds.
 */
package com.ixronix.chat.im.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.chat.im.audio.VoicePlayer;
import com.ixronix.echo.R;
import com.ixronix.echo.db.MsgDBHelper;
import com.ixronix.echo.gdmodel.IMMessage;
import com.ixronix.im.data.ImChatContent;

/**
 * 发送/接收 语音
 */
public class VoiceHolder extends BaseChatHolder<IMMessage> {
    private TextView  mDurationTv;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private View      mContainerView;
    private ImageView[] mIvArray;
    private View mUnreadView;

    /**
     * Animation step counter; the visible frame is mCount % 3, reset to 0 whenever playback
     * starts.
     */
    private              int  mCount;
    /**
     * Base bubble width, computed once as 80dp in pixels.
     */
    private static final int  DP_DEFAULT = ViewUtils.dp2Px(80f);
    String mUri;
    /**
     * Advances the frame and calls startAnim, which reposts this runnable only while playback
     * continues.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCount++;
            startAnim();
        }
    };

    public VoiceHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        mDurationTv = (TextView) findViewById(R.id.voice_duration_tv);
        mUnreadView = findViewById(R.id.unread_v);
        mIv1 = (ImageView) findViewById(R.id.voice_iv1);
        mIv2 = (ImageView) findViewById(R.id.voice_iv2);
        mIv3 = (ImageView) findViewById(R.id.voice_iv3);
        mContainerView = findViewById(R.id.container);
        mIvArray = new ImageView[]{mIv1, mIv2, mIv3};
        mContainerView.setOnLongClickListener(this);
    }

    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    @Override
    public void setData(IMMessage iMMessage) {
        super.setData(iMMessage);
        ImChatContent imChatContent = ImChatContent.createFromJson(iMMessage.getMsgData());
        if (imChatContent.getAudio() != null) {
            if (iMMessage.getIsSend() == 1 && imChatContent.getAudio().getLocalUri() != null) {
                mUri = imChatContent.getAudio().getLocalUri();
            } else {
                mUri = imChatContent.getAudio().getUrl();
            }
            setDuration(imChatContent.getAudio().getDuration());
        }

        // When a recycled or rebound holder shows the message that is playing, it resumes the
        // animation and registers itself with the player as the current holder.
        if (VoicePlayer.getInstance().isPlaying(mUri)) {
            mCount = 0;
            startAnim();
            VoicePlayer.getInstance().setVoiceHolder(this);
        } else {
            stopAnim();
        }

        mContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VoicePlayer.getInstance().isPlaying(mUri)) {
                    VoicePlayer.getInstance().stop();
                    stopAnim();
                } else {
                    // The holder itself is passed, so the player can read the chosen source
                    // through getUri. setRead rebinds afterwards, and startAnim clears any pending
                    // callback, so repeated starts never stack.
                    VoicePlayer.getInstance().play(mContext.getActivity(), VoiceHolder.this);
                    setRead();
                    mCount = 0;
                    startAnim();
                }
            }
        });
    }

    private void setDuration(int duration) {
        int d = duration - 2;
        // d / 2 is integer division before dividing by 4f. For duration 7: d = 5, 5 / 2 = 2, rate
        // = 0.5, width = 80dp + 0.5 * 80dp * 0.8 = 112dp. Durations of 10 or more cap rate at 1
        // (144dp). Duration 1 gives -1 / 2 = 0, so rate is 0.
        float rate = Math.min((d / 2 / 4f), 1);
        mContainerView.getLayoutParams().width = (int)(DP_DEFAULT + rate * DP_DEFAULT * 0.8);
        mDurationTv.setText(duration + "''");
    }

    public void startAnim() {
        // Removes any pending frame callback first, so only one is ever queued.
        stopAnim();
        for (int i = 0; i < mIvArray.length; i++) {
            // Only the current frame is shown: mCount 4 gives 4 % 3 = 1, showing mIv2.
            if (i == mCount % mIvArray.length) {
                mIvArray[i].setVisibility(View.VISIBLE);
            } else {
                mIvArray[i].setVisibility(View.GONE);
            }
        }
        if (VoicePlayer.getInstance().isPlaying(mUri)) {
            itemView.postDelayed(mRunnable, 250);
        } else {
            stopAnim();
        }
    }

    /**
     * Cancels the pending frame and leaves only the third icon visible as the idle look.
     */
    public void stopAnim() {
        itemView.removeCallbacks(mRunnable);
        mIv1.setVisibility(View.GONE);
        mIv2.setVisibility(View.GONE);
        mIv3.setVisibility(View.VISIBLE);
    }

    public void setRead() {
        getData().setUnread(0);
        MsgDBHelper.getInstance().saveOrUpdate(getData());
        // Rebinding refreshes views that depend on the unread flag, such as the dot in
        // VoiceReceiveHolder.
        setData(getData());
    }
}
