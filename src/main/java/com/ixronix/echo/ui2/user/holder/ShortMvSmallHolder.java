/*
 * A smaller ShortMvHolder whose tiles are 112 sp wide, with the height set by the parent's 452/340
 * ratio. PublishShortMvsHolder uses it for its rows.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.utils.ViewUtils;

public class ShortMvSmallHolder extends ShortMvHolder{

    private static final int DEFAULT_W = ViewUtils.sp2Px(112);

    public ShortMvSmallHolder() {
    }

    public ShortMvSmallHolder(ViewGroup parent) {
        super(parent,DEFAULT_W);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new ShortMvSmallHolder(parent);
    }
}
