/*
 * A Button that sets its text and hint from string resources named in its layout attributes,
 * through TextAttrBinder. The touch listener is split in two: the constructors install an internal
 * wrapper on the superclass, and setOnTouchListener only stores the caller's listener. The wrapper
 * calls TextAttrBinder.resetTextAttributes on each ACTION_DOWN and then hands the event to the
 * stored listener.
 */
package com.ixronix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
@SuppressLint("AppCompatCustomView")
public class BaseButton extends Button {

    /**
     * Without an AttributeSet there is nothing to bind, so only the touch wrapper is installed.
     */
    public BaseButton(Context context) {
        super(context);
        initTouchListener();
    }

    public BaseButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TextAttrBinder.applyTextAttributes(context, this, attrs);
        initTouchListener();
    }

    public BaseButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextAttrBinder.applyTextAttributes(context, this, attrs);
        initTouchListener();
    }

    private OnTouchListener userTouchListener;

    private void initTouchListener() {
        // super is called because this class's setOnTouchListener only stores a listener and never
        // reaches the View.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TextAttrBinder.resetTextAttributes(BaseButton.this);
                }
                if (userTouchListener == null) {
                    // Returning false without a listener lets the normal Button touch and click
                    // handling go on.
                    return false;
                }
                return userTouchListener.onTouch(v, event);
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        userTouchListener = l;
    }

}
