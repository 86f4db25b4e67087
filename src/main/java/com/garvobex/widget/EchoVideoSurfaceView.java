/*
 * Hosts a TextureView that renders video from a shared media player, sizes and rotates it to cover
 * the available area, and drives overlay views from player callbacks and bus events. The overlay
 * views are a loading indicator, a cover image, a play/stop icon and a danmaku view. The texture
 * listener tracks surface availability and reports it through the display-change listener, while
 * setMediaPlayer binds the player to the stored Surface once it is ready. Layout flows from
 * refreshDisplay, which reads the video size from the player delegate, through setVideoInfo into
 * layoutVideo. The view registers with the default EventBus on construction, and clear unregisters
 * it and drops the player and delegate.
 */
package com.garvobex.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.PlayResult;
import com.ixronix.echo.music.DisplayChangeListener;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.PlayerDelegate;
import com.ixronix.echo.music.PlayerView;
import com.ixronix.echo.music.player.MusicPlayer;
import com.media.player.MediaPlayerApi;
import de.greenrobot.event.EventBus;

public class EchoVideoSurfaceView extends FrameLayout implements MediaPlayerApi.PlayerStateListener, PlayerView {
    private Surface                  surface;
    TextureView                      textureView;
    MediaPlayerApi                   mediaPlayer;
    private int                      videoWidth;
    private int                      videoHeight;
    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; setMediaPlayer binds
     * the Surface only while it is set.
     */
    private boolean                  surfaceReady   = false;
    FrameLayout.LayoutParams         layoutParams;
    private View                     loadingView;
    private View                     coverView;
    private DisplayChangeListener    displayChangeListener;
    private PlayerDelegate           playerDelegate;
    private String                   videoPath;
    /**
     * Degrees applied to the TextureView; quarter turns also swap the laid-out width and height.
     */
    private int                      videoRotation;
    /**
     * When true, layoutVideo keeps the rotation given to setVideoRotation instead of reading it
     * from the delegate; a new path resets it.
     */
    private boolean                  rotationFixed  = false;
    /**
     * Reported by isShowing; the PlayResult handler requires it before touching the loading or
     * cover views.
     */
    private boolean                  visible        = true;
    private ImageView                playStatusView;
    private int                      startImageRes;
    private int                      stopImageRes;
    private master.flame.danmaku.controller.IDanmakuView danmuView;
    /**
     * Chooses whether layoutVideo targets the screen height minus the top bar or only this view's
     * current height.
     */
    private boolean                  fullScreen     = true;

    public EchoVideoSurfaceView(final Context context) {
        this(context,null);
    }

    public EchoVideoSurfaceView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EchoVideoSurfaceView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Kept as fill-parent and reused each time the TextureView is re-added, so a re-added view
        // starts full size until layoutVideo gives it new params.
        layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textureView = new TextureView(getContext());
        textureView.setBackgroundColor(getResources().getColor(R.color.black));
        addView(textureView, layoutParams);

        textureView.setSurfaceTextureListener(textureListener);

