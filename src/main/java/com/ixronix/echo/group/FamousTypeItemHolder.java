/*
 * Grid cell for one famous type: it shows the picture and title and, when tapped, opens
 * EchoTabsActivity with the "fans_group" key and the bound item. The no-arg constructor makes a
 * view-less instance whose createHolder builds a real holder against a parent.
 */
package com.ixronix.echo.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.utils.ImageLoadUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;

public class FamousTypeItemHolder extends BaseRVAdapter.BaseViewHolder<MFamousType> {
    @BindView(R.id.icon_iv)
    ImageView mIconIv;
    @BindView(R.id.name_tv)
    TextView  mNameTv;

    public FamousTypeItemHolder() {
    }

    public FamousTypeItemHolder(ViewGroup parent) {
        super(parent, R.layout.holder_group_category_item);
        initView();
    }

    @Override
    public void setData(final MFamousType item) {
        // super.setData stores the item, and the click listener later reads it back through
        // getData().
        super.setData(item);
        ImageLoadUtils.loadImage(item.getPic(), mIconIv);
        mNameTv.setText(item.getFamous_type_title());
        // Each bind installs a new listener that replaces any earlier one, and getData() is
        // evaluated only at tap time.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EchoTabsActivity.open(mContext, "fans_group", getData());
            }
        });
    }

    @Override
    public BaseRVAdapter.BaseViewHolder createHolder(ViewGroup parent) {
        return new FamousTypeItemHolder(parent);
    }


    private void initView() {

    }
}
