/*
 * A TextView that binds its text and hint from layout attributes through TextAttrBinder and routes
 * touches through an internal wrapper. The wrapper, set on the superclass by every constructor,
 * calls TextAttrBinder.resetTextAttributes on each ACTION_DOWN and then forwards the event to the
 * listener kept by the overridden setOnTouchListener. The four constructors differ only in which
 * superclass constructor they call; the one without attributes skips binding.
 */
package com.ixronix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

/**
 * @RemoteView: 在RemoteViews中正常工作的View
 */
@RemoteViews.RemoteView
@SuppressLint("AppCompatCustomView")
public class BaseTextView extends TextView {

    public BaseTextView(Context context) {
        super(context);
        initTouchListener();
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TextAttrBinder.applyTextAttributes(context, this, attrs);
        initTouchListener();
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextAttrBinder.applyTextAttributes(context, this, attrs);
        initTouchListener();
    }

    /**
     * The four-argument TextView constructor exists only on API 21 and later.
     */
    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TextAttrBinder.applyTextAttributes(context, this, attrs);
        initTouchListener();
    }

    private OnTouchListener userTouchListener;

    private void initTouchListener() {
        // super is used because the override below does not register anything with the View.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TextAttrBinder.resetTextAttributes(BaseTextView.this);
                }
                if (userTouchListener == null) {
                    // With no stored listener the event is not consumed, so the default TextView
                    // handling runs.
                    return false;
                }
                return userTouchListener.onTouch(v, event);
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Later calls replace the stored listener rather than adding to it.
        userTouchListener = l;
    }

}
