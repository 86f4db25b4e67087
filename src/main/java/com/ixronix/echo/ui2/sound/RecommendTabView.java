/*
 * A tab view that inflates the discover tab layout into itself and styles it as a small,
 * vertically centred pill with padding, a background and a 15dp icon. When LanguageManager reports
 * Japanese or English, it narrows the padding, sets the title to 10sp and shrinks the icon to
 * 13dp.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.ui2.explore.TabView;

public class RecommendTabView extends TabView {
    public RecommendTabView(Context context) {
        super(context);
    }

    public RecommendTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Inflating with this as the root attaches the layout's views directly to this tab, so the
        // lookups below search within it.
        inflate(getContext(), R.layout.item_discover_tab, this);

        setPadding(ViewUtils.dp2Px(8), ViewUtils.dp2Px(2), ViewUtils.dp2Px(8), ViewUtils.dp2Px(2));

        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bg_first_page_tab);

        // titleView and iconView are inherited fields, assigned here from the inflated layout.
        titleView = (TextView) findViewById(R.id.tv_tab_title);
        iconView = (ImageView) findViewById(R.id.iv_tab_icon);

        // Changing the existing layout params in place resizes the icon when the next layout pass
        // runs.
        iconView.getLayoutParams().height = ViewUtils.dp2Px(15);
        iconView.getLayoutParams().width = ViewUtils.dp2Px(15);

        if (LanguageManager.isJpOrEn()) {
            if (titleView != null && iconView != null) {
                setPadding(ViewUtils.dp2Px(5), ViewUtils.dp2Px(1), ViewUtils.dp2Px(5), ViewUtils.dp2Px(1));

                // TextView.setTextSize with one argument uses sp units, so this scales with the
                // user's font setting.
                titleView.setTextSize(10);

                iconView.getLayoutParams().height = ViewUtils.dp2Px(13);
                iconView.getLayoutParams().width = ViewUtils.dp2Px(13);
            }
        }
    }
}
