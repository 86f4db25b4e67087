package com.ixronix.echo.ui2.live.mall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Zoomable picture that grows out of the screen rectangle of the view it was opened from
 * (transformIn) and shrinks back into it (transformOut). The listener hears TRANSFORM_IN when the
 * picture is full size and TRANSFORM_OUT when it is back in the rectangle. Without a rectangle
 * (zero size) both happen at once, without animation.
 */
public class SmoothImageView extends ImageViewTouch {
    public static final int TRANSFORM_IN = 1;
    public static final int TRANSFORM_OUT = 2;
    private static final long DURATION_MS = 300;

    public interface OnTransformListener {
        void onTransform(int mode);
    }

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private OnTransformListener mOnTransformListener;

    public SmoothImageView(Context context) {
        super(context, null);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        mOnTransformListener = listener;
    }

    /** Runs once the view is laid out, since the target is the view's own full size. */
    public void transformIn() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!hasOriginalRect() || getWidth() == 0 || getHeight() == 0) {
                    notifyTransform(TRANSFORM_IN);
                    return;
                }
                toOriginalRect();
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                        .setDuration(DURATION_MS)
                        .setListener(endListener(TRANSFORM_IN))
                        .start();
            }
        });
    }

    public void transformOut() {
        if (!hasOriginalRect() || getWidth() == 0 || getHeight() == 0) {
            notifyTransform(TRANSFORM_OUT);
            return;
        }
        int[] self = new int[2];
        getLocationOnScreen(self);
        setPivotX(0f);
        setPivotY(0f);
        animate().scaleX((float) mOriginalWidth / getWidth())
                .scaleY((float) mOriginalHeight / getHeight())
                .translationX(mOriginalLocationX - (self[0] - getTranslationX()))
                .translationY(mOriginalLocationY - (self[1] - getTranslationY()))
                .setDuration(DURATION_MS)
                .setListener(endListener(TRANSFORM_OUT))
                .start();
    }

    private boolean hasOriginalRect() {
        return mOriginalWidth > 0 && mOriginalHeight > 0;
    }

    /** Places the view over the original rectangle, scaling from its top-left corner. */
    private void toOriginalRect() {
        int[] self = new int[2];
        getLocationOnScreen(self);
        setPivotX(0f);
        setPivotY(0f);
        setScaleX((float) mOriginalWidth / getWidth());
        setScaleY((float) mOriginalHeight / getHeight());
        setTranslationX(mOriginalLocationX - self[0]);
        setTranslationY(mOriginalLocationY - self[1]);
    }

    private Animator.AnimatorListener endListener(final int mode) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                notifyTransform(mode);
            }
        };
    }

    private void notifyTransform(int mode) {
        if (mOnTransformListener != null) {
            mOnTransformListener.onTransform(mode);
        }
    }
}
