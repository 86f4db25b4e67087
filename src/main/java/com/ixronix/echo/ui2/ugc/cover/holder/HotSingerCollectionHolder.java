/*
 * Lays out up to eight hot singers from an MSingerMainDataResult as a grid of HotSingerHolder
 * cells. The ViewGroup constructor fixes the grid at four columns and two rows. setData clears the
 * grid, then for each singer creates a child holder, adds it, attaches it and fills it. A null
 * result or an empty hot list leaves the grid as it was.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.support.v7.widget.GridLayout;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.MSinger;
import com.ixronix.echo.data.model2.ugc.MSingerMainDataResult;

import java.util.ArrayList;

public class HotSingerCollectionHolder extends BaseRVAdapter.BaseViewHolder<MSingerMainDataResult> {

    /**
     * Rows times columns equals HOT_SINGER_MAX_COUNT, 2 × 4 = 8, so a capped list fills the grid
     * exactly.
     */
    public static final int HOT_SINGER_ROW_COUNT    = 2;
    public static final int HOT_SINGER_COLUMN_COUNT = 4;
    public static final int HOT_SINGER_MAX_COUNT    = 8;

    @BindView(R.id.grid_layout)
    GridLayout mGridLayout;

    /**
     * Leaves the grid's row and column counts unset; only the ViewGroup constructor sets them.
     */
    public HotSingerCollectionHolder() {
    }

    public HotSingerCollectionHolder(ViewGroup group, int resId) {
        super(group, resId);
        mGridLayout.setColumnCount(HOT_SINGER_COLUMN_COUNT);
        mGridLayout.setRowCount(HOT_SINGER_ROW_COUNT);
    }

    @Override
    public void setData(MSingerMainDataResult data) {
        super.setData(data);
        if (data != null && CollectionUtils.isNotEmpty(data.getHot())) {
            // Clearing first stops a repeated setData from stacking a second set of singers on the
            // first.
            mGridLayout.removeAllViews();
            final ArrayList<MSinger> hots = data.getHot();
            // Caps the loop: 11 hot singers give size 8, and 3 give 3.
            final int size = Math.min(hots.size(), HOT_SINGER_MAX_COUNT);
            for (int i = 0; i < size; i++) {
                final HotSingerHolder mHotSingerHolder = new HotSingerHolder();
                mGridLayout.addView(mHotSingerHolder.itemView);
                // Each cell is a new holder; onAttach runs before setData so its click listener
                // has the context.
                mHotSingerHolder.onAttach(mContext);
                mHotSingerHolder.setData(hots.get(i));
            }
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup viewGroup) {
        return new HotSingerCollectionHolder(viewGroup, R.layout.singer_hot_grid);
    }
}
