/*
 * An image view that shows an animated vector logo and replays its animation when clicked or when
 * startAnimation is called.
 */
package com.ixronix.echo.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixronix.echo.R;

public class EchoLogoView extends ImageView implements View.OnClickListener {

    public EchoLogoView(Context context) {
        super(context);
        initView();
    }

    public EchoLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EchoLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EchoLogoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOnClickListener(this);
        setImageDrawable(createLogoDrawable());
    }

    /**
     * Protected so a subclass can supply a different drawable; startAnimation acts only on
     * drawables that are Animatable.
     */
    protected AnimatedVectorDrawableCompat createLogoDrawable() {
        return AnimatedVectorDrawableCompat.create(getContext(), R.drawable.echo_logo_with_animator);
    }

    @Override
    public void onClick(View v) {
        startAnimation();
    }

    public void startAnimation() {
        Drawable d = getDrawable();
        // A null or non-animatable drawable fails the instanceof check, and then nothing happens.
        if (d instanceof Animatable) {
            Animatable animatable = (Animatable) d;
            // Stopping first makes a call during a running animation restart it from the
            // beginning.
            if (animatable.isRunning()) {
                animatable.stop();
            }
            animatable.start();
        }
    }
}
