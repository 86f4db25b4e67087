package com.garvobex.widget.badgeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.ixronix.echo.R;

/**
 * Standalone badge. It shows either a count in a rounded pill sized to the text, or a fixed 6 dip
 * dot with no text via showIndicate. Stroke, badge color and text size can come from style
 * attributes.
 */
public class BadgeView extends TextView {

    public static final int DEFAULT_BADGE_COLOR = 0xFFF2687A;

    /**
     * Computed once, when the class loads, in pixels.
     */
    private static final int defaultTextSize = ViewUtils.dp2Px(10.0F);

    // stroke settings
    private int strokeColor = 0;

    private int strokeWidth = 0;

    // style

    private int badgeColor = DEFAULT_BADGE_COLOR;

    private Drawable indicateDrawable;

    // status
    private boolean shown = false;

    private GradientDrawable background;

    private static Animation showAnimation;

    private static Animation hideAnimation;

    private int maxNum = 99; // 最大值

    /**
     * Built from maxNum at field initialization, giving "99+".
     */
    private String maxNumString = maxNum + "+";


    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        int textSize = defaultTextSize;
        if (attrs != null) {

            // Values not set in the layout fall back to the default style resource. The TypedArray
            // is recycled once all values are read.
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.BadgeView, 0, R.style.DefaultBadgeStyle);

            strokeColor = a.getColor(
                    R.styleable.BadgeView_strokeColor___, strokeColor);
            strokeWidth = a.getDimensionPixelSize(
                    R.styleable.BadgeView_strokeWidth___, strokeWidth);

            badgeColor = a.getColor(R.styleable.BadgeView_badgeColor,
                    badgeColor);

            // The size is read in pixels and applied with COMPLEX_UNIT_PX below, so density is
            // applied only once.
            textSize = a.getDimensionPixelSize(R.styleable.BadgeView_android_textSize,
                    textSize);

            a.recycle();
        }
        this.setSingleLine();
        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        this.setGravity(Gravity.CENTER);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.setTextColor(Color.WHITE);
    }

    /**
     * Get the expected corner radius of the badge.
     *
     * @return the corner radius
     */
    private int getRadio() {

        // 0.68 of the line height, truncated. For example, line height 25 gives 17.
        return (int) (this.getLineHeight() * 0.68);
    }

    public void setmStokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        if (background != null && strokeWidth > 0) {
            background.setStroke(strokeWidth, this.strokeColor);
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (background != null && this.strokeWidth > 0) {
            background.setStroke(this.strokeWidth, strokeColor);
        }
    }

    /**
     * The text is cleared so that onMeasure sizes the view from the dot drawable's intrinsic 6 dip
     * size. The dot drawable is created once and then reused.
     */
    public void showIndicate() {
        setText("");
        if (indicateDrawable == null) {
            indicateDrawable = getIndicateDrawable();
        }
        ViewUtils.setBackground(this, indicateDrawable);
        show();
    }

    public void setNum(int num) {
        // Counts above maxNum show maxNumString, so 120 becomes "99+". Counts up to maxNum,
        // including zero and negatives, are shown as given.
        if (num > maxNum) {
            setNum(maxNumString);
        } else {
            setNum("" + num);
        }
    }

    public void setNum(String str) {
        // Created on first use, with the radius taken from the line height at that moment.
        if (background == null) {
            background = getDefaultBackground();
        }

        this.setText(str);
        int radio = this.getRadio();
        int badgeWidth, badgeHeight;
        int width = 0;
        float[] widths = null;
        int num = str.length();
        int h = radio * 2;
        // One character or none gives a 2r square, which with corner radius r draws as a circle.
        if (num <= 1) {
            badgeWidth = h;
        } else {
            widths = new float[num];
            // The glyph widths are summed into an int, and each partial sum is truncated.
            getPaint().getTextWidths(str, widths);
            for (float f : widths) {
                width = (int) (width + f);
            }

            // The text width is scaled by 1.4 and the result raised to at least 2r plus a quarter
            // of 2r per extra character. For example, r=10 with "99+" gives h=20, m=10 and a
            // minimum of 30. Text 18 px wide gives 25, so the final width is 30.
            badgeWidth = (int) (width * 1.4f);
            int m = h * (num - 1) / 4;
            badgeWidth = Math.max(badgeWidth, h + m);
        }

        if (badgeWidth < h) {
            badgeWidth = h;
        }
        badgeHeight = h;
        // setSize fixes the drawable's intrinsic size. onMeasure uses that size directly only when
        // the text is empty.
        background.setSize(badgeWidth, badgeHeight);
        ViewUtils.setBackground(this, background);
        this.show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = getBackground();
        if (background != null) {
            int length = getText().length();
            // With no text, the view takes exactly the background's intrinsic size and ignores the
            // parent's measure specs. This is how the showIndicate dot gets its size.
            if (length == 0) {
                setMeasuredDimension(background.getIntrinsicWidth(),
                        background.getIntrinsicHeight());
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
        this.showWithAnimation(animate, BadgeView.showAnimation);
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
        this.hideWithAnimation(animate, BadgeView.hideAnimation);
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
        this.toggleWithAnimation(animate, BadgeView.showAnimation,
                BadgeView.hideAnimation);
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
        // A background is filled in only when none is set, so an earlier dot or sized pill is kept
        // as it is.
        if (this.getBackground() == null) {
            if (this.background == null) {
                this.background = this.getDefaultBackground();
            }
            ViewUtils.setBackground(this, this.background);
        }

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
        if (this.shown) {
            this.hideWithAnimation(animate && (animOut != null), animOut);
        } else {
            this.showWithAnimation(animate && (animIn != null), animIn);
        }
    }

    private Drawable getIndicateDrawable() {
        GradientDrawable indicate = new GradientDrawable();
        indicate.setColor(this.badgeColor);
        int size = dipToPx(6);
        // A corner radius of half the side makes a circle. For example, 6 dip at density 2 gives a
        // 12 px square with radius 6.
        indicate.setCornerRadius(size / 2);
        indicate.setSize(size, size);
        return indicate;
    }

    /**
     * Create a default badge background.
     *
     * @return The created background.
     */
    private GradientDrawable getDefaultBackground() {
        int r = this.getRadio();

        GradientDrawable indicate = new GradientDrawable();
        indicate.setCornerRadius(r);
        indicate.setColor(this.badgeColor);

        // A stroke is added only for a positive width. The stroke values are read when the
        // drawable is created.
        if (strokeWidth > 0) {
            indicate.setStroke(strokeWidth, strokeColor);
        }
        return indicate;
    }

    public int getBadgeBackgroundColor() {
        return this.badgeColor;
    }

    public void setBadgeBackgroundColor(int color) {
        this.badgeColor = color;
        if (this.background == null) {
            this.background = this.getDefaultBackground();
        } else {
            this.background.setColor(color);
        }
        if (this.indicateDrawable != null) {
            ((GradientDrawable) this.indicateDrawable).setColor(color);
        }
    }

    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getResources().getDisplayMetrics());
    }


}
