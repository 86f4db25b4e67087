/*
 * Shows a ranked list of MRankUser fans for the user whose id arrives in the "id" argument, loaded
 * through MusicianTopFansPresenter and drawn with MusicianFanHolder rows under a
 * MusicianTopFansHeader. onCreate hands the id to the presenter and then calls onRefresh, so the
 * first load already knows which user it is for. setUser fills the header, and setMyHolder pins
 * one extra MusicianFanHolder row to the bottom of the screen. A scroll listener fades the toolbar
 * and status bar from clear toward a solid green as the list scrolls across the header's height.
 */
package com.ixronix.echo.ui2.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.widget.recyclerview.RecyclerViewDividers;
import com.ixronix.android.utils.SDKUtils;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.ui2.user.holder.MusicianFanHolder;
import com.ixronix.echo.ui2.user.holder.MusicianTopFansHeader;
import com.ixronix.echo.ui2.user.presenter.MusicianTopFansPresenter;
import com.ixronix.widget.ScrollDirectionListener;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MusicianTopFansPresenter.class)
public class MusicianTopFansFragment extends BaseListFragment<MusicianTopFansPresenter, List<MRankUser>> {

    @Override
    public void addHeadView() {
        super.addHeadView();
        // setUser dereferences mHeader, so it must only be called after addHeadView has created
        // the header here.
        mHeader = new MusicianTopFansHeader(mRecyclerView);
        mHeader.onAttach(this);
        mRecyclerView.addHeaderView(mHeader.itemView);
    }

    @Override
    public void buildAdapterHolder() {
        mAdapter.build(MRankUser.class, new MusicianFanHolder());
    }

    private MusicianTopFansHeader mHeader;

    @Override
    protected void initListParam() {
        super.initListParam();
        mContentView.setBackgroundColor(Color.WHITE);
        // 0x1E000000 is ARGB black at alpha 0x1E, 30 of 255, which draws a faint grey line between
        // rows.
        RecyclerViewDividers.addDividers(mRecyclerView, 0x1E000000, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        setTitle(R.string.top_fan_ranks_title);

        if (getArguments() != null) {
            final String id = getArguments().getString("id");
            getPresenter().setUserId(id);
        }

        // The header height MusicianTopFansHeader.H is the scroll distance at which the toolbar
        // reaches its strongest colour.
        final int coverHeight = MusicianTopFansHeader.H;
        mRecyclerView.addOnScrollListener(new ScrollDirectionListener() {
            @Override
            protected void onPositionChanged(int dx, int dy) {
                // With coverHeight 200 and dy 100, percent is 0.99 * 100 / 200 = 0.495, which
                // gives alpha (int)(0.495 * 255) = 126; at dy 200 or more the cap holds percent at
                // 0.99, so alpha peaks at 252.
                float percent = 0.99f * dy / coverHeight;

                if (percent > .99f) {
                    percent = .99f;
                }

                // Once the cap is reached, every later scroll event yields the same percent and
                // returns here without repainting the toolbar.
                if (mLastPercent == percent) {
                    return;
                }

                mLastPercent = percent;
                int alpha = (int) (percent * 0xFF);
                int color = Color.argb(alpha, 110, 213, 108);
                mToolbar.setBackgroundColor(color);
                // The status bar view can be null, so only the toolbar is tinted in that case.
                if (mVStatusBar != null) {
                    mVStatusBar.setBackgroundColor(color);
                }
            }
        });

        onRefresh();
    }

    /**
     * This starts at 0, so a first callback that also yields 0 leaves the toolbar untouched.
     */
    protected float mLastPercent;

    @Override
    protected int getToolbarFlags() {
        return FLAG_BACK | FLAG_DISK | FLAG_DARK;
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.layout_base_list_relative;
    }

    public void setUser(final MAccount account) {
        mHeader.setData(account);
    }

    private MusicianFanHolder mMyHolder;

    public void setMyHolder(final MRankUser account) {
        // The pinned row is built only on the first call; later calls only rebind it to the new
        // account.
        if (mMyHolder == null) {
            mMyHolder = new MusicianFanHolder(mRecyclerView);
            mMyHolder.onAttach(this);
            RelativeLayout.LayoutParams lp;

            // The cast needs the content view to be a RelativeLayout, and contentLayoutRes selects
            // the relative list layout for that.
            RelativeLayout mRlContainer = (RelativeLayout) mContentView;

            lp = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            FrameLayout fl = new FrameLayout(getActivity());
            // setElevation exists only from Lollipop on, so older devices get the row without a
            // shadow.
            if (SDKUtils.hasLollipop()) {
                fl.setElevation(20);
            }

            fl.addView(mMyHolder.itemView);

            View mVDivider = new View(getActivity());
            mVDivider.setBackgroundColor(0x1E000000);

            // The divider is added after the row's view, so it draws on top of it along the
            // frame's top edge, 0.6dp high.
            fl.addView(mVDivider,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewUtils.dp2Px(.6f)));

            mRlContainer.addView(fl, lp);

            // The 64dp bottom padding lets the last list rows scroll clear of the pinned row, and
            // clipToPadding keeps items from drawing into that padded strip.
            mRecyclerView.setPadding(0, 0, 0, ViewUtils.dp2Px(64));
            mRecyclerView.setClipToPadding(true);
        }

        mMyHolder.setData(account);
    }
}
