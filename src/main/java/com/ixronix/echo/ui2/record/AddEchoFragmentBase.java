/*
 * Shared base for the add-sound screens, keeping the session in static fields so each screen in
 * the flow sees the same voice, local selection, recorder, picture and channel until clear resets
 * them. createView inserts the subclass layout as the first child of the base container, and
 * initView finds the top-bar buttons and shows them according to configLeft and configRight. The
 * left button's tag encodes its mode: null for cancel, 1 for previous; the right button gets 2 for
 * next. onPlayClick toggles playback of either the local selection or the recorder's output, then
 * refreshes the play state after 300 ms.
 */
package com.ixronix.echo.ui2.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.soundtouchdemo.VoiceRecorder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.soundrecord.MSoundPic;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui.EchoBaseFragment;

import java.io.File;

public abstract class AddEchoFragmentBase extends EchoBaseFragment {
    /**
     * 修改以及编辑操作的数据源
     */
    protected static MVoiceDetails mVoiceInfo = new MVoiceDetails();
    /**
     * 本地选择音乐的数据源
     */
    protected static MVoiceDetails mLocalVoiceInfo;
    protected static VoiceRecorder SOUND_TOUCH;
    public static String mSelectPic;

    protected static MSoundPic mSelectSoundPic;
    /**
     * 180000 ms.
     */
    protected static final int TOTAL_RECORD_TIME = 3 * 60 * 1000; // 3分钟
    public static boolean expression;

    protected static long LAST_IMAGE_SET_TIME;

    /**
     * Records when the picture changed, alongside the new path.
     */
    public static void setSelectPic(String path) {
        LAST_IMAGE_SET_TIME = System.currentTimeMillis();
        mSelectPic = path;
    }

    public boolean isEditMode() {
        return sIsEditMode;
    }

    protected static boolean sIsEditMode;
    /**
     * 临时数据不需要清空
     */
    protected static MChannel channel;
    protected TextView mTvRight;
    protected TextView mTvLeft;
    protected TextView mTvTitle;
    protected int tempMusicMode;

    /**
     * Creates the voice holder if needed and stores the channel in both places; the static channel
     * survives clear, which replaces mVoiceInfo.
     */
    public static void setChannel(MChannel channel) {
        if (mVoiceInfo == null) {
            mVoiceInfo = new MVoiceDetails();
        }
        mVoiceInfo.channel = channel;
        AddEchoFragmentBase.channel = channel;
    }

    /**
     * False while no recorder exists; otherwise the recorder decides whether enough audio was
     * captured.
     */
    public static boolean isRecord() {
        if (SOUND_TOUCH != null) {
            return SOUND_TOUCH.hasEnoughAudio();
        }
        return false;
    }

    /**
     * Leaves channel, mSelectSoundPic, expression and LAST_IMAGE_SET_TIME untouched.
     */
    public static void clear() {
        mSelectPic = null;
        mVoiceInfo = new MVoiceDetails();
        mLocalVoiceInfo = null;
        SOUND_TOUCH = null;
        sIsEditMode = false;
    }

    /**
     * Resets the recorder's content but keeps the instance, unlike clear.
     */
    public static void clearRecord() {
        if (SOUND_TOUCH != null) {
            SOUND_TOUCH.reset();
        }
    }

