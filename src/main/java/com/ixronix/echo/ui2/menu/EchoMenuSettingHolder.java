package com.ixronix.echo.ui2.menu;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;

/**
 * The settings row of the menu (type MenuData.TYPE_SETTING). It shows like a plain menu row and
 * is set apart from the rows above it by a wider gap.
 */
public class EchoMenuSettingHolder extends EchoMenuHolder {

    public EchoMenuSettingHolder() {
    }

    public EchoMenuSettingHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new EchoMenuSettingHolder(parent, R.layout.item_menu_left_new);
    }

    @Override
    public int itemSize() {
        return ViewUtils.dp2Px(10);
    }
}
