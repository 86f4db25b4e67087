/*
 * Shows one auto-effect item. setData gives effect types 1 and 2 their own label text and hides
 * the label for any other type. A click reports the row's adapter position to the attached
 * context, provided that context implements OnAutoEffectListener.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.AutoEffectModel;

/**
 * 自动音效menu项
 */
public class AutoEffectHolder extends BaseUgcHolder<AutoEffectModel>{
    public interface OnAutoEffectListener {
        void onAutoEffectClick(int position);
    }

    OnAutoEffectListener mOnAutoEffectListener;

    public AutoEffectHolder(ViewGroup parent) {
        super(parent, R.layout.item_ugc_ring);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // A context that does not implement the listener leaves it null, and clicks then do
        // nothing.
        if (context instanceof OnAutoEffectListener){
            mOnAutoEffectListener = (OnAutoEffectListener) context;
        }
    }

    @Override
    public void setData(final AutoEffectModel data) {
        super.setData(data);
        switch (data.getEffect_type()){
            case 1:
                mTypeTv.setVisibility(View.VISIBLE);
                mTypeTv.setText(R.string.moxing);
                break;
            case 2:
                mTypeTv.setVisibility(View.VISIBLE);
                mTypeTv.setText(R.string.electron);
                break;
            default:
                mTypeTv.setVisibility(View.GONE);
                break;

        }
        // The click listener is set again on every bind. getAdapterPosition is read at click time,
        // so it reflects the row's current place and returns NO_POSITION (-1) if the row has been
        // removed.
        itemView.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                if (mOnAutoEffectListener!= null){
                    mOnAutoEffectListener.onAutoEffectClick(getAdapterPosition());
                }
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new AutoEffectHolder(parent);
    }
}
