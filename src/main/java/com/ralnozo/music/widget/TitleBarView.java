/*
 * A vertical notice: a bar with return icon and title, then an image and a centred message, all
 * filled by the setters. A tap on the return icon calls onBackClick, and a tap elsewhere on the
 * view calls onRefreshClick.
 */
package com.ralnozo.music.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-page notice with a title bar (return icon and title) over an image and a message; a tap
 * on the page asks for a refresh. The passport view uses it for its no-network and timeout
 * overlays.
 */
public class TitleBarView extends LinearLayout {

    /**
     * Also taken by TitleBar, which only calls onBackClick.
     */
    public interface TitleBarListener {
        void onBackClick();

        void onRefreshClick();
    }

    private final ImageView mReturn;
    private final TextView mTitle;
    private final ImageView mImage;
    private final TextView mString;
    private TitleBarListener mListener;

    public TitleBarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mReturn = new ImageView(context);
        mTitle = new TextView(context);
        bar.addView(mReturn);
        bar.addView(mTitle);
        addView(bar);
        mImage = new ImageView(context);
        mString = new TextView(context);
        mString.setGravity(Gravity.CENTER);
        addView(mImage);
        addView(mString);
        // The icon's own click listener consumes its tap, so pressing return does not also reach
        // the view's listener below and ask for a refresh.
        mReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
        // The title, image and message have no click listener of their own, so taps on them fall
        // through to this one and ask for a refresh; with no listener set, nothing happens.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRefreshClick();
                }
            }
        });
    }

    public void setTitleBarListener(TitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setString(String str) {
        mString.setText(str);
    }

    public void setReturnIcon(int resId) {
        mReturn.setImageResource(resId);
    }

    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }
}
