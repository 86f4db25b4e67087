/*
 * Shows a LabelData as a two-text row. setData copies each side's text, color and typeface style,
 * and a click on the right text passes the bound item to the context when that context implements
 * OnLabelClickListener. createHolder makes new rows from the item_label layout, and itemSize
 * reports 0.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.LabelData;

public class SearchLabel extends SearchHolder<LabelData> {
    @BindView(value = R.id.left_tv)
    TextView mLeftTv;
    @BindView(value = R.id.right_tv)
    TextView mRightTv;
    private ColorStateList mLeftDefaultColor;
    private ColorStateList mRightDefaultColor;


    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // The context type and the data are both checked at click time, so a recycled row reports
        // its current item; each onAttach replaces the previous listener.
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof OnLabelClickListener) {
                    OnLabelClickListener listener = (OnLabelClickListener) context;
                    listener.onClick(getData());
                }
            }
        });
    }

    @Override
    public void setData(LabelData data) {
        super.setData(data);
        mLeftTv.setText(data.leftText);
        mRightTv.setText(data.rightText);
        // A color of 0 restores the layout's default color, so a reused row does not keep an
        // earlier item's color.
        if (mLeftDefaultColor == null) {
            mLeftDefaultColor = mLeftTv.getTextColors();
            mRightDefaultColor = mRightTv.getTextColors();
        }
        if (data.leftColor != 0) {
            mLeftTv.setTextColor(data.leftColor);
        } else {
            mLeftTv.setTextColor(mLeftDefaultColor);
        }
        if (data.rightColor != 0) {
            mRightTv.setTextColor(data.rightColor);
        } else {
            mRightTv.setTextColor(mRightDefaultColor);
        }
        // A null typeface makes each view use the default family with the style number taken from
        // the data.
        mLeftTv.setTypeface(null, data.leftTypeface);
        mRightTv.setTypeface(null, data.rightTypeface);
    }


    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup group) {
        // Each new row is a fresh SearchLabel inflated from item_label.
        return new SearchLabel(group, R.layout.item_label);
    }

    public SearchLabel() {
    }

    public SearchLabel(final ViewGroup parent, final int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public int itemSize() {
        // Reports an item size of 0 to the item-size base class.
        return 0;
    }

    public interface OnLabelClickListener {
        void onClick(LabelData data);
    }
}
