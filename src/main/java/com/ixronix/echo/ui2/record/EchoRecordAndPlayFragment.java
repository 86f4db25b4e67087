/*
 * Adds playback controls to the recording filter screen. A play icon, seek bar and time labels are
 * bound through PlayHelper to SOUND_TOUCH's voice details. The total-time label comes either from
 * the chosen local music or from the recorder. The left button finishes plainly. The right button
 * finishes with an empty Intent.
 */
package com.ixronix.echo.ui2.record;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayHelper;

/**
 * 录音边听的page
 */
public class EchoRecordAndPlayFragment extends EchoRecordFilterFragment {
    private ImageView play_iv;
    private SeekBar record_seekbar;
    private TextView play_time_tv;
    private TextView total_time_tv;

    @Override
    public void initView() {
        super.initView();
        ((View) mContentView.getParent()).setBackgroundResource(R.drawable.transparent);
        mContentView.setBackgroundResource(R.drawable.transparent);
        play_iv = (ImageView) findViewById(R.id.play_iv);
        record_seekbar = (SeekBar) findViewById(R.id.record_seekbar);
        play_time_tv = (TextView) findViewById(R.id.play_time_tv);
        total_time_tv = (TextView) findViewById(R.id.total_time_tv);

        // Local music shows mLocalVoiceInfo's duration as it is. For a recording, 65000 ms becomes
        // 65 before formatting. If neither applies, the label keeps its layout text.
        if (isLocalMusicSelect()) {
            total_time_tv.setText(EchoUtils.formatDuration(mLocalVoiceInfo.getDuration()));
        } else if (SOUND_TOUCH != null) {
            // the recorder reports milliseconds, the label shows seconds
            total_time_tv.setText(EchoUtils.formatDuration(SOUND_TOUCH.getRecordedMillis() / 1000));
        }
        // setPlayState runs after the views are found, since it binds them.
        createFilter();
        setPlayState();
    }
    @Override
    protected void setPlayState() {
        // Unlike initView, this reads SOUND_TOUCH with no null check, so it must be set whenever
        // this runs.
        MVoiceDetails info = SOUND_TOUCH.getVoiceDetails();
        PlayHelper.bindTextView(play_time_tv, info);
        PlayHelper.bindSeekBar(record_seekbar, info);
        PlayHelper.bindImageView(play_iv, info, R.drawable.ic_record_play, R.drawable.ic_record_pause);
        // While this voice plays, the icon has no padding. Otherwise it shifts right by 4 times
        // AppConfig.getMode() pixels, for example 12 px when the mode is 3.
        if (MusicManager.isPlayingVoice(info)) {
            play_iv.setPadding(0,0,0,0);
        } else {
            play_iv.setPadding(4 * AppConfig.getMode(), 0, 0, 0);
        }
    }



    @Override
    public void initListener() {
        super.initListener();
        play_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super first handles the parent's clickable views, and only play_iv is handled here.
        super.onClick(v);
        if (play_iv == v) {
            onPlayClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the three views that setPlayState bound. total_time_tv was never bound, so it is
        // not listed.
        PlayHelper.unbindViews(play_iv, play_time_tv, record_seekbar);
    }
    @Override
    public LinearLayout getFilterLayout() {
        return (LinearLayout) findViewById(R.id.record_filter);
    }

    @Override
    protected boolean configLeft() {
        showPre();
        // This button calls plain finish(), while the right button calls finish with an empty
        // Intent.
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return true;
    }

    @Override
    protected boolean configRight() {
        mTvRight.setText(R.string.campaign_back_to);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(new Intent());
            }
        });
        return true;
    }

    @Override
    protected int subContentViewLayoutRes() {
        // This layout must contain the ids looked up in initView and getFilterLayout, with the
        // view types they are cast to.
        return R.layout.huodong_record_play_layout;
    }
}
