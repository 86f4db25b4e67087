/*
 * Full-screen player for a chat video. It resets the shared MediaPlayerProxy and parses the
 * "EXTRA_DATA" JSON argument into an ImChatContent. It then picks the remote or local video and
 * preview and starts playback on the surface. A state listener registered under the video URL
 * swaps the play/pause icon and fills in the duration, while the lifecycle methods resume, pause
 * and finally release the shared player. mUrl is the key for every binding and listener, so it
 * must stay the same from start to onDestroy.
 */
package com.ixronix.echo.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.android.utils.JsonUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseFragment;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.PlayerView;
import com.ixronix.im.data.ImChatContent;
import com.ixronix.im.data.ImChatVideo;
import com.garvobex.widget.EchoVideoSurfaceView;
import com.media.player.MediaPlayerApi;

public class EchoVideoPlayerFragment extends BaseFragment {
    @BindView(R.id.video_surface)
    EchoVideoSurfaceView mVideoSurface;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.current_time)
    TextView mCurrentTime;
    @BindView(R.id.duration)
    TextView mDuration;
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.play_iv)
    ImageView mPlayIv;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.delete)
    ImageView mDelete;


    /**
     * Shared singleton player, set in start and used by the lifecycle methods, so start must run
     * before onResume, onPause or onDestroy.
     */
    MediaPlayerProxy playManager;
    private String mUrl;

    @Override
    protected void findViews() {
        super.findViews();
        start();
    }

    public void start() {
        playManager = MediaPlayerProxy.getInstance();
        playManager.reset();
        MediaPlayerProxy.getInstance().createMediaPlayer(0);
        playManager.addCallback((PlayerView) mVideoSurface);
        mVideoSurface.setCoverView(mCover);
        if (getArguments() != null) {
            ImChatContent chatContent = JsonUtils.objectFromJson(getArguments().getString("EXTRA_DATA"), ImChatContent.class);
            if (chatContent!=null&&chatContent.getVideo()!=null) {
                ImChatVideo video = chatContent.getVideo();
                String imgUrl;
                // A non-empty remote URL wins and brings its preview; otherwise the local URI and
                // local preview are used. For example, an empty getUrl() leads to the local pair.
                if (!TextUtils.isEmpty(video.getUrl())) {
                    mUrl = video.getUrl();
                    imgUrl = video.getPre_url();
                } else {
                    mUrl = video.getLocalUri();
                    imgUrl = video.getLocal_pre_uri();
                }
                ImageLoadUtils.loadImage(imgUrl, mCover);
            }

            mVideoSurface.setVideoPath(mUrl);
            playManager.playUrl(mUrl);
            // The seek bar, current-time label and state listener are all keyed by mUrl, the same
            // key removeListener uses in onDestroy.
            playManager.bindSeekBar(mUrl, mSeekbar);
            playManager.bindTextView(mUrl, mCurrentTime);
            playManager.addListener(mUrl, new MediaPlayerApi.PlayerStateListener() {
                @Override
                public void onStart() {
                    // getDuration() is divided by 1000 and cast to int, so 95500 becomes 95 before
                    // EchoUtils.formatDuration formats it.
                    int duration = (int) (playManager.getDuration() / 1000);
                    mDuration.setText(EchoUtils.formatDuration(duration));
                    mPlayIv.setImageResource(R.drawable.video_pause);
                }

                // Every state except onStart shows the play icon.
                @Override
                public void onPause() {
                    mPlayIv.setImageResource(R.drawable.video_play);

                }

                @Override
                public void onStop() {
                    mPlayIv.setImageResource(R.drawable.video_play);

                }

                @Override
                public void onRelease() {
                    mPlayIv.setImageResource(R.drawable.video_play);

                }

                @Override
                public void onReset() {
                    mPlayIv.setImageResource(R.drawable.video_play);

                }

                @Override
                public void onPrepare() {
                    mPlayIv.setImageResource(R.drawable.video_play);

                }

                @Override
                public void onEnd() {

                    mPlayIv.setImageResource(R.drawable.video_play);
                }

            });
        }

        mPlayIv.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                // Toggles playback: pause while playing, otherwise call playUrl(mUrl) again.
                if (playManager.isPlaying()) {
                    playManager.pause();
                } else {
                    playManager.playUrl(mUrl);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // playUrl is called each time the fragment resumes, and onPause pauses it again.
        playManager.playUrl(mUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        playManager.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The surface is unbound and the listener removed before release, using the same view and
        // URL that start registered.
        playManager.unbindView(mVideoSurface);
        playManager.removeListener(mUrl);
        playManager.release();
    }

    @OnClick({R.id.close, R.id.delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.delete:
                Intent intent = new Intent();
                intent.putExtra("delete", true);
                finish(intent);
                break;
        }
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_video_player;
    }
}
