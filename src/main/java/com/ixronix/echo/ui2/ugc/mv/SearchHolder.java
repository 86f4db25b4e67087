/*
 * Search header row for a recycler list: the no-arg instance serves createHolder(), which inflates
 * search_title_view, and tapping search_top_layout opens SearchActivity with "background_sound".
 */
package com.ixronix.echo.ui2.ugc.mv;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.search.v5_9_1.SearchActivity;

public class SearchHolder extends BaseRVAdapter.BaseViewHolder<MSearch> {

    public SearchHolder() {
    }

    public SearchHolder(ViewGroup group, int layoutId) {
        super(group, layoutId);
        findViewById(R.id.search_top_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.open(mContext,"background_sound");
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup group) {
        return new SearchHolder(group,R.layout.search_title_view);
    }

}
