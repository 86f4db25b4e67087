/*
 * Shows the edit screen for one voice. open packs an MVoiceDetails into the arguments and launches
 * this fragment inside EchoFragmentContainerActivity; onCreate reads it back and ties the play
 * icon, seek bar and time labels to playback through PlayHelper. The play icon toggles
 * MusicManager between playing this voice and pausing, while the cover area and the change text
 * open EchoVoiceCoverSourceActivity for a result. A successful result stores and shows the
 * returned picture, reveals the change text and adds a next-step toolbar item, at most once, that
 * opens EchoNewVoicePostActivity. onDestroy releases the PlayHelper bindings made in onCreate.
 */
package com.ixronix.echo.ui2.ugc.localupload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.utils.ImageLoadUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.ApiRequests;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.SoundItem;
import com.ixronix.echo.music.PlayHelper;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.ui2.record.EchoNewVoicePostActivity;
import com.ixronix.echo.ui2.record.EchoVoiceCoverSourceActivity;

public class UgcUploadEditFragment extends BaseFragment {
    @BindView(R.id.local_rl)
    RelativeLayout mLocalRl;
    @BindView(R.id.play_iv)
    ImageView mPlayIv;
    @BindView(R.id.time_start)
    TextView mTimeStart;
    @BindView(R.id.sb_music_progress)
    SeekBar mSbMusicProgress;
    @BindView(R.id.time_end)
    TextView mTimeEnd;
    @BindView(R.id.progress_bar_container)
    RelativeLayout mProgressBarContainer;
    @BindView(R.id.pic_iv)
    ImageView mPicIv;
    @BindView(R.id.change_tv)
    TextView mChangeTv;

    private MVoiceDetails mVoice;

    private TextView mNextTv;
    /**
     * This code is passed to EchoVoiceCoverSourceActivity.open and matched in onActivityResult;
     * results carrying any other code are ignored.
     */
    private static final int REQUEST_CODE_VOICE_COVER_SOURCE = 10010;
    /**
     * Holds the picture path from the last successful cover pick; it stays null until one arrives.
     */
    private String mSelectPic;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onCreate(savedInstanceState, result);
        ApiRequests.byDefaultType(currentPage());
        // The key must match the one written by open. Without that argument mVoice is null, and
        // the getDuration call below throws.
        mVoice = (MVoiceDetails) getArguments().getSerializable("KEY_VOICE_INFO_ECHO");
        setTitle(R.string.echo_list_edit_echo);
        PlayHelper.bindImageView(mPlayIv, mVoice, R.drawable.ic_play_green, R.drawable.ic_pause_green);
        PlayHelper.bindSeekBar(mSbMusicProgress, mVoice);
        PlayHelper.bindTextView(mTimeStart, mVoice);
        PlayHelper.bindDurationView(mTimeEnd, mVoice);
        // The start label is reset to zero and the end label shows the full length. For example, a
        // duration of 185000 is scaled by 0.001 to 185 and truncated to an int before
        // EchoUtils.formatDuration formats it.
        mTimeStart.setText("00:00");
        mTimeEnd.setText(EchoUtils.formatDuration((int) (0.001f * mVoice.getDuration())));
    }


    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_ugc_upload_edit;
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DARK;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayHelper.unbindViews(mPlayIv, mSbMusicProgress, mTimeStart, mTimeEnd);
    }

    @OnClick({ R.id.change_tv,R.id.local_rl,R.id.play_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.play_iv:
                // If this voice is not the one playing, including when nothing plays, playback
                // switches to it; otherwise the service pauses, so one icon serves as both play
                // and pause. The cast throws ClassCastException if mVoice is not a SoundItem.
                if(!MusicManager.isPlayingVoice(mVoice)){
                    MusicManager.playVoiceNow((SoundItem) mVoice);
                }else {
                    MusicManager.pauseService();
                }
                break;
            case R.id.local_rl:
            // Both the cover area and the change text open the same picker, so a later pick
            // replaces an earlier cover.
            case R.id.change_tv:
                EchoVoiceCoverSourceActivity.open(this,  REQUEST_CODE_VOICE_COVER_SOURCE);
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent leaves the current cover and toolbar unchanged.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        switch (requestCode) {
            case REQUEST_CODE_VOICE_COVER_SOURCE:
                // Any exception while reading the extra, loading the image or adding the menu item
                // prints its stack trace and closes the screen.
                try {
                    mSelectPic = data.getStringExtra("EXTRA_STRING");
                    mChangeTv.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImage(mSelectPic,mPicIv);
                    setRightItemMenu();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    finish();
                }
                break;
        }
    }

    private void setRightItemMenu() {

        // This guard keeps repeated cover picks from adding a second next-step item to the
        // toolbar.
        if (mNextTv == null) {
            mNextTv = mToolbar.addTextMenuItem(R.string.next_step, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EchoNewVoicePostActivity.open(UgcUploadEditFragment.this);
                }
            });
        }
    }
    public static void open(Context context,MVoiceDetails voiceDetails){
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_VOICE_INFO_ECHO",voiceDetails);
        EchoFragmentContainerActivity.open(context,UgcUploadEditFragment.class,bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife.bind fills the @BindView fields and wires the @OnClick handler from the root
        // view returned by the superclass.
        ButterKnife.bind(this, view);
        return view;
    }
}
