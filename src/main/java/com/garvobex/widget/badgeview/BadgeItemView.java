/*
 * Builds a tab-like item: a centred title, a text badge overlapping the title's top-right corner,
 * a 6dip dot just right of and above the title, and a bottom underline, all but the title starting
 * out gone. The number badge and the dot are kept mutually exclusive: setNum hides the dot and
 * showIndicator hides the number. The layout-id constructor inflates that layout instead of
 * calling init, so the four public view fields stay null on that path.
 */
package com.garvobex.widget.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvobex.base.DeviceInfo;

public class BadgeItemView extends RelativeLayout {

    private static final int titleTextSize = 14;

    private static final int badgeTextSize = 11;

    public TextView mTvTitle;

    public View mUnderLine;

    public BadgeTextView mBadgeView;

    public BadgeIndicatorView mIndicator;

    public int mMaxNum = 99; // 最大值

    /**
     * Built once when the field is initialised ("99+"), so a later change to mMaxNum does not
     * update this string.
     */
    public String mMaxNumString = mMaxNum + "+";

    private static final int goneVisibility = View.GONE;

    public BadgeItemView(Context context) {
        this(context, null);
    }

    public BadgeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeItemView(Context context, @LayoutRes int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }

    private void init() {
        Context context = getContext();
        RelativeLayout.LayoutParams params;

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTvTitle = new TextView(context);
        // The id is needed because the badge and dot layout rules below anchor to
        // android.R.id.text1; without it they would have no sibling to align to.
        mTvTitle.setId(android.R.id.text1);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSize);
        addView(mTvTitle, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_RIGHT, android.R.id.text1);
        params.addRule(RelativeLayout.ALIGN_TOP, android.R.id.text1);
        // Negative margins push the badge 10dip past the title's top and right edges so it
        // overlaps the corner instead of sitting inside it.
        params.topMargin = dipToPx(-10);
        params.rightMargin = dipToPx(-10);
        mBadgeView = new BadgeTextView(context);
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, badgeTextSize);
        addView(mBadgeView, params);
        mBadgeView.setVisibility(goneVisibility);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, android.R.id.text1);
        params.addRule(RelativeLayout.ABOVE, android.R.id.text1);
        // The fixed 6dip size replaces the WRAP_CONTENT values passed to the constructor above.
        params.width = dipToPx(6);
        params.height = dipToPx(6);
        mIndicator = new BadgeIndicatorView(context);
        addView(mIndicator, params);
        mIndicator.setVisibility(goneVisibility);


        params = new RelativeLayout.LayoutParams(DeviceInfo.DIP_10 * 6, DeviceInfo.DP * 2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mUnderLine = new View(context);
        addView(mUnderLine, params);
        mUnderLine.setVisibility(goneVisibility);
    }

    public boolean hasBadge() {
        // Checks only each badge's own visibility, so a badge inside a hidden parent still counts;
        // the null checks cover the layout-id constructor.
        return (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) || (mIndicator != null && mIndicator.getVisibility() == VISIBLE);
    }

    /**
     * 设置图标
     */
    public void setDrawable(int left, int top, int right, int bottom) {
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
    }

    /**
     * 显示角标
     */
    public void showIndicator() {
        this.showIndicator(false);
    }

    /**
     * 隐藏角标
     */
    public void hideIndicator() {
        this.hideIndicator(false);
    }

    /**
     * 显示红点，隐藏文本角标
     *
     * @param animate true显示动画
     */
    public void showIndicator(boolean animate) {
        // The number is hidden first so that only the dot is left visible.
        mBadgeView.setVisibility(goneVisibility);
        mIndicator.show(animate);
    }

    /**
     * 隐藏红点
     *
     * @param animate true显示动画
     */
    public void hideIndicator(boolean animate) {
        mIndicator.hide(animate);
    }

    /**
     * 设置数字
     */
    public void setNum(int num) {
        this.setNum(num, false);
    }

    /**
     * 隐藏数字
     */
    public void hideNum() {
        this.hideNum(false);
    }

    /**
     * 设置数字
     */
    public void setNum(int num, boolean animate) {
        // The dot is hidden whatever the number, so setNum(0) leaves neither badge showing.
        mIndicator.setVisibility(goneVisibility);
        if (num <= 0) {
            hideNum(false);
        } else {
            // The count is not capped here: setNum(150) shows "150", not mMaxNumString.
            mBadgeView.setText("" + num);
            mBadgeView.show(animate);
        }
    }

    public void hideNum(boolean animate) {
        // Clearing the text already makes BadgeTextView's text watcher set it GONE; hide then
        // clears its shown flag and runs the fade if asked.
        mBadgeView.setText("");
        mBadgeView.hide(animate);
    }

    public void hide() {
        this.hide(false);
    }

    /**
     * Hides both badges regardless of which one is currently shown.
     */
    public void hide(boolean animate) {
        mBadgeView.hide(animate);
        mIndicator.hide(animate);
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
        // The cast truncates toward zero: -10dip at density 2.625 gives -26.25 and becomes -26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * 是否有红点显示
     *
     * @return true有红点显示
     */
    public boolean isRedShow() {
        // View.isShown also requires every ancestor to be visible, so this can be false while
        // hasBadge is true.
        return mIndicator.isShown();
    }

}