        // Only clear() unregisters, so every constructed view stays subscribed until clear is
        // called.
        EventBus.getDefault().register(this);

    }

    SurfaceHolder.Callback surfaceCallback=new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            surfaceReady = true;
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(holder.getSurface());
            }
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            videoWidth = width;
            videoHeight = height;
            refreshDisplay();
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface((Surface) null);
            }
        }
    };

    TextureView.SurfaceTextureListener textureListener=new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
            // Wraps the texture in a Surface without binding it to a player; show() notifies the
            // display-change listener, and setMediaPlayer uses the stored Surface.
            surfaceReady = true;
            EchoVideoSurfaceView.this.surface=new Surface(surface);
            show();
            videoWidth = width;
            videoHeight = height;
            refreshDisplay();
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
            // Ignored until a player is attached, and repeated callbacks with an unchanged size
            // trigger no relayout.
            boolean sizeChanged = videoWidth != width || videoHeight != height;
            if (mediaPlayer != null && sizeChanged) {
                videoWidth = width;
                videoHeight = height;
                refreshDisplay();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
            // Returning false tells TextureView not to release the SurfaceTexture itself: the
            // shared player may still render into it. This view releases its Surface.
            surfaceReady = false;

            // The field is cleared before the listener runs, so during notification this view no
            // longer holds the old Surface; it is released only afterwards.
            Surface oldSurface = EchoVideoSurfaceView.this.surface;
            EchoVideoSurfaceView.this.surface=null;
            if (displayChangeListener != null) {
                displayChangeListener.onDisplayChange(EchoVideoSurfaceView.this);
            }
            if (oldSurface != null) {
                oldSurface.release();
            }

            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

        }
    };


    private void refreshDisplay() {


        // Without a delegate no size or rotation is known yet; setVideoInfo installs one.
        if(null==playerDelegate){
            return;
        }

        // Width comes from the stored delegate and height from the MusicManager singleton's
        // delegate, both keyed by the current path.
        int videoWidth=playerDelegate.getWidth(videoPath);
        int videoHeight=MusicManager.getInstance().delegate.getHeight(videoPath);

        setVideoInfo(playerDelegate, videoWidth, videoHeight);
    }


    /**
     * Scales the rotated frame to cover the target area while keeping its aspect ratio, then sizes
     * and rotates the TextureView around its center. Example: rotation 0, video 1920x1080, area
     * 1080x1800 gives scales 0.5625 and 1.667; the larger wins, so the result is 3200x1800, wider
     * than the area and centered.
     */
    private void layoutVideo(int vwidth, int vheight) {

        if(!rotationFixed) {
            this.videoRotation = (int) playerDelegate.getAspectRatio(videoPath);
        }

        int playWidth=vwidth;
        int playHeight=vheight;

        //可以播放宽高比例

        if(videoRotation!=0){
            // Only quarter turns (90, 270, -90, -270) swap the sides; other values keep them.
            if(Math.abs(videoRotation)%180==90){
                //需要旋转的90度,270度

                playWidth=vheight;
                playHeight=vwidth;


            }

        }


        // These fields still hold the last surface size or the previous layout result; a zero
        // means no size is known yet, and they are overwritten below.
        if(0==videoWidth||0==videoHeight){
            return;
        }
        if(0==playWidth||0==playHeight){
            return;
        }

        //按比例变换宽高
        videoWidth=ViewUtils.getWidth();
        if(fullScreen){
            videoHeight=ViewUtils.getHeight()- ViewUtils.TOP_BAR_HEIGHT;
        }else{
            videoHeight=getHeight();
        }

        float widthScale = (float) videoWidth / playWidth;
        float heightScale = (float) videoHeight / playHeight;
        // Taking the max makes the frame cover the whole area and crop the overflow rather than
        // leave bars.
        float scale = Math.max(widthScale, heightScale);

        int width = (int) (playWidth * scale);
        int height = (int)(playHeight * scale);
        videoWidth=width;
        videoHeight=height;
        // Example: rotation 90, video 1920x1080, area 1080x1800. The play size is 1080x1920 and
        // the scales are 1.0 and 0.9375, giving 1080x1920. The params become 1920x1080, and the
        // 90-degree turn shows them as 1080x1920.
        if(videoRotation!=0) {
            if (Math.abs(videoRotation) % 180 == 90) {

                //重置宽高
                int temp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = temp;

            }
        }

        LayoutParams params=new LayoutParams(videoWidth,videoHeight);
        params.gravity= Gravity.CENTER;
        textureView.setLayoutParams(params);
        textureView.requestLayout();
        // A view rotates about its center by default, which matches the CENTER gravity, so the
        // turned frame stays centered.
        textureView.setRotation(videoRotation);
    }

    @Override
    public void setVideoSize(int width, int height) {

        if(TextUtils.isEmpty(videoPath)){
            return;
        }

        // The width argument carries a player info code rather than a size; visibility changes are
        // posted so they run on the UI thread.
        switch (width){
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(null!= loadingView){
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                post(new Runnable() {
                    @Override
                    public void run() {
                        if(null!= loadingView){
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });

                break;


            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:

                post(new Runnable() {
                    @Override
                    public void run() {

                        if(null!= coverView){
                            coverView.setVisibility(View.GONE);
                        }

                        if(null!= loadingView){
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
                break;

            // Here height carries the angle; layoutVideo replaces it with the delegate's value
            // unless setVideoRotation fixed the rotation.
            case 10001:
                //视频旋转角度变化
                this.videoRotation=height;
                refreshDisplay();
                break;
        }

    }



    @Override
    public boolean isShowing() {
        return visible;
    }

    @Override
    public void setVisible(boolean b) {
        visible=b;
    }

    @Override
    public String getSource() {
        return videoPath;
    }

    @Override
    public void setIDisplayChangeListener(final DisplayChangeListener listener) {
        this.displayChangeListener=listener;
    }

    @Override
    public void show() {
        if (displayChangeListener != null) {
            displayChangeListener.onDisplayChange(this);
        }
    }

    @Override
    public void release() {
        // Posted so it applies on the UI thread: the cover is shown and the texture hidden.
        post(new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    coverView.setVisibility(VISIBLE);
                }
                textureView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void hide() {
        textureView.setVisibility(VISIBLE);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPrepare(){

    }

    /**
     * EventBus delivers this on the main thread. It acts only when this view's path is the current
     * voice's play URL and the view is showing and full-screen.
     */
    public void onEventMainThread(PlayResult e) {

        if(!TextUtils.isEmpty(videoPath) && videoPath.equals(MusicPlayer.getPlayUrl(MusicManager.getCurrentVoice())) && isShowing() && isFullScreen()) {
            // The loading view is visible only while paused or playing and the manager reports
            // buffering; any other state hides it.
            if ((e.isPause() || e.isPlaying()) && MusicManager.isBuffering()) {
                if (loadingView != null) {
                    loadingView.setVisibility(VISIBLE);
                }
            } else {
                if (loadingView != null) {
                    loadingView.setVisibility(GONE);
                }
            }
            // The cover is hidden once progress is past zero while the attached player reports
            // buffering.
            if (e.progress.getMillis()>0&& mediaPlayer!=null && mediaPlayer.isBuffering() && coverView!=null){
                coverView.setVisibility(GONE);
            }
        }

    }

    /**
     * Clears on-screen danmaku whenever the shared proxy is not playing this view's path.
     */
    public void onEventMainThread(MediaPlayerProxy e) {
        if(!TextUtils.isEmpty(videoPath)){
            if(!MediaPlayerProxy.getInstance().isPlayingFor(videoPath)){
                if(danmuView!=null) {
                    danmuView.clearDanmakusOnScreen();
                }
            }
        }
    }


    @Override
    public void setMediaPlayer(final MediaPlayerApi mediaPlayer) {
        this.mediaPlayer =mediaPlayer;
        // Before the texture is available nothing is bound, so the player gets this Surface only
        // through a setMediaPlayer call made after it is ready.
        if (surfaceReady) {
            this.mediaPlayer.setSurface(surface);
            postInvalidate();
        }
    }

    @Override
    public void setVideoInfo(final PlayerDelegate playerDelegate, final int width, final int height) {
        this.playerDelegate = playerDelegate;
        layoutVideo(width, height);
    }

    @Override
    public void clear() {
        // The listener is notified after the Surface reference is dropped but while the player and
        // delegate are still set.
        surface=null;
        if (displayChangeListener != null) {
            displayChangeListener.onDisplayChange(this);
        }
        mediaPlayer = null;
        playerDelegate = null;

        EventBus.getDefault().unregister(this);

        // Cancels a pending texture reset so it cannot re-add the view after clearing.
        removeCallbacks(resetTextureRunnable);
        removeCallbacks(null);
    }

    public void setVideoRotation(float r) {
        // Java's remainder keeps the sign: 450 gives 90 and -450 gives -90, and layoutVideo treats
        // both as quarter turns.
        videoRotation = (int) (r % 360);
        rotationFixed = true;

        refreshDisplay();
    }

    public void setVideoPath(String videoPath) {
        // Only a different path re-enables delegate rotation and detaches and re-adds the
        // TextureView, which discards its SurfaceTexture and gets a new one. The same path keeps
        // the current surface.
        if (this.videoPath == null || !this.videoPath.equals(videoPath)) {
            rotationFixed = false;

            removeView(textureView);
            addView(textureView, layoutParams);
        }
        this.videoPath=videoPath;
        show();
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public View getCoverView() {
        return coverView;
    }

    public void setCoverView(View coverView){
        // A new cover starts visible; rendering-start or progress callbacks hide it later.
        this.coverView=coverView;
        if(null!=coverView){
            coverView.setVisibility(VISIBLE);
        }
    }

    public void setPlayStatus(ImageView iv, int stopImageRes, int startImageRes) {
        this.playStatusView=iv;
        this.stopImageRes=stopImageRes;
        this.startImageRes=startImageRes;
    }

    public ImageView getPlayStatus(){
        return playStatusView;
    }

    @Override
    public void onStart() {
        if(playStatusView!=null){
            // Posted on the icon view so the resource swap happens on the UI thread.
            playStatusView.post(new Runnable() {
                @Override
                public void run() {
                    playStatusView.setImageResource(startImageRes);
                }
            });
        }

        if(null!=danmuView){
            danmuView.resume();
        }

    }

    @Override
    public void onPause() {
        if(playStatusView!=null){
            playStatusView.post(new Runnable() {
                @Override
                public void run() {
                    playStatusView.setImageResource(stopImageRes);
                }
            });
        }

        if(null!=danmuView){
            danmuView.pause();
        }
    }

    @Override
    public void onRelease() {
        // Posted to the UI thread; after release the cover returns, the icon shows stop and
        // loading is hidden.
        post(new Runnable() {
            @Override
            public void run() {
                if(playStatusView!=null){
                    playStatusView.setImageResource(stopImageRes);
                }
                if(danmuView!=null){
                    danmuView.clearDanmakusOnScreen();
                }

                if(null!= coverView){
                    coverView.setVisibility(VISIBLE);
                }

                if(null!= loadingView){
                    loadingView.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onReset() {
        post(new Runnable() {
            @Override
            public void run() {
                if(playStatusView!=null){
                    playStatusView.setImageResource(stopImageRes);
                }

                if(null!= coverView){
                    coverView.setVisibility(VISIBLE);
                }
                if(danmuView!=null){
                    danmuView.removeAllDanmakus(true);
                }

                if(null!= loadingView){
                    loadingView.setVisibility(GONE);
                }

            }
        });
        // Queued after the overlay reset above, so the TextureView is re-created after the cover
        // is shown.
        post(resetTextureRunnable);
    }

    @Override
    public void onEnd() {

        // Unlike onRelease and onReset, these updates run on the calling thread; only the texture
        // reset is posted.
        if(playStatusView!=null){
            playStatusView.setImageResource(stopImageRes);
        }

        if(danmuView!=null){
            danmuView.removeAllDanmakus(true);
        }

        if(null!= coverView){
            coverView.setVisibility(VISIBLE);
        }

        if(null!= loadingView){
            loadingView.setVisibility(GONE);
        }

        post(resetTextureRunnable);
    }


   /**
    * Detaching and re-attaching the TextureView discards its SurfaceTexture, so
    * onSurfaceTextureDestroyed and then onSurfaceTextureAvailable run again.
    */
   Runnable resetTextureRunnable=new Runnable() {
       @Override
       public void run() {
           //重置
           removeView(textureView);
           addView(textureView, layoutParams);
       }
   };


    public master.flame.danmaku.controller.IDanmakuView getDanmuView() {
        return danmuView;
    }

    public void setDanmuView(master.flame.danmaku.controller.IDanmakuView danmuView) {
        this.danmuView = danmuView;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
