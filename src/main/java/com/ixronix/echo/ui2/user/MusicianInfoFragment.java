/*
 * Musician profile: installs a MusicianHeader both as the list header and as mIHeader, so the base
 * fragment's callbacks render into it.
 */
package com.ixronix.echo.ui2.user;

import com.ixronix.echo.ui2.user.holder.MusicianHeader;

public class MusicianInfoFragment extends BaseUserInfoFragment {

    @Override
    protected void onSetDarkToolbar() {
        super.onSetDarkToolbar();
        // Colour 0 is fully transparent, which hides the title while the toolbar is dark.
        mToolbar.setTitleTextColor(0);
    }

    private MusicianHeader mHeader;

    @Override
    public void addHeadView() {
        super.addHeadView();
        mHeader = new MusicianHeader(mRecyclerView);
        mHeader.onAttach(this);
        mIHeader = mHeader;
        mRecyclerView.addHeaderView(mHeader.itemView);
    }

}
