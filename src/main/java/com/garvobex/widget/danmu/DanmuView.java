/*
 * A View that owns a DanmuManager, forwards every control call to it, and has it draw during
 * onDraw. The manager reports through an overridden DanmuHandler instead of messages:
 * sendInvalidate asks for a redraw, throttled and skipped mid-draw, and sendRender hands back the
 * canvas from the latest onDraw.
 */
package com.garvobex.widget.danmu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View to render danmu.
 */

public class DanmuView extends View implements DanmuControl  {
    DanmuManager manager;
    public DanmuView(Context context) {
        super(context);
        init();
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init(){
        // Every constructor goes through here, so manager is set once construction finishes.
        manager=new DanmuManager(getView());
        manager.setCallback(handler);
    }

    /**
     * Holds the canvas from the latest onDraw; it stays null until the first draw.
     */
    Canvas canvas;
    DanmuHandler handler=new DanmuHandler(){
        @Override
        public void sendInvalidate(Canvas obj) {
            // Drops requests made within 8 ms of the previous accepted one or during onDraw; a
            // call 5 ms after the last accepted one does nothing. postInvalidate can be called
            // from any thread.
            if(System.currentTimeMillis()-lastInvalidateTime>8 && !drawing){
                lastInvalidateTime=System.currentTimeMillis();
                postInvalidate();
            }
        }

        @Override
        public Canvas sendRender(Canvas obj) {
            // Ignores its argument and returns the last onDraw canvas.
            return canvas;
        }
    };
    private boolean drawing;

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing flag blocks re-entry and also makes sendInvalidate ignore requests made
        // while drawing.
        if(drawing)
            return;
        drawing=true;
        this.canvas=canvas;
        if(manager!=null){
            // The manager receives the canvas before drawing, so anything it reads during draw
            // sees the current one.
            manager.setCanvas(canvas);
            drawDanmu(canvas);
        }
        drawing=false;

    }

    private long lastInvalidateTime;
    @Override
    public void start() {
        if(manager!=null)
            manager.start();
    }
    public void addDanmu(DanmuItem danmu){
        if(manager!=null){
            manager.addDanmu(danmu);
        }
    }
    @Override
    public void pause() {
        if(manager!=null)
            manager.pause();
    }

    @Override
    public void resume() {
        if(manager!=null)
            manager.resume();
    }

    @Override
    public void stop() {
        if(manager!=null)
            manager.stop();
    }

    @Override
    public void show() {
        if(manager!=null)
            manager.show();
    }

    @Override
    public void hide() {
        if(manager!=null)
            manager.hide();
    }

    @Override
    public void release() {
        if(manager!=null)
            manager.release();
    }

    @Override
    public void clearItems() {
        if(manager!=null)
            manager.clearItems();
    }

    @Override
    public DanmuManager getDanmuManager() {
        return manager;
    }

    @Override
    public void drawDanmu(Canvas canvas) {
        if(manager!=null){
            manager.draw(canvas);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
