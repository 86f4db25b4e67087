/*
 * Topic search row reused on the home page; the tap target moves from the whole row to its first
 * child, which calls showDetail.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.echo.R;
import com.ixronix.echo.ui.adapter.holder.SearchTopicHolder;

public class HomeTopicItemHolder extends SearchTopicHolder implements EchoHomeFragment.EchoHomeAdapter.HomeHolderMarker {
    public HomeTopicItemHolder(){}

    public HomeTopicItemHolder(ViewGroup parent, int contentLayoutRes) {
        super(parent, contentLayoutRes);
        // itemView must be a ViewGroup with at least one child, or the next line throws.
        itemView.setOnClickListener(null);
        ((ViewGroup)itemView).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail();
            }
        });

    }

    @Override
    protected int contentLayoutRes(){
        return R.layout.item_search_topic;
    }


}
