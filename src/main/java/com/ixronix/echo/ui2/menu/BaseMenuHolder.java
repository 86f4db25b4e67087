/*
 * Base holder for MenuData rows that reports default spacing to EchoItemDecoration: no left or
 * right margin and an item size of 0.6 dp in pixels.
 */
package com.ixronix.echo.ui2.menu;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.EchoItemDecoration;

public abstract class BaseMenuHolder<T> extends BaseRVAdapter.BaseViewHolder<MenuData<T>>
        implements EchoItemDecoration.ItemSize {
    public BaseMenuHolder() {
    }

    public BaseMenuHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public int marginRight() {
        return 0;
    }

    @Override
    public int marginLeft() {
        return 0;
    }

    @Override
    public int itemSize() {
        // Subclasses override this default; EchoMenuHolder and EchoMenuMallHolder both do.
        return ViewUtils.dp2Px(0.6f);
    }
}
