/*
 * Shows one MCategory as a label with its name; tapping the label opens SingerListFragment with
 * that category's tag id and name. The click listener is created once per holder and installed on
 * the item view in onAttach, and setData only updates the text.
 */
package com.ixronix.echo.ui2.ugc.cover.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.ugc.MCategory;
import com.ixronix.echo.ui2.ugc.cover.fragment.SingerListFragment;

public class SingerCategoryLabelHolder extends BaseRVAdapter.BaseViewHolder<MCategory> {

    @BindView(R.id.tv_name)
    TextView mTvName;

    /**
     * Wrapped in a DelayClickListener with 200; it reads data and mContext at click time, so a tap
     * with null data does nothing.
     */
    private View.OnClickListener mSingerBgCategoryClickListener = new DelayClickListener(200) {
        @Override
        public void click(View v) {
            if (data != null) {
                SingerListFragment.open(mContext, data.getTag_id(), data.getName());
            }
        }
    };

    public SingerCategoryLabelHolder() {
    }

    public SingerCategoryLabelHolder(ViewGroup group, int resId) {
        super(group, resId);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The listener is installed here rather than in a constructor, so a cell that is never
        // attached does not respond to taps.
        itemView.setOnClickListener(mSingerBgCategoryClickListener);
    }

    @Override
    public void setData(MCategory data) {
        super.setData(data);
        // With null data the previous name stays on screen.
        if (data != null) {
            mTvName.setText(data.getName());
        }
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup viewGroup) {
        return new SingerCategoryLabelHolder(viewGroup, R.layout.item_label_singer_category);
    }
}
