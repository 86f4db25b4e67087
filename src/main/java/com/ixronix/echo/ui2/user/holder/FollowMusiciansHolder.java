/*
 * Shows the musicians a user follows as a labeled section, built like the other BaseListHolder
 * sections. The header is styled in the constructor, MAccount items are rendered by
 * CategoryMusicianHolder, and a visible "all" link opens MusiciansFragment. Here the title is set
 * from a resource id rather than from a resolved string.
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
import com.ixronix.echo.ui2.categories.CategoryMusicianHolder;
import com.ixronix.echo.ui2.user.MusiciansFragment;
import com.ixronix.echo.ui2.user.data.FollowMusicians;

public class FollowMusiciansHolder extends BaseListHolder<FollowMusicians> {

    public FollowMusiciansHolder() {
    }

    public FollowMusiciansHolder(ViewGroup parent) {
        super(parent);
        mLabelHolder.mTvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_musican, 0, 0, 0);
        mLabelHolder.mTvAll.setVisibility(View.VISIBLE);
        mLabelHolder.setLineVisibility(View.VISIBLE);
        mLabelHolder.mTvTitle.setText(R.string.follow_musicians);
        mLabelHolder.mTvAll.setOnClickListener(new DelayClickListener() {
            @Override
            public void click(View view) {
                showAll();
            }
        });
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MAccount.class, new CategoryMusicianHolder());
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new FollowMusiciansHolder(parent);
    }

    private void showAll() {
        Bundle bd = new Bundle();
        bd.putString("EXTRA_TITLE", getString(R.string.follow_musicians));
        // Type 0 is what distinguishes this request from the cooperating organizations section,
        // which sends 2 to the same fragment.
        bd.putInt("EXTRA_TYPE", 0);
        bd.putString("id", data.userId);
        EchoFragmentContainerActivity.open(mContext.getActivity(), MusiciansFragment.class, bd);
    }
}
