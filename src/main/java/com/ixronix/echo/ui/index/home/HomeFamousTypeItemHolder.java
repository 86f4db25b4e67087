/*
 * Grid cell for one famous type that shows its image and text; a tap on the container opens
 * EchoTabsActivity on the "famous_details" page with the bound type in a Bundle.
 */
package com.ixronix.echo.ui.index.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.ui2.categories.EchoTabsActivity;

public class HomeFamousTypeItemHolder extends SuperViewHolder<MFamousType> {
    public HomeFamousTypeItemHolder(){}

    public HomeFamousTypeItemHolder(ViewGroup parent, int contentLayoutRes) {
        super(parent, contentLayoutRes);

        setOnClickListener(R.id.ll_holder_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The type is stored under the key EXTRA_DATA, and putSerializable requires
                // MFamousType to be Serializable.
                bundle.putSerializable("EXTRA_DATA",getData());
                EchoTabsActivity.open(mContext, "famous_details", bundle);
            }
        });

    }

    @Override
    public void setData(MFamousType data) {
        super.setData(data);
        setImageUrl(R.id.iv,data.getUrl(),null);
        setText(R.id.title,data.getText());
    }

    @Override
    protected int contentLayoutRes(){
        return R.layout.item_famous_type;
    }
}
