/*
 * Section holder for CooperateMusicians data: it lists MAccount items as CooperateSquareHolder
 * rows under a header with an icon, the all-link showing the count, and a line. Tapping the
 * all-link opens MusiciansFragment in EchoFragmentContainerActivity with the title, type 1 and the
 * data's userId.
 */
package com.ixronix.echo.ui2.user.holder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.DelayClickListener;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoFragmentContainerActivity;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui2.user.MusiciansFragment;
import com.ixronix.echo.ui2.user.data.CooperateMusicians;

public class CooperateMusiciansHolder extends BaseListHolder<CooperateMusicians> {

    public CooperateMusiciansHolder() {
    }

    public CooperateMusiciansHolder(ViewGroup parent) {
        super(parent);
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_musican, 0, 0, 0);
        // Making mTvAll visible here is what lets BaseListHolder write the total count into it.
        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        mLabelHolder.setLineVisibility(View.VISIBLE);
        mLabelHolder.mTvTitle.setText(getString(R.string.cooperate_musicians));
        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View v) {
                showAll();
            }
        });
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MAccount.class, new CooperateSquareHolder());
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new CooperateMusiciansHolder(parent);
    }

    private void showAll() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TITLE", getString(R.string.cooperate_musicians));
        bundle.putInt("EXTRA_TYPE", 1);
        // data is null until setData runs, so showAll relies on the item having been bound first.
        bundle.putString("id", data.userId);
        EchoFragmentContainerActivity.open(mContext.getActivity(),
                MusiciansFragment.class, bundle);
    }
}
