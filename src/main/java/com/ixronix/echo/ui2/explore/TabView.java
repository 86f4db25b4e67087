/*
 * A discovery tab's custom view: it inflates a title and an icon into a padded, backgrounded
 * layout and recolours both when its selection state changes.
 */
package com.ixronix.echo.ui2.explore;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class TabView extends LinearLayout {
    public TextView titleView;
    public ImageView iconView;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so every instance runs initView.
     */
    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The title and icon are looked up after inflation; setTitle, setIcon and setSelected all rely
     * on them being found.
     */
    protected void initView() {
        inflate(getContext(), R.layout.item_discover_tab, this);
        setPadding(ViewUtils.dp2Px(10), ViewUtils.dp2Px(4), ViewUtils.dp2Px(10), ViewUtils.dp2Px(4));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_discover_tab);
        titleView = (TextView) findViewById(R.id.tv_tab_title);
        iconView = (ImageView) findViewById(R.id.iv_tab_icon);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // -1 is opaque white (0xFFFFFFFF) when selected; otherwise the title is grey 0xff666666.
        // The icon's selected state lets its drawable change with the tab.
        titleView.setTextColor(selected ? -1 : 0xff666666);
        iconView.setSelected(selected);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }
}
