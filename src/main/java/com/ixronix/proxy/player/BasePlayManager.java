/*
 * Gives the app one shared player manager that forwards every call to a PlayManagerProxy looked up
 * through APPConfig. The lookup runs once, when the singleton is built. When it yields null,
 * commands do nothing, isPlaying returns false and getCurrentPlay returns null.
 */
package com.ixronix.proxy.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixronix.android.utils.APPConfig;

/**
 * manager for app play manager.
 */

public class BasePlayManager extends PlayManagerProxy {
    /**
     * The holder defers creating the singleton until the first call to getInstance.
     */
    private static class BasePlayManagerBuilder {
        static BasePlayManager instance = new BasePlayManager();
    }

    public static BasePlayManager getInstance() {
        return BasePlayManagerBuilder.instance;
    }

    /**
     * This is the delegate that every override forwards to. It is set once in the instance
     * initialiser and not changed by any shown method.
     */
    PlayManagerProxy mManagerProxy;

    {
        // The initialiser runs while the singleton is constructed, so getObject is called once and
        // its result is reused for the object's lifetime.
        mManagerProxy = APPConfig.getObject(PlayManagerProxy.class);
    }

    @Override
    public boolean isPlaying(Object tag) {
        // The short-circuit returns false when no delegate is present.
        return mManagerProxy != null && mManagerProxy.isPlaying(tag);
    }

    /**
     * 尝试播放 如果失败 不会设置播放器状态为播放中
     * 所有view相关的监听绑定 都在播放第一步的loading开始
     **/
    @Override
    public void start(Object tag) {
        if (mManagerProxy != null) {
            mManagerProxy.start(tag);
        }
    }

    @Override
    public void pause() {
        if (mManagerProxy != null) {
            mManagerProxy.pause();
        }
    }

    @Override
    public void stop() {
        if (mManagerProxy != null) {
            mManagerProxy.stop();
        }
    }

    @Override
    public <T> T getCurrentPlay() {
        // T is inferred at the call site. A caller that expects the wrong type gets a
        // ClassCastException in its own code, not here.
        if (mManagerProxy != null) {
            return mManagerProxy.getCurrentPlay();
        }
        return null;
    }

    @Override
    public void addPlaySeekbar(SeekBar seekBar, Object tag) {
        if (mManagerProxy != null) {
            mManagerProxy.addPlaySeekbar(seekBar,tag);
        }
    }

    @Override
    public void addDanmuContainer(View view, Object tag) {
        if (mManagerProxy != null) {
            mManagerProxy.addDanmuContainer(view,tag);
        }
    }

    @Override
    public void addDownloadbar(SeekBar seekBar, Object tag) {
        if (mManagerProxy != null) {
            mManagerProxy.addDownloadbar(seekBar,tag);
        }
    }

    @Override
    public void addTimeView(TextView textView, Object tag) {
        if (mManagerProxy != null) {
            mManagerProxy.addTimeView(textView,tag);
        }
    }

    @Override
    public void addLoadingView(View view, Object tag) {
        if (mManagerProxy != null) {
            mManagerProxy.addLoadingView(view,tag);
        }
    }

    @Override
    public void addTotalTimeView(TextView view, Object tag) {
        if (mManagerProxy != null) {
            mManagerProxy.addTotalTimeView(view,tag);
        }
    }

    @Override
    public void addPlayStatusView(ImageView imageView, Object tag, int playId, int stopId) {
        // playId and stopId are passed through unchanged, so they must be the drawable resource
        // ids the delegate expects.
        if (mManagerProxy != null) {
            mManagerProxy.addPlayStatusView(imageView,tag,playId,stopId);
        }
    }

    @Override
    public void addProgressbar(ProgressBar progressbar, Object tag) {
        if (mManagerProxy != null) {
            mManagerProxy.addProgressbar(progressbar,tag);
        }
    }

    @Override
    public void remove(View... view) {
        if (mManagerProxy != null) {
            // The varargs array is forwarded as one array, so the delegate receives the views
            // exactly as passed.
            mManagerProxy.remove(view);
        }
    }
}
