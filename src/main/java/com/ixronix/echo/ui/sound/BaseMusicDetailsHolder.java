/*
 * Gives the item-sizing holder base class a fixed 20 dp left and right margin, converted to pixels
 * on every call, and otherwise passes construction straight through to it.
 */
package com.ixronix.echo.ui.sound;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.EchoItemDecoration;

public class BaseMusicDetailsHolder<T> extends EchoItemDecoration.BaseItemSizeHolder<T> {

    public BaseMusicDetailsHolder() {
    }

    public BaseMusicDetailsHolder(View itemView) {
        super(itemView);
    }

    public BaseMusicDetailsHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public int marginLeft() {
        return ViewUtils.dp2Px(20);
    }

    @Override
    public int marginRight() {
        return ViewUtils.dp2Px(20);
    }
}
