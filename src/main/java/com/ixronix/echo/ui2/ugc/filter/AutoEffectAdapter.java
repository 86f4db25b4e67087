/*
 * Creates AutoEffectHolder rows and gives each one the adapter's current color when the holder is
 * created.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;

/**
 * 自动音效条目adapter
 */
public class AutoEffectAdapter extends BaseRVAdapter{

    int mColor;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public AutoEffectAdapter(IContext context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AutoEffectHolder holder = new AutoEffectHolder(parent);
        // The color is copied only at creation, so a later setColor reaches only holders created
        // after it.
        holder.setColor(mColor);
        return holder;
    }


}
