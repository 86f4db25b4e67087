package com.garvobex.widget.danmu;

import android.graphics.Canvas;
import android.view.View;

/**
 * A view that renders danmaku on its own surface through a DanmuManager.
 */
public interface IDanmuView {

    DanmuManager getDanmuManager();

    View getView();

    void start();

    void pause();

    void resume();

    void stop();

    void hide();

    void show();

    void release();

    /** Draws the manager's items onto a locked canvas of the surface. */
    void drawDanmaku(Canvas canvas);
}
