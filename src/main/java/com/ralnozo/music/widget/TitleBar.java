/*
 * A horizontal bar with a return icon and a title, both filled by the setters. A tap on the icon
 * calls the listener's onBackClick; onRefreshClick is never called from this bar.
 */
package com.ralnozo.music.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar shown above third-party sign-in pages: a return icon (back) and a title.
 */
public class TitleBar extends LinearLayout {
    private final ImageView mReturn;
    private final TextView mTitle;
    /**
     * Of TitleBarView's listener type, so ViewHelper can wire one listener to both kinds of bar.
     */
    private TitleBarView.TitleBarListener mListener;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mReturn = new ImageView(context);
        mTitle = new TextView(context);
        addView(mReturn);
        addView(mTitle);
        mReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setTitleBarListener, or after it was set to null, do nothing.
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
    }

    public void setTitleBarListener(TitleBarView.TitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The icon shows nothing until this is called with a drawable resource.
     */
    public void setReturnIcon(int resId) {
        mReturn.setImageResource(resId);
    }
}
