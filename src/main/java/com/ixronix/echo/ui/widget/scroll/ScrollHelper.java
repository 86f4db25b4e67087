/*
 * Slides a view off one screen edge and back by changing its translation. show and hide go through
 * setVisible, which ignores a request that matches the current state. If the view has no height
 * yet, setVisible waits for the next pre-draw and then tries once more. It then translates by the
 * view's size plus its margin in the configured direction, either animated over 200 ms or at once.
 * visible changes as soon as a request is accepted, even while it is waiting.
 */
package com.ixronix.echo.ui.widget.scroll;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ScrollHelper {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_RIGHT = 3;
    public static final int DIRECTION_BOTTOM = 4;

    /**
     * 4dp in pixels, computed once from the system display density when the class loads; for
     * example 8 at density 2.
     */
    public static final int DEFAULT_OFFSET = dpToPx(4);

    public View view;

    /**
     * TOP and BOTTOM move the view along Y, and any other value moves it along X.
     */
    private final int direction;

    private boolean visible = true;

    public ScrollHelper(View view) {
        this(view, DIRECTION_BOTTOM);
    }

    public ScrollHelper(View view, int direction) {
        this.view = view;
        this.direction = direction;
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        show(true);
    }

    public void hide() {
        hide(true);
    }

    public void show(boolean animate) {
        setVisible(true, animate, false);
    }

    public void hide(boolean animate) {
        setVisible(false, animate, false);
    }

    private void setVisible(final boolean shown, final boolean animate, final boolean force) {
        // force skips the equality check for the deferred retry, because visible was already
        // updated before the wait.
        if (visible != shown || force) {
            visible = shown;
            int height = view.getHeight();

            // A zero height means the view is not laid out yet, so the hidden offset would cover
            // only the margin.
            if (height == 0 && !force) {
                ViewTreeObserver vto = view.getViewTreeObserver();
                // If the observer is no longer alive, the code falls through and translates using
                // the current height.
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver currentVto = view.getViewTreeObserver();
                            if (currentVto.isAlive()) {
                                // Removes itself so that it runs for one pre-draw only.
                                currentVto.removeOnPreDrawListener(this);
                            }
                            // force also skips the height check, so a view still at zero height is
                            // moved anyway instead of waiting again.
                            setVisible(shown, animate, true);
                            return true;
                        }
                    });
                    return;
                }
            }

            // Zero puts the view back at its laid-out position.
            int translationDirection = shown ? 0 : getHiddenOffset();

            translateTo(translationDirection, animate);
        }
    }

    private void translateTo(int to, boolean animate) {
        if (direction == DIRECTION_TOP || direction == DIRECTION_BOTTOM) {
            if (animate) {
                view.animate().setDuration(200).translationY(to);
            } else {
                view.setTranslationY(to);
            }
        } else {
            if (animate) {
                view.animate().setDuration(200).translationX(to);
            } else {
                view.setTranslationX(to);
            }
        }
    }

    private int getHiddenOffset() {
        // The cast throws ClassCastException if the parent's layout params are not
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params != null) {
            switch (direction) {
                case DIRECTION_LEFT:
                    return -(view.getWidth() + params.leftMargin);
                case DIRECTION_TOP:
                    return -(view.getHeight() + params.topMargin);
                case DIRECTION_RIGHT:
                    return view.getWidth() + params.rightMargin;
                case DIRECTION_BOTTOM:
                    // Example: height 56 with bottomMargin 16 moves the view 72 pixels down.
                    return view.getHeight() + params.bottomMargin;
            }
        }
        // No params, or a direction outside the four constants, leaves the view in place.
        return 0;
    }

    public static int dpToPx(float IN) {
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = IN * metrics.density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; for example 4dp
        // at density 2.625 is 10.5, which becomes 11.
        int px = (int) (dp + 0.5f);
        return px;
    }
}
