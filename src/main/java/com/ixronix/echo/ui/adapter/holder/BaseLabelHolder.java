/*
 * Row holder for a section label. It inflates a default or given layout, finds the title and
 * center text views, and lets callers either set the title or swap it for centered text.
 */
package com.ixronix.echo.ui.adapter.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;
import com.garvobex.framwork.BaseFragment;

public class BaseLabelHolder<D> extends BaseHolder<D> {

    public TextView titleText;

    public TextView centerText;

    public BaseLabelHolder(BaseFragment fragment) {
        this(fragment, R.layout.item_normal2_label);
    }
    
    public BaseLabelHolder(BaseFragment fragment, @LayoutRes int layoutId) {
        super(View.inflate(AppConfig.getApplication(), layoutId, null));
        this.context = fragment;
        titleText = (TextView) itemView.findViewById(R.id.title_tv);
        centerText = (TextView) findView2(R.id.center_tv);
    }
    
    public void setTitle(@StringRes int titleId) {
        titleText.setText(titleId);
    }
    
    /**
     * Hides the title with GONE so it takes no space. Nothing here shows it again, so a later
     * setTitle call alone does not bring the title back.
     */
    public void showCenterText(@StringRes int strId) {
        titleText.setVisibility(View.GONE);
        centerText.setVisibility(View.VISIBLE);
        centerText.setText(strId);
    }
}
