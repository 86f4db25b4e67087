/*
 * Slides a view up into place or down out of sight by animating translationY over DURATION
 * milliseconds. The offset is the view's height plus its bottom margin, so the view moves just
 * past its own slot; both directions cast the layout params to MarginLayoutParams.
 */
package com.ixronix.echo.utils;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ViewAnimUtils {

    public static final int DURATION = 300;

    private ViewAnimUtils() {

    }

    public static void slideIn(View view) {
        slideIn(view, null);
    }

    public static void slideIn(final View view, final Animator.AnimatorListener listener) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // A height of 0 means the view has not been laid out, so a one-shot pre-draw listener
        // computes the start offset once the size is known.
        if (view.getHeight() == 0) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewTreeObserver observer = view.getViewTreeObserver();
                        if (observer.isAlive()) {
                            observer.removeOnPreDrawListener(this);
                        }
                        ViewGroup.MarginLayoutParams param =
                                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        int height = view.getHeight() + param.bottomMargin;
                        // Height 120 and bottom margin 16 start the view 136 px below its slot
                        // before it animates to 0.
                        view.setTranslationY(height);
                        animateTranslationY(view, 0, listener);
                        return true;
                    }
                });
                return;
            }
        }

        // A measured view animates from its current translation, such as the offset slideOut left.
        animateTranslationY(view, 0, listener);
    }

    public static void slideOut(View view) {
        slideOut(view, null);
    }

    public static void slideOut(View view, final Animator.AnimatorListener listener) {
        ViewGroup.MarginLayoutParams param =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int height = view.getHeight() + param.bottomMargin;

        // Visibility is not changed, so the view stays VISIBLE at the offset.
        animateTranslationY(view, height, listener);
    }

    private static void animateTranslationY(View view, int translationY, final Animator.AnimatorListener listener) {
        // view.animate() returns the view's shared animator, so a null listener replaces one set
        // by an earlier call.
        view.animate()
                .setDuration(DURATION)
                .translationY(translationY)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(listener)
                .start();
    }
}
