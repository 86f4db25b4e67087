/*
 * Lists MVoiceDetails sounds on a list screen backed by CelebritySoundsPresenter and plays them on
 * tap. onCreate passes the arguments to the presenter, then reads from it the title and whether
 * the list holds liked sounds, which picks the play mode; refresh runs last. A tap hands the
 * presenter's data and the tapped item to MusicManager.openPlayList.
 */
package com.ixronix.echo.ui2.celebrity;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.BaseRVAdapter;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.ui2.celebrity.holder.CelebritySoundHolder;
import com.ixronix.echo.ui2.celebrity.presenter.CelebritySoundsPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 名人声音
 */
@RequiresPresenter(value = CelebritySoundsPresenter.class)
public class CelebritySoundsFragment extends BaseListFragment<CelebritySoundsPresenter, List<MVoiceDetails>>
    implements BaseRVAdapter.IHolderItemClick<CelebritySoundHolder> {

    /**
     * userLikeSounds when the presenter reports isLike, userSounds otherwise; assigned only when
     * arguments exist, otherwise it keeps its default of null.
     */
    private PlayMode mPlayListType;

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MVoiceDetails.class, new CelebritySoundHolder());
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        mContentView.setBackgroundColor(0xffffffff);
        RecyclerViewDividers.addDividers(mRecyclerView, 0x1e000000, ViewUtils.dp2Px(12.0F));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> s) {
        super.onCreate(savedInstanceState, s);
        final Bundle args = getArguments();
        if (args != null) {
            getPresenter().setArgs(args);
            // isLike and getTitle are read after setArgs, so they reflect the arguments just
            // passed.
            mPlayListType = getPresenter().isLike() ? PlayMode.userLikeSounds : PlayMode.userSounds;
            setTitle(getPresenter().getTitle());
        }
        getPresenter().onRefresh();
    }

    @Override
    public void onItemClick(CelebritySoundHolder holder) {
        // The play list is the presenter's current data list, passed together with the tapped
        // holder's own item.
        MusicManager.openPlayList(getPresenter().getData(), this, holder.getData(), mPlayListType);
    }

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }
}
