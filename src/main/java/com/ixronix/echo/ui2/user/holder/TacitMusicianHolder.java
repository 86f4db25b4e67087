/*
 * A profile section of musician accounts titled with the musician string. Each account is drawn by
 * UserThumbHolder. Only the row holder and the title resource are set here.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.ui2.user.data.AccountGroups;

public class TacitMusicianHolder extends BaseListHolder<AccountGroups> {

    /**
     * The no-arg instance acts as a prototype; createHolder builds the view-backed ones.
     */
    public TacitMusicianHolder() {

    }

    public TacitMusicianHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new TacitMusicianHolder(parent);
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MAccount.class, new UserThumbHolder());
    }

    @Override
    protected int getTitleRes() {
        return R.string.musician;
    }
}
