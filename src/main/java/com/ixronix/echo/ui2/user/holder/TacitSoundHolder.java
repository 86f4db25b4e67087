/*
 * A profile section of voice items titled with the profile_entry_echo string. Each item is drawn
 * by ThumbHolder, the same holder TacitAlbumHolder uses for albums. Only the row holder and the
 * title are set here.
 */
package com.ixronix.echo.ui2.user.holder;

import android.view.ViewGroup;

import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.echo.R;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.user.data.VoiceDetailsGroups;

public class TacitSoundHolder extends BaseListHolder<VoiceDetailsGroups> {

    /**
     * The no-arg instance acts as a prototype; createHolder builds the view-backed ones.
     */
    public TacitSoundHolder() {

    }

    public TacitSoundHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected void buildAdapter() {
        mAdapter.build(MVoiceDetails.class, new ThumbHolder());
    }

    @Override
    public SuperViewHolder createHolder(ViewGroup parent) {
        return new TacitSoundHolder(parent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_entry_echo;
    }
}
