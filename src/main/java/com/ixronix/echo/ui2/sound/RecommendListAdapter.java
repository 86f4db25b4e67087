/*
 * Feeds recommendation items to a RecyclerView and picks a holder class for each row.
 * getItemViewType uses the MRecommend obj_type value as the view type, so the holder chosen in
 * onCreateViewHolder follows that field. Every holder created gets onAttach with the adapter's
 * context before it is returned.
 */
package com.ixronix.echo.ui2.sound;

import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.ui2.sound.holder.RecommendAdLargeHolder;

public class RecommendListAdapter extends BaseRVAdapter {

    public RecommendListAdapter(IContext iContext) {
        super(iContext);
    }

    @Override
    public int getItemViewType(int position) {
        // Items that are not MRecommend fall back to the base adapter's view type.
        Object object = getItem(position);

        if (object instanceof MRecommend) {
            // The object type is returned as the view type as is, so no separate mapping table
            // exists; for example obj_type 7 gives view type 7.
            int obj_type = ((MRecommend) object).getObj_type();
            return obj_type;
        }

        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        switch (viewType){
            // Types 1 and 9 share RecommendLargeHolder, types 6 and 8 share
            // RecommendAdLargeHolder, and type 7 uses RecommendBannerHolder.
            case 1:
            case 9:
                baseViewHolder = new RecommendLargeHolder(parent);
                // onAttach hands each holder the adapter's context, which holders use to reach
                // activities and click callbacks.
                baseViewHolder.onAttach(mEchoContext);
                return baseViewHolder;

            case 7:
                baseViewHolder = new RecommendBannerHolder(parent);
                baseViewHolder.onAttach(mEchoContext);
                return baseViewHolder;

            case 6:
            case 8:
                baseViewHolder = new RecommendAdLargeHolder(parent);
                baseViewHolder.onAttach(mEchoContext);
                return baseViewHolder;
        }
        // Any type not matched above, including the base adapter's default type, gets a plain
        // RecommendHolder.
        baseViewHolder = new RecommendHolder(parent);
        baseViewHolder.onAttach(mEchoContext);
        return baseViewHolder;
    }

    @Override
    public void notifyDataSetChangedInRunnable() {
        super.notifyDataSetChangedInRunnable();
    }
}
