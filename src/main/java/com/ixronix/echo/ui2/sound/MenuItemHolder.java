/*
 * Wraps one inflated bottom-sheet row: a title, a check icon and a checked flag. setChecked
 * chooses the icon from the two drawables stored by setCheckImages, so setCheckImages must be
 * called first, or both resource ids are still 0. The constructor stores the holder on its root
 * view under R.id.holder, which lets click listeners recover it from the clicked view.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

public class MenuItemHolder {
    public ViewGroup contentView;
    public TextView titleView;
    public ImageView checkView;
    private boolean checked;
    private int selectedResId;
    private int unselectedResId;

    public MenuItemHolder(Context context) {

        // The row is inflated with no parent, so its XML root layout params are not applied; the
        // explicit full-width, 60dp-high params that follow fill that gap.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_menu_bottom_sheet, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2Px(60)));
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        checkView = (ImageView) contentView.findViewById(R.id.iv_check);
        contentView.setTag(R.id.holder, this);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Besides storing the two drawables, this makes the check icon visible. Rows that never call
     * it, such as the ones in the more menu, keep whatever visibility the layout gives them.
     */
    public void setCheckImages(int selectedResId, int unselectedResId) {
        this.selectedResId = selectedResId;
        this.unselectedResId = unselectedResId;
        checkView.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the flag and the displayed icon in step; toggle relies on this by flipping the flag
     * through here.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        checkView.setImageResource(this.checked ? selectedResId : unselectedResId);
    }

    public void toggle() {
        setChecked(!checked);
    }
}
