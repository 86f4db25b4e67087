/*
 * Holds the one current VideoViewPlayer for app-wide access, lets callers place its surface above
 * or below the window, and posts video enter and quit events on the app's event bus.
 */
package com.ixronix.echo.manager;

import com.ixronix.echo.data.MEchoEventBusEntity;
import com.ixronix.echo.ui2.video.VideoViewPlayer;

/**
 * 视频播放时的单例管理者
 */
public class VideoManager extends VolleyTagBase {

    /**
     * Holder class, created on first getInstance by class initialisation.
     */
    private static class InstanceHolder {
        private static final VideoManager instance = new VideoManager();
    }

    private VideoViewPlayer videoView;

    private VideoManager() {
    }

    public static VideoManager getInstance() {
        return InstanceHolder.instance;
    }

    public VideoViewPlayer getVideoView() {
        return videoView;
    }

    /**
     * 视频播放器 videoView
     */
    public void setVideoView(VideoViewPlayer videoView) {
        this.videoView = videoView;
    }
    /**
     * 设置surface是否在前面
     */
    public void setSurfaceOnTop(boolean isOnTop) {
        // Does nothing when no player is set.
        if (videoView != null) {
            videoView.getSurfaceView().setZOrderOnTop(isOnTop);
        }
    }

    /**
     * 发送进入视频事件
     */
    public void postVideoEnter() {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.VIDEO_ENTER);
    }

    /**
     * 发送退出视频事件
     */
    public void postVideoQuit() {
        MEchoEventBusEntity.post(MEchoEventBusEntity.EventBusType.VIDEO_QUIT);
    }

    /**
     * 释放videoView
     */
    public void clearVideoView() {
        videoView = null;
    }

}
