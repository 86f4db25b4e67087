/*
 * Holds the views that show one item's playback (seek bar, buffer bar, time text, container and
 * progress bar), plus a tag naming the item and an optional progress listener.
 */
package com.ixronix.echo.music;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 播放时控件模型，将播放时的控件作为属性。
 */
public class PlayViewData {
    public static String playAllTag = "PLAY_ALL";
    public SeekBar seekBar;
    public SeekBar bufferSeekBar;
    public TextView timeText;
    public String tag;
    public View container;
    public ProgressBar progressBar;

    public PlayViewData() {
    }

    public PlayViewData(SeekBar seekBar, SeekBar bufferSeekBar, TextView timeText, String tag,
            View container, ProgressBar progressBar) {
        super();
        this.seekBar = seekBar;
        this.bufferSeekBar = bufferSeekBar;
        this.timeText = timeText;
        this.tag = tag;
        this.container = container;
        this.progressBar = progressBar;

        // Both bars get the same tag so code holding either bar can tell which item it belongs to;
        // null bars are skipped.
        if (this.seekBar != null) {
            this.seekBar.setTag(tag);
        }
        if (this.bufferSeekBar != null) {
            this.bufferSeekBar.setTag(tag);
        }
    }

    public IPlayListener listener;

    public interface IPlayListener {
        void onPlayProgress(int position);
    }
}
