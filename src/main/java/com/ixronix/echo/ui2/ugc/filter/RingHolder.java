/*
 * Shows a ring row with the download indicator of the base holder. It reports taps by adapter
 * position to its context when that context implements RingClickListener.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.RingModel;

public class RingHolder extends BaseUgcHolder<RingModel> {
    RingClickListener mOnRingClickListener;

    public interface RingClickListener {

        void onRingClick(int position);
    }

    public RingHolder(ViewGroup parent) {
        super(parent, R.layout.item_ugc_ring);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof RingClickListener) {
            mOnRingClickListener = (RingClickListener)context;
        }
    }

    @Override
    public void setData(RingModel data) {
        super.setData(data);
        // The type label is hidden after the base bind, so ring rows never show it.
        mTypeTv.setVisibility(View.GONE);
        // The position is read at tap time, so a row that moved since binding reports where it is
        // now.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mOnRingClickListener != null) {
                    mOnRingClickListener.onRingClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new RingHolder(parent);
    }
}
