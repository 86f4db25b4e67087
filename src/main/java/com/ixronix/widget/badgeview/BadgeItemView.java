/*
 * Builds a tab-like item in code: a centred title, a numeric badge pinned to the title's top-right
 * corner, a small dot beside it and a short underline at the bottom. The numeric badge and the dot
 * are kept apart, since showing the dot hides the badge and setting a number hides the dot. Count
 * and visibility calls are forwarded to BadgeTextView and BadgeIndicatorView, which own the fade
 * animations and the badge's text-driven visibility.
 */
package com.ixronix.widget.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.widget.BaseTextView;

public class BadgeItemView extends RelativeLayout {

    private static final int TITLE_TEXT_SIZE = 14;
    private static final int BADGE_TEXT_SIZE = 11;
    private static final int INDICATOR_SIZE = 8;

    public BadgeTextView badgeView; //小红点

    public BadgeIndicatorView indicatorView;  //小红点

    public TextView titleView; // 标题

    public View underline;


    public int maxNum = 99;
    public String maxText = maxNum + "+";


    /**
     * The given layout is inflated into this view first, and initViews then adds the title, badge,
     * dot and underline after whatever the layout supplied.
     */
    public BadgeItemView(Context context, @LayoutRes int id) {
        super(context);
        LayoutInflater.from(context).inflate(id, this, true);
        initViews();
    }


    public BadgeItemView(Context context) {
        this(context, null);
    }


    public BadgeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        Context context = getContext();


        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        titleView = new BaseTextView(context);
        // The badge and dot layout rules refer to this id, so the title must carry it.
        titleView.setId(android.R.id.text1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        addView(titleView, params);


        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_RIGHT, android.R.id.text1);
        params.addRule(RelativeLayout.ALIGN_TOP, android.R.id.text1);

        // The negative margins push the badge 10 dp up and 10 dp right past the title's top-right
        // corner, so it overlaps that corner.
        params.topMargin = dpToPx(-10);
        params.rightMargin = dpToPx(-10);

        badgeView = new BadgeTextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, BADGE_TEXT_SIZE);
        addView(badgeView, params);
        badgeView.setVisibility(View.GONE);


        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, android.R.id.text1);
        params.addRule(RelativeLayout.ABOVE, android.R.id.text1);
        // A 6 dp square matches the dot's default diameter, twice its 3 dp radius, and it sits
        // just right of the title and entirely above its top edge.
        params.width = dpToPx(6);
        params.height = dpToPx(6);
        indicatorView = new BadgeIndicatorView(context);
        addView(indicatorView, params);
        indicatorView.setVisibility(View.GONE);


        params = new LayoutParams(ViewUtils.dp2Px(6), ViewUtils.dp2Px(2));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        underline = new View(context);
        addView(underline, params);
        underline.setVisibility(View.GONE);


    }

    /**
     * Only each view's own visibility flag is checked, so this can return true while an ancestor
     * is hidden, unlike isIndicatorShown.
     */
    public boolean hasBadge() {
        if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return indicatorView != null && indicatorView.getVisibility() == View.VISIBLE;
    }

    public void setTitleDrawables(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }



    public void showIndicator() {
        this.showIndicator(false);
    }
    public void hideIndicator() {
        this.hideIndicator(false);
    }

    public void showIndicator(boolean animate) {
        // Hiding the numeric badge first keeps only one of the badge and the dot on screen.
        badgeView.setVisibility(GONE);
        indicatorView.show(animate);
    }

    public void hideIndicator(boolean animate) {
        indicatorView.hide(animate);
    }




    public void setNum( int num)
    {
        setNum2(num, false);
    }


    public void clearBadge()
    {
        clearBadge(false);
    }

    /**
     * A count of zero or less clears the badge, and any positive count is shown as its decimal
     * text, for example 5 as "5". The dot is hidden first, mirroring showIndicator.
     */
    public void setNum2(int num, boolean animate)
    {
        indicatorView.setVisibility(GONE);

        if (num <= 0)
        {
            clearBadge(false);
        }
        else
        {
            // Setting non-empty text already makes the badge visible through its text watcher, and
            // show then applies the optional fade.
            badgeView.setText(num + "");

            badgeView.show(animate);
        }
    }


    public void clearBadge(boolean animate)
    {
        // Empty text makes the badge's watcher set it GONE at once, before hide runs with the
        // optional animation.
        badgeView.setText("");
        badgeView.hide(animate);
    }



    public void hideBadge() {
        this.hideBadge(false);
    }

    public void hideBadge(boolean animate) {
        badgeView.hide(animate);
        indicatorView.hide(animate);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * isShown also requires every ancestor to be visible and the view to be attached to a window.
     */
    public boolean isIndicatorShown() {
        return indicatorView.isShown();
    }


}
