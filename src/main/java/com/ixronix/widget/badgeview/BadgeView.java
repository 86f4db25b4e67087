/*
 * Shows either a number on a rounded, optionally outlined GradientDrawable or, through
 * showIndicator, an empty small round dot. Stroke colour and width, fill colour and text size can
 * come from XML attributes with a default style, and otherwise the field defaults apply. setNum
 * sizes the background from the measured text and then shows the view. onMeasure uses the
 * background's intrinsic size whenever the text is empty, so the dot keeps its own dimensions. A
 * fill colour change recolours the pill and any existing dot drawable, creating the pill if
 * needed.
 */
package com.ixronix.widget.badgeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.common.res.R;

public class BadgeView extends AppCompatTextView {

    /**
     * This pixel size is computed once, when the class loads, and is applied with COMPLEX_UNIT_PX.
     */
    private static final int DEFAULT_TEXT_SIZE = ViewUtils.dp2Px(10);
    public static final int DEFAULT_COLOR = 0xFFF2687A;
    private int strokeColor = 0, strokeWidth = 0;
    private int badgeColor = DEFAULT_COLOR;
    private Drawable indicateDrawable;
    private GradientDrawable background;

    private Animation showAnimation, hideAnimation;

    private boolean visible = false;
    private int maxNum = 99;
    private String maxText = maxNum + "+";

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        int textSize = DEFAULT_TEXT_SIZE;
        if (attrs != null) {
            // Each attribute falls back to the DefaultBadgeStyle style and then to the current
            // field value, and the TypedArray is recycled once it has been read.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BadgeView, 0, R.style.DefaultBadgeStyle);
            strokeColor = array.getColor(R.styleable.BadgeView_strokeColor___, strokeColor);
            strokeWidth = array.getDimensionPixelSize(R.styleable.BadgeView_strokeWidth___, strokeWidth);
            badgeColor = array.getColor(R.styleable.BadgeView_badgeColor, badgeColor);
            textSize = array.getDimensionPixelSize(R.styleable.BadgeView_android_textSize, textSize);
            array.recycle();
        }

        setSingleLine();

        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setInterpolator(new AccelerateInterpolator());
        hideAnimation.setDuration(200);

        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(Color.WHITE);
    }


    private int getRadio() {
        // The radius is 68 percent of the line height, truncated; a 20 px line height gives 13, so
        // the badge is 26 px tall.
        return (int) (getLineHeight() * 0.68);
    }


    public void setmStokeColor(int mStokeColor) {
        this.strokeColor = mStokeColor;
        // If no background exists yet, the value is only stored and gets applied when
        // getDefaultBackground builds one. A width of zero adds no outline.
        if (background != null && strokeWidth > 0) {
            background.setStroke(strokeWidth, strokeColor);
        }
    }

    public void setStrokeWidth(int mStokeWidth) {
        this.strokeWidth = mStokeWidth;
        if (background != null && strokeWidth > 0) {
            background.setStroke(strokeWidth, strokeColor);
        }
    }


    public void showIndicator() {
        // Empty text makes onMeasure size the view to the 6 dp dot rather than to the text.
        setText("");
        if (indicateDrawable == null) {
            indicateDrawable = getIndicateDrawable();
        }
        ViewUtils.setBackground(this, indicateDrawable);
        show();
    }

    public void setNum(int num) {
        // Counts above maxNum show maxText, so 100 becomes "99+".
        if (num > maxNum) {
            setNum(maxText);
        } else {
            setNum(num + "");
        }
    }

    public void setNum(String info) {
        if (background == null) {
            background = getDefaultBackground();
        }
        setText(info);
        int length = info.length();
        int min = 2 * getRadio();
        int w;
        if (length <= 1) {
            w = min;
        } else {
            int width = 0;
            float[] widths = new float[length];
            getPaint().getTextWidths(info, widths);
            // The int accumulator truncates after each addition.
            for (float i : widths) {
                width += i;
            }
            // The width is the larger of 1.4 times the text width and a minimum that grows by a
            // quarter of the height for each extra character. For "123" with a 26 px height and
            // glyph widths summing to 18 px, 1.4 times 18 gives 25 and 26 + 2 * 26 / 4 gives 39,
            // so the pill is 39 by 26 px.
            w = Math.max((int) (width * 1.4F), min + (length - 1) * min / 4);
        }
        if (w < min) {
            w = min;
        }
        // setSize fixes the intrinsic size that layout and onMeasure read.
        background.setSize(w, min);

        ViewUtils.setBackground(this, background);
        show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable background = getBackground();
        // An empty-text view with a background, such as the dot, is measured at the drawable's
        // intrinsic size, and the parent's measure specs are ignored.
        if (background != null && getText().length() == 0) {
            setMeasuredDimension(background.getIntrinsicWidth(), background.getIntrinsicHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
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
        // The default pill is built only when no background is set, so a dot set by showIndicator
        // is kept.
        if (getBackground() == null) {
            if (background == null) {
                background = getDefaultBackground();
            }
            ViewUtils.setBackground(this, background);
        }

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
            hide(animate && (animOut != null), animOut);
        } else {
            show(animate && (animIn != null), animIn);
        }
    }


    private Drawable getIndicateDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(badgeColor);
        int w = dpToPx(6);
        // A corner radius of half the side makes the square a circle; at density 2.0, 6 dp is 12
        // px with a radius of 6.
        drawable.setCornerRadius(w / 2);
        drawable.setSize(w, w);
        return drawable;
    }

    private GradientDrawable getDefaultBackground() {
        int r = getRadio();
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(r);
        gd.setColor(badgeColor);
        if (strokeWidth > 0) {
            gd.setStroke(strokeWidth, strokeColor);
        }
        return gd;
    }


    public int getBadgeBackgroundColor() {
        return badgeColor;
    }

    public void setBadgeBackgroundColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // A new background takes its colour from the field, while an existing one is recoloured in
        // place.
        if (background == null) {
            background = getDefaultBackground();
        } else {
            background.setColor(badgeColor);
        }
        // The cast holds because indicateDrawable is only assigned from getIndicateDrawable, which
        // returns a GradientDrawable.
        if (indicateDrawable != null) {
            ((GradientDrawable) indicateDrawable).setColor(badgeColor);
        }
    }


    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
