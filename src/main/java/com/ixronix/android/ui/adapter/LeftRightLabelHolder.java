/*
 * Row holder showing a left label, a right label and an optional info line, all styled from a
 * LabelData. createHolder builds a holder with the default label layout when no content layout is
 * configured. onAttach wires the click on the right label. setData copies text, colors, typefaces,
 * background and height onto the views each time a row is bound.
 */
package com.ixronix.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronix.android.app.IContext;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.res.AppResources;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.data.model2.LabelClickListener;
import com.ixronix.echo.data.model2.LabelData;

/**
 * 包含 左右title类型 以及下部title类型
 * {@link LabelData}
 */
public class LeftRightLabelHolder extends EchoItemDecoration.BaseItemSizeHolder<LabelData> {

    protected TextView mLeftTv;
    protected TextView mRightTv;

    protected TextView mLeftInfo;


    public LeftRightLabelHolder() {
    }

    @Override
    public int itemSize() {
        return 0;
    }

    public LeftRightLabelHolder(ViewGroup viewGroup, int layoutResId) {
        super(viewGroup, layoutResId);
        mLeftTv = (TextView) findViewById(AppResources.IdRes2.left_tv);
        mRightTv = (TextView) findViewById(AppResources.IdRes2.right_tv);
        mLeftInfo = (TextView) findViewById(AppResources.IdRes2.left_info);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        // With no content layout set, this falls back to the default label layout, whose three
        // TextViews are looked up in the two-argument constructor.
        if (contentLayoutRes() == 0) {
            return new LeftRightLabelHolder(parent, AppResources.LayoutRes2.item_label);
        } else {
            return super.createHolder(parent);
        }
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // A hosting context that implements LabelClickListener takes precedence; otherwise
                // the data's own toMore handler, if any, receives the click.
                if (context instanceof LabelClickListener) {
                    ((LabelClickListener) context).onClick((LabelData) getData());
                } else if (data.toMore != null) {
                    data.toMore.onClick(data);
                }
            }
        });
    }

    @Override
    public void setData(LabelData data) {
        super.setData(data);
        mLeftTv.setText(data.leftText);
        mRightTv.setText(data.rightText);
        // The info view may be absent from the layout, so every use of it is null-guarded.
        if (mLeftInfo != null)
            mLeftInfo.setText(data.leftInfo);
        // A color of 0 leaves the view's current text color unchanged.
        if (data.leftColor != 0) {
            mLeftTv.setTextColor(data.leftColor);
        }
        if (data.rightColor != 0) {
            mRightTv.setTextColor(data.rightColor);
        }
        if (data.leftInfoColor != 0 && mLeftInfo != null) {
            mLeftInfo.setTextColor(data.leftInfoColor);
        }
        // A null typeface applies the given style to the default font.
        mLeftTv.setTypeface(null, data.leftTypeface);
        mRightTv.setTypeface(null, data.rightTypeface);

        itemView.setBackgroundColor(data.bgColor);

        // -100000 marks an unset height, which becomes 42dp; any other value is used as given.
        if (data.height != -100000) {
            itemView.getLayoutParams().height = data.height;
        } else {
            itemView.getLayoutParams().height = (int) ViewUtils.dp2Px(42.0F);
        }
    }
}
