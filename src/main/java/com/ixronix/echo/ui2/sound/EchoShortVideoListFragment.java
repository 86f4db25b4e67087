/*
 * Shows short videos as a vertical, page-snapping list inside a pull-to-refresh layout.
 * EchoShortVideoPresenter loads pages of MRecommend items, and they arrive in setData. A refresh
 * replaces the list and then tries to auto-play a visible item, while a load-more appends. Scroll
 * callbacks feed a PageScrollCalculator built over the same adapter and layout manager, and
 * vertical scroll deltas tell the host, through a ScrollTitleListener it registers, to show or
 * hide its title bar. Playback is reset when the fragment pauses or is hidden.
 */
package com.ixronix.echo.ui2.sound;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.ui.activity.ContextManager;
import com.ixronix.android.ui.adapter.SuperViewHolder;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.ViewUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.BaseListFragment;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MediaPlayerProxy;
import com.ixronix.echo.ui.index.EchoMainActivity;
import com.ixronix.echo.ui.search.v5_9_1.SearchActivity;
import com.ixronix.echo.ui2.sound.calculator.PageScrollCalculator;
import com.ixronix.echo.ui2.sound.positions.RecyclerViewWrapper;
import com.ixronix.echo.ui2.sound.recyclerViewPager.RecyclerViewPager;
import com.garvobex.click.ClickThrottleListener;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EchoShortVideoPresenter.class)
public class EchoShortVideoListFragment extends BaseListFragment<EchoShortVideoPresenter, List<MRecommend>>
        implements HolderClickListener {
    /**
     * Created in findViews only after the adapter and layout manager exist; the scroll listener
     * calls it on every scroll and idle event.
     */
    private PageScrollCalculator mCalculator;

    private LinearLayoutManager mLayoutManager;
    private RecommendFragment.ScrollTitleListener mScrolledListener;
    /**
     * Last state reported by onScrollStateChanged, kept so onScrolled can pass it on, since
     * onScrolled itself receives no state.
     */
    private int mScrollState;

    private RecyclerViewPager mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState, ContextManager.ContextResult<?> contextResult) {
        super.onCreate(savedInstanceState, contextResult);
        // Requests the first page as soon as the fragment is created; the result comes back
        // through setData.
        onRefresh();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Order matters: this sets mRecyclerView, mAdapter and mLayoutManager, which the scroll
        // listener and the calculator below both use.
        initRecyclerViewPager();
        recyclerViewScrollStatus();
        initFirstPosition();
        mCalculator = new PageScrollCalculator((EchoShortVideoListAdapter) mAdapter, new RecyclerViewWrapper(mLayoutManager, mRecyclerView));
    }

    @Override
    protected int contentLayoutRes() {
        return R.layout.fragment_first_page_short_videos_layout;
    }

    @Override
    protected int getToolbarFlags() {
        // Hosted inside EchoMainActivity, the fragment adds no toolbar flags of its own; in any
        // other activity it gets the back, disk and line flags.
        if ((getActivity() instanceof EchoMainActivity)) {
            return FLAG_NONE;
        }
        return FLAG_BACK | FLAG_DISK | FLAG_LINE;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // The search icon and title are added only when the base class has created a toolbar.
        if (mToolbar != null) {
            setToolbarSearch();
            TextView titleView = mToolbar.getTitleView();

            if (titleView != null) {
                titleView.setText(R.string.common_video);
            }
        }
    }

    private void setToolbarSearch() {
        mToolbar.addIconMenuItem(R.drawable.ic_search_black, true, new ClickThrottleListener() {
            @Override
            public void onThrottledClick(View v) {
                // Opens search with the "all" scope string, using this fragment as the caller.
                SearchActivity.open(EchoShortVideoListFragment.this, "all");
            }
        });
    }

    private void initRecyclerViewPager() {
        mRefreshLayout = (PtrEchoFrameLayout) findViewById(R.id.ptr);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.irv);
        mRecyclerView.setTriggerOffset(0.25f);
        mRecyclerView.setFlingFactor(0.15f);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // MRecommend items are bound to RecommendLargeShortMvHolder, the only holder type that the
        // playback and danmu code below acts on.
        mAdapter = new EchoShortVideoListAdapter(this);
        ((EchoShortVideoListAdapter) mAdapter).build(MRecommend.class, new RecommendLargeShortMvHolder() );
        mRecyclerView.setAdapter(mAdapter);

        //keeps item's size in adapter fixed
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
    }

    @Override
    public void setData(int action, List<MRecommend> list) {
        // Action 1 replaces the whole list; any other action appends a page.
        if (action == 1) {
            // Stops whatever is playing before the old items are swapped out, so audio from a
            // replaced item does not keep running.
            if (MediaPlayerProxy.getInstance().isPlaying()) {
                MediaPlayerProxy.getInstance().reset();
            }
            mAdapter.setData(list);
            // Jumps back to the first page of the new list.
            mRecyclerView.scrollToPosition(0);
            // The 200 ms delay lets the list lay out its new children before afterRefreshPlayFirst
            // looks them up by child index.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    afterRefreshPlayFirst(list);
                }
            }, 200);

        } else {
            // Re-aligns the pager to its current page before the new items are appended.
            int currentPosition = mRecyclerView.getCurrentPosition();
            mRecyclerView.smoothScrollToPosition(currentPosition);
            Logs.d("testRecyclerViewPager:  ------------------ " + currentPosition);
            mAdapter.addData(list);
        }
    }

    // Auto-plays the video of the child at index 1 unless its source is already playing
    private void afterRefreshPlayFirst(List<MRecommend> list) {
        // The child index counts laid-out views, not adapter positions. The holder is read from
        // the view's tag, and nothing happens if fewer than two children are attached or the tag
        // holds another type.
        if (list.size() > 0 && mRecyclerView.getChildAt(1) != null && (mRecyclerView.getChildAt(1).getTag() instanceof RecommendLargeShortMvHolder)) {
            RecommendLargeShortMvHolder holder = (RecommendLargeShortMvHolder) mRecyclerView.getChildAt(1).getTag();
            MVoiceDetails mVoiceDetails = ((MRecommend) (holder.getData())).getSound();
            // Auto-play is skipped when the player is already playing this item's web source, so a
            // repeated refresh does not restart it.
            if (holder != null && !MediaPlayerProxy.getInstance().isPlayingFor(mVoiceDetails.getWeb_source())) {
                holder.wifiAutoPlayVideo();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is reset unconditionally here, unlike setData, which resets only while
        // something is playing. The danmu of each short-video holder the adapter knows is also
        // cleared.
        MediaPlayerProxy.getInstance().reset();
        for (SuperViewHolder holder : mAdapter.getHolders()) {
            if (holder instanceof RecommendLargeShortMvHolder) {
                ((RecommendLargeShortMvHolder) holder).clearDanmu();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops playback; showing the fragment again does not resume it.
        if (hidden) {
            MediaPlayerProxy.getInstance().reset();
        }
    }

    protected void setCurrentType(String type) {
        // An empty type, or the one already active, is ignored, so repeated tab clicks do not
        // reload.
        if (TextUtils.isEmpty(type) || type.equals(getPresenter().getCurrentType())) {
            return;
        }
        // The presenter also retags its request manager with the new type before the refresh loads
        // the first page.
        getPresenter().setCurrentType(type);
        showProgress(R.string.loading);
        onRefresh();
    }

    private void recyclerViewScrollStatus() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                // State 0 is RecyclerView.SCROLL_STATE_IDLE; the calculator is told about an idle
                // list only when the adapter holds items.
                if (mScrollState == 0 && mAdapter.getItemCount() > 0) {
                    mCalculator.onScrollStateIdle();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passes the state saved by the last onScrollStateChanged, since this callback
                // fires many times during one drag or fling.
                mCalculator.onScrolled(mScrollState);
                setTitleBarAnimation(dy);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Danmu is cleared again on resume for every holder of the short-video type.
        for (SuperViewHolder holder : mAdapter.getHolders()) {
            if (holder instanceof RecommendLargeShortMvHolder) {
                ((RecommendLargeShortMvHolder) holder).clearDanmu();
            }
        }
    }

    private void recyclerViewChangeListener() {
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        mRecyclerView.getChildAt(1).setScaleY(1.0f);
                        Logs.e("RecyclerViewPagerTest: 第一个高度缩放了0.9f  count < 3  count:  " + mRecyclerView.getChildCount());
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View oldItem = mRecyclerView.getChildAt(0);
                        Logs.e("RecyclerViewPagerTest: 第一个高度缩放了0.9f  count > 3 count:  " + mRecyclerView.getChildCount());
                        oldItem.setScaleY(0.9f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        mRecyclerView.getChildAt(2).setScaleY(0.9f);
                    }
                }
            }
        });
    }

    private void nextPageAnimation(RecyclerView recyclerView) {
        int count = mRecyclerView.getChildCount();
        int itemHeight = mRecyclerView.getChildAt(0).getWidth();
        int dragThd = (int) ((mRecyclerView.getWidth() - itemHeight) / 2);
        for (int i = 0; i < count; i++) {
            // 查看左右view相交的大小
            View view = recyclerView.getChildAt(i);
            float rate; // 相交大小占比view宽度 再缩放0.1
            if (view.getTop() <= dragThd) {
                if (view.getTop() >= dragThd - view.getHeight()) {
                    // 第一个
                    int oddWidth = dragThd - view.getTop();
                    rate = (float) oddWidth * 1.0f / view.getHeight();
                } else {
                    rate = 1;
                }
                float scale = 1 - 0.1f * rate;
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                // 第二个
                if (view.getTop() <= recyclerView.getHeight() - dragThd) {
                    rate = (float) (recyclerView.getHeight() - dragThd - view.getTop()) * 1.0f / view.getHeight();
                } else {
                    rate = 0;
                }

                float scale = 0.9f + 0.1f * rate;

                view.setScaleX(scale);
                view.setScaleY(scale);

            }
        }
    }

    /**
     * 设置TitleBar的显示与隐藏
     */
    private void setTitleBarAnimation(int dy) {
        // Only moves larger than 10 pixels count. A dy of 12 hides the title bar, a dy of -15
        // shows it, and a dy of 5 or -8 leaves it unchanged. With no listener registered, nothing
        // happens.
        if (dy > 0 && Math.abs(dy) > 10) {
            if (mScrolledListener != null) {
                mScrolledListener.showHideTitleBar(mRefreshLayout, false);
            }
        } else if (dy < 0 && Math.abs(dy) > 10) {
            if (mScrolledListener != null) {
                mScrolledListener.showHideTitleBar(mRefreshLayout, true);
            }
        }
    }

    protected void initFirstPosition() {
        // Posted to the handler, so it runs after findViews returns; the title bar is shown only
        // if a listener has been set by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mScrolledListener != null) {
                    mScrolledListener.showHideTitleBar(mRefreshLayout, true);
                }
            }
        });
    }

    protected void clickTabHideTitleBar() {
        // Posted the same way as initFirstPosition, but hides the title bar.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mScrolledListener != null) {
                    mScrolledListener.showHideTitleBar(mRefreshLayout, false);
                }
            }
        });
    }

    /**
     * Registered by the host; every title bar call in this fragment checks it for null.
     */
    public void setScrolledListener(RecommendFragment.ScrollTitleListener scrolledListener) {
        this.mScrolledListener = scrolledListener;
    }

    @Override
    public void buildAdapterHolder() {

    }

    @Override
    public void clickHolderStart(View view) {

    }

    @Override
    public void scrollTop() {
        ViewUtils.scrollToTop(mRecyclerView);
    }
}
