/*
 * A recycler view holder that shows a FamousType's label in one text view, bound through the
 * @BindView field.
 */
package com.ixronix.echo.ui2.famous;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.FamousType;

public class FamousTypeItemHolder extends BaseRVAdapter.BaseViewHolder<FamousType> {

    @BindView(R.id.tv_type)
    TextView mTvType;

    /**
     * The no-argument form serves as a prototype whose createHolder builds real holders inflated
     * into a parent.
     */
    public FamousTypeItemHolder() {
    }

    public FamousTypeItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_famous_dialog_type_layout);
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new FamousTypeItemHolder(parent);
    }

    @Override
    public void setData(FamousType data) {
        super.setData(data);
        // With a null or empty label the text view is left untouched and keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(data.getLabel())) {
            mTvType.setText(data.getLabel());
        }
    }
}
