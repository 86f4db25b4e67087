/*
 * Draws a small filled circular dot and shows, hides or toggles it, optionally with 200 ms fade
 * animations. The radius is given in dp and converted to pixels once in init, and createBackground
 * turns it into an oval ShapeDrawable that serves as both background and image. A boolean flag
 * records the last show or hide call and decides which way toggle goes. The public overloads all
 * funnel into the private show, hide and toggle.
 */
package com.ixronix.widget.badgeview;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.ixronix.android.utils.ViewUtils;

public class BadgeIndicatorView extends ImageView {

    private static final int DEFAULT_COLOR = 0xFFF2687A;
    private static final int DEFAULT_RADIUS = 3;

    /**
     * radius starts in dp and holds pixels once init has run; for example, 3 dp at density 2.0
     * becomes 6 px, which gives a 12 by 12 px dot.
     */
    private int radius = DEFAULT_RADIUS, color = DEFAULT_COLOR;
    private Animation showAnimation, hideAnimation;
    private ShapeDrawable background;

    /**
     * Toggle reads this flag rather than getVisibility(), so a direct setVisibility call from
     * outside does not change which way toggle goes.
     */
    private boolean visible = false;


    public BadgeIndicatorView(Context context) {
        this(context, null);
    }

    public BadgeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Because the conversion happens in place, init must run only once; the constructors are
        // its only callers.
        radius = dpToPx(radius);
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);
        background = getDefaultBackground();
        ViewUtils.setBackground(this, background);
        // The oval is set as both background and image so that its intrinsic size also sets the
        // ImageView's content size.
        setImageDrawable(background);
    }

    private void refreshRadius() {
        getRadio();
    }

    private int getRadio() {
        return radius;
    }

    public void show() {
        this.show(false, null);
    }

    public void show(boolean animate) {
        this.show(animate, showAnimation);
    }

    public void show(Animation anim) {
        this.show(true, anim);
    }

    public void hide() {
        this.hide(false, null);
    }

    public void hide(boolean animate) {
        this.hide(animate, this.hideAnimation);
    }

    public void hide(Animation anim) {
        this.hide(true, anim);
    }

    public void toggle() {
        this.toggle(false, null, null);
    }

    public void toggle(boolean animate) {
        this.toggle(animate, this.showAnimation, this.hideAnimation);
    }

    public void toggle(Animation animIn, Animation animOut) {
        this.toggle(true, animIn, animOut);
    }

    private void show(boolean animate, Animation anim) {
        if (animate) {
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
        visible = true;
    }

    private void hide(boolean animate, Animation anim) {
        if (animate) {
            startAnimation(anim);
        }
        setVisibility(View.GONE);
        visible = false;
    }

    private void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (visible) {
            // An animation starts only when animate is true and the matching Animation is
            // non-null, so the no-argument toggle, which passes nulls, never animates.
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }


    private ShapeDrawable getDefaultBackground() {
        return createBackground(getRadio());
    }


    private ShapeDrawable createBackground(int radius) {
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.setIntrinsicWidth(radius * 2);
        shapeDrawable.setIntrinsicHeight(radius * 2);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public int getBadgeBackgroundColor() {
        return color;
    }

    /**
     * The paint colour is fixed when the ShapeDrawable is built, so changing the colour rebuilds
     * the oval and reapplies it as both background and image.
     */
    public void setBadgeBackgroundColor(int badgeColor) {
        this.color = badgeColor;
        this.background = getDefaultBackground();
        ViewUtils.setBackground(this, background);
        setImageDrawable(background);
    }


    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
