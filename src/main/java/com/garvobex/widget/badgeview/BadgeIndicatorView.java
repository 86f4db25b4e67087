package com.garvobex.widget.badgeview;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ixronix.android.utils.ViewUtils;

/**
 * Round dot badge with no text. It is drawn as an oval filled with badgeColor. The shown flag
 * records the last show or hide call so that toggle can choose the next state.
 */
public class BadgeIndicatorView extends ImageView {

    // constants
    private final static int defaultSize = 3; // dip

    /**
     * ARGB value. The leading FF makes the dot fully opaque.
     */
    private final static int defaultColor = 0xFFF2687A;

    // vars
    private int size = defaultSize;

    private int badgeColor = defaultColor;

    private boolean shown = false;

    // drawing related
    private ShapeDrawable background;

    private static Animation showAnimation;

    private static Animation hideAnimation;

    public BadgeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeIndicatorView(Context context) {
        this(context, null);
    }

    private void init() {
        // size is in pixels from here on. For example, the 3 dip default becomes 9 px on a display
        // with density 3.0.
        size = this.dipToPx(size);

        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        // The same ShapeDrawable instance is used as both the background and the image content.
        this.background = this.getDefaultBackground();
        ViewUtils.setBackground(this, this.background);
        this.setImageDrawable(background);
    }

    private void updateRadius() {
        this.getRadio();
    }

    /**
     * Get the expected corner radius of the badge.
     *
     * @return the corner radius
     */
    private int getRadio() {
        return size;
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
        this.showWithAnimation(animate, BadgeIndicatorView.showAnimation);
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
        this.hideWithAnimation(animate, BadgeIndicatorView.hideAnimation);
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
        this.toggleWithAnimation(animate, BadgeIndicatorView.showAnimation,
                BadgeIndicatorView.hideAnimation);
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
        // When animate is true, anim is passed straight to startAnimation, so callers must supply
        // one. The animation starts before the view is made visible.
        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(VISIBLE);
        this.shown = true;
    }

    /**
     * Hide the badge.
     *
     * @param animate True to animate the transition.
     * @param anim    The animation to perform, if any.
     */
    private void hideWithAnimation(boolean animate, Animation anim) {
        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(GONE);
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
        // The choice rests on the shown flag, not on getVisibility(). A direct setVisibility call
        // elsewhere is not taken into account.
        if (this.shown) {
            // A missing animation turns the switch into an instant one rather than starting a null
            // animation.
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

        OvalShape shape = new OvalShape();
        ShapeDrawable bgDrawable = new ShapeDrawable(shape);
        // The color is copied into the paint at creation. A later badgeColor value reaches the
        // screen only through a newly created drawable.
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
        this.setImageDrawable(background);
    }

    /**
     * Translate a value expressed in device-independent-pixel into
     * device-dependent pixels.
     *
     * @param dip The number in DIP to translate.
     * @return The translated value in the according number of pixel.
     */
    private int dipToPx(int dip) {
        // applyDimension returns a float and the cast truncates it. For example, 3 dip at density
        // 1.5 gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getResources().getDisplayMetrics());
    }

}
