package com.garvobex.widget.danmu;

import android.graphics.Canvas;
import android.view.View;

/**
 * Playback control of a danmu layer, offered both by DanmuManager and by the views that host
 * one.
 */
public interface DanmuControl {

    void start();

    void pause();

    void resume();

    void stop();

    void show();

    void hide();

    void release();

    /** Removes every item on screen and waiting. */
    void clearItems();

    View getView();

    DanmuManager getDanmuManager();

    /** Draws the current frame of the items. */
    void draw(Canvas canvas);

    void drawDanmu(Canvas canvas);
}
