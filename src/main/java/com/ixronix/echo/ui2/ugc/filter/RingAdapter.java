/*
 * Creates a RingHolder for every row, whatever the view type, and gives it mColor as its
 * unselected text color. setColor only affects holders created after it is called.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;

public class RingAdapter extends BaseRVAdapter {
    int mColor;
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public RingAdapter(IContext iContext) {
        super(iContext);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RingHolder holder = new RingHolder(parent);
        holder.setColor(mColor);
        return holder;
    }
}
