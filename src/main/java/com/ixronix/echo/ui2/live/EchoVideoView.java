/*
 * Extends the BVideoView player view with the same six constructors, each passing its arguments
 * straight to the parent. The only added behavior is logging the surface holder, pixel format and
 * size each time the surface changes, after the parent has handled the change.
 */
package com.ixronix.echo.ui2.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.baidu.cyberplayer.core.BVideoView;
import com.garvobex.utils.LogUtils;

public class EchoVideoView extends BVideoView {
    public EchoVideoView(Context context) {
        super(context);
    }

    public EchoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EchoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EchoVideoView(Context context, String ak) {
        super(context, ak);
    }

    public EchoVideoView(Context context, AttributeSet attrs, String ak) {
        super(context, attrs, ak);
    }

    public EchoVideoView(Context context, AttributeSet attrs, int defStyle, String ak) {
        super(context, attrs, defStyle, ak);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        LogUtils.print(holder+" "+"format="+format+" "+"width="+width+" "+"height="+height);
    }
}
