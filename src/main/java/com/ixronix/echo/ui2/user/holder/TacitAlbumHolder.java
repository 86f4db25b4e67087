/*
 * A profile section of music albums titled with the music_album string. Each album is drawn by
 * ThumbHolder. Only the row holder and the title resource are set here.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.ui2.user.data.AlbumSections;

public class TacitAlbumHolder extends BaseListHolder<AlbumSections> {

    /**
     * The no-arg instance acts as a prototype whose createHolder builds the real holders.
     */
    public TacitAlbumHolder() {

    }

    public TacitAlbumHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new TacitAlbumHolder(parent);
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MMusicAlbum.class, new ThumbHolder());
    }

    @Override
    protected int getTitleRes() {
        return R.string.music_album;
    }
}
