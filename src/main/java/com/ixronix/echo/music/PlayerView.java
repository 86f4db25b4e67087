/*
 * Contract for a clearable player view that can be shown or hidden, takes video dimensions, a
 * MediaPlayerApi and a DisplayChangeListener, and reports its source.
 */
package com.ixronix.echo.music;

import com.ixronix.android.utils.Clearable;
import com.media.player.MediaPlayerApi;

public interface PlayerView extends Clearable {

     void show();

     void hide();

     void setVideoSize(int width, int height);

     void setVideoInfo(PlayerDelegate delegate, int width, int height);

     boolean isShowing();

     void release();

     String getSource();

     void setIDisplayChangeListener(DisplayChangeListener l);

     void setMediaPlayer(MediaPlayerApi mp);

     void setVisible(boolean isVisible);
}
