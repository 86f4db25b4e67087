/*
 * Creates a FilterHolder for every row, whatever the view type, and gives it mColor as its
 * unselected text color. setColor only affects holders created after it is called.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;

public class FilterAdapter extends BaseRVAdapter {

    int mColor;
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public FilterAdapter(IContext iContext) {
        super(iContext);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FilterHolder holder = new FilterHolder(parent);
        holder.setColor(mColor);
        return holder;
    }
}
