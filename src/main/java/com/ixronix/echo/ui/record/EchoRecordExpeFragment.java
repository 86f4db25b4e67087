/*
 * Recording screen for sound expressions. It swaps in its own layout, turns auto recording on and
 * handles its clicks in one switch over view ids. Back and delete either discard converted local
 * music or reset the recording, depending on the static EchoPublishFragment.converted flag. The
 * top-right button continues to EchoRecordSecondActivity once canAddLocalMusic allows it.
 */
package com.ixronix.echo.ui.record;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixronix.echo.comm.EchoApplication;
import com.ixronix.echo.comm.EchoCommon;
import com.garvobex.utils.FileUtils;
import com.garvobex.utils.ToastUtils;

import java.io.File;

/**
 *
 * 录制有声表情的界面
 */
public class EchoRecordExpeFragment extends EchoRecordFragment {

    @Override
    protected void createView(LayoutInflater paramLayoutInflater) {
        super.createView(paramLayoutInflater);
        mContentView = inflate(com.ixronix.echo.R.layout.echo_record_expe, null);
        shouldAutoRecord = true;
    }

    @Override
    public void initListener() {
        super.initListener();
        addMusicButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        // Deletes any file left at LOCAL_MUSIC_PATH so each visit starts without old local music;
        // File.delete just returns false when nothing is there.
        new File(EchoApplication.LOCAL_MUSIC_PATH).delete();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case com.ixronix.echo.R.id.play_start:
            togglePlay();
            break;
        case com.ixronix.echo.R.id.record_back:
            // When converted, back discards the local music; otherwise it restores the record
            // button, sets playState to 0, resets the recording and deselects the back button.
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
            // Delete clears the converted flag before removing the local music file; its reset
            // branch matches back's but leaves the back button's selection as it is.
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
            // Each panel toggles on whether it is currently shown.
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
                Intent intent = new Intent(getActivity(), EchoRecordSecondActivity.class);
                // tag_id and localMusicInfo are written into this fragment's own arguments before
                // being copied to the intent, so the arguments stay changed when the user returns;
                // the result is requested with code 801.
                getArguments().putSerializable("tag_id", EchoCommon.RECORD_TYPE.EXPRESSION);

                if (null != localMusicInfo) {
                    getArguments().putSerializable("KEY_VOICE_INFO_ECHO", localMusicInfo);
                }
                intent.putExtras(getArguments());
                startActivityForResult(intent, 801);
            } else {
                ToastUtils.show(getApplicationContext(), "您还没有录音");
            }
            break;
        }
    }
}
