/*
 * Renders short text, such as a count, on a rounded pill whose corner radius and height come from
 * the line height. A text watcher hides the view whenever the text becomes empty and shows it,
 * with refreshed side padding, when it is not, so setText alone drives visibility. The show, hide
 * and toggle overloads add optional 200 ms fades and record state in the visible flag, which
 * toggle reads.
 */
package com.ixronix.widget.badgeview;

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

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.widget.BaseTextView;

public class BadgeTextView extends BaseTextView {
    private static final int DEFAULT_COLOR = 0xFFF2687A;
    private int badgeColor = DEFAULT_COLOR;

    private Animation showAnimation, hideAnimation;
    private ShapeDrawable background;

    private boolean visible = false;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine();
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);
        setGravity(Gravity.CENTER);
        // Sizes come from the line height at construction: a 20 px line height gives a radius of
        // 12, so both the minimum width and the height are 24 px. A later text size change does
        // not recompute these sizes or the background.
        int min = 2 * getRadio();
        setMinWidth(min);
        setHeight(min);
        background = getDefaultBackground();
        ViewUtils.setBackground(this, background);
        updatePadding();
        addTextChangedListener(textWatcher);
    }

    private void updatePadding() {
        int h;
        // A single character gets no side padding, so the pill stays a circle of the minimum
        // width. Longer text gets half the radius on each side, for example 6 px for a radius of
        // 12.
        if (length() > 1) {
            h = getRadio() / 2;
        } else {
            h = 0;
        }
        // Padding is reset only when it differs, which avoids a new layout request on every text
        // change.
        if (getPaddingLeft() != h) {
            setPadding(h, 0, h, 0);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Neither branch updates the visible flag, so toggle still follows the last show or
            // hide call.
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

    private int getRadio() {
        return (int) (getLineHeight() * 0.6);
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
        // If the background was removed, the pill is restored, and it is built lazily when none
        // exists yet.
        if (getBackground() == null) {
            if (background == null) {
                background = getDefaultBackground();
            }
            ViewUtils.setBackground(this, background);
        }
        updatePadding();
        if (animate) {
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
        visible = true;
    }

    private void hide(boolean animate, Animation anim) {
        setVisibility(View.GONE);
        if (animate) {
            startAnimation(anim);
        }
        visible = false;
    }

    private void toggle(boolean animate, Animation animIn, Animation animOut) {
        if (visible) {
            // An animation runs only when animate is set and the matching Animation is non-null.
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }


    private ShapeDrawable getDefaultBackground() {
        return createBackground(getRadio());
    }


    private ShapeDrawable createBackground(int radius) {
        float[] r = new float[8];
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners.
        // Making all of them half the height gives fully round ends.
        for (int i = 0; i < 8; i++)
            r[i] = radius;
        RoundRectShape roundRect = new RoundRectShape(r, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);
        shapeDrawable.getPaint().setColor(badgeColor);
        return shapeDrawable;
    }

    public int getBadgeBackgroundColor() {
        return badgeColor;
    }

    public void setBadgeBackgroundColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // The ShapeDrawable's paint colour is fixed at creation, so the pill is rebuilt with the
        // new colour and reapplied.
        background = getDefaultBackground();
        ViewUtils.setBackground(this, background);
    }


    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
