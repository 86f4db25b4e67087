/*
 * Shows an audio filter row and reports taps by adapter position to the context it is attached to.
 * This happens only when that context implements FilterClickListener; otherwise taps do nothing.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.AudioFilterModel;

public class FilterHolder extends BaseFilterHolder<AudioFilterModel> {
    FilterClickListener mOnFilterClickListener;

    public interface FilterClickListener {

        void onFilterClick(int position);
    }

    public FilterHolder(ViewGroup parent) {
        super(parent, R.layout.item_audio_filter);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof FilterClickListener) {
            mOnFilterClickListener = (FilterClickListener)context;
        }
    }

    @Override
    public void setData(AudioFilterModel data) {
        super.setData(data);
        // A new listener is set on each bind. The position is read at tap time through
        // getAdapterPosition, so a row that moved since binding reports where it is now.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mOnFilterClickListener != null) {
                    mOnFilterClickListener.onFilterClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new FilterHolder(parent);
    }
}
