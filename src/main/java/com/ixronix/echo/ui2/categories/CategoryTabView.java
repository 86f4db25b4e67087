/*
 * A horizontal tab cell that inflates a title and icon layout into itself and applies padding,
 * vertical centring and a tab background. It hides the icon and recolours the title whenever its
 * selected state changes.
 */
package com.ixronix.echo.ui2.categories;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class CategoryTabView extends LinearLayout {

    private TextView titleView;
    private ImageView iconView;

    public CategoryTabView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated with this view as root, so the findViewById calls below work only
        // after this line.
        inflate(getContext(), R.layout.item_discover_tab, this);
        int paddingHor = ViewUtils.dp2Px(15.0F);
        int paddingVer = ViewUtils.dp2Px(5.0F);
        setPadding(paddingHor, paddingVer, paddingHor, paddingVer);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_category_channel_tab);
        titleView = (TextView) findViewById(R.id.tv_tab_title);
        iconView = (ImageView) findViewById(R.id.iv_tab_icon);
        iconView.setVisibility(GONE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The super call keeps the view's own selected state in step with the title colour chosen
        // here.
        titleView.setTextColor(selected ? 0xFF6ED56C : 0xFF666666);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }
}
