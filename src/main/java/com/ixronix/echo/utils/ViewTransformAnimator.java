/*
 * Animates one view's translation and scale over 300 ms with FastOutSlowIn easing, keeping the
 * target offset and scale as state. computeOffset sets the offset that would centre the view in
 * its parent, and setScale turns target pixel sizes into scale factors; both read laid-out sizes,
 * so they belong after layout. moveBy adds deltas to that state and plays from identity to it,
 * while returnToOrigin plays back to identity. Each play cancels the previous AnimatorSet and
 * carries its listeners over to the new one.
 */
package com.ixronix.echo.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.ixronix.android.utils.Logs;

public class ViewTransformAnimator {

    /**
     * Replaced on every play, so a set returned by getAnimatorSet is current only until the next
     * call, though listeners added to it are carried over.
     */
    private AnimatorSet animatorSet;
    private View view;
    private float offsetX;
    private float offsetY;
    private float scaleX = INIT_SCALE_X;
    private float scaleY = INIT_SCALE_Y;
    private static final float INIT_TRANSLATION_X = 0.0f;
    private static final float INIT_TRANSLATION_Y = 0.0f;
    private static final float INIT_SCALE_X = 1.0f;
    private static final float INIT_SCALE_Y = 1.0f;
    private static final String TAG = "com.ixronix.echo.utils.g";

    public static final int ANIMATION_DURATION = 300;

    public ViewTransformAnimator(View v) {
        view = v;
        animatorSet = new AnimatorSet();
    }

    /**
     * The parent must be a ViewGroup that has been laid out. For example, with a parent 1000 wide
     * and a view at left 100 with width 200, offsetX = 500 - 200 = 300.
     */
    public void computeOffset() {
        ViewGroup group = (ViewGroup) view.getParent();
        float groupWidth = group.getWidth();
        float groupHeight = group.getHeight();

        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        float viewLeft = view.getLeft();
        float viewTop = view.getTop();
        offsetX = groupWidth / 2 - (viewLeft + viewWidth / 2);
        offsetY = groupHeight / 2 - (viewTop + viewHeight / 2);
    }

    /**
     * The arguments are target sizes in pixels: a 200 px wide view with scaleXTo 400 gets scaleX
     * 2.
     */
    public void setScale(float scaleXTo, float scaleYTo) {
        scaleX = scaleXTo / view.getWidth();
        scaleY = scaleYTo / view.getHeight();
    }

    /**
     * Adds nothing and replays identity to the stored offset and scale, which leaves them
     * unchanged.
     */
    public void reset() {
        moveBy(0, 0, 0, 0);
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    private void playAnimation(float beginOffsetX, float endOffsetX, float beginOffsetY, float endOffsetY, float beginScaleX,
                               float endScaleX, float beginScaleY, float endScaleY) {
        ObjectAnimator tranX = ObjectAnimator.ofFloat(view, "translationX", beginOffsetX, endOffsetX);
        ObjectAnimator tranY = ObjectAnimator.ofFloat(view, "translationY", beginOffsetY, endOffsetY);
        ObjectAnimator scalX = ObjectAnimator.ofFloat(view, "scaleX", beginScaleX, endScaleX);
        ObjectAnimator scalY = ObjectAnimator.ofFloat(view, "scaleY", beginScaleY, endScaleY);
        // The old set is cancelled so that two sets do not drive the same properties; its
        // listeners are copied so they also get the new set's callbacks.
        AnimatorSet previousSet = animatorSet;
        previousSet.cancel();
        animatorSet = new AnimatorSet();
        if (previousSet.getListeners() != null) {
            for (Animator.AnimatorListener listener : previousSet.getListeners()) {
                animatorSet.addListener(listener);
            }
        }
        animatorSet.playTogether(tranX, tranY, scalX, scalY);
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

    public void moveBy(float offsetXBy, float offsetYBy, float scaleXBy, float scaleYBy) {
        Logs.i(TAG, "start");
        // The assignments inside the arguments store the sums in the fields before playing, and
        // every move starts from identity, not from where the view currently is.
        playAnimation(INIT_TRANSLATION_X, offsetX += offsetXBy, INIT_TRANSLATION_Y, offsetY += offsetYBy, INIT_SCALE_X,
                scaleX += scaleXBy, INIT_SCALE_Y, scaleY += scaleYBy);

    }

    public void returnToOrigin() {
        // The stored offset and scale are kept, so a later reset plays out to the same target
        // again.
        playAnimation(offsetX, INIT_TRANSLATION_X, offsetY, INIT_TRANSLATION_Y, scaleX, INIT_SCALE_X, scaleY, INIT_SCALE_Y);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * The system display metrics are used, so the conversion ignores any app-specific resource
     * configuration.
     */
    private static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static float dipToPx(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }
}