    @Override
    protected void createView(LayoutInflater mInflater) {
        super.createView(mInflater);
        int layoutSubRes = subContentViewLayoutRes();
        // The sub-layout is added at index 0 with match-parent size, ahead of the base layout's
        // existing children.
        if (layoutSubRes > 0 && mContentView != null && mContentView instanceof ViewGroup) {
            mContentView.addView(mInflater.inflate(layoutSubRes, null), 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * With a local selection, it pauses when that voice is playing and plays it otherwise. Without
     * one, it releases the recorder's music when it is playing, or else calls getSavedVoiceDetails
     * when the recorded origin file exists. With no recorder nothing plays, but the state refresh
     * still runs.
     */
    protected void onPlayClick() {
        if (isLocalMusicSelect()) {
            if (mLocalVoiceInfo.getSource() != null
                    && MusicManager.isPlayingVoice(mLocalVoiceInfo)) {
                MusicManager.pauseService();
            } else {
                MusicManager.playVoiceNow((SoundItem) mLocalVoiceInfo);
            }
        } else {
            if (SOUND_TOUCH != null) {
                MVoiceDetails voiceDetails = SOUND_TOUCH.getVoiceDetails();
                if (voiceDetails != null && MusicManager.isPlayingVoice(voiceDetails)) {
                    SOUND_TOUCH.releaseMusic();
                } else {
                    try {
                        // A null voice, a null source or any other failure here lands in the catch
                        // and shows the same not-finished toast.
                        File file = new File(SOUND_TOUCH.getVoiceDetails().getOriginSource());
                        if (file.exists()) {
                            SOUND_TOUCH.getSavedVoiceDetails();
                        } else {
                            toast(R.string.sound_record_not_finish);
                        }
                    } catch (Exception e) {
                        toast(R.string.sound_record_not_finish);
                    }
                }
            }
        }
        // setPlayState runs 300 ms later on the handler in every branch, giving subclasses a point
        // to redraw their play controls.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPlayState();
            }
        }, 300);
    }

    public boolean isLocalMusicSelect() {
        return mLocalVoiceInfo != null;
    }

    @Override
    public void initView() {
        super.initView();

        mContentView.setOnClickListener(null);

        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvTitle = (TextView) findViewById(R.id.top_title);
        if (mTvLeft != null) {
            mTvLeft.setVisibility(configLeft() ? View.VISIBLE : View.GONE);
        }
        if (mTvRight != null) {
            mTvRight.setVisibility(configRight() ? View.VISIBLE : View.GONE);
        }

        // Subclasses that return false hide the base top bar entirely.
        if (!showAddEchoTopBar()) {
            findViewById(R.id.layout_add_echo).setVisibility(View.GONE);
        }
    }

    protected abstract int subContentViewLayoutRes();

    protected boolean configLeft() {
        return false;
    }

    protected boolean configRight() {
        return false;
    }

    /**
     * The null tag marks cancel mode, which AddEchoFragment.onBack and doCanBack read as the first
     * step.
     */
    protected void showCancel() {
        mTvLeft.setText(R.string.profile_sheet_delete_cancel);
        mTvLeft.setTextColor(0xFF999999);
        mTvLeft.setTag(null);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_gray, 0, 0, 0);
    }

    protected void showPre() {
        mTvLeft.setText(R.string.recording_previous_step);
        mTvLeft.setTextColor(0xFF21BE8E);
        mTvLeft.setTag(1);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pre_cyan, 0, 0, 0);
    }

    protected void showNext() {
        mTvRight.setText(R.string.profile_user_next_step);
        mTvRight.setTextColor(0xFF21BE8E);
        mTvRight.setTag(2);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next_cyan, 0);
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_add_echo_base;
    }

    /**
     * Closes the screen once a voice has been added successfully; other event types are ignored.
     */
    @Override
    public void onEventMainThread(MEchoEventBusEntity event) {
        switch (event.getEventBusType()) {
            case ADD_VOICE_TO_ECHO_SUCCESS:
                finish();
                break;
        }
    }

    /**
     * The local selection takes priority over the edit voice; the result is null only when both
     * are null.
     */
    protected MVoiceDetails getRecordSource() {
        if (isLocalMusicSelect() && mLocalVoiceInfo != null) {
            return mLocalVoiceInfo;
        } else if (mVoiceInfo != null) {
            return mVoiceInfo;
        }
        return null;
    }

    protected void setPlayState() {
    }

    /**
     * Copies the current channel onto the new voice and adopts its picture only when none was
     * chosen yet. Any exception is swallowed, so a null voice just leaves mLocalVoiceInfo null.
     */
    public static void setLocalVoice(MVoiceDetails voice) {
        try {
            mLocalVoiceInfo = voice;
            if (mVoiceInfo.channel != null) {
                mLocalVoiceInfo.channel = mVoiceInfo.channel;
            }
            if (mSelectPic == null) {
                mSelectPic = voice.getPic();
            }
        } catch (Exception e) {
        }
    }

    public boolean showAddEchoTopBar() {
        return true;
    }

}
