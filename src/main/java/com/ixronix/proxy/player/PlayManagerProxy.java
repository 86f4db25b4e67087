/*
 * Defines the contract for a player controller in which each item being played is identified by an
 * opaque tag. Callers start, pause, stop and query playback, and attach display views to a tag so
 * the player can drive them. Attached views are later detached with remove.
 */
package com.ixronix.proxy.player;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class PlayManagerProxy {

    /**
     * 尝试播放 如果失败 不会设置播放器状态为播放中
     * 所有view相关的监听绑定 都在播放第一步的loading开始
     **/
    public abstract void start(Object tag);


    public abstract void pause();

    public abstract void stop();

    /**
     * The type of the current item is chosen by the caller, so the implementation's actual type
     * must match it.
     */
    public abstract <T> T getCurrentPlay();

    public abstract boolean isPlaying(Object tag);

    public abstract void addPlaySeekbar(SeekBar seekBar, Object tag);

    public abstract void addDanmuContainer(View view, Object tag);

    public abstract void addDownloadbar(SeekBar seekBar, Object tag);

    public abstract void addTimeView(TextView textView, Object tag);

    public abstract void addLoadingView(View view, Object tag);

    public abstract void addTotalTimeView(TextView view, Object tag);

    /**
     * playId and stopId are drawable resource ids, presumably the icons shown for the two play
     * states.
     */
    public abstract void addPlayStatusView(ImageView imageView, Object tag,
                                           @DrawableRes int playId, @DrawableRes int stopId);

    public abstract void addProgressbar(ProgressBar progressbar, Object tag);

    /**
     * Accepts any number of views, including none.
     */
    public abstract void remove(View... view);
}
