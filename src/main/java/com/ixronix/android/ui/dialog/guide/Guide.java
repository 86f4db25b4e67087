/*
 * Draws a dimming overlay on the activity's decor view, with a cleared hole at the target's padded
 * bounds, and lays the helper's component views around that hole. show measures the target, builds
 * an OverlayView, adds the views and attaches it; dismiss detaches it and clears mOverlay, so a
 * Guide can be shown again afterwards. The overlay reads alpha and corner once, but reads
 * overlayTarget and outsideTouchable from the shared helper on each draw or touch.
 */
package com.ixronix.android.ui.dialog.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An overlay over the whole activity that dims the page, leaves a rounded hole over the target
 * view and shows the guide's views beside it. A tap closes it.
 */
public class Guide {

    /**
     * This is the helper that built the guide, held by reference and not copied, so later changes
     * to overlayTarget or outsideTouchable reach an overlay already showing.
     */
    private final ActivateHelper mConfig;
    private final int[] mLocation = new int[2];
    private boolean mCheckLocationInWindow;
    private OverlayView mOverlay;

    Guide(ActivateHelper config) {
        mConfig = config;
    }

    /**
     * True measures the target within its window rather than on the screen (for a page that does
     * not start at the top of the screen).
     */
    public void setCheckLocationInWindow(boolean inWindow) {
        mCheckLocationInWindow = inWindow;
    }

    public void show(Activity activity) {
        // Does nothing while already shown, so two show calls never stack two overlays; a
        // finishing activity gets no overlay.
        if (mOverlay != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The hole is measured once here; if the target later moves or resizes, the overlay does
        // not follow.
        mOverlay = new OverlayView(activity, targetRect(decor));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideComponent component : mConfig.components) {
            View view = component.getView(inflater);
            if (view != null) {
                mOverlay.addComponent(view, component);
            }
        }
        // Added as the decor's last child, so it draws over the page content.
        decor.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mConfig.visibilityListener != null) {
            mConfig.visibilityListener.onShown();
        }
    }

    public void dismiss() {
        if (mOverlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mOverlay.getParent();
        if (parent != null) {
            parent.removeView(mOverlay);
        }
        // Cleared before onDismiss, so the listener may call show again.
        mOverlay = null;
        if (mConfig.visibilityListener != null) {
            mConfig.visibilityListener.onDismiss();
        }
    }

    /**
     * The target's bounds in the decor view, grown by the highlight padding.
     */
    private RectF targetRect(View decor) {
        View target = mConfig.targetView;
        int[] decorLocation = new int[2];
        if (mCheckLocationInWindow) {
            target.getLocationInWindow(mLocation);
            decor.getLocationInWindow(decorLocation);
        } else {
            target.getLocationOnScreen(mLocation);
            decor.getLocationOnScreen(decorLocation);
        }
        // Example: decor at (0, 72) and target at (40, 272) on screen give left 40 and top 200.
        // With size 200x80 and 16 px padding, the rect is (24, 184, 256, 296).
        float left = mLocation[0] - decorLocation[0];
        float top = mLocation[1] - decorLocation[1];
        float padding = dp(target.getContext(), mConfig.highlightPaddingDp);
        return new RectF(left - padding, top - padding, left + target.getWidth() + padding,
                top + target.getHeight() + padding);
    }

    private static float dp(Context context, int dp) {
        // Converts dp to pixels with the display density; at density 2, 8 dp gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private class OverlayView extends FrameLayout {
        private final RectF mTarget;
        private final Paint mDim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mClear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mCorner;

        OverlayView(Context context, RectF target) {
            super(context);
            mTarget = target;
            mCorner = dp(context, mConfig.highlightCornerDp);
            // Alpha goes in the top byte with zero RGB, giving black at that opacity; the default
            // 150 gives 0x96000000.
            mDim.setColor(mConfig.alpha << 24);
            mClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            // The software layer gives the overlay its own bitmap, so the CLEAR paint cuts a
            // transparent hole through the dim instead of drawing over what lies below.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
        }

        /**
         * Places a guide view on the anchor side of the target, lined up as its fit says.
         */
        void addComponent(final View view, final GuideComponent component) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(view, lp);
            // Size is known only after layout, so the view is placed again on every layout pass.
            // setX and setY move it by translation without requesting layout, so this does not
            // loop.
            view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    position(v, component);
                }
            });
        }

        private void position(View v, GuideComponent component) {
            float w = v.getWidth();
            float h = v.getHeight();
            float x;
            float y;
            // Left puts the view's right edge on the target's left, and right puts its left edge
            // on the target's right. Over puts its top on the target's top, and bottom puts it
            // below the target. Unknown anchors act as top.
            switch (component.getAnchor()) {
                case GuideComponent.ANCHOR_LEFT:
                    x = mTarget.left - w;
                    y = fit(component.getFitPosition(), mTarget.top, mTarget.bottom, h);
                    break;
                case GuideComponent.ANCHOR_RIGHT:
                    x = mTarget.right;
                    y = fit(component.getFitPosition(), mTarget.top, mTarget.bottom, h);
                    break;
                case GuideComponent.ANCHOR_BOTTOM:
                    x = fit(component.getFitPosition(), mTarget.left, mTarget.right, w);
                    y = mTarget.bottom;
                    break;
                case GuideComponent.ANCHOR_OVER:
                    x = fit(component.getFitPosition(), mTarget.left, mTarget.right, w);
                    y = mTarget.top;
                    break;
                case GuideComponent.ANCHOR_TOP:
                default:
                    x = fit(component.getFitPosition(), mTarget.left, mTarget.right, w);
                    y = mTarget.top - h;
                    break;
            }
            v.setX(x + component.getXOffset());
            v.setY(y + component.getYOffset());
        }

        /**
         * Example: a span of 24..256 and size 100 give 24 for start, 156 for end and 90 for
         * center; unknown fits act as start.
         */
        private float fit(int fit, float start, float end, float size) {
            switch (fit) {
                case GuideComponent.FIT_END:
                    return end - size;
                case GuideComponent.FIT_CENTER:
                    return (start + end - size) / 2;
                case GuideComponent.FIT_START:
                default:
                    return start;
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The dim is drawn first, then the hole, then the children, so guide views are neither
            // dimmed nor cut by the hole.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mDim);
            if (!mConfig.overlayTarget) {
                canvas.drawRoundRect(mTarget, mCorner, mCorner, mClear);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Dismisses on the down and returns false without consuming it, so the touch can reach
            // the views beneath.
            if (mConfig.outsideTouchable) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
            // Otherwise the overlay consumes the whole gesture and closes when the finger lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
                if (mConfig.outsideTouchable) {
                    return false;
                }
            }
            return !mConfig.outsideTouchable || super.onTouchEvent(event);
        }
    }
}
