/*
 * Normal recording screen, built by EchoRecordActivity for NORMAL and LOCAL_MUSIC. createView
 * clears the static recording state shared with EchoRecordFragment and EchoPublishFragment so a
 * new recording starts empty. initListener makes the picture area a square of the screen width and
 * wires a channel preview link. onClick routes clicks much like the expression screen but
 * continues with a new EchoRecordActivity of type NORMAL_NEXT.
 */
package com.ixronix.echo.ui.record;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.comm.EchoCommon;
import com.ixronix.echo.data.model.channel.MChannel;
import com.ixronix.echo.data.model.soundrecord.MSoundPic;
import com.garvobex.base.DeviceInfo;
import com.garvobex.utils.FileUtils;
import com.garvobex.utils.ToastUtils;
import com.garvobex.widget.RoundAngleTextView;

import java.io.File;

/**
 *
 * 普通录制的界面
 */
public class EchoRecordNormalFragment extends EchoRecordFragment {

    RoundAngleTextView seeChannelView;

    @Override
    protected void createView(LayoutInflater paramLayoutInflater) {
        super.createView(paramLayoutInflater);
        mContentView = inflate(com.ixronix.echo.R.layout.echo_record_normal, null);
        shouldAutoRecord = true;

        // These statics outlive the screen: EchoRecordActivity reads localMusicInfo for
        // NORMAL_NEXT, EchoPublishRecordFragment reads it too, and EchoPublishSoundExpreFragment
        // reads lastPath, so leaving them set would carry a previous recording into this one.
        currentPicUrl = null;
        currentSoundPic = null;
        localMusicInfo = null;
        EchoPublishFragment.converted = false;
        lastPath = "";
    }

    @Override
    public void initListener() {
        super.initListener();
        addMusicButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        seeChannelView = (RoundAngleTextView)mContentView.findViewById(com.ixronix.echo.R.id.seechannel);
        // Sets the container height and the picture size to the screen width in pixels, so a 1080
        // pixel wide screen gives a 1080 by 1080 picture.
        findViewById(com.ixronix.echo.R.id.rl).getLayoutParams().height = DeviceInfo.screenWidth;
        gifImage.getLayoutParams().width = DeviceInfo.screenWidth;
        gifImage.getLayoutParams().height = DeviceInfo.screenWidth;
        seeChannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sub channel screen with key set to true plus this fragment's
                // arguments, as a plain launch with no result expected.
                Intent intent = new Intent(getActivity(), EchoSubChannelActivity.class);
                intent.putExtra("key",true);
                intent.putExtras(getArguments());
                startActivity(intent);
            }
        });
        // Removes any leftover local music file at LOCAL_MUSIC_PATH when the listeners are set up.
        new File(EchoApplication.LOCAL_MUSIC_PATH).delete();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Overridden with an empty body, so the parent's gif background loading does not run on this
     * screen.
     */
    @Override
    protected void loadGifBackground() {

    }

    /**
     * Ignores targetPic and always shows the fixed tip picture, stretched to fill the square view.
     */
    @Override
    protected void selectSoundPic(MSoundPic targetPic) {
        gifImage.setImageResource(com.ixronix.echo.R.drawable.record_tip_560_390);
        gifImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case com.ixronix.echo.R.id.play_start:
            togglePlay();
            break;
        case com.ixronix.echo.R.id.record_back:
            // Back and delete follow the same converted-flag rules as the expression screen.
            if (EchoPublishFragment.converted) {
                deleteLocalMusic();
            } else {
                playStartButton.setBackgroundResource(com.ixronix.echo.R.drawable.bt_record_146_146);
                playState = 0;
                resetRecording();
                backButton.setSelected(false);
            }

            break;
        case com.ixronix.echo.R.id.record_delete:
            if (EchoPublishFragment.converted) {
                EchoPublishFragment.converted = false;
                FileUtils.delete(EchoApplication.ROOT_PATH, EchoApplication.LOCAL_MUSIC_PATH);
            } else {
                playStartButton.setBackgroundResource(com.ixronix.echo.R.drawable.bt_record_146_146);
                playState = 0;
                resetRecording();
            }
            break;
        case com.ixronix.echo.R.id.local_music_delete:
            deleteLocalMusic();
            break;
        case com.ixronix.echo.R.id.record_filter:
            if (!filterScroll.isShown()) {
                showFilterPanel();
            } else {
                hideFilterPanel();
            }
            break;
        case com.ixronix.echo.R.id.record_echo_pic:
            if (!kindList.isShown()) {
                showEchoPicPanel();
            } else {
                hideEchoPicPanel();
            }
            break;
        case com.ixronix.echo.R.id.record_addmusic:
            openSdcardMusicPicker();
            break;
        case com.ixronix.echo.R.id.record_addpic:
            showSelectPic();
            break;
        case com.ixronix.echo.R.id.top_right_imagebutton:
            if (canAddLocalMusic()) {
                // Opens a new EchoRecordActivity of type NORMAL_NEXT with the channel from the
                // arguments; that activity builds EchoSelectImageRecordFragment and passes
                // localMusicInfo along.
                EchoRecordActivity.startRecordWithChannel(getActivity(), EchoCommon.RECORD_TYPE.NORMAL_NEXT, (MChannel) getArguments().getSerializable("KEY_CHANNEL"));
            } else {
                ToastUtils.show(getApplicationContext(), "您还没有录音");
            }
            break;
        }
    }
}
