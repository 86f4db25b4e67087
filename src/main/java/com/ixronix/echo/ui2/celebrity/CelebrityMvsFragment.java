/*
 * Lists MMv videos on a titled list screen backed by CelebrityMvsPresenter. Each MMv is drawn by
 * CelebrityMvHolder, and onCreate hands the fragment arguments to the presenter before asking it
 * to refresh, so the first load already sees them.
 */
package com.ixronix.echo.ui2.celebrity;

import android.os.Bundle;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.ui2.celebrity.holder.CelebrityMvHolder;
import com.ixronix.echo.ui2.celebrity.presenter.CelebrityMvsPresenter;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 名人视频
 */
@RequiresPresenter(value = CelebrityMvsPresenter.class)
public class CelebrityMvsFragment extends BaseListFragment<CelebrityMvsPresenter, List<MMv>> {

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MMv.class, new CelebrityMvHolder());
    }

    @Override
    protected void initListParam() {
        super.initListParam();
        // Opaque white, since all alpha bits are set.
        mContentView.setBackgroundColor(0xffffffff);
        // The divider colour 0x1e000000 is black at alpha 30 of 255, about 12%; the 12 dp size is
        // converted to pixels for the screen density.
        RecyclerViewDividers.addDividers(mRecyclerView, 0x1e000000, ViewUtils.dp2Px(12.0F));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> s) {
        super.onCreate(savedInstanceState, s);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, setArgs is skipped and the refresh below still runs.
            getPresenter().setArgs(args);
        }
        setTitle(R.string.profile_videos);
        getPresenter().onRefresh();
    }

    @Override
    protected int getToolbarFlags() {
        // Toolbar options are bit flags combined with OR.
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }
}
