/*
 * Row holder for a label header with a title and a more view, bound through
 * NormalLabelRVHolder$$ViewBinder; it adds no data handling of its own.
 */
package com.ixronix.echo.ui2.bell;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.garvobex.widget.TextViewPlus;

public class NormalLabelRVHolder<D> extends BaseRVAdapter.BaseViewHolder<D> {

    @BindView(R.id.title_tv)
    protected TextView     mTitleTv;
    @BindView(R.id.more_tv)
    protected TextViewPlus mMoreTv;

    public NormalLabelRVHolder() {
    }

    public NormalLabelRVHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        // Builds the row from item_normal_label; the result is a raw-typed holder, whatever D is
        // here.
        return new NormalLabelRVHolder(parent, R.layout.item_normal_label);
    }

    @Override
    public void setData(D e) {
        super.setData(e);
    }

}
