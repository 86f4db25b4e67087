/*
 * Shows a reverb row and reports taps by adapter position to the context it is attached to. This
 * happens only when that context implements ReverbClickListener; otherwise taps do nothing.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.ReverbModel;

public class ReverbHolder extends BaseFilterHolder<ReverbModel> {
    ReverbClickListener mOnReverbClickListener;

    public interface ReverbClickListener {

        void onReverbClick(int position);
    }

    public ReverbHolder(ViewGroup parent) {
        super(parent, R.layout.item_audio_reverb);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        if (context instanceof ReverbClickListener) {
            mOnReverbClickListener = (ReverbClickListener)context;
        }
    }

    @Override
    public void setData(ReverbModel data) {
        super.setData(data);
        // A new listener is set on each bind. The position is read at tap time through
        // getAdapterPosition, so a row that moved since binding reports where it is now.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mOnReverbClickListener != null) {
                    mOnReverbClickListener.onReverbClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new ReverbHolder(parent);
    }
}
