/*
 * An EditText that binds its text and hint from layout attributes through TextAttrBinder, then
 * wraps touch handling. The wrapper is installed once on the superclass; it calls
 * TextAttrBinder.resetTextAttributes on each ACTION_DOWN and then delegates to whatever listener
 * setOnTouchListener last stored.
 */
package com.ixronix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
@SuppressLint("AppCompatCustomView")
public class BaseEditText extends EditText {

    /**
     * No attributes exist here, so text binding is skipped.
     */
    public BaseEditText(Context context) {
        super(context);
        initTouchListener();
    }

    public BaseEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TextAttrBinder.applyTextAttributes(context, this, attrs);
        initTouchListener();
    }

    public BaseEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextAttrBinder.applyTextAttributes(context, this, attrs);
        initTouchListener();
    }

    private OnTouchListener userTouchListener;

    private void initTouchListener() {
        // Bypasses the override below so that the wrapper, not the caller's listener, is what the
        // View holds.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TextAttrBinder.resetTextAttributes(BaseEditText.this);
                }
                if (userTouchListener == null) {
                    // Returning false keeps the default EditText behaviour, such as focus and
                    // cursor placement, when nobody is listening.
                    return false;
                }
                return userTouchListener.onTouch(v, event);
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Stored only; the wrapper reads this field on every event.
        userTouchListener = l;
    }
}
