/*
 * Five-column grid of famous types that hides the section label, maps MFamousType items to
 * HomeFamousTypeItemHolder and binds the list from HomeData.getFamousTypes.
 */
package com.ixronix.echo.ui.index.home;

import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.IContext;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MFamousType;

public class HomeFamousTypeHolder extends GridHolder<HomeData> {
    public HomeFamousTypeHolder(){}

    public HomeFamousTypeHolder(ViewGroup parent, int contentLayoutRes) {
        super(parent, contentLayoutRes);
        findViewById(R.id.label_layout).setVisibility(View.GONE);
    }

    @Override
    public void onAttach(IContext context) {
        super.onAttach(context);
        // This must follow super.onAttach, because that call is where mAdapter is created.
        mAdapter.build(MFamousType.class,HomeFamousTypeItemHolder.class);
    }

    @Override
    public void setData(HomeData data) {
        super.setData(data);
        mAdapter.setData(data.getFamousTypes());
    }

    @Override
    protected int getSpanCount() {
        return 5;
    }

    @Override
    protected void onMoreClick() {
    }
}
