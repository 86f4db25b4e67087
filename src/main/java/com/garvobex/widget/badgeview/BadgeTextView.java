package com.garvobex.widget.badgeview;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;

/**
 * Text badge drawn as a rounded rectangle whose corner radius is about 0.6 of the line height. A
 * single character gives a circle and longer text a stadium shape. A text watcher hides the view
 * whenever the text is empty.
 */
public class BadgeTextView extends TextView {

    // constants
    private final static int defaultColor = 0xFFF2687A;

    // vars
    private int badgeColor = defaultColor;

    private boolean shown = false;

    // drawing related
    private ShapeDrawable background;

    private static Animation showAnimation;

    private static Animation hideAnimation;


    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeTextView(Context context) {
        this(context, null);
    }

    private void init() {
        this.setSingleLine();
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        this.setGravity(Gravity.CENTER);
        // Min width and height of twice the radius make a one-character badge circular. For
        // example, line height 20 px gives radius 12 and a 24 px square.
        int radio = this.getRadio() * 2;
        this.setMinWidth(radio);
        this.setHeight(radio);
        // The radius depends on the line height at construction. Changing the text size later does
        // not resize this background, the min width or the height.
        this.background = this.getDefaultBackground();
        ViewUtils.setBackground(this, this.background);
        this.updatePadding();
        this.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

            // Visibility follows the text on every change. Setting non-empty text after hide()
            // makes the badge visible again while shown stays false.
            if (TextUtils.isEmpty(s)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                updatePadding();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Only text longer than one character gets side padding, set to half the radius. For example,
     * radius 12 gives 6 px on each side, while a single character stays centered in the circle.
     */
    private void updatePadding() {
        int padding = 0;
        if (this.length() > 1) {
            padding = this.getRadio() / 2;
        }

        // Only the left padding is compared, since both sides are always set to the same value.
        // Equal values skip the setPadding call.
        if (this.getPaddingLeft() != padding) {
            this.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Get the expected corner radius of the badge.
     *
     * @return the corner radius
     */
    private int getRadio() {

        // The result is truncated. For example, line height 20 gives 12 and line height 18 gives
        // 10.
        return (int) (this.getLineHeight() * 0.6);
    }

    /**
     * Display the badge.
     */
    public void show() {
        this.showWithAnimation(false, null);
    }

    /**
     * Display the badge with an animation.
     *
     * @param animate <code>true</code> to show the badge with an animation,
     *                <code>false</code> to show the badge without animation.
     */
    public void show(boolean animate) {
        this.showWithAnimation(animate, BadgeTextView.showAnimation);
    }

    /**
     * Display the badge with a custom animation.
     *
     * @param anim The animation to perform.
     */
    public void show(Animation anim) {
        this.showWithAnimation(true, anim);
    }

    /**
     * Hide the badge.
     */
    public void hide() {
        this.hideWithAnimation(false, null);
    }

    /**
     * Hide the badge with an animation.
     *
     * @param animate <code>true</code> to hide the badge with an animation,
     *                <code>false</code> to hide the badge without animation.
     */
    public void hide(boolean animate) {
        this.hideWithAnimation(animate, BadgeTextView.hideAnimation);
    }

    /**
     * Hide the badge with a custom animation.
     *
     * @param anim The animation to perform.
     */
    public void hide(Animation anim) {
        this.hideWithAnimation(true, anim);
    }

    /**
     * Toggle the badge visibility.
     */
    public void toggle() {
        this.toggleWithAnimation(false, null, null);
    }

    /**
     * Toggle the badge visibility with an animation.
     *
     * @param animate <code>true</code> to toggle the badge with an animation,
     *                <code>false</code> to toggle the badge without animation.
     */
    public void toggle(boolean animate) {
        this.toggleWithAnimation(animate, BadgeTextView.showAnimation,
                BadgeTextView.hideAnimation);
    }

    /**
     * Toggle the badge visibility with custom fade-in and fade-out animations.
     *
     * @param animIn  Fade-in animation.
     * @param animOut Fade-out animation.
     */
    public void toggle(Animation animIn, Animation animOut) {
        this.toggleWithAnimation(true, animIn, animOut);
    }

    /**
     * Show the badge.
     *
     * @param animate True to animate the transition.
     * @param anim    The animation to perform, if any.
     */
    private void showWithAnimation(boolean animate, Animation anim) {
        // If the background has been removed, it is restored, and the default drawable is created
        // only when none is stored yet.
        if (this.getBackground() == null) {
            if (this.background == null) {
                this.background = this.getDefaultBackground();
            }
            ViewUtils.setBackground(this, this.background);
        }

        // The text may have changed since the last show, so the padding is recomputed before the
        // view becomes visible.
        this.updatePadding();

        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        this.shown = true;
    }

    /**
     * Hide the badge.
     *
     * @param animate True to animate the transition.
     * @param anim    The animation to perform, if any.
     */
    private void hideWithAnimation(boolean animate, Animation anim) {
        this.setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        this.shown = false;
    }

    /**
     * Toggle the badge visibility.
     *
     * @param animate True to animate the transition.
     * @param animIn  The animation to perform on show, if any.
     * @param animOut The animation to perform on hide, if any.
     */
    private void toggleWithAnimation(boolean animate, Animation animIn,
                                     Animation animOut) {
        // Like the other badges, this follows the shown flag, not the current visibility.
        if (this.shown) {
            this.hideWithAnimation(animate && (animOut != null), animOut);
        } else {
            this.showWithAnimation(animate && (animIn != null), animIn);
        }
    }

    /**
     * Create a default badge background.
     *
     * @return The created background.
     */
    private ShapeDrawable getDefaultBackground() {
        return createBackground(this.getRadio());
    }

    /**
     * Create a badge background.
     *
     * @param r Corner radius in pixel.
     * @return The created background.
     */
    private ShapeDrawable createBackground(int r) {
        // Eight values, one x/y pair per corner, all equal to r, so every corner has the same
        // rounding.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(rr);
        bgDrawable.getPaint().setColor(this.badgeColor);
        return bgDrawable;
    }

    /**
     * @return The badge color.
     */
    public int getBadgeBackgroundColor() {
        return this.badgeColor;
    }

    /**
     * Change the badge color.
     *
     * @param color The new color to assign to the badge background.
     */
    public void setBadgeBackgroundColor(int color) {
        this.badgeColor = color;
        this.background = this.getDefaultBackground();
        ViewUtils.setBackground(this, this.background);
    }

    /**
     * Translate a value expressed in device-independent-pixel into
     * device-dependent
     * pixels.
     *
     * @param dip The number in DIP to translate.
     * @return The translated value in the according number of pixel.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getResources().getDisplayMetrics());
    }

}
